/*
 * Drives a headset firmware update screen: it binds and starts the TWS service, and once the
 * binder arrives it registers an update listener on the service and asks the shared OTA helper to
 * download the firmware chosen by an earlier check. The helper reports download progress back
 * through this activity, and a finished download is handed to the service. The service's own
 * callbacks then report install start, progress, error and finish. Each callback that touches
 * views posts to the UI thread, and a toast plus finish ends the screen on success or failure.
 * Back press cancels helper work; destruction clears both listeners and unbinds.
 */
package com.jalriria.headset.app.ui.tws.ota;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindActivity;
import com.jalriria.headset.app.databinding.ActivityHeadsetOtaBinding;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.service.HeadsetTWSService;
import com.jalriria.headset.service.ota.HeadsetOTAManager;
import com.velrobex.watch.widgets.toast.FToast;

public class HeadsetOTAActivity extends BaseBindActivity<ActivityHeadsetOtaBinding> implements HeadsetOTAHelper.OnOTACallback {
    /**
     * The helper is a process-wide singleton holding its callback in a field, so the callback must
     * be cleared in onDestroy or the helper keeps a reference to this finished activity.
     */
    private HeadsetOTAHelper otaHelper = HeadsetOTAHelper.getInstance();
    /**
     * Templates read once in init and filled by String.format with a single argument: a count for
     * the download text, a percentage for the install text.
     */
    private String down_text, install_text;

    @Override
    protected ActivityHeadsetOtaBinding loadBinding() {
        return ActivityHeadsetOtaBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        binding.includeTitle.barview.setTitleText(R.string.hs_headset_ota_title);
        otaHelper.setOtaCallback(this);
        down_text = getString(R.string.hs_down_ota_ing);
        install_text = getString(R.string.hs_install_ota_ing);
        // Binding comes last so the helper callback and the templates are ready before
        // onServiceConnected can start the download.
        connStartService();
    }


    @Override
    public void onDownLoaded(String filePath, String version) {
        Logger.log("文件下载完成 version = " + version);
        Logger.log("文件下载完成 path = " + filePath);
        // Passes the local file path and the version from the checked firmware record to the
        // service, which reports installation through the listener set in register.
        twsService.startOTA(version, filePath);
    }

    @Override
    public void onDownFailed(int errorCode, Throwable error) {
        FToast.showWrong(HeadsetOTAActivity.this, getString(R.string.hs_up_ota_fail));
        finish();
    }

    @Override
    public void onDownProgress(long totleSize, long currentSize, long progress) {
        runOnUiThread(() -> {
            showProgressText(down_text, 1, 1);
            // Percentage of bytes received, e.g. 512 of 2048 gives 25.
            binding.otaProgress.setProgress((int) (currentSize * 100f / totleSize));
        });
    }

    private void showProgressText(String tem, int total, int current) {
        // Fills the template's single slot with "current/total", e.g. "1/1".
        String showStr = String.format(tem, current + "/" + total);
        binding.upText.setText(showStr);
    }

    @Override
    public void onBackPressed() {
        // Stops any helper download or request task before the screen closes.
        if (otaHelper != null) otaHelper.cancel();
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every listener is detached before unbinding so neither the singleton helper nor the
        // service still refers to this activity afterwards.
        otaHelper.setOtaCallback(null);
        otaHelper.setCheckCallback(null);
        if (twsService != null) twsService.setOtaCallback(null);
        unbindService(serviceConnection);
    }

    HeadsetTWSService twsService;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the binder from HeadsetTWSService to be its ServiceBind; getBind
            // yields the service object later used for startOTA.
            twsService = ((HeadsetTWSService.ServiceBind) service).getBind();
            Logger.log("服务连接上 = " + name);
            Logger.log("服务连接上 = " + twsService);
            // The listener goes on before the download starts, so the service already has it by
            // the time onDownLoaded calls startOTA.
            register();
            // onDownLoaded hands the file to twsService, so the download starts once it is bound
            otaHelper.download(HeadsetOTAActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log("服务断开 = " + name);
            // Cleared so onDestroy skips detaching a listener from a service that is gone.
            twsService = null;
        }
    };

    /**
     * 连接服务
     */
    public void connStartService() {
        Intent serviceIntent = new Intent(HeadsetOTAActivity.this, HeadsetTWSService.class);
        // BIND_AUTO_CREATE creates the service if needed; also starting it makes it a started
        // service, so it keeps running after unbindService in onDestroy.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(serviceIntent);
    }

    void register() {
        // Does nothing while the service is unbound; it is called only from onServiceConnected,
        // after twsService is set.
        if (twsService != null)
            twsService.setOtaCallback(new HeadsetOTAManager.OnOtaCallback() {
                @Override
                public void onOTAStart() {
                    runOnUiThread(() -> {
                        binding.upText.setText(R.string.hs_down_ota_notice);
                        binding.otaProgress.setVisibility(View.VISIBLE);
                    });
                }

                @Override
                public void onOTAError(int statusCode, String message) {
                    runOnUiThread(() -> {
                        FToast.showWrong(HeadsetOTAActivity.this, getString(R.string.hs_up_ota_fail));
                        finish();
                    });
                }

                @Override
                public void onOTAProgress(int prog, int len) {
                    runOnUiThread(() -> {
                        // Install progress as a percentage, e.g. prog 30 of len 120 gives 25,
                        // shown as "25%".
                        int newProg = (int) (prog * 100f / len);
                        binding.otaProgress.setProgress(newProg);
                        binding.upText.setText(String.format(install_text, newProg + "%"));
                    });
                }

                @Override
                public void onOTAFinish() {
                    runOnUiThread(() -> {
                        FToast.showSuccess(HeadsetOTAActivity.this, getString(R.string.hs_up_ota_success));
                        finish();
                    });
                }
            });

    }
}
