/*
 * Lets the user build a custom watch face and install it on the connected watch. The face settings
 * arrive as a CustomDialModel in the launching Intent and are copied into a DialStyle that the
 * layout edits. The background comes from camera, gallery or an AI image screen, and every route
 * ends in onBitmapCropped. Apply first counts the faces already on the watch, then screenshots the
 * layout into thumbnail and rendering files and opens ApplyDialDialog. The install finishes when a
 * DIAL_FINISH packet arrives, or fails after a 10-second timeout that onInstalled starts on the
 * shared handler.
 */
package com.velrobex.watch.smart.ui.dial;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velrobex.watch.common.permission.NsPermissionUtil;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.dial.CusDailParams;
import com.velrobex.watch.smart.model.dial.WatchID;
import com.velrobex.watch.smart.server.aigc.AIGCManager;
import com.velrobex.watch.smart.server.aigc.client.OnAiLoginCallBack;
import com.velrobex.watch.smart.server.aigc.mode.AiAuthMode;
import com.velrobex.watch.smart.ui.BaseWearActivity;
import com.velrobex.watch.smart.ui.dial.custom.ApplyDialDialog;
import com.velrobex.watch.smart.ui.dial.custom.DialCrop;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;
import com.velrobex.watch.smart.ui.dial.custom.PhotoDialDialog;
import com.velrobex.watch.smart.ui.dial.custom.view.CustomDailLayout;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.model.WearPacket;
import com.yalantis.ucrop.callback.BitmapRadiusCropCallback;

import java.util.Arrays;
import java.util.List;

/**
 * Reached through the router path below; it registers itself as the apply dialog's install
 * listener, as a receiver of watch packets and as the crop result callback.
 */
@Route(path = "/watch/CustomDialActivity")
public class CustomDialActivity extends BaseWearActivity implements ApplyDialDialog.OnDialInstallListner, OnReceiveDataCallback<WearPacket>, BitmapRadiusCropCallback {
    private CustomDailLayout dailLayout;
    /**
     * Filled from the incoming model in onCreate and updated with each new background picture.
     */
    private DialStyle dialStyle = new DialStyle();
    private DialCrop dialCrop;
    /**
     * The current apply dialog; it stays null until the first apply, and each apply replaces it.
     */
    private ApplyDialDialog dialDialog;
    /**
     * Main-thread handler that holds only the install timeout, so clearing all its callbacks
     * cancels that timeout.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Result data returned to the caller; onInstalled puts the installed "watchid" in it before
     * the finish in onReceiveData.
     */
    private Intent intent = new Intent();

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_custom_dial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dailLayout = findViewById(R.id.dial_layout);
        showTextIconBack();
        setTitleText(getString(R.string.dial_custom_title));
        setOnLeftClickListener(view -> {
            finish();
        });

        // Registering here routes every packet from the watch to onReceiveData while this screen
        // is open.
        WearManager.getClient().addOnReceiveCallback(this);
        dialCrop = new DialCrop(this);


        Intent intent = getIntent();
        CustomDialModel cumodel = (CustomDialModel) intent.getSerializableExtra("cumodel");
        boolean isEdit = intent.getBooleanExtra("editcus", false);
        dialStyle.setEdit(isEdit);
        // The adapter's style list is built from the model's device id and version before the
        // copied style is handed to the layout.
        dailLayout.initAdapterDialStyle(cumodel.getDeviceid(),cumodel.getVersion());
        // Copies each model field into dialStyle one by one; the device type name is looked up
        // from the device id through WBuild.matchCode.
        if (cumodel != null) {
            dialStyle.setDevicetype(WBuild.matchCode(cumodel.getDeviceid()).getName());
            dialStyle.setDeviceid(cumodel.getDeviceid());
            dialStyle.setWatchstyle(cumodel.getWatchstyle());
            dialStyle.setEltype(cumodel.getEltype());
            dialStyle.setPicurl(cumodel.getPicurl());
            dialStyle.setThumbnaillzma(cumodel.getThumbnaillzma());
            dialStyle.setThumbnail(cumodel.getThumbnail());
            dialStyle.setRendering(cumodel.getRendering());
            dialStyle.setLzmafile(cumodel.getLzmafile());
            dialStyle.setColor(cumodel.getColor());
            dialStyle.setColor16(cumodel.getColor16());
            dialStyle.setCustomid(cumodel.getCustomid());
            dialStyle.setSelected(cumodel.getSelected());
            dialStyle.setMac(cumodel.getMac());
            dialStyle.setVersion(cumodel.getVersion());
            dialStyle.setWatchid(cumodel.getWatchid());
        }
        dialCrop.setDialType(cumodel.getDeviceid());
        // The layout gets the filled style only after all fields are copied, so it first draws
        // with the complete settings.
        dailLayout.setDialStyle(dialStyle);
        dialCrop.setBitmapCropCallback(this);
        // The picture chooser opens at once only when media permission is already held; otherwise
        // checkCameraPermission asks and opens it from the grant callback.
        dailLayout.setPicImgListener(v -> {
            if (checkCameraPermission()) {
                showPhotoDialog();

            }
        });

