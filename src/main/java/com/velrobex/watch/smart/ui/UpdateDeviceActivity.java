/*
 * Runs the watch firmware update screen. On creation it registers a listener with the wear client
 * and asks the client to download the update package, and it shows download and send progress in a
 * progress bar and a text line. When the download completes, a device that WBuild reports as a 230
 * watch is updated through Fix230Helper with the local file and its model. Any other device asks
 * the client to send the update, and that progress arrives in onOTASending. iCall holds the newest
 * pending client request so that back can cancel it, and the listener is removed again in
 * onDestroy.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.fix.Fix230Helper;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBackIml;
import com.velrobex.watch.smart.server.ota.model.OTAVersion;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.model.ota.OtaBTModel;
import com.alvivik.wear.api.WBuild;

@Route(path = "/watch/UpdateDeviceActivity")
public class UpdateDeviceActivity extends ToolBarActivity {

    /**
     * Holds the download call first, then the send call that onDownCompleted puts in its place;
     * onBackPressed cancels whichever is current.
     */
    private ICall iCall;
    private TextView textView;
    private ProgressBar progressBar;
    private ImageView iconView;
    /**
     * Format patterns read once in onCreate, each filled with a single string: the count text
     * while downloading, the percentage while installing.
     */
    private String down_text;
    private String install_text;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_update_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconView = findViewById(R.id.app_img);
        progressBar = findViewById(R.id.ota_progress);
        textView = findViewById(R.id.up_text);
        setTitleText(getString(R.string.up_device_title));
        showTextIconBack();
        setOnLeftClickListener(view -> onBackPressed());
        down_text = getString(R.string.down_ota_ing);
        install_text = getString(R.string.install_ota_ing);
        // The listener is added before downLoadOTA so it is in place when download events arrive.
        WearManager.getClient().addOnOTABTUpdateCallBack(otabtUpdateCallBack);
        downLoadOTA();
    }

    private OnOTABTUpdateCallBack otabtUpdateCallBack = new OnOTABTUpdateCallBackIml() {
        @Override
        public void onDownCompleted(LeResponse<OTAVersion> response) {
            // A 230 watch takes the helper path, which reports through its own callback and not
            // through onOTASending or onSendCompleted.
            if (WBuild.is230Watch(WearManager.getClient().getWearDevice().getDeviceId())) {
                OtaBTModel otaBTModel = response.getBody().getOtaBTModel();
                aop230Fix(response.getBody().getLocalFile(), otaBTModel);
            } else {
                iCall = WearManager.getClient().upDateBTVersion();
            }
        }

        @Override
        public void onSendCompleted(LeResponse<OTAVersion> response) {
            FToast.showSuccess(UpdateDeviceActivity.this, getString(R.string.up_ota_success));
            finish();
        }

        @Override
        public void onDownLoading(int count, int pro, long total1, long progresstotal, long byte2) {
            showProgressText(down_text, count, pro);
            // Percentage from bytes: 512 of 2048 bytes gives 512 * 100 / 2048 = 25; the float math
            // keeps the product from overflowing before the cast.
            progressBar.setProgress((int) (progresstotal * 100f / total1));
        }

        @Override
        public void onOTASending(long countTotal, long sendTotal, long byteIndex) {
            // For example, 300 of 1200 sent gives 25, shown as "25%" through install_text.
            int pro = (int) (sendTotal * 100f / countTotal);
            progressBar.setProgress(pro);
            textView.setText(String.format(install_text, pro + "%"));
        }

        @Override
        public void onLeFailure(int code, String msg) {
            FToast.showWrong(UpdateDeviceActivity.this, getString(R.string.up_ota_fail));
            finish();
        }
    };

    private void aop230Fix(String path, OtaBTModel otaBTModel) {
        Fix230Helper.getInstance().startOTA(this, path, otaBTModel);
        // The helper may report from another thread, so each result is moved to the main thread
        // before views or toasts are touched.
        Fix230Helper.getInstance().setCallback(new Fix230Helper.OnCallback() {
            @Override
            public void onResult(int result, String msg) {
                runOnUiThread(()->{
                    // Result 1 closes the screen with a success toast, 0 shows a failure toast but
                    // leaves the screen open, and any other value is ignored.
                    if (result == 1) {
                        FToast.showSuccess(UpdateDeviceActivity.this, getString(R.string.up_ota_success));
                        finish();
                    }else if (result == 0) {
                        FToast.showWrong(UpdateDeviceActivity.this, getString(R.string.up_ota_fail));
                    }
                });
            }

            @Override
            public void onProgress(int percent) {
                runOnUiThread(()->{
                    progressBar.setProgress(percent);
                    textView.setText(String.format(install_text, percent + "%"));
                });

            }
        });
    }

    private void showProgressText(String text, int count, int pro) {
        // With pro 3 and count 10 the pattern receives "3/10".
        String rText = String.format(text, pro + "/" + count);
        textView.setText(rText);
    }

    private void downLoadOTA() {
        textView.setText(R.string.down_ota_notice);
        progressBar.setVisibility(View.VISIBLE);
        iCall = WearManager.getClient().downLoadOTABT();
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending client request and any helper update before closing, so no transfer
        // goes on after the screen is gone.
        if (iCall != null) {
            iCall.cancel();
        }
        Fix230Helper.getInstance().cancelOTA(this);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The helper is released before the base teardown, and the listener is removed after it.
        Fix230Helper.getInstance().release(this);
        super.onDestroy();
        WearManager.getClient().removeOnOTABTUpdateCallBack(otabtUpdateCallBack);
    }
}
