/*
 * Runs the screen that binds the phone to a watch passed in the "device" intent extra. The screen
 * finishes at once if the extra is missing. Otherwise checkPermission walks through permission,
 * Bluetooth-on and location-service checks, each showing a dialog and stopping at the first
 * failure. A permission grant, an activity result, or the Bluetooth state listener then starts the
 * connection that the checks held back. Connection callbacks drive the step indicators in
 * bindDeviceView, opening the home screen on success and finishing with a toast on failure. Back
 * disconnects the client before closing.
 */
package com.velrobex.watch.smart.ui.bond;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.permission.PermissionUtil;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.help.HelpWebActivity;
import com.velrobex.watch.smart.ui.setting.PwdSetting;
import com.velrobex.watch.widgets.toast.FToast;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.scanner.BluetoothChange;
import com.alvivik.wear.util.BluetoohUtil;

import java.util.List;

@Route(path = "/watch/BondDeviceActivity")
public class BondWearActivity extends BaseBondActivity implements OnWearConnectCallBack<WearDevice> , BluetoothChange.OnBluetoothListener {
    /**
     * Passed to enableBluetooth and matched again in onActivityResult.
     */
    private final static int REQUEST_ENABLE_BT = 9813;
    /**
     * Fetched again in the permission grant callback before connecting.
     */
    private BluetoothAdapter bluetoothAdapter;
    private WearDevice device;
    /**
     * Registered in onCreate after the device check and unregistered in onDestroy.
     */
    private final BluetoothChange bluetoothChange=new BluetoothChange();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
        device=getIntent().getParcelableExtra("device");
        if(device==null){
            FToast.showWrong(this,getString(R.string.bind_fail_text));
            finish();
            // Returning here skips all registrations and the connection attempt.
            return;
        }
        bluetoothChange.register(this);
        bluetoothChange.setBluetoothListener(this);
        WearManager.getClient().addWearConnectCallBack(this);
        setTitleText(getString(R.string.bond_bar_title));
        bindDeviceView.showBindArr();
        bindDeviceView.setOnTrustListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(device!=null){
                    // Removes the system bond for this watch's address, then goes back, which also
                    // disconnects.
                    BluetoohUtil.removeBond(device.getAddress());
                }
                onBackPressed();
            }
        });
        // Connects right away only if every check already passes; otherwise a dialog's follow-up
        // path starts the connection later.
        if(checkPermission())
            onConnectDevice();
    }
    private void onConnectDevice() {
        WearManager.getClient().connect(device,false,true);
    }
    /**
     * Connects only when every requested permission was granted; a denial leaves the screen
     * waiting.
     */
    private OnPermission permission=new OnPermission() {
        @Override
        public void hasPermission(List<String> granted, boolean isAll) {
            if(isAll){
                bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
                onConnectDevice();
            }
        }

        @Override
        public void noPermission(List<String> denied, boolean quick) {

        }
    };

    /**
     * Checks run in a fixed order: permissions, then Bluetooth enabled, then location service.
     * Example: on API 31 with Bluetooth permissions held but the adapter off, the second dialog is
     * shown and false is returned. Cancelling any dialog finishes the screen.
     */
    private boolean checkPermission() {
        String[] locs;
        // API 31 (S) and above uses the BLUETOOTH permission group; older versions use the
        // LOCATION group.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            locs=PermissionContract.Group.BLUETOOTH;
        }else{
            locs= PermissionContract.Group.LOCATION;
        }
        if(!hasPermission(locs)){
            showPermissionDialog(
                    getString(R.string.location_title),
                    getString(R.string.location_text))
                    .setOnConfirmListener((dialog, which)->{
                        dialog.dismiss();
                        requestPermission(locs, permission);
                    }).setOnCancelListener(((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })).setOnBackOutside(false).showBottom();
            return false;
        }
        // A null adapter is handled the same way as a disabled one.
        if(bluetoothAdapter==null||!bluetoothAdapter.isEnabled()){
            showPermissionDialog(
                    getString(R.string.bluetooth_uneable_title),
                    getString(R.string.bluetooth_uneable_text))
                    .setOnConfirmListener((dialog, which)->{
                        dialog.dismiss();
                        BluetoohUtil.enableBluetooth(this,bluetoothAdapter,REQUEST_ENABLE_BT);
                    }).setOnCancelListener(((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })).setOnBackOutside(false).showBottom();
            return false;
        }
        if(!PermissionUtil.isLocationEnabled(this)){
            showPermissionDialog(
                    getString(R.string.location_service_title),
                    getString(R.string.location_service_text))
                    .setOnConfirmListener((dialog, which)->{
                        dialog.dismiss();
                        PermissionUtil.gotoLcationStting(this);
                    }).setOnCancelListener(((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })).setOnBackOutside(false).showBottom();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled enable request closes the screen. RESULT_OK for either request code
        // connects, and any other result is ignored.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
            finish();
            return;
        }else if(requestCode==1346||requestCode==REQUEST_ENABLE_BT){
            if(resultCode==RESULT_OK){
                onConnectDevice();
            }
        }
    }

    @Override
    public void onConnecting(WearDevice wearDevice) {
        bindDeviceView.showLoading(0);
    }

    @Override
    public void onConnectState(WearDevice wearDevice, int state) {
        // Each state is compared separately, and an unknown value changes nothing. For example,
        // 223 marks step 1 finished and starts loading step 2, while 225 marks steps 1 to 3
        // finished.
        if(221==state){
            bindDeviceView.showFinish(0);
        }
        if(222==state){
            bindDeviceView.showLoading(1);
        }
        if(223==state){
            bindDeviceView.showFinish(1);
            bindDeviceView.showLoading(2);
        }
        if(224==state){
            bindDeviceView.showFinish(2);
            bindDeviceView.showLoading(3);
        }
        if(225==state){
            bindDeviceView.showFinish(1);
            bindDeviceView.showFinish(2);
            bindDeviceView.showFinish(3);
        }
        if(226==state){
            // Both buttons disconnect and finish the screen; only confirm also opens the helper
            // screen first.
            showMessageDialog(getString(R.string.bind_watch_notice),
                            getString(R.string.bind_watch_mesg))
                    .setCancelText(getString(R.string.bind_dialog_know))
                    .setConfirmTextColor(Color.parseColor("#0258FF"))
                    .setConfirmText(getString(R.string.bind_unbind_know))
                    .setIcon(com.velrobex.watch.widgets.R.drawable.ic_red_warn)
                    .setOnCancelListener((dialog, which) -> {
                        WearManager.getClient().disconnect(false);
                        dialog.dismiss();
                        finish();
                    }).setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        WearManager.getClient().disconnect(false);
                        FRouter.build("/watch/NewHelperActivity").navigation(true);
                        finish();
                    }).show();
        }
    }

    private void gotoBTWeb(String url) {
        HelpWebActivity.WebOption webOption=new HelpWebActivity.WebOption();
        webOption.setTitle(getString(R.string.helper_title));
        webOption.setUrl(url);
        webOption.setJavaScriptEnabled(true);
        webOption.setUseWideViewPort(false);
        webOption.setLoadWithOverviewMode(false);
        HelpWebActivity.toWeb(this,webOption);
    }

    @Override
    public void onConnected(WearDevice wearDevice) {
        // The last step is marked and the created flag in PwdSetting reset before the finishing
        // check, so both happen even if the screen is already closing.
        bindDeviceView.showFinish(3);
        PwdSetting.setCreated(getApplication(),false);
        if(this.isFinishing()){
            return;
        }
        FRouter.build("/ui/homeactivity").navigation();
        finish();
    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int i, String error) {
        // Nothing is shown when the screen had no device.
        if(device==null){
            return;
        }
        dismiss();
        FToast.showWrong(this,getString(R.string.bind_fail_text));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always disconnects before finishing, so leaving mid-bind stops the connection
        // attempt too.
        WearManager.getClient().disconnect(false);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bluetoothChange.unregister(this);
        WearManager.getClient().removeWearConnectCallBack(this);
    }

    @Override
    public void onChanged(boolean open, int state) {
        // Turning Bluetooth on with a device starts the connection; turning it off takes the back
        // path, which disconnects and finishes.
        if(open&&device!=null){
            onConnectDevice();
        }else if(state==BluetoothAdapter.STATE_OFF){
            onBackPressed();
        }
    }
}
