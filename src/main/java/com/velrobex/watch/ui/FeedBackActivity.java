/*
 * Collects a feedback form and sends it to the server. The form holds a question type chosen in a
 * dialog, free text, a phone number or email, and up to four pictures. Pictures come from the
 * camera or the gallery after a media-permission check. The returned URI is resolved to a file
 * path by LoadLocalFileTask, compressed with Luban on a worker thread and added to imgListView. On
 * submit the fields are validated, the pictures are uploaded, and their URLs are stored in the
 * FeedBack record before it is posted.
 */
package com.velrobex.watch.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.permission.NsPermissionUtil;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.util.LoadLocalFileTask;
import com.velrobex.watch.common.util.LogUtil;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.view.TakeImageDialog;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.ui.message.ImgListView;
import com.velrobex.watch.ui.message.QustionTypeDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.feed.FeedBack;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.alvivik.wear.model.WearDevice;
import com.yalantis.ucrop.util.OpenPhotoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 功能：意见反馈
 */
@Route(path = "/ui/FeedBackActivity")
public class FeedBackActivity extends ToolBarActivity implements LoadLocalFileTask.OnLoadFileCallBack {

    /**
     * Intent extra key; its string value becomes the toolbar title in onCreate.
     */
    public static final String FEED_TITLE = "feed";

    private View typeLayout;
    private ImgListView imgListView;
    private TextView typeTextView, submitBtn;
    private EditText editContent, editNumber;

