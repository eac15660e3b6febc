/*
 * Runs a camera screen that a paired watch can control. On create it registers for watch
 * connection and data callbacks. If the needed permissions are already held, it sends
 * CMD.CAMERA_TAKE with the value 1. Incoming CAMERA_TAKE packets with state 2 take a picture and
 * state 3 close the screen. Each capture result is saved to the album and the preview restarted.
 * onDestroy sends the value 0 and removes both callbacks, and a connection failure or leaving the
 * foreground with permissions held finishes the screen.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.xcamera.CameraInterface;
import com.android.xcamera.XCameraView;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.widgets.toast.FToast;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.util.Arrays;
import java.util.List;

@Route(path = "/watch/XCameraActivity")
public class XCameraActivity extends BasicActivity implements OnReceiveDataCallback<WearPacket>,
        OnWearConnectCallBack<WearDevice>, CameraInterface.TakePictureCallback {
    /**
     * Preview view whose onResume, onPause and onDestroy are called from the matching activity
     * lifecycle methods.
     */
    private XCameraView mCameraXView;
    private ImageView mCloseView;
    private ImageView mSwitchView;
    private ImageView mTakeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_view);
        mCameraXView=findViewById(R.id.camera_view);
        mCloseView=findViewById(R.id.close_imge);
        mSwitchView=findViewById(R.id.switch_imge);
        mTakeView=findViewById(R.id.take_pic);
        mCloseView.setOnClickListener(v->{
            finish();
        });
        mSwitchView.setOnClickListener(v->{
            mCameraXView.switchCamera();
        });
        mTakeView.setOnClickListener(v->{
            // The activity itself is the callback, so the result arrives in captureResult.
            mCameraXView.takePicture(this);
        });
        // Both registrations are removed in onDestroy; adding one without the other removal would
        // leave this activity referenced by the shared client.
        WearManager.getClient().addWearConnectCallBack(this);
        WearManager.getClient().addOnReceiveCallback(this);
        if(hasCheckPermisson()){
            // tell the watch the camera is open
            sendTakeCmd(1);
        }
    }
    private boolean hasCheckPermisson(){
        // From API 33 (TIRAMISU) only the camera permission is checked; on older versions the
        // whole storage-and-camera group must be held.
        String[] cameras= Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU?new String[]{"android.permission.CAMERA"}: PermissionContract.Group.STORAGE_CAMERA;
        return hasPermission(cameras);

    }

    /**
     * Returns true when permissions are already held; otherwise shows a bottom dialog and returns
     * false. Cancelling finishes the screen; confirming requests the permissions and resumes the
     * preview only when all are granted. A denial leaves the screen open without a preview.
     */
    private boolean checkPermission() {
        String[] cameras= Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU?new String[]{"android.permission.CAMERA"}: PermissionContract.Group.STORAGE_CAMERA;
        if(!hasCheckPermisson()){
            showPermissionDialog(getString(R.string.camera_permission_tite),getString(R.string.camera_permission_msg))
                    .setOnCancelListener((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).setOnConfirmListener((dialog, which)->{
                        dialog.dismiss();
                        requestPermission(cameras, new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if(isAll){
                                    mCameraXView.onResume();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {

                            }
                        });
                    }).setOnBackOutside(false).showBottom();
            return false;
        }
        return true;
    }

    private void sendTakeCmd(int cmd) {
        // The value is packed into a single little-endian byte, so 1 is sent as one byte holding 1
        // and 0 as one byte holding 0.
        WearManager.getClient().sendData(CMD.CAMERA_TAKE,DataUtil.intToByteLittle(cmd,1),null);
    }

    @Override
    public void captureResult(Bitmap bitmap, boolean success) {
        // Saving and the success toast need both the success flag and a bitmap, but restart runs
        // in every case so the preview continues after a failed capture.
        if(success&&bitmap!=null){
            FileSaveUtil.saveBitmapToAlbum(this,bitmap);
            FToast.showText(this,getString(R.string.camera_take_success));
        }
        mCameraXView.restart();
    }

    @Override
    public void onReceiveData(WearPacket packet) {
        // Packets may arrive off the main thread, so the work is posted to the UI thread, and by
        // the time it runs the activity may already be closing.
        runOnUiThread(()->{
            if(this.isFinishing()||this.isDestroyed()){
                return;
            }
            // Packet ids are byte arrays, so they are compared by content; any other id is
            // ignored.
            if(Arrays.equals(CMD.CAMERA_TAKE.getBytes(),packet.getId())){
                int state=packet.getStateCode();
                // State 2 captures only while permissions are held; states other than 2 and 3 do
                // nothing.
                if(state==2){
                    if(hasCheckPermisson()){
                        mCameraXView.takePicture(this);
                    }
                }else if(state==3){
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(hasCheckPermisson()){
            mCameraXView.onResume();
        }else{
            // Shows the permission dialog; the preview then starts from the grant callback instead
            // of here.
            checkPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraXView.onPause();
        // Leaving the foreground with permissions held ends this screen, so onDestroy follows and
        // the watch gets the close signal. Without them a permission prompt may be showing.
        if(hasCheckPermisson()){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close value is sent even if the open value was never sent in onCreate.
        mCameraXView.onDestroy();
        // tell the watch the camera is closed
        sendTakeCmd(0);
        WearManager.getClient().removeWearConnectCallBack(this);
        WearManager.getClient().removeOnReceiveCallback(this);
    }

    @Override
    public void onConnecting(WearDevice wearDevice) {

    }

    @Override
    public void onConnectState(WearDevice wearDevice, int state) {

    }

    @Override
    public void onConnected(WearDevice wearDevice) {

    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int i, String error) {
        // Finishing here also leads to onDestroy, which sends the close value and unregisters the
        // callbacks.
        FToast.showText(this,getString(R.string.dev_disconnect));
        finish();
    }
}
