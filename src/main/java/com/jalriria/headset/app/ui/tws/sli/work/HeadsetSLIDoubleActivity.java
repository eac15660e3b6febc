/*
 * Runs two-way simultaneous interpretation between a left and a right earbud and records the
 * session. Two SICfg objects from the launching intent are cross-wired by MAC address and handed
 * to the SimultaneousInterpreting singleton; its ASR, ITS and completion callbacks go through
 * DataShower into dataList, which SLIAdapter displays. On start, cycleConnect connects one missing
 * earbud at a time, and the GATT state callback feeds beforeCycleConnect, which either schedules
 * the next cycle, dismisses the loading, or offers a reconnect dialog. Leaving goes only through
 * the stop button's dialog, which returns both earbuds to TWS mode and uploads messageList with
 * times and location before opening the record detail screen.
 */
package com.jalriria.headset.app.ui.tws.sli.work;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSStatus;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindTitleActivity;
import com.jalriria.headset.app.databinding.ActivityHeadsetSliBinding;
import com.jalriria.headset.app.ui.tws.sli.record.SLIRecordDetailActivity;
import com.jalriria.headset.ble.fix.AIGattManager;
import com.jalriria.headset.ble.fix.HeadsetAIGattManager;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.sp.SpManager;
import com.jalriria.headset.useImpl.sli.HeadsetPortImpl;
import com.jalriria.headset.useImpl.sli.SICfg;
import com.jalriria.headset.useImpl.sli.SimultaneousInterpretCallback;
import com.jalriria.headset.useImpl.sli.SimultaneousInterpreting;
import com.google.gson.Gson;
import com.velrobex.watch.map.client.IEngeLocation;
import com.velrobex.watch.map.client.LocationClient;
import com.velrobex.watch.map.client.OnLocationCallBack;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.headset.HeadsetMessage;
import com.bralelio.net.model.headset.HeadsetParams;
import com.bralelio.net.request.OnRequestCallBack;

import common.ble.sdk.part_sdk.enums.CommonBleConnState;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

/**
 * 实时翻译
 */
public class HeadsetSLIDoubleActivity extends BaseBindTitleActivity<ActivityHeadsetSliBinding> implements OnLocationCallBack {
    /**
     * The same list instance is given to the adapter and to DataShower, so DataShower's changes
     * show up once notifyDataSetChanged is called.
     */
    private List<RealtimeTranslationBean> dataList = new ArrayList<>();
    SimultaneousInterpreting interpreting;
    private SLIAdapter adapter;
    private SICfg cfgLeft;
    private SICfg cfgRight;
    private boolean isStart = false;
    /**
     * isLeft and isRight mirror whether each direction has been started; each button tap flips its
     * flag and calls start or stop to match.
     */
    private boolean isLeft = false;
    private boolean isRight = false;
    private String leftMac;
    private String rightMac;
    private DataShower dataShower;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity.
     */
    private Handler handler = new Handler();
    /**
     * Number of connection attempts started by cycleConnect in the current round; it is reset to 0
     * in initView and on a retry from the reconnect dialog.
     */
    private int connectCount = 0;
    /**
     * Session start in whole seconds since the epoch, sent as starttime in the upload.
     */
    private int startTime = 0;
    List<HeadsetMessage> messageList = new ArrayList<>();
    HeadsetAIGattManager headsetAIGattManager = HeadsetAIGattManager.getInstance();
    private IEngeLocation engeLocation;
    /**
     * Filled only by onLocation; location is "longitude,latitude" and geoinfo is province, city
     * and district joined together.
     */
    private String location;
    private String geoinfo;