        dailLayout.setAIGCImgListener(v -> {
            showLoading(getText(R.string.loading_text)).show();
            // The AI screen opens only after a successful login; request code 2024 lets
            // onActivityResult tell its result apart from crop results.
            AIGCManager.chat().onLogin(new OnAiLoginCallBack<AiAuthMode>() {
                @Override
                public void onAiSuccess(AiAuthMode aiAuthMode) {
                    dismissLoading();
                    FRouter.build("/watch/AIgcImageActivity").navigation(CustomDialActivity.this, 2024);
                }

                @Override
                public void onAiFail(String error) {
                    dismissLoading();
                    FToast.showWarn(CustomDialActivity.this, error);
                }
            });
        });

        // Apply runs in three steps: checkInstall counts the faces, installDail makes the images,
        // and showApplyDialog starts the install.
        dailLayout.setApplyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInstall(new OnSendCallBackIml<Boolean>() {
                    @Override
                    public void onLeResponse(LeResponse<Boolean> data) {
                        // The style is read back from the layout at click time so it includes
                        // edits made in the layout since onCreate.
                        DialStyle mDialStyle = dailLayout.getDialStyle();
                        installDail(mDialStyle);
                    }
                });
            }
        });

    }

    /**
     * Shared end point for crop results and for AI image results (via onActivityResult); the file
     * path goes into both the style and the layout background before the time style is redrawn.
     */
    @Override
    public void onBitmapCropped(Uri resultUri) {
        Log.e("onBitmapCropped: ", "图片裁剪成功===" + resultUri.getPath());
        //表盘切换到背景编辑
        dailLayout.setUpdate(true);
        dialStyle.setPicurl(resultUri.getPath());
        dailLayout.setPicBgUrl(resultUri.getPath());
        dailLayout.selectTimeStyle(dialStyle);
    }

    /**
     * A failed crop leaves the current background unchanged and only shows the missing-file
     * message.
     */
    @Override
    public void onCropFailure(Throwable t) {
        FToast.showWrong(this, getString(R.string.dial_file_noexits));
    }


    /**
     * 检查当前手表里的表盘是否已达到 21 个
     */
    private void checkInstall(OnLeSendCallBack<Boolean> onLeSendCallBack) {
        // The loading dialog is dismissed in both the success and failure callbacks below.
        showLoading(getText(R.string.loading_text)).show();
        WearManager.getClient().getAllDialIDLists(new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> data) {
                dismissLoading();
                // Parses the raw bytes returned by the watch into the list of installed face ids.
                WatchID watchID = WatchID.formatWatchId(data.getBody());
                // The limit is reached only with a parsed, non-null list of 21 or more ids; for
                // example 20 ids gives false and the install continues, while 21 gives true; a
                // missing list counts as below the limit.
                boolean isMax = watchID != null && watchID.getWatchIds() != null && watchID.getWatchIds().size() >= 21;
                if (isMax) {
                    showMessageDialog(getString(R.string.dial_install_max_text), null).setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                    }).setMode(1).show();
                }

                // The callback runs only below the limit, and always with body true; at the limit
                // only the message dialog shows and apply stops there.
                if (onLeSendCallBack != null) {
                    if (!isMax) {
                        LeResponse response = new LeResponse();
                        response.setBody(!isMax);
                        onLeSendCallBack.onLeResponse(response);
                    }
                }
            }

            @Override
            public void onLeFailure(int code, String error) {
                dismissLoading();
                FToast.showWarn(CustomDialActivity.this, getString(R.string.load_failed_text));
            }
        });

    }

    /**
     * Stops with a toast when no background picture is set, before any screenshot is taken.
     */
    private void installDail(DialStyle dailStyle) {
        if (TextUtils.isEmpty(dailStyle.getPicurl())) {
            FToast.showSquare(this, getString(R.string.dial_bgpic_not));
            return;
        }

        /**
         *  生成小图 ，生成渲染图，
         * 应用按钮不能用
         */
        Bitmap bitmap = dailLayout.getScreenShot();
        // One screenshot feeds both saved images, and their file paths travel with the style in
        // CusDailParams.
        String thumImg = dialCrop.saveThumImg(dailStyle, bitmap);
        String renderingImg = dialCrop.saveRenderingImg(bitmap);
        // Apply stays disabled while the dialog runs; onCancel and onInStallFial enable it again.
        dailLayout.setApplyEnable(false);
        showApplyDialog(new CusDailParams(dailStyle, thumImg, renderingImg));
    }


    private void switchDial(int watchID) {
        // On success the loading dialog is closed and the screen finishes; on failure it stays
        // open.
        WearManager.getClient().switchDial(watchID, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> data) {

                dismissLoading();
                FToast.showSuccess(CustomDialActivity.this, getString(R.string.dial_switch_succsss));
                finish();

            }

            @Override
            public void onLeFailure(int code, String error) {
                FToast.showWrong(CustomDialActivity.this, getString(R.string.dial_switch_fail));
                dismissLoading();

            }
        });
    }


    private void checkDailInstall(int watchID, OnLeSendCallBack<byte[]> onLeSendCallBack) {
        // On a nonzero response this method leaves the loading dialog showing for the next step to
        // close.
        showLoading(getString(R.string.dial_switch_applying)).setOnBackOutside(true).show();
        WearManager.getClient().checkDialInstall(watchID, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> data) {
                // A response code of 0 is reported to the callback as a failure with code 0 and
                // message "fail".
                if (data.getCode() == 0) {
                    dismissLoading();
                    FToast.showWrong(CustomDialActivity.this, getString(R.string.dial_switch_fail));
                    if (onLeSendCallBack != null) {
                        onLeSendCallBack.onLeFailure(0, "fail");
                    }
                    return;
                }
                if (onLeSendCallBack != null) {
                    onLeSendCallBack.onLeResponse(data);
                }
            }

            @Override
            public void onLeFailure(int code, String error) {
                dismissLoading();
                FToast.showWrong(CustomDialActivity.this, getString(R.string.dial_switch_fail));
                if (onLeSendCallBack != null) {
                    onLeSendCallBack.onLeFailure(code, error);
                }
            }
        });
    }


    /**
     * 显示应用弹框
     */
    private void showApplyDialog(CusDailParams cusDailParams) {
        // This activity is the listener, so install events come back to onInstalled,
        // onUpCusParams, onCancel and onInStallFial.
        dialDialog = new ApplyDialDialog(this);
        dialDialog.setCusDailParams(cusDailParams)
                .setOnDialInstallListner(this)
                .setOnBackOutside(false).show();

    }


    private boolean checkCameraPermission() {
        // Returns false whenever media permission is missing, so the caller does not open the
        // chooser itself.
        if (!NsPermissionUtil.hasMediaPermissions(this)) {
            showPermissionDialog(getString(R.string.store_permission_title), getString(R.string.store_permission_msg), (dialog, which) -> {
                dialog.dismiss();
                requestPermission(NsPermissionUtil.getMediaPermissions(), new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // From Android 14 on, the chooser opens even when only some of the
                        // requested media permissions were granted.
                        if (isAll || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
                            showPhotoDialog();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });
            });
            return false;
        }

        return true;
    }

    private void showPhotoDialog() {
        new PhotoDialDialog(this).setOnItemClickListener(new PhotoDialDialog.OnItemClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position) {
                dialog.dismiss();
                // Item 0 opens the camera and item 1 the gallery; any other position only closes
                // the dialog.
                if (position == 0) {
                    dialCrop.openCamera(CustomDialActivity.this);
                } else if (position == 1) {
                    dialCrop.openPhoto(CustomDialActivity.this);
                }
            }
        }).showBottom();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results that arrive while the screen is finishing or already destroyed.
        if (isFinishing() || isDestroyed()) return;
        // Result code 96 is checked before the request code, so it shows the missing-file message
        // for any request.
        if (resultCode == 96) {
            FToast.showWrong(this, getString(R.string.dial_file_noexits));
            return;
        }
        // An AI image result skips cropping, and its data URI is used directly as the new
        // background.
        if (requestCode == 2024 && resultCode == RESULT_OK) {
            onBitmapCropped(data.getData());
            return;
        }
        // All other results, such as camera, gallery and crop, are handed to DialCrop, which
        // reports back through onBitmapCropped or onCropFailure.
        dialCrop.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (dialDialog != null) {
            dialDialog.dismiss();
        }
        // Cancels a pending install timeout so it cannot run after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onReceiveData(WearPacket wearPacket) {
        if (isFinishing() || isDestroyed()) return;
        // Arrays.equals compares the packet id bytes by content; only the DIAL_FINISH command is
        // handled.
        if (Arrays.equals(wearPacket.getId(), CMD.DIAL_FINISH.getBytes())) {
            // Cancels the 10-second timeout from onInstalled so no failure toast appears after
            // success.
            handler.removeCallbacksAndMessages(null);
            if (dialDialog != null) {
                dialDialog.dismiss();
            }
            FToast.showSuccess(this, getString(R.string.install_success));
            dailLayout.setApplyEnable(false);
            // Returns result code 1179 with the watch id that onInstalled stored in the result
            // intent.
            setResult(1179, intent);
            finish();
        }
    }

    @Override
    public void onInstalled(int mWatchId) {
        if (isFinishing() || isDestroyed()) return;
        intent.putExtra("watchid",mWatchId);
        // The timeout is 10 * 1000 = 10,000 ms; if DIAL_FINISH has not arrived by then, the dialog
        // is dismissed and a failure toast shows, and the screen stays open.
        handler.postDelayed(() -> {
            if (dialDialog != null) {
                dialDialog.dismiss();
            }
            FToast.showWrong(this, getString(R.string.install_fail));
        }, 10 * 1000);

    }

    /**
     * Copies the model's values back into the layout's current style and sets it again, so the
     * preview shows the values the dialog supplied.
     */
    @Override
    public void onUpCusParams(CustomDialModel dialModel) {
        if (isFinishing() || isDestroyed()) return;
        DialStyle style = dailLayout.getDialStyle();
        style.setColor(dialModel.getColor());
        style.setColor16(dialModel.getColor16());
        style.setCustomid(dialModel.getCustomid());
        style.setDeviceid(dialModel.getDeviceid());
        style.setDevicetype(WBuild.matchCode(dialModel.getDeviceid()).getName());
        style.setThumbnaillzma(dialModel.getThumbnaillzma());
        style.setThumbnail(dialModel.getThumbnail());
        style.setPicurl(dialModel.getPicurl());
        style.setRendering(dialModel.getRendering());
        style.setLzmafile(dialModel.getLzmafile());
        style.setWatchid(dialModel.getWatchid());
        style.setWatchstyle(dialModel.getWatchstyle());
        style.setEltype(dialModel.getEltype());
        style.setMac(dialModel.getMac());
        style.setVersion(dialModel.getVersion());
        dailLayout.setDialStyle(style);
    }

    @Override
    public void onCancel() {
        if (isFinishing() || isDestroyed()) return;
        // Nothing changes until the user confirms; only then is apply enabled again and the dialog
        // told to cancel.
        showMessageDialog(getString(R.string.cancel_install_title), getString(R.string.cancel_install_des)).setOnConfirmListener((dialog, which) -> {
            dialog.dismiss();
            dailLayout.setApplyEnable(true);
            if (dialDialog != null) {
                dialDialog.onCancelDismiss();
            }
        }).show();
    }

    @Override
    public void onInStallFial(int mWatchID, String message) {
        if (isFinishing() || isDestroyed()) return;
        dailLayout.setApplyEnable(true);
        // A watch id of 3 gets the same too-many-faces message as checkInstall; any other value
        // gets the general install-failure toast.
        if (mWatchID == 3) {
            showMessageDialog(getString(R.string.dial_install_max_text), null).setConfirmText(getString(R.string.home_know_text)).setOnConfirmListener((dialog, which) -> {
                dialog.dismiss();
            }).setMode(1).show();
            return;
        }
        FToast.showWrong(this, getString(R.string.install_fail));
    }
}
