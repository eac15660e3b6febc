/*
 * Runs a two-earbud simultaneous interpretation session. It connects the left and then the right
 * earbud through HeadsetAIGattManager, with each connection-state event passing through
 * beforeCycleConnect to either retry, dismiss the loading dialog, or offer a reconnect.
 * SimultaneousInterpretingFast receives both side configs and reports recognition and translation
 * results to a callback. That callback hands each result to FastDataShower, which works on the
 * same dataList that SLIAdapter displays. A single location fix is taken for the record. Leaving
 * goes through the exit dialog: it puts both earbuds in TWS mode, uploads messageList, and then
 * opens the record detail page.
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
import com.jalriria.headset.useImpl.sli.SimultaneousInterpretingFast;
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

public class HeadsetSLIDoubleFastActivity extends BaseBindTitleActivity<ActivityHeadsetSliBinding> implements  OnLocationCallBack {
    private SLIAdapter adapter;
    SimultaneousInterpretingFast interpreting;
    /**
     * One list instance is shared by the adapter and dataShower, so dataShower's edits appear once
     * notifyDataSetChanged is called.
     */
    private List<RealtimeTranslationBean> dataList = new ArrayList<>();
    private boolean isStart = false;
    /**
     * Whether each side is currently started; every button click flips the flag and calls the
     * matching start or stop.
     */
    private boolean isLeft = false;
    private boolean isRight = false;

    private String leftMac;
    private String rightMac;
    /**
     * Created with the looper of the thread that builds the activity; it only queues the 500 ms
     * connect retry.
     */
    private Handler handler = new Handler();
    /**
     * Counts connectDevice calls issued since the last reset, which happens in initView and on
     * reconnect confirm; beforeCycleConnect stops retrying once it reaches 2.
     */
    private int connectCount = 0;
    /**
     * Epoch seconds at page setup, sent later as the session start time.
     */
    private int startTime = 0;
    private FastDataShower dataShower;
    private IEngeLocation engeLocation;
    private String location;
    private String geoinfo;
    private SICfg cfgLeft;
    private SICfg cfgRight;
    HeadsetAIGattManager headsetAIGattManager = HeadsetAIGattManager.getInstance();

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
        // Both "left" and "right" extras must be present; if one is missing, the sendMac
        // assignments below throw a NullPointerException.
        cfgLeft = (SICfg) getIntent().getSerializableExtra("left");
        cfgRight = (SICfg) getIntent().getSerializableExtra("right");
        leftMac = SpManager.Headset.getLeftMac();
        rightMac = SpManager.Headset.getRightMac();
        hideLeftIconAntTxt();
        binding.includeTitle.barview.setOnCenterClickListener(v -> {
            HeadsetPortImpl.debugDelay();
        });

        // The macs are crossed, so each side sends from its own earbud and receives on the other.
        // The left config sends on leftMac and receives on rightMac, and the right config does the
        // opposite.
        cfgLeft.sendMac = leftMac;
        cfgLeft.receMac = rightMac;

        cfgRight.sendMac = rightMac;
        cfgRight.receMac = leftMac;

        NpLog.log("cfgs = " + new Gson().toJson(new Object[]{cfgLeft, cfgRight}));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(manager);
        // Only translated rows trigger a replay, routed to the side given by their type; a click
        // on an ORI row does nothing.
        adapter = new SLIAdapter(this, dataList) {
            @Override
            protected void onPlay(RealtimeTranslationBean realtimeTranslationBean, int position) {
                //播放音频
                if (realtimeTranslationBean.type == RealtimeTranslationBean.Type.ITS_LEFT) {
                    interpreting.replayLeft(realtimeTranslationBean.opusFilePath);
                } else if (realtimeTranslationBean.type == RealtimeTranslationBean.Type.ITS_RIGHT) {
                    interpreting.replayRight(realtimeTranslationBean.opusFilePath);
                }
            }
        };
        binding.recyclerView.setAdapter(adapter);
        // Must be assigned before initCallback, which registers the callback on this instance.
        interpreting = SimultaneousInterpretingFast.getInstance();
        interpreting.setSiCfgs(this, cfgLeft, cfgRight);
        //加载回调
        initCallback();
        initEvent();
        // Whole seconds since the epoch, matching endtime in addMessage.
        startTime = (int) (System.currentTimeMillis() / 1000);
        showLoading(getResources().getString(R.string.hs_conectting_normal)).show();
        // The state callback is registered before the first connect so that connect's CONNECTED
        // event is seen and can drive the next cycle.
        initGatt();
        cycleConnect();

        dataShower = new FastDataShower(binding);
        dataShower.setDataList(dataList);
        dataShower.setMessageList(messageList);

        // Location runs in parallel with connecting; onLocation stops it after the first fix.
        engeLocation = LocationClient.with(this);
        engeLocation.setOnLocationCallBack(this);
        engeLocation.onStartLocation();
    }


    private void initCallback() {
        interpreting.setCallback(new SimultaneousInterpretCallback() {
            @Override
            public void onASRResult(Direction direction, ASRStatus status, String asrResult) {
                super.onASRResult(direction, status, asrResult);
                // Callbacks may arrive off the main thread, so the data update, RecyclerView
                // refresh and scroll are posted to it.
                runOnUiThread(() -> {
                    dataShower.handRTASR(direction, status, asrResult);
                    //通知刷新适配器数据
                    adapter.notifyDataSetChanged();
                    scrollToEnd();
                });
            }

            @Override
            public void onASRITSResult(Direction direction, ASRStatus status, String asrResult, String itsResult) {
                super.onASRITSResult(direction, status, asrResult, itsResult);
                runOnUiThread(() -> {
                    dataShower.handRTASRITS(direction, status, itsResult);
                    //通知刷新适配器数据
                    adapter.notifyDataSetChanged();
                    scrollToEnd();
                });
            }

            // Guards the empty list, because position size-1 would be -1.
            private void scrollToEnd() {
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
            public void onError(Direction direction, IFlytekExecuteAction action, int code, String msg) {
                super.onError(direction, action, code, msg);
                Logger.log("");
                runOnUiThread(() -> {
                    // Codes 18020 and 18801 each get their own warning; every other code falls
                    // back to the generic inner-error warning.
                    if (code == 18020) {
                        //错误码18020
                        FToast.showWarn(getThis(), R.string.hs_headset_error);
                    } else if (code == 18801) {
                        //HTTP异常
                        FToast.showWarn(getThis(), R.string.ai_net_error);
                    } else {
                        //其他错误码
                        FToast.showWarn(getThis(), R.string.ai_inner_error);
                    }
                });
            }

            @Override
            public void onComplete(Direction direction, String opusFilPath) {
                super.onComplete(direction, opusFilPath);
                Logger.log("结束了，opus文件路径 = " + opusFilPath);
                runOnUiThread(() -> {
                    dataShower.handComplete(direction, opusFilPath);
                    //通知刷新适配器数据
                    adapter.notifyDataSetChanged();
                    scrollToEnd();
                });
            }
        });
    }

    /**
     * Continues the connect cycle after a state change. A disconnect (isExceptionConn true) opens
     * the reconnect dialog at once. Otherwise, while fewer than two connects have been issued,
     * another cycleConnect runs after 500 ms. From two on, the page drops the loading dialog if
     * both earbuds are connected, or asks to reconnect. Example with both earbuds off: left connect
     * (count 1), CONNECTED, retry, right connect (count 2), CONNECTED, both connected, loading
     * dismissed.
     */
    private void beforeCycleConnect(boolean isExceptionConn) {
        NpLog.log("isExceptionConn = " + isExceptionConn + " , connectCount = " + connectCount);
        if (isExceptionConn) {
            showReConnDialog();
        } else {
            if (connectCount < 2) {
                // Drops any retry still pending so that only one delayed cycleConnect is queued at
                // a time.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> cycleConnect(), 500);
            } else {
                // Reached once two connects have been issued; the actual link state, not the
                // count, decides the outcome.
                boolean isBothConn = headsetAIGattManager.isConnected(leftMac)
                        && headsetAIGattManager.isConnected(rightMac);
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
     * 循环连接左，右耳机
     */
    private void cycleConnect() {
        // When both are already connected the loading is dropped; otherwise each side is checked
        // separately.
        boolean isBothConn = headsetAIGattManager.isConnected(leftMac)
                && headsetAIGattManager.isConnected(rightMac);
        NpLog.log("isBothConn = " + isBothConn + " , connectCount = " + connectCount + " , this = " + this);
        if (isBothConn) {
            dismissLoading();
            return;
        }
        // Left is tried first, and the return keeps only one connect in flight. The right side is
        // tried on the next pass, which starts after the left CONNECTED event. Example: left is
        // connected and right is not, so one right connect is made (count 1); CONNECTED then
        // retries, both are linked, and loading is dismissed.
        String mac = leftMac;
        if (!headsetAIGattManager.isConnected(mac)) {
            connectCount++;
            headsetAIGattManager.connectDevice(this, mac);
            return;
        }
        mac = rightMac;
        if (!headsetAIGattManager.isConnected(mac)) {
            connectCount++;
            headsetAIGattManager.connectDevice(this, mac);
        }
    }

    void initEvent() {
        binding.btnLeft.setOnClickListener((view) -> {
            isLeft = !isLeft;
            if (isLeft) {
                interpreting.startLeft();
            } else {
                interpreting.stopLeft();
            }
        });
        binding.btnRight.setOnClickListener((view) -> {
            isRight = !isRight;
            if (isRight) {
                interpreting.startRight();
            } else {
                interpreting.stopRight();
            }
        });
        // The page is not left here; only confirming the exit dialog ends the session.
        binding.btnStop.setOnClickListener(v -> {
            //终止
            isStart = !isStart;
            showExit();
        });
    }

    @Override
    protected void onDestroy() {
        // Cancel runs before release, and the field is nulled so that a second teardown skips it.
        if (interpreting != null) {
            interpreting.cancel();
            interpreting.release();
            interpreting = null;
        }
        // This is already null when a fix arrived, because onLocation releases the client itself.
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
        // Back is consumed, so the page closes only through the exit dialog, the reconnect cancel,
        // or addMessage.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The same list is handed to dataShower in initView; addMessage uploads whatever it holds at
     * exit.
     */
    List<HeadsetMessage> messageList = new ArrayList<>();

    /**
     * With no messages the page closes without uploading. Otherwise the session is posted with
     * start and end in epoch seconds and infotype 1; location and geoinfo are only set when
     * non-empty. Success opens the record detail with the returned string as sessionId; failure
     * shows the network error and closes the page.
     */
    void addMessage() {
        if (messageList == null || messageList.size() < 1) {
            finish();
        } else {
            showLoading(R.string.hs_upload_data_ing);
            HeadsetParams headsetParams = new HeadsetParams();
            headsetParams.starttime = startTime;
            if (!TextUtils.isEmpty(location)) {
                headsetParams.location = location;
            }
            if (!TextUtils.isEmpty(geoinfo)) {
                headsetParams.geoinfo = geoinfo;
            }
            // End time uses the same seconds unit as starttime, so the span is endtime minus
            // starttime.
            headsetParams.endtime = (int) (System.currentTimeMillis() / 1000);
            headsetParams.infotype = 1;
            headsetParams.list = messageList;
            NpLog.log("上传的消息是 = " + new Gson().toJson(headsetParams));
            // Both results switch to the main thread before touching dialogs or starting an
            // activity; either way the page finishes.
            NineSDK.headset().postRecord(headsetParams, new OnRequestCallBack<String>() {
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
                public void onFailed(int i, Throwable throwable) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        FToast.showWarn(getThis(), R.string.ai_net_error);
                        finish();
                    });
                }
            });

        }
    }

    /**
     * Cancel unregisters the state callback and ends the page. Confirm shows the retry loading,
     * resets connectCount and restarts the cycle.
     */
    private void showReConnDialog() {
        showMessageDialog(getString(R.string.hs_reconn_headset_title),
                getString(R.string.hs_reconn_headset_message))
                .setCancelTextColor(Color.parseColor("#FF5A36"))
                .setCancelText(getResources().getString(R.string.hs_reconn_headset_cancel))
                .setOnCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is cleared first so that state events after the page is
                        // gone do not reach this handler.
                        headsetAIGattManager.setConnStateCallback(null);
                        finish();
                    }
                })
                .setConfirmText(getResources().getString(R.string.hs_reconn_headset_confirm))
                .setOnConfirmListener((dialog, which) -> {
                    showLoading(getResources().getString(R.string.hs_conectting_retry)).show();
                    // Resetting the count gives the new cycle two fresh connect attempts before
                    // beforeCycleConnect decides again.
                    connectCount = 0;
                    cycleConnect();
                    dialog.dismiss();
                }).show();
    }

    void initGatt() {
        headsetAIGattManager.setConnStateCallback(new AIGattManager.OnHeadsetConnStateCallback() {
            @Override
            public void onState(String macAddress, CommonBleConnState aiConnState) {
                // Events that arrive while the page is closing are dropped, so no dialog or icon
                // update hits a dead activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (macAddress.equals(leftMac) || macAddress.equals(rightMac)) {
                    if (aiConnState == CommonBleConnState.CONNECTED) {
                        //已连接
                        runOnUiThread(() -> {
                            if (macAddress.equals(leftMac)) {
                                binding.ivLeft.setImageResource(R.mipmap.ico_headset_left_conn);
                            } else if (macAddress.equals(rightMac)) {
                                binding.ivRight.setImageResource(R.mipmap.ico_headset_right_conn);
                            }
                            beforeCycleConnect(false);
                        });
                    } else {
                        runOnUiThread(() -> {
                            if (macAddress.equals(leftMac)) {
                                binding.ivLeft.setImageResource(R.mipmap.ico_headset_left_dis);
                            } else if (macAddress.equals(rightMac)) {
                                binding.ivRight.setImageResource(R.mipmap.ico_headset_right_dis);
                            }
                            // CONNECTING shows the disconnected icon but is treated as in
                            // progress; any other non-connected state opens the reconnect dialog.
                            if (aiConnState != CommonBleConnState.CONNECTING) {
                                //非连接中
                                beforeCycleConnect(true);
                            }
                        });
                    }
                } else {
                    //其他mac地址 ，不处理
                    Logger.log("其他mac地址 ，不处理");
                }

            }

        });
    }

    private void showExit() {
        //退出当前页面
        showMessageDialog(getString(R.string.hs_exit_sli_title),
                getString(R.string.hs_exit_sli_message))
                .setConfirmText(getResources().getString(R.string.hs_exit_sli_confirm))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    // Clearing the callback before switching modes means later state changes are
                    // no longer handled by this page, so the reconnect dialog cannot pop up during
                    // the exit.
                    headsetAIGattManager.setConnStateCallback(null);
                    HeadsetAIGattManager.getInstance().toTwsMode(leftMac);
                    HeadsetAIGattManager.getInstance().toTwsMode(rightMac);
                    addMessage();
                }).show();
    }

    @Override
    public void onLocation(MapLocation mapLocation) {
        NpLog.log("mapLocation = " + new Gson().toJson(mapLocation));
        // Longitude comes first. For example, longitude 116.4 and latitude 39.9 give "116.4,39.9".
        location = (mapLocation.getLongitude() + "") + "," + mapLocation.getLatitude();
        if (!TextUtils.isEmpty(mapLocation.getAddress())) {
            // Set only when an address is present; province, city and district are joined with no
            // separator.
            geoinfo = mapLocation.getProvince() + mapLocation.getCity() + mapLocation.getDistrict();
        }
        // One fix is enough; the client is released and nulled so onDestroy skips it.
        engeLocation.onStopLocation();
        engeLocation.release();
        engeLocation = null;
    }


    void connectTWS() {
    }

}