    @Override
    protected ActivityHeadsetSliBinding loadBinding() {
        return ActivityHeadsetSliBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        connectCount = 0;
        binding.includeTitle.barview.setTitleText(R.string.hs_func_trans);
        // Both "left" and "right" extras must be present, since the next statements write to these
        // objects without a null check.
        cfgLeft = (SICfg) getIntent().getSerializableExtra("left");
        cfgRight = (SICfg) getIntent().getSerializableExtra("right");
        leftMac = SpManager.Headset.getLeftMac();
        rightMac = SpManager.Headset.getRightMac();
        hideLeftIconAntTxt();
        //调试：调节延迟设置
        binding.includeTitle.barview.setOnCenterClickListener(view -> HeadsetPortImpl.debugDelay());
        //1.设置收发关系
        cfgLeft.sendMac = leftMac;
        // Cross-wiring: the left config sends from the left earbud and receives on the right one,
        // and the right config does the opposite.
        cfgLeft.receMac = rightMac;
        cfgRight.sendMac = rightMac;
        cfgRight.receMac = leftMac;
        NpLog.log("cfgs = " + new Gson().toJson(new Object[]{cfgLeft, cfgRight}));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new SLIAdapter(this, dataList) {
            @Override
            protected void onPlay(RealtimeTranslationBean bean, int position) {
                // Only ITS items can be replayed, each through its own side; tapping play on any
                // other item type does nothing.
                if (bean.type == RealtimeTranslationBean.Type.ITS_LEFT) {
                    interpreting.replayLeft(bean.opusFilePath);
                } else if (bean.type == RealtimeTranslationBean.Type.ITS_RIGHT) {
                    interpreting.replayRight(bean.opusFilePath);
                }
            }
        };
        binding.recyclerView.setAdapter(adapter);
        //2.设置配置和回调
        interpreting = SimultaneousInterpreting.getInstance();
        // The configs are set before the callback is attached and before any button can call
        // startLeft or startRight.
        interpreting.setSiCfgs(this, cfgLeft, cfgRight);
        initCallback();
        //3.设置按键事件
        initEvent();
        startTime = (int) (System.currentTimeMillis() / 1000);
        // This loading stays up until cycleConnect or beforeCycleConnect finds both earbuds
        // connected, or until the reconnect dialog replaces it.
        showLoading(getResources().getString(R.string.hs_conectting_normal)).show();
        // The state callback is registered before the first cycleConnect, so the result of that
        // first connection attempt is delivered.
        initGatt();
        cycleConnect();
        dataShower = new DataShower(binding);
        dataShower.setDataList(dataList);
        dataShower.setMessageList(messageList);
        // Location is requested once per session; onLocation stops and releases the client after
        // the first fix.
        engeLocation = LocationClient.with(this);
        engeLocation.setOnLocationCallBack(this);
        engeLocation.onStartLocation();
    }

    private void initCallback() {
        interpreting.setCallback(new SimultaneousInterpretCallback() {
            @Override
            public void onASRResult(Direction direction, ASRStatus status, String result) {
                super.onASRResult(direction, status, result);
                // The dataList update and the adapter refresh are posted to the UI thread whichever
                // thread delivers the callback.
                runOnUiThread(() -> {
                    dataShower.handRTASR(direction, status, result);
                    adapter.notifyDataSetChanged();
                    scrollToEnd();
                });
            }

            private void scrollToEnd() {
                // Guards the empty list, where dataList.size() - 1 would be the invalid position
                // -1.
                if (dataList.size() > 0) {
                    binding.recyclerView.smoothScrollToPosition(dataList.size() - 1);
                }
            }

            @Override
            public void onITSResult(Direction direction, ITSStatus status, ITSResult result) {
                super.onITSResult(direction, status, result);
                Logger.log("___# ITS 实时状态 = " + new Gson().toJson(new Object[]{direction, status, result}));
                runOnUiThread(() -> {
                    dataShower.handITS(direction, status, result);
                    adapter.notifyDataSetChanged();
                    scrollToEnd();
                });
            }

            @Override
            public void onError(Direction direction, IFlytekExecuteAction action, int code, String message) {
                super.onError(direction, action, code, message);
                Logger.log("");
                runOnUiThread(() -> {
                    // Codes 18020 and 18801 get their own messages; any other code falls back to
                    // the generic internal-error message.
                    if (code == 18020) {
                        FToast.showWarn(getThis(), R.string.hs_headset_error);
                    } else if (code == 18801) {
                        FToast.showWarn(getThis(), R.string.ai_net_error);
                    } else {
                        FToast.showWarn(getThis(), R.string.ai_inner_error);
                    }
                });
            }

            @Override
            public void onComplete(Direction direction, String opusFilePath) {
                super.onComplete(direction, opusFilePath);
                Logger.log("结束了，opus文件路径 = " + opusFilePath);
                runOnUiThread(() -> {
                    // Each UI-thread step updates dataList through DataShower first, then
                    // refreshes the whole adapter and scrolls to the newest item.
                    dataShower.handComplete(direction, opusFilePath);
                    adapter.notifyDataSetChanged();
                    scrollToEnd();
                });
            }
        });
    }

