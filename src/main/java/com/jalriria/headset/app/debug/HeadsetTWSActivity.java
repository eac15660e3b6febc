/*
 * Debug screen for a TWS headset. It registers with the HeadsetDeviceManager singleton for data
 * and connection callbacks, and it connects to the MAC saved in SpManager when the state text is
 * tapped. Battery, version and earbud MACs are cached as they arrive and rendered into one text
 * view. Both callbacks move to the UI thread before touching views. Every connection-state change
 * wipes the cache and disables the mode buttons, and a connect enables them again after one
 * second. onDestroy removes both registrations made in init.
 */
package com.jalriria.headset.app.debug;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jalriria.headset.app.base.BaseBindActivity;
import com.jalriria.headset.app.databinding.ActivityHeadsetTwsBinding;
import com.jalriria.headset.audio.TTSPlayerHelper;
import com.jalriria.headset.ble.HeadsetDeviceManager;
import com.jalriria.headset.ble.headset.core.HeadsetDataCallback;
import com.jalriria.headset.ble.headset.core.HeadsetFunction;
import com.jalriria.headset.ble.headset.data.HeadsetAIModeMacs;
import com.jalriria.headset.ble.headset.data.HeadsetAudioStream;
import com.jalriria.headset.ble.headset.data.HeadsetBattery;
import com.jalriria.headset.ble.headset.data.HeadsetVersion;
import com.jalriria.headset.sp.SpManager;

import common.ble.sdk.part_sdk.callback.CommonBleConnCallback;
import common.ble.sdk.part_sdk.enums.CommonBleConnState;

public class HeadsetTWSActivity extends BaseBindActivity<ActivityHeadsetTwsBinding>
        implements HeadsetDataCallback, CommonBleConnCallback {


    /**
     * Latest received values; null means the matching section is left out of the info text. Each
     * connection-state change clears them.
     */
    HeadsetBattery battery;
    HeadsetVersion version;

    @Override
    protected ActivityHeadsetTwsBinding loadBinding() {
        return ActivityHeadsetTwsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        binding.includeTitle.barview.setTitleText("耳机调试工具1.2");
        // Both registrations are undone in onDestroy; without that the manager would keep calling
        // a destroyed activity.
        HeadsetDeviceManager.getInstance().register(this);
        HeadsetDeviceManager.getInstance().registerConnCallback(this);
        // Kept off until a connection reports CONNECTED and its delay has passed.
        binding.btnModeTws.setEnabled(false);
        binding.btnModeAI.setEnabled(false);
        initEvent();
        // Runtime request for BLE scan/connect and location permissions, with request code 100.
        requestPermissions(new String[]{
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}
                , 100);
    }

    void initEvent() {
        TTSPlayerHelper.init(this);
        binding.tvStateInfo.setOnClickListener(v -> {
            // Tapping the state text connects to the TWS MAC saved in SpManager. The replies
            // (battery, version) come as notifications, so they are enabled on connect, as
            // HeadsetDebugAIActivity does for the ears.
            HeadsetDeviceManager.getInstance().setAutoEnableNotify(SpManager.Headset.getTWSMac(), true);
            HeadsetDeviceManager.getInstance().connectDevice(SpManager.Headset.getTWSMac());
        });
        binding.btnModeTws.setOnClickListener(v -> {
        });
        // Opens the per-ear debug screen.
        binding.btnModeAI.setOnClickListener(v -> {
            startActivity(new Intent(this, HeadsetDebugAIActivity.class));
        });


    }


    @Override
    public void onGetData(String mac, HeadsetFunction function, Object data) {
        // Callbacks can come from a non-UI thread, so caching and rendering are posted to the UI
        // thread. Stream data is only cast here.
        runOnUiThread(() -> {
            if (data instanceof HeadsetBattery) {
                battery = (HeadsetBattery) data;
                updateInfo();
            } else if (data instanceof HeadsetVersion) {
                version = (HeadsetVersion) data;
                updateInfo();
            } else if (data instanceof HeadsetAIModeMacs) {
                modeMacs = (HeadsetAIModeMacs) data;
                updateInfo();
            } else if (data instanceof HeadsetAudioStream) {
                HeadsetAudioStream stream = (HeadsetAudioStream) data;
            }
        });
    }

    /**
     * Rebuilds the whole text from the cached values each time. Example: left 5, right 80, repo
     * 100 gives "电量：05%，80%，100%". %02d pads to two digits, 100 keeps three, and %% prints a
     * literal percent.
     */
    private void updateInfo() {
        String text = "";
        if (battery != null) {
            text += String.format("电量：%02d%%，%02d%%，%02d%%",
                    battery.left, battery.right, battery.repo);
            text += "\n";
        }
        if (version != null) {
            text += String.format("软件版本：" + version.softVersion + "，硬件版本：" + version.hardVersion
            );
            text += "\n";
        }

        // Left and right ear MACs, one per line.
        if (modeMacs != null) {
            text += "左耳MAC：" + modeMacs.leftMac + "\n";
            text += "右耳MAC：" + modeMacs.rightMac + "\n";
        }
        binding.tvDevInfo.setText(text);
    }

    HeadsetAIModeMacs modeMacs;

    /**
     * The cache is cleared on the calling thread before the UI update is posted. As a result, even
     * a CONNECTED state starts with an empty info view until new data arrives.
     */
    @Override
    public void onConnState(String mac, CommonBleConnState state) {
        battery = null;
        version = null;
        modeMacs = null;
        runOnUiThread(() -> {
            updateInfo();
            binding.btnModeTws.setEnabled(false);
            binding.btnModeAI.setEnabled(false);
            binding.llDebug.setVisibility(View.VISIBLE);
            String text = "MAC：" + mac + "  ;  ";
            // Any state other than CONNECTING or CONNECTED is shown as disconnected.
            text += "状态：" + (state == CommonBleConnState.CONNECTING ? " 连接中"
                    : state == CommonBleConnState.CONNECTED ? " 已连接"
                    : " 已断开");
            if (state == CommonBleConnState.CONNECTED) {
                // Removes a pending enable from an earlier connect, so only the latest connect's
                // 1000 ms timer turns the buttons on.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> {
                    binding.btnModeTws.setEnabled(true);
                    binding.btnModeAI.setEnabled(true);
                }, 1000);
            }
            binding.tvStateInfo.setText(text);
        });
    }

    /**
     * Made along with the activity and tied to the looper of the thread that creates it; the
     * delayed button enable runs there.
     */
    private Handler handler = new Handler();

    @Override
    public void notSupport(String mac) {

    }

    /**
     * Undoes both registrations made in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HeadsetDeviceManager.getInstance().unRegister(this);
        HeadsetDeviceManager.getInstance().unRegisterConnCallback(this);
    }

}
