/*
 * Runs the live call-recording screen for the paired headset. It binds to HeadsetTWSService,
 * starts recording 100 ms after the binding arrives, and streams left and right transcription text
 * plus elapsed time into the layout through service callbacks. A single location fix is requested
 * in parallel and stored for saving. Stop, cancel, a call-state change or a headset disconnect
 * each end the recording through the service and save a HistoryTable row together with that
 * location. Shared state is the bound service, the saved row and the isStopClick flag, which
 * decides what the cancel button does.
 */
package com.jalriria.headset.app.ui.tws.callrecord;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindTitleActivity;
import com.jalriria.headset.app.databinding.ActivityCallRecordBinding;
import com.jalriria.headset.ble.headset.data.HeadsetRecord;
import com.jalriria.headset.db.HistoryTable;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.service.HeadsetTWSService;
import com.jalriria.headset.service.IFlyTekRecordManager;
import com.jalriria.headset.service.TWSGattManager;
import com.jalriria.headset.sp.SpManager;
import com.google.gson.Gson;
import com.velrobex.watch.map.client.IEngeLocation;
import com.velrobex.watch.map.client.LocationClient;
import com.velrobex.watch.map.client.OnLocationCallBack;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.toast.FToast;

import common.ble.sdk.part_sdk.enums.CommonBleConnState;

import npLog.nopointer.core.NpLog;

/**
 * 开始录音中界面
 */
public class CallRecordActivity extends BaseBindTitleActivity<ActivityCallRecordBinding> implements OnLocationCallBack, TWSGattManager.OnHeadsetConnStateCallback {
    /**
     * Assigned in onServiceConnected and cleared in onServiceDisconnected; the stop, cancel and
     * disconnect paths check it for null before stopping or saving.
     */
    HeadsetTWSService twsService;

    /**
     * Only one dialog is kept; showCancel and showStop dismiss any previous one before building a
     * new one, so two dialogs never stack.
     */
    private MessageDialog messageDialog;
    // 当前是否点击了停止
    private boolean isStopClick = false;
    /**
     * Holds the row returned by the service's saveData; it stays null until a stop, cancel or
     * disconnect has saved, and the cancel button opens the detail screen only when it is
     * non-null.
     */
    HistoryTable table = null;

    @Override
    protected ActivityCallRecordBinding loadBinding() {

        return ActivityCallRecordBinding.inflate(getLayoutInflater());
    }

    /**
     * Binding is asynchronous, so recording does not start here; it starts once serviceConnection
     * receives the binder.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        hideLeftIconAntTxt();
        table = null;
        binding.tvTitle.setText(R.string.record_call_ing);
        titleBar.setTitleTextColor(0xFFFF5A36);
        // 左上 取消关闭
        binding.ivCancel.setOnClickListener(v -> {
            // After a confirmed stop, the cancel button closes the screen and forwards the saved
            // row to the detail screen; before that, it asks for confirmation instead.
            if (isStopClick) {
                NpLog.log("table = " + new Gson().toJson(table));
                if (table != null) {
                    Intent intent = createIntent(CallRecordHistoryDetailActivity.class);
                    intent.putExtra("data", table);
                    startActivity(intent);
                }
                finish();
            } else {
                showCancel();
            }
        });
        binding.ivStop.setVisibility(View.VISIBLE);
        binding.ivStop.setOnClickListener(v -> {
            // The stop button acts only once, because confirming the stop hides it and sets
            // isStopClick.
            if (!isStopClick) {
                showStop();
            }
        });
        // Seeding both labels with empty text shows the bold speaker tags before any transcription
        // arrives.
        showLeft("");
        showRight("");

        isStopClick = false;
        connStartService();
        binding.includeRecordCallAnim.animationView1.playAnimation();
        binding.includeRecordCallAnim.animationView2.playAnimation();
        binding.includeRecordCallAnim.animationView3.playAnimation();

        // The location is fetched once; onLocation stops the client after the first fix, and
        // onDestroy stops it if no fix came.
        engeLocation = LocationClient.with(this);
        engeLocation.setOnLocationCallBack(this);
        engeLocation.onStartLocation();
    }

    /**
     * Replaces the whole label each time, so result must be the full current text for that side
     * rather than a fragment to append.
     */
    public void showLeft(String result) {
        String text = getResources().getString(R.string.call_left);
        binding.tvLeft.setText(Html.fromHtml(
                formatText(text, 0xFFAAAAAA, result, 0xFFAAAAAA)));
    }

    public void showRight(String result) {
        String text = getResources().getString(R.string.call_right);
        binding.tvRight.setText(Html.fromHtml(
                formatText(text, 0xFFFFC28B, result, 0xFFFFC28B)));
    }