    private String[] types;
    private QustionTypeDialog qustionTypeDialog;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera target saved in onSaveInstanceState, so a photo taken while the
            // form was recreated can still be found by onActivityResult.
            uri = savedInstanceState.getParcelable("uri");
        }
        typeLayout = findViewById(R.id.qu_typ_layout);
        typeTextView = findViewById(R.id.qu_type_text);
        editContent = findViewById(R.id.edit_content);
        imgListView = findViewById(R.id.imglist);
        editNumber = findViewById(R.id.number_edit);
        submitBtn = findViewById(R.id.submit);
        initStatusBar().keyboardEnable(true).init();
        showTextIconBack();
        String title = getIntent().getStringExtra(FEED_TITLE);
        setTitleText(title);
        types = getResources().getStringArray(R.array.qustion_types);
        setOnLeftClickListener(v -> finish());
        typeLayout.setOnClickListener(v -> {
            showQustionTyDialog();
        });
        submitBtn.setOnClickListener(v -> {
            submitData();
        });

        // The add slot refuses new pictures here once the list is full. luBanImage checks the same
        // limit after each compression and disables the slot.
        imgListView.setOnClickItemListener(new ImgListView.OnClickItemListener() {
            @Override
            public void onAddItem() {
                // The limit is 4. For example, with four pictures already listed, a toast
                // formatted with "4" is shown and no picker opens.
                if (imgListView.getDataImges().size() >= 4) {
                    String maxPicMsg = getString(R.string.max_pic_msg);
                    FToast.show(FeedBackActivity.this, String.format(maxPicMsg, "4"));
                    return;
                }
                checkSelectImg();
            }

            @Override
            public void onRemoveItem() {

            }
        });
    }

    /**
     * Builds a new dialog on each call and preselects the index stored as the tag of typeTextView,
     * or -1 when nothing has been chosen. The index the user picks is written back to that tag,
     * and submitData reads it as the question type code.
     */
    private void showQustionTyDialog() {
        qustionTypeDialog = new QustionTypeDialog(FeedBackActivity.this);
        qustionTypeDialog.setTitleText(getString(R.string.feed_que_type));
        Integer index = (Integer) typeTextView.getTag();
        qustionTypeDialog.setIndex(null == index ? -1 : index);
        qustionTypeDialog.setOnAccessItemListener((item, index1) -> {
            qustionTypeDialog.dismiss();
            typeTextView.setTag(index1);
            typeTextView.setText(item);
        });
        qustionTypeDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("权限回调====: ", requestCode + "====" + new Gson().toJson(permissions) + "===" + new Gson().toJson(grantResults));
    }


    /**
     * Opens the picture chooser at once when media permissions are held. Otherwise it explains the
     * need in a dialog and requests the permissions first; a denial does nothing.
     */
    private void checkSelectImg() {
        if (NsPermissionUtil.hasMediaPermissions(this)) {
            showTakePic();
        } else {
            showPermissionDialog(getString(R.string.profile_camera_title), getString(R.string.feed_sle_img), (dialog, which) -> {
                dialog.dismiss();
                String[] per = NsPermissionUtil.getMediaPermissions();
                requestPermission(per, new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Below API 34 the chooser opens only when every requested permission was
                        // granted. From UPSIDE_DOWN_CAKE on, it opens after the request whatever
                        // was granted.
                        if (all || Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            showTakePic();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });
            });
        }
    }

    private TakeImageDialog takeDialog;

    /**
     * Dismisses any earlier chooser so only one is on screen. Position 0 starts the camera through
     * openCamera and position 1 opens the gallery; both results return through onActivityResult.
     */
    private void showTakePic() {
        if (null != takeDialog) {
            takeDialog.dismiss();
            takeDialog = null;
        }
        takeDialog = new TakeImageDialog(this);
        takeDialog.setCancelText("");
        takeDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                takeDialog.dismiss();
                if (position == 0) {
                    openCamera(FeedBackActivity.this);
                } else if (position == 1) {
                    OpenPhotoUtil.openPhoto(FeedBackActivity.this);
                }
            }
        });
        takeDialog.showBottom();
    }

    /**
     * Validation runs in order and stops at the first failure with a toast. The type must be
     * chosen, the trimmed content must be non-empty, the contact must be non-empty, and the
     * contact must be a mobile number or an email.
     */
    private void submitData() {
        UserInfo userInfo = NineSDK.login().getUserInfo();
        Integer code = (Integer) typeTextView.getTag();
        String content = editContent.getText().toString().trim();
        // The contact is not trimmed, unlike the content, so surrounding spaces reach the
        // validators.
        String number = editNumber.getText().toString();
        List<String> imgs = imgListView.getDataImges();
        if (null == code) {
            FToast.show(this, getString(R.string.feed_type_msg));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            FToast.show(this, getString(R.string.feed_content_msg));
            return;
        }
        if (TextUtils.isEmpty(number)) {
            FToast.show(this, getString(R.string.feed_number_msg));
            return;
        }
        boolean isPhone = Validator.isMobile(number);
        if (!isPhone && !Validator.validateEmail(number)) {
            FToast.show(this, getString(R.string.feed_number_msg_error));
            return;
        }
        // The username stays an empty string when no user info is available.
        String username = "";
        if (null != userInfo) {
            username = userInfo.getNickname();
        }
        showLoading(getString(R.string.feed_post_msg)).show();
        FeedBack feedBack = new FeedBack();
        feedBack.setContact(number);
        feedBack.setFeedback(content);
        feedBack.setUsername(username);
        feedBack.setType(0);
        String appVersion = SystemUtil.getVersionName(FeedBackActivity.this);
        feedBack.setVersion(appVersion);
        // Dialog indices start at 0 and backtype is sent one higher. For example, the first listed
        // type is sent as 1.
        feedBack.setBacktype(code + 1);
        feedBack.setType(1);
        // Hardware and firmware versions are added only when WearManager knows a watch device.
        WearDevice wear = WearManager.getClient().getWearDevice();
        if (null != wear) {
            feedBack.setHardwareversion(wear.getHardware());
            feedBack.setFirmwareversion(wear.getVersion());
        }

        // Pictures are uploaded before the feedback is posted because the record must carry their
        // server URLs. If the upload fails, nothing is posted.
        NineSDK.upLoadImgs(imgs, new ArrayList<>(), new OnUpLoadFileCallBack<List<String>>() {
            @Override
            public void onProgress(long currentBytes, long contentLength, long done) {
            }

            @Override
            public void onSuccess(ResultBody<List<String>> body) {
                dismissLoading();
                List<String> sURL = body.getData();
                // URLs are joined with ';'. For example, two uploads returning a and b give "a;b"
                // in pics.
                String joinRL = TextUtils.join(";", sURL);
                feedBack.setPics(joinRL);
                NineSDK.login().postFeedBack(feedBack, new OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // After a successful post, user info is requested again, the loader is
                        // hidden, a success toast is shown and the form closes.
                        NineSDK.login().getUserinfo(null);
                        dismissLoading();
                        FToast.showSuccess(FeedBackActivity.this, getString(R.string.feed_submit_ok));
                        finish();
                    }

                    @Override
                    public void onFailed(int code, Throwable e) {
                        e.printStackTrace();
                        dismissLoading();
                        FToast.showWrong(FeedBackActivity.this, getString(R.string.feed_submit_fail));
                    }
                });
            }

            @Override
            public void onFailed(int code, Throwable e) {
                e.printStackTrace();
                dismissLoading();
                FToast.showWrong(FeedBackActivity.this, getString(R.string.feed_submit_fail));
            }
        });

    }

    /**
     * Kept as a field because the camera result carries no URI. The code for 2019 reads back the
     * URI created in openCamera; it is saved with the instance state, as the form may be recreated
     * while the camera is open.
     */
    private Uri uri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "uri" must match the one read back in onCreate.
        outState.putParcelable("uri", uri);
    }

    /**
     * Creates a timestamped .jpg target, such as img_ followed by the current millis. Its URI is
     * stored before the camera starts because the camera result is matched back through this
     * field.
     */
    public void openCamera(Activity activity) {
        String nm = "img_" + System.currentTimeMillis();
        uri = OpenPhotoUtil.createImageUri(activity, nm + ".jpg");
        OpenPhotoUtil.openCamera(activity, uri);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult: ", "授权回调====" + requestCode + "===" + resultCode);
        // Only successful results are handled, so a cancelled picker or camera adds nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2018) { //选取照片
                // The gallery result carries its URI in the returned intent. This local variable
                // hides the field, while the camera branch below reads the field set in
                // openCamera.
                Uri uri = data.getData();
                LoadLocalFileTask.getUriToFilePath(this, uri, this);
            } else if (requestCode == 2019) { //拍照
                LoadLocalFileTask.getUriToFilePath(this, uri, this);
            }
        }
    }

    @Override
    public void onFileLoaded(String path) {
        luBanImage(path);
    }

    @Override
    public void onFailure(String error) {
        // Called when the URI cannot be resolved to a file; only a warning toast is shown.
        FToast.showWarn(this, getString(R.string.no_file_exits));
    }

    /**
     * Compression runs on a new thread. ignoreBy(100) leaves files under 100 KB as they are.
     */
    private void luBanImage(String path) {
        final File oFile = new File(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Luban.with(FeedBackActivity.this)
                        .load(oFile)
                        .ignoreBy(100)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                LogUtil.logI("lubanImage", "onSuccess:" + file.getPath());
                                // Each compressed file is appended. Adding is disabled once four
                                // pictures are held, the same limit that onAddItem enforces.
                                imgListView.addImgData(file.getPath());
                                if (imgListView.getDataImges().size() >= 4) {
                                    imgListView.unEnableAdd();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }).launch();
            }
        }).start();
    }


}
