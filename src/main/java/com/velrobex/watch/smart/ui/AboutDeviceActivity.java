/*
 * Shows the connected watch's firmware version and address, and runs the firmware update check. On
 * create it fills the rows from the current device, registers for connection events and an OTA
 * version callback, and starts a silent check that only reveals a dot when an update exists.
 * Tapping the update row repeats the check with a loading view and, if an update exists, opens a
 * version dialog. Confirming that dialog queries the watch battery and opens the update screen
 * only at or above MAXBatty percent. Both callbacks are removed in onDestroy, and a connection
 * failure blanks the rows and closes the screen.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBackIml;
import com.velrobex.watch.smart.server.ota.model.OTAVersion;
import com.velrobex.watch.widgets.dialog.VersionDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.bralelio.net.model.ota.OtaBTModel;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

@Route(path = "/watch/AboutDeviceActivity")
public class AboutDeviceActivity extends BasicSettingActivity implements OnWearConnectCallBack<WearDevice> {

    private OptionView sysOption, macOption, upOption;
    /**
     * Dot revealed when the automatic check finds an update; nothing in this class hides it again.
     */
    private View point_view;
    /**
     * Minimum battery percentage needed to start an update: a reading of 29 shows the low-battery
     * dialog, while 30 proceeds.
     */
    private static final int MAXBatty = 30;
    /**
     * Holds the one live version dialog; it is replaced in showVersionDialog and dismissed in
     * onDestroy.
     */
    private VersionDialog versionDialog;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_about_device;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sysOption = findViewById(R.id.sys_item);
        macOption = findViewById(R.id.mac_item);
        upOption = findViewById(R.id.up_item);
        point_view = findViewById(R.id.point_view);
        showTextIconBack();
        // Set after super.onCreate, which already installed a back handler calling onBackPressed;
        // this one calls finish().
        setOnLeftClickListener(v -> {
            finish();
        });
        // A device may already be connected; if not, the rows stay empty until onConnected fills
        // them.
        WearDevice device = WearManager.getClient().getWearDevice();
        if (device != null) {
            sysOption.setRightSubText("V" + device.getVersion());
            macOption.setRightSubText(device.getAddress());
        }

        WearManager.getClient().addWearConnectCallBack(this);

        upOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设备升级
                isClick = true;
                // Registering again before each check re-attaches the callback after it was
                // removed on the way to the update screen.
                WearManager.getClient().addOnOTABTUpdateCallBack(updateCallBackIml);
                showLoading(getString(com.velrobex.watch.widgets.R.string.up_laoding_text)).show();
                WearManager.getClient().checkNewBtVersion();
            }
        });

        // Automatic check at start; with isClick still false, a positive result only shows
        // point_view.
        WearManager.getClient().addOnOTABTUpdateCallBack(updateCallBackIml);
        WearManager.getClient().checkNewBtVersion();
    }


    /**
     * Marks the check as started by the user. It is set on the first tap and never cleared, so
     * every later result shows the dialog or the toast.
     */
    private boolean isClick = false;
    private OnOTABTUpdateCallBackIml updateCallBackIml = new OnOTABTUpdateCallBackIml() {
        @Override
        public void onVersion(LeResponse<OTAVersion> response, boolean canupdate) {
            dismissLoading();
            OTAVersion nv = response.getBody();

            // Prefers the single model. If it is absent and an update is allowed, the first entry
            // of the model list is used, and model stays null when that list is empty.
            OtaBTModel model = nv.getOtaBTModel();
            if (model == null) {
                List<OtaBTModel> models = nv.getBtModels();
                if (canupdate) {
                    if (models.size() != 0) {
                        model = models.get(0);
                    }
                }
            }

            if (model != null) {
                if (canupdate) {
                    if (isClick) {
                        showVersionDialog(model);
                    } else {
                        // Posted with runOnUiThread, so the view change runs on the main thread
                        // whatever thread delivers the callback.
                        runOnUiThread(() -> point_view.setVisibility(View.VISIBLE));
                    }

                    return;
                }
            }

            // Reached when no model was found or canupdate is false; only a user-started check
            // reports the current-version message.
            if (isClick)
                FToast.show(AboutDeviceActivity.this, R.drawable.ic_face_tick,
                        getString(com.velrobex.watch.widgets.R.string.about_cur_version));
        }

        @Override
        public void onLeFailure(int code, String message) {
            dismissLoading();
            // Code 14 ends silently after hiding the loading view. Code 111 shows the generic
            // check-failed text, and any other code shows the message it came with.
            if (code == 14) {
                return;
            }
            FToast.showWrong(AboutDeviceActivity.this, code == 111
                    ? getString(com.velrobex.watch.widgets.R.string.about_checkup_fail) : message);
        }
    };


    private void showVersionDialog(OtaBTModel model) {
        // Dismissing the earlier dialog first means repeated taps never stack two dialogs.
        if (versionDialog != null) {
            versionDialog.dismiss();
            versionDialog = null;
        }
        versionDialog = new VersionDialog(this);
        versionDialog.setVersion("V" + model.getVersion());
        versionDialog.setVsize(model.getFilesize());
        versionDialog.setContentText(model.getDescribe());

        versionDialog.setOnCancelListener((dialog, which) -> {
            dialog.dismiss();
        });
        versionDialog.setOnCirmfListener((dialog, which) -> {
            dialog.dismiss();
            showLoading(getString(R.string.loading_text));
            //检测设备电量
            WearManager.getClient().sendData(DataParams.build2AE3(CMD.BATTY, null), new OnSendCallBackIml<byte[]>() {
                @Override
                public void onLeResponse(LeResponse<byte[]> response) {
                    byte[] data = response.getBody();
                    // The battery level is read from the reply body by bytesIntLittle with index
                    // 1, then compared with MAXBatty.
                    int value = DataUtil.bytesIntLittle(data, 1);
                    if (value < MAXBatty) {
                        showBattyDialog(value, MAXBatty);
                        return;
                    }
                    // Unregistering before navigating stops this activity from receiving OTA
                    // results while the update screen runs; the tap handler registers it again.
                    WearManager.getClient().removeOnOTABTUpdateCallBack(updateCallBackIml);
                    FRouter.build("/watch/UpdateDeviceActivity").navigation();
                }

                @Override
                public void onLeFailure(int code, String message) {
                    dismissLoading();
                    FToast.showWarn(AboutDeviceActivity.this, getString(R.string.load_failed_text));

                }

            });

        });
        versionDialog.showBottom();
    }


    /**
     * Fills both format strings with percentages and shows a confirm-only message dialog in mode
     * 1. For example, value 20 and max 30 put "20%" in the title and "30%" in the text.
     */
    private void showBattyDialog(int value, int max) {
        String title = getString(R.string.device_batty_toast_title);
        String text = getString(R.string.device_batty_toast);
        String stitle = String.format(title, value + "%");
        String stext = String.format(text, max + "%");
        showMessageDialog(stitle, stext)
                .setMode(1)
                .setOnConfirmListener((dialog, which) -> dialog.dismiss())
                .show();

    }


    @Override
    public void onConnected(WearDevice wearDevice) {
        // Refreshes the rows when a connection completes, which covers the case where no device
        // was available in onCreate.
        if (wearDevice != null) {
            sysOption.setRightSubText("V" + wearDevice.getVersion());
            macOption.setRightSubText(wearDevice.getAddress());
        }
    }

    @Override
    public void onConnecting(WearDevice wearDevice) {

    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int code, String message) {
        // Rows are reset to zero placeholders, then the screen closes.
        sysOption.setRightSubText("V0.0.0");
        macOption.setRightSubText("00:00:00:00:00:00");
        finish();
    }

    @Override
    public void onConnectState(WearDevice wearDevice, int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and removing both callbacks means the client no longer holds this
        // activity.
        if (versionDialog != null) {
            versionDialog.dismiss();
            versionDialog = null;
        }
        WearManager.getClient().removeWearConnectCallBack(this);
        WearManager.getClient().removeOnOTABTUpdateCallBack(updateCallBackIml);
    }
}