    /**
     * isExceptionConn is true for any state other than CONNECTED or CONNECTING, and false for
     * CONNECTED.
     */
    private void beforeCycleConnect(boolean isExceptionConn) {
        NpLog.log("isExceptionConn = " + isExceptionConn + " , connectCount = " + connectCount);
        if (isExceptionConn) {//中途出现异常的情况 ，交给用户选择是否重试
            showReConnDialog();
        } else {
            // Trace from neither earbud connected: cycleConnect connects the left one (count 1).
            // Left CONNECTED gives 1 < 2, so after 500 ms cycleConnect connects the right one
            // (count 2). Right CONNECTED then takes the else branch, finds both connected and
            // dismisses the loading.
            if (connectCount < 2) {//等待0.5s，再次遍历有哪只耳机掉线，主动连上再释放loading
                // Drops any pending delayed cycle, so quick successive CONNECTED events leave at
                // most one cycleConnect queued.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> {
                    cycleConnect();
                }, 500);
            } else {
                // Reached on every CONNECTED event once connectCount is 2 or more. A retry from
                // the dialog resets the count.
                boolean isBothConn = headsetAIGattManager.isConnected(leftMac) && headsetAIGattManager.isConnected(rightMac);
                NpLog.log("isBothConn = " + isBothConn + " , connectCount = " + connectCount + " , this = " + this);
                if (isBothConn) {
                    dismissLoading();
                } else {
                    showReConnDialog();
                }
            }
        }
    }

    /**
     * Starts at most one connection per call, left before right. Each call that starts a
     * connection increments connectCount. If both are already connected, nothing is started, the
     * count is unchanged and the loading is dismissed.
     */
    private void cycleConnect() {
        boolean isBothConn = headsetAIGattManager.isConnected(leftMac) && headsetAIGattManager.isConnected(rightMac);
        NpLog.log("isBothConn = " + isBothConn + " , connectCount = " + connectCount + " , this = " + this);
        if (isBothConn) {
            dismissLoading();
            return;
        }
        // Left is tried before right, so if neither is connected, only the left connection is
        // started on this call.
        if (!headsetAIGattManager.isConnected(leftMac)) {
            connectCount++;
            headsetAIGattManager.connectDevice(this, leftMac);
        } else if (!headsetAIGattManager.isConnected(rightMac)) {
            connectCount++;
            headsetAIGattManager.connectDevice(this, rightMac);
        }
    }

    void initEvent() {
        binding.btnLeft.setOnClickListener(view -> {
            isLeft = !isLeft;
            if (isLeft) {
                interpreting.startLeft();
            } else {
                interpreting.stopLeft();
            }
        });
        binding.btnRight.setOnClickListener(view -> {
            isRight = !isRight;
            if (isRight) {
                interpreting.startRight();
            } else {
                interpreting.stopRight();
            }

        });
        // The stop button always opens the exit dialog; the session ends only if the user
        // confirms.
        binding.btnStop.setOnClickListener(view -> {
            isStart = !isStart;
            showExit();
        });
    }

    @Override
    protected void onDestroy() {
        // Cancel comes before release, and the field is set to null afterwards; the adapter's
        // onPlay still reads this field.
        if (interpreting != null) {
            interpreting.cancel();
            interpreting.release();
            interpreting = null;
        }
        // engeLocation may already be null here, because onLocation releases it after the first
        // fix.
        if (engeLocation != null) {
            engeLocation.onStopLocation();
            engeLocation.release();
            engeLocation = null;
        }
        dismissLoading();
        connectTWS();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user leaves only through the exit dialog or the reconnect
        // dialog's cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void addMessage() {
        // When no messages were collected, the screen closes without uploading or opening the
        // detail screen.
        if (messageList == null || messageList.size() < 1) {
            finish();
            return;
        }
        showLoading(R.string.hs_upload_data_ing);
        HeadsetParams params = new HeadsetParams();
        params.starttime = startTime;
        // location and geoinfo are sent only if a location fix arrived before the upload;
        // otherwise those params are left unset.
        if (!TextUtils.isEmpty(location)) {
            params.location = location;
        }
        if (!TextUtils.isEmpty(geoinfo)) {
            params.geoinfo = geoinfo;
        }
        // End time uses the same whole-second format as startTime.
        params.endtime = (int) (System.currentTimeMillis() / 1000);
        params.infotype = 1;
        params.list = messageList;
        NpLog.log("上传的消息是 = " + new Gson().toJson(params));
        // On success, the returned string is passed to the detail screen as the session id. On
        // failure, the network error is shown and the activity closes; there is no retry.
        NineSDK.headset().postRecord(params, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                runOnUiThread(() -> {
                    dismissLoading();
                    Intent intent = createIntent(SLIRecordDetailActivity.class);
                    intent.putExtra("sessionId", s);
                    startActivity(intent);
                    finish();
                });
            }

            @Override
            public void onFailed(int code, Throwable e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    FToast.showWarn(getThis(), R.string.ai_net_error);
                    finish();
                });
            }
        });
    }

    void connectTWS() {

    }

    private void showReConnDialog() {
        showMessageDialog(getString(R.string.hs_reconn_headset_title), getString(R.string.hs_reconn_headset_message))
                .setCancelTextColor(Color.parseColor("#FF5A36"))
                .setCancelText(getResources().getString(R.string.hs_reconn_headset_cancel))
                .setOnCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The connection callback is cleared before finishing, so later state
                        // changes no longer reach this closing screen.
                        headsetAIGattManager.setConnStateCallback(null);
                        finish();
                    }
                })
                .setConfirmText(getResources().getString(R.string.hs_reconn_headset_confirm))
                .setOnConfirmListener((dialog, which) -> {
                    // Retry resets connectCount and runs a single cycleConnect. Further steps then
                    // follow from the connection callbacks.
                    showLoading(getResources().getString(R.string.hs_conectting_retry)).show();
                    connectCount = 0;
                    cycleConnect();
                    dialog.dismiss();
                })
                .show();
    }

    void initGatt() {
        headsetAIGattManager.setConnStateCallback(new AIGattManager.OnHeadsetConnStateCallback() {
            @Override
            public void onState(String mac, CommonBleConnState state) {
                // Events that arrive while the activity is finishing or destroyed are ignored.
                if (HeadsetSLIDoubleActivity.this.isFinishing() || HeadsetSLIDoubleActivity.this.isDestroyed())
                    return;
                // Events for any MAC other than the two saved earbud MACs are dropped.
                if (!mac.equals(leftMac) && !mac.equals(rightMac)) {
                    Logger.log("其他mac地址 ，不处理");
                    return;
                }
                if (state == CommonBleConnState.CONNECTED) {
                    runOnUiThread(() -> {
                        //刷新UI
                        if (mac.equals(leftMac)) {
                            binding.ivLeft.setImageResource(R.mipmap.ico_headset_left_conn);
                        } else if (mac.equals(rightMac)) {
                            binding.ivRight.setImageResource(R.mipmap.ico_headset_right_conn);
                        }
                        // A CONNECTED event for either earbud moves the connection sequence
                        // forward through beforeCycleConnect.
                        beforeCycleConnect(false);
                    });
                } else {
                    runOnUiThread(() -> {
                        //刷新UI
                        if (mac.equals(leftMac)) {
                            binding.ivLeft.setImageResource(R.mipmap.ico_headset_left_dis);
                        } else if (mac.equals(rightMac)) {
                            binding.ivRight.setImageResource(R.mipmap.ico_headset_right_dis);
                        }
                        // CONNECTING only switches the icon to disconnected; any other
                        // non-connected state opens the reconnect dialog through
                        // beforeCycleConnect(true).
                        if (state != CommonBleConnState.CONNECTING) {
                            beforeCycleConnect(true);
                        }
                    });
                }
            }
        });
    }

    private void showExit() {
        showMessageDialog(getString(R.string.hs_exit_sli_title), getString(R.string.hs_exit_sli_message))
                .setConfirmText(getResources().getString(R.string.hs_exit_sli_confirm))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    // The callback is cleared before both earbuds are switched to TWS mode, so
                    // later connection state changes no longer reach this screen or open the
                    // reconnect dialog.
                    headsetAIGattManager.setConnStateCallback(null);
                    HeadsetAIGattManager.getInstance().toTwsMode(leftMac);
                    HeadsetAIGattManager.getInstance().toTwsMode(rightMac);
                    // The upload runs after the mode switch; addMessage then finishes the
                    // activity, whether or not anything is uploaded.
                    addMessage();
                }).show();
    }

    @Override
    public void onLocation(MapLocation mapLocation) {
        NpLog.log("mapLocation = " + new Gson().toJson(mapLocation));
        // For example, longitude 116.4 and latitude 39.9 give "116.4,39.9"; longitude comes first.
        location = mapLocation.getLongitude() + "," + mapLocation.getLatitude();
        if (!TextUtils.isEmpty(mapLocation.getAddress())) {
            // geoinfo is built only when the address is non-empty, and its three parts are
            // concatenated without separators.
            geoinfo = mapLocation.getProvince() + mapLocation.getCity() + mapLocation.getDistrict();
        }
        // Only the first fix is used: the client is stopped, released and nulled here, so
        // onDestroy skips its own cleanup of it.
        engeLocation.onStopLocation();
        engeLocation.release();
        engeLocation = null;
    }
}