    /**
     * Builds the HTML that Html.fromHtml renders: a bold coloured tag followed by the coloured
     * text. The colours lose their alpha byte, so 0xFFFFC28B & 0xFFFFFF gives 0xFFC28B, which
     * formats as "#FFC28B", and the result is "<font
     * color='#FFC28B'><b><strong>tag</strong></b></font><font color='#FFC28B'>text</font>".
     */
    static String formatText(String tag, int tagColor, String text, int serviceColor) {
        // ARGB color to HTML "#RRGGBB"
        String tagColorString = String.format("#%06X", tagColor & 0xFFFFFF);
        String serviceColorString = String.format("#%06X", serviceColor & 0xFFFFFF);
        StringBuffer htmlStringBuffer = new StringBuffer();
        htmlStringBuffer.append("<font color='" + tagColorString + "'>").append("<b><strong>").append(tag).append("</strong></b></font>");
        htmlStringBuffer.append("<font color='" + serviceColorString + "'>").append(text).append("</font>");
        return htmlStringBuffer.toString();
    }

    /**
     * Confirming a cancel stops and saves exactly as stop does, but then opens the detail screen
     * and closes this one. If the service never bound, it only finishes, without saving.
     */
    private void showCancel() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(this);
        messageDialog.setCancelText(getString(R.string.dialog_text_cancel));
        messageDialog.setConfirmText(getString(R.string.dialog_text_confirm));
        messageDialog.setTitleText(getString(R.string.hs_record_call_cancel_title));
        messageDialog.setMessage(getString(R.string.hs_record_call_cancel_message));
        messageDialog.setOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        messageDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                binding.includeRecordCallAnim.animationView1.cancelAnimation();
                binding.includeRecordCallAnim.animationView2.cancelAnimation();
                binding.includeRecordCallAnim.animationView3.cancelAnimation();
                if (twsService != null) {
                    twsService.stopRecord();
                    table = saveData();
                    if (table != null) {
                        Intent intent = createIntent(CallRecordHistoryDetailActivity.class);
                        intent.putExtra("data", table);
                        startActivity(intent);
                    }
                }
                finish();
            }
        });
        messageDialog.show();
    }

    /**
     * Precondition: twsService is non-null, which every caller checks. The location and geoinfo
     * fields are still null if no location fix has arrived yet.
     */
    private HistoryTable saveData() {
        return twsService.saveData(location,geoinfo);
    }

    /**
     * Unlike cancel, a confirmed stop keeps this screen open, hiding the stop button so the user
     * can leave through the cancel button.
     */
    private void showStop() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(this);
        messageDialog.setCancelText(getString(R.string.dialog_text_cancel));
        messageDialog.setConfirmText(getString(R.string.hs_record_call_stop_confirm));
        messageDialog.setTitleText(getString(R.string.hs_record_call_stop_title));
        messageDialog.setMessage(getString(R.string.hs_record_call_stop_message));
        messageDialog.setOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        messageDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                binding.ivStop.setVisibility(View.INVISIBLE);
                stopAction();
                // Set only after stopAction, so the cancel button switches to its "open details"
                // behaviour once the row has been saved.
                isStopClick = true;
            }
        });
        messageDialog.show();
    }

    /**
     * 点击了停止
     */
    private void stopAction() {
        // Shared by the stop dialog and the call-exception callback; it does not finish the
        // activity, which leaves the user on the stopped screen.
        binding.tvTitle.setText(R.string.record_call_stop);
        if (twsService != null) {
            twsService.stopRecord();
            table = saveData();
        }
        binding.includeRecordCallAnim.animationView1.cancelAnimation();
        binding.includeRecordCallAnim.animationView2.cancelAnimation();
        binding.includeRecordCallAnim.animationView3.cancelAnimation();
    }


    @Override
    protected void onDestroy() {
        // Callbacks are detached before unbinding so the service no longer calls back into this
        // destroyed activity's views.
        if (twsService != null) {
            twsService.getRTASRAPI().setOnGetRTASRCallback(null);
            twsService.setTimeUpdateCallback(null);
            twsService.unRegisterOnHeadsetInfoCallback(onHeadsetInfoCallback);
            twsService.unRegisterConnStateCallback(this);
        }
        unbindService(serviceConnection);
        stopLocation();
        // Runs after unbindService; twsService still holds the reference, so the service's release
        // is invoked on it directly.
        release();
        super.onDestroy();
    }


    void release() {
        NpLog.log("释放资源");
        if (twsService != null) {
            twsService.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is only logged, and the default back handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NpLog.log("点击/滑动了 返回键");

        }

        return super.onKeyDown(keyCode, event);
    }


    public void connStartService() {

        // BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later in
        // serviceConnection.
        bindService(new Intent(this, HeadsetTWSService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 连接服务
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to HeadsetTWSService.ServiceBind, so this works only for the
            // local service bound in connStartService.
            twsService = ((HeadsetTWSService.ServiceBind) service).getBind();
            Logger.log("服务连接上 = " + twsService);
            // 开始录音
            new Handler().postDelayed(() -> twsService.startRecord(), 100);

            // Callbacks are registered immediately, while startRecord runs 100 ms later, so
            // listeners are in place before recording output begins.
            register();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log("服务断开 = " + name);
            twsService = null;
        }
    };

    /**
     * Every service callback posts its view update through runOnUiThread before touching the
     * layout. Any of them that onDestroy does not detach stays registered on the service.
     */
    void register() {
        if (twsService != null) {
            twsService.registerConnStateCallback(CallRecordActivity.this);
            twsService.registerOnHeadsetInfoCallback(onHeadsetInfoCallback);
            twsService.setTimeUpdateCallback(new HeadsetTWSService.OnTimeUpdateCallback() {
                @Override
                public void onTimeShow(String time) {
                    runOnUiThread(() -> {
                        // The service supplies the time text already formatted; it is shown as
                        // given.
                        binding.tvDuration.setText(time);
                    });
                }
            });
            twsService.getRTASRAPI().setOnGetRTASRCallback(new IFlyTekRecordManager.OnGetRTASRCallback() {
                @Override
                public void onGetLeft(String result) {
                    runOnUiThread(() -> {
                        showLeft(result);
                    });
                }

                @Override
                public void onGetRight(String result) {
                    runOnUiThread(() -> {
                        showRight(result);
                    });
                }

                @Override
                public void onError(int errCode, String desc) {
                    runOnUiThread(() -> {
                        // 18020 shows the headset error toast, 18801 the network error toast, and
                        // any other code the internal error toast; recording is not stopped on any
                        // of them.
                        if (errCode == 18020) {
                            FToast.showWarn(getThis(), R.string.hs_headset_error);
                        } else if (errCode == 18801) {
                            // 网络异常
                            FToast.showWarn(getThis(), R.string.ai_net_error);
                        } else {
                            // 内部错误
                            FToast.showWarn(getThis(), R.string.ai_inner_error);
                        }
                    });
                }
            });

        }
    }

    /**
     * Updates arriving while the activity is finishing or destroyed are ignored. A HeadsetRecord
     * whose state is anything but 1 is treated as a call exception: a warning is shown and
     * recording is stopped and saved as a confirmed stop would be, but the screen stays open.
     */
    TWSGattManager.OnHeadsetInfoCallback onHeadsetInfoCallback = new TWSGattManager.OnHeadsetInfoCallback() {
        @Override
        public void onGetInfo(Object object) {
            boolean finishing = isFinishing();
            boolean destroyed = isDestroyed();
            if (finishing || destroyed) {
                return;
            }
            if (object instanceof HeadsetRecord) {
                if (((HeadsetRecord) object).state != 1) {
                    runOnUiThread(() -> {
                        // 通话异常
                        FToast.showWarn(getThis(), R.string.hs_headset_call_exception);
                        if (twsService != null) {
                            binding.ivStop.setVisibility(View.INVISIBLE);
                            stopAction();
                            isStopClick = true;
                        }
                    });
                }
            }
        }
    };

    /* 定位 */
    private IEngeLocation engeLocation;
    /**
     * Formatted as "longitude,latitude", so a fix at 116.4 east and 39.9 north gives "116.4,39.9";
     * it stays null until onLocation runs.
     */
    private String location;
    /**
     * Province, city and district joined with no separator; it is set only when the fix carries a
     * non-empty address.
     */
    private  String geoinfo;

    @Override
    public void onLocation(MapLocation mapLocation) {
        NpLog.log("mapLocation = " + new Gson().toJson(mapLocation));
        location= mapLocation.getLongitude() + "," + mapLocation.getLatitude();
        if (!TextUtils.isEmpty(mapLocation.getAddress())) {
            geoinfo=mapLocation.getProvince() + mapLocation.getCity() + mapLocation.getDistrict();
        }
        // One fix is enough, so the client is released straight away; stopLocation nulls the
        // field, which makes the later call from onDestroy do nothing.
        stopLocation();
    }

    /**
     * The null check lets this run from both onLocation and onDestroy without stopping or
     * releasing the client twice.
     */
    private void stopLocation() {
        if (engeLocation != null) {
            engeLocation.onStopLocation();
            engeLocation.release();
            engeLocation = null;
        }
    }

    /**
     * 耳机连接状态回调
     */
    @Override
    public void onState(String mac, CommonBleConnState commonBleConnState) {
        // Only events for the stored headset address matter. Any state other than CONNECTED stops
        // recording, saves if the service is bound, and closes the screen without opening the
        // detail view.
        if(mac.equals(SpManager.Headset.getTWSMac())){
            if(commonBleConnState!=CommonBleConnState.CONNECTED){
                runOnUiThread(()->{
                    // 设备断开
                    FToast.showWrong(getThis(), R.string.hs_reconn_headset_title);
                    binding.includeRecordCallAnim.animationView1.cancelAnimation();
                    binding.includeRecordCallAnim.animationView2.cancelAnimation();
                    binding.includeRecordCallAnim.animationView3.cancelAnimation();
                    if (twsService != null) {
                        twsService.stopRecord();
                        table = saveData();
                    }
                    finish();
                });
            }
        }
    }
}
