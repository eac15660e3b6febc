/*
 * Shows one market watch face and installs it on the connected watch. On create it reads the
 * market id and title from the intent, fetches the face details, fills the preview image,
 * localized name, size and description, and asks the watch whether this face is already installed.
 * Tapping apply first reads the watch's stored dial ids and refuses when 21 or more are present;
 * otherwise the face goes to an ApplyDialDialog, whose listener callbacks report progress, cancel
 * and failure. Success arrives separately as a DIAL_FINISH packet in onReceiveData, which cancels
 * the 10-second timeout that onInstalled posts on the shared main-thread handler.
 */
package com.velrobex.watch.smart.ui.dial;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.dial.WatchID;
import com.velrobex.watch.smart.ui.BaseWearActivity;
import com.velrobex.watch.smart.ui.dial.custom.ApplyDialDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.DialDetail;
import com.bralelio.net.model.watch.dial.TListChild;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.util.Arrays;
import java.util.Locale;

import npLog.nopointer.core.NpLog;

@Route(path = "/watch/DialDetailsActivity")
public class DialDetailsActivity extends BaseWearActivity implements OnRequestCallBack<DialDetail>, ApplyDialDialog.OnDialInstallListner, OnReceiveDataCallback<WearPacket> {
    /**
     * Market id from the intent, or -1 when the extra is missing; it is passed unchanged to
     * getDialDetails.
     */
    private int marketid;
    private TextView dialNameView, dialSizeView;
    private TextView dialDetailView, noticeView;
    private ImageView dialImgeView;
    private Button applyButton;
    /**
     * Fetched face details; null until onSuccess runs, and while null a tap on the apply button
     * does nothing.
     */
    private DialDetail tListChild;
    private ApplyDialDialog instalDialog;
    /**
     * Drawable id picked by updateDrawable; used as the initial background and as Glide's
     * placeholder and fallback.
     */
    private int res;
    /**
     * Main-thread handler that only carries install timeouts; onReceiveData and onDestroy clear
     * everything queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RequestOptions options;


    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_dial_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialImgeView = findViewById(R.id.dial_bigview);
        dialNameView = findViewById(R.id.dialnameview);
        dialSizeView = findViewById(R.id.dialsizeview);
        dialDetailView = findViewById(R.id.detailview);
        noticeView = findViewById(R.id.notice_tv);
        applyButton = findViewById(R.id.apply_btn);
        // Registers for watch packets so that the DIAL_FINISH packet reaches onReceiveData.
        WearManager.getClient().addOnReceiveCallback(this);
        options = new RequestOptions();
        Glide.with(this).clear(dialImgeView);
        showTextIconBack();
        setOnLeftClickListener(v -> {
            finish();
        });
        setTitleText(getIntent().getStringExtra("title"));
        marketid = getIntent().getIntExtra("marketid", -1);
        // Shows a zero size until the real size arrives in onSuccess.
        setDialResSize("0");
        WearDevice wearDevice = WearManager.getClient().getWearDevice();
        updateDrawable(wearDevice);
        Drawable drawable = getDrawable(res);
        dialImgeView.setBackground(drawable);
        NineSDK.watch().getDialDetails(marketid, this);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap is ignored when the watch is disconnected or the details have not loaded
                // yet.
                if (!WearManager.getClient().isConnected() || tListChild == null) {
                    return;
                }
                // checkInstall calls back only when the watch is below its face limit, so the
                // install starts only in that case.
                checkInstall(new OnSendCallBackIml<Boolean>() {
                    @Override
                    public void onLeResponse(LeResponse<Boolean> response) {
                        installDialToWatch(tListChild);
                    }
                });
            }
        });
    }


    /**
     * W5 watches get the rectangular placeholder; every other model, and no device at all, get the
     * round one.
     */
    private void updateDrawable(WearDevice wearDevice) {
        if (wearDevice != null && WBuild.isW5Watch(wearDevice.getDeviceId())) {
            res = R.drawable.dial_rect_load_def;
        } else {
            res = R.drawable.dial_circi_load_def;
        }
    }


    private void installDialToWatch(TListChild tListChild) {
        // Disabling the button blocks a second install; it is re-enabled through setInstallText
        // after a timeout, a cancel or a failure.
        applyButton.setEnabled(false);
        applyButton.setText(R.string.dial_installeing);
        this.instalDialog = new ApplyDialDialog(this);
        instalDialog.settListChild(tListChild);
        instalDialog.setOnDialInstallListner(this);
        instalDialog.setOnBackOutside(false);
        instalDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (instalDialog != null) {
            instalDialog.dismiss();
            instalDialog = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * The placeholder shows while loading and the fallback when the url is null; disk caching is
     * off, so every visit downloads the image again.
     */
    private void loadImge(String url) {
        Glide.with(this)
                .load(url)
                .placeholder(res)
                .fallback(res)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(dialImgeView);
    }

    @Override
    public void onUpCusParams(CustomDialModel customDialModel) {

    }

    /**
     * Installed faces show a disabled "installed" label; otherwise the button is enabled with the
     * free-install label.
     */
    private void setInstallText(boolean installed) {
        applyButton.setText(installed ? R.string.dial_installed_t : R.string.dial_install_free);
        applyButton.setEnabled(!installed);
    }

    /**
     * The string is read as kilobytes and the formatted result is placed into the dial_size_unit
     * template.
     */
    private void setDialResSize(String ressize) {
        String sizeformat = getString(R.string.dial_size_unit);
        String size = ressize + "KB";
        try {
            // The value is multiplied by 1024 and then formatted. For example, "2" gives 2048
            // bytes. If parsing fails, the text stays as the raw value followed by "KB".
            long sisze = (long) (Float.parseFloat(ressize) * 1024);
            size = Formatter.formatFileSize(this, sisze);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        dialSizeView.setText(String.format(sizeformat, size));

    }

    /**
     * Shows a loading dialog, then reads every dial id stored on the watch. A full watch gets the
     * notice and a dialog, and a failed read gets a toast; in both cases callBack is not called.
     * Otherwise it receives a body of true.
     */
    private void checkInstall(OnLeSendCallBack<Boolean> callBack) {
        showLoading(getText(R.string.loading_text)).show();
        WearManager.getClient().getAllDialIDLists(new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                dismissLoading();
                WatchID watchID = WatchID.formatWatchId(response.getBody());
                // Full means 21 or more ids: 20 ids let the install go ahead, 21 block it. An
                // unparsable reply counts as not full.
                boolean max = watchID != null && watchID.getWatchIds() != null && watchID.getWatchIds().size() >= 21;
                noticeView.setVisibility(max ? View.VISIBLE : View.GONE);
                if (max) {
                    showMessageDialog(getString(R.string.dial_install_max_text), null)
                            .setOnConfirmListener((dialog, which) -> dialog.dismiss())
                            .setMode(1)
                            .show();
                    return;
                }
                if (callBack != null && !max) {
                    LeResponse leResponse = new LeResponse();
                    leResponse.setBody(!max);
                    callBack.onLeResponse(leResponse);
                }
            }

            @Override
            public void onLeFailure(int errot_code, String msg) {
                dismissLoading();
                FToast.showWarn(DialDetailsActivity.this, getString(R.string.load_failed_text));
            }
        });
    }

    /**
     * Stores the details for the apply button, refreshes the views, then asks the watch about this
     * face's watch id; a reply code of 1 marks it installed, and any other code leaves install
     * enabled.
     */
    @Override
    public void onSuccess(DialDetail tListChild) {
        this.tListChild = tListChild;
        loadImge(tListChild.getPicurl());
        this.dialNameView.setText(isZH() ? tListChild.getWatchname() : tListChild.getWatchnameen());
        setDialResSize(tListChild.getRessize());
        // An empty description keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(tListChild.getDesc())) {
            this.dialDetailView.setText(tListChild.getDesc());
        }
        NpLog.log("检测表盘是否安装");
        WearManager.getClient().checkDialInstall(tListChild.getWatchid(), new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                NpLog.log("res = " + new Gson().toJson(response));
                setInstallText(response.getCode() == 1);
            }
        });
    }

    @Override
    public void onFailed(int code, Throwable err) {
        FToast.showWrong(DialDetailsActivity.this, getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }

    /**
     * Only DIAL_FINISH packets are handled. Pending timeouts are removed first so that a failure
     * toast cannot follow the success.
     */
    @Override
    public void onReceiveData(WearPacket packet) {
        if (Arrays.equals(packet.getId(), CMD.DIAL_FINISH.getBytes())) {
            handler.removeCallbacksAndMessages(null);
            if (instalDialog != null)
                instalDialog.dismiss();
            FToast.showSuccess(DialDetailsActivity.this, getString(R.string.install_success));
            setInstallText(true);
        }
    }

    @Override
    public void onInstalled(int percent) {
        // Report failure if no finish packet arrives within 10 seconds
        handler.postDelayed(() -> {
            if (instalDialog != null)
                instalDialog.dismiss();
            FToast.showWrong(DialDetailsActivity.this, getString(R.string.install_fail));
            setInstallText(false);
        }, 10000);
    }

    /**
     * Asks for confirmation first; only on confirm is the button reset and the dialog told to
     * dismiss for a cancel.
     */
    @Override
    public void onCancel() {
        showMessageDialog(getString(R.string.cancel_install_title), getString(R.string.cancel_install_des))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    setInstallText(false);
                    if (instalDialog != null) {
                        instalDialog.onCancelDismiss();
                    }
                })
                .show();
    }

    /**
     * Nothing is done once the activity is finishing. Code 3 is handled as the face-limit case,
     * with the notice and a dialog; every other code shows a generic failure toast.
     */
    @Override
    public void onInStallFial(int code, String msg) {
        if (isFinishing())
            return;
        setInstallText(false);
        if (code == 3) {
            noticeView.setVisibility(View.VISIBLE);
            showMessageDialog(getString(R.string.dial_install_max_text), null)
                    .setConfirmText(getString(R.string.home_know_text))
                    .setOnConfirmListener((dialog, which) -> dialog.dismiss())
                    .setMode(1)
                    .show();
            return;
        }
        FToast.showWrong(DialDetailsActivity.this, getString(R.string.install_fail));
    }

    /**
     * Compares only the language part, so any locale whose language is zh counts, whatever its
     * region.
     */
    private boolean isZH() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
            return true;
        } else
            return false;
    }
}
