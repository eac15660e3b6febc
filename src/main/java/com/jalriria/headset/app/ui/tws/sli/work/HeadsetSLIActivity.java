/*
 * Runs a two-earbud simultaneous interpretation screen. It takes a left and a right SICfg from the
 * launching intent, sets each one's sendMac to its own stored earbud address and its receMac to
 * the other earbud's, and hands both to the shared SimultaneousInterpreting instance. Recognition
 * (ASR) callbacks grow or close one open source-text row per ear in dataList, while translation
 * (ITS) callbacks append finished rows, and each closed row is also queued in messageList.
 * Connection events from HeadsetDeviceManager and the AI GATT manager drive cycleConnect and
 * beforeCycleConnect, which connect the earbuds one at a time until both are up or a reconnect
 * dialog appears. On destroy the earbuds go back to TWS mode, the queued rows are uploaded and the
 * TWS device is reconnected.
 */
package com.jalriria.headset.app.ui.tws.sli.work;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSStatus;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindTitleActivity;
import com.jalriria.headset.app.databinding.ActivityHeadsetSliBinding;
import com.jalriria.headset.ble.HeadsetDeviceManager;
import com.jalriria.headset.ble.fix.AIGattManager;
import com.jalriria.headset.ble.fix.HeadsetAIGattManager;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.sp.SpManager;
import com.jalriria.headset.useImpl.sli.SICfg;
import com.jalriria.headset.useImpl.sli.SimultaneousInterpretCallback;
import com.jalriria.headset.useImpl.sli.SimultaneousInterpreting;
import com.google.gson.Gson;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.headset.HeadsetMessage;
import com.bralelio.net.model.headset.HeadsetParams;
import com.bralelio.net.request.OnRequestCallBack;

import common.ble.sdk.part_sdk.callback.CommonBleConnCallback;
import common.ble.sdk.part_sdk.enums.CommonBleConnState;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

/**
 * Implements CommonBleConnCallback so HeadsetDeviceManager can report earbud link changes; it is
 * registered in initView and unregistered in onDestroy.
 */
public class HeadsetSLIActivity extends BaseBindTitleActivity<ActivityHeadsetSliBinding> implements CommonBleConnCallback {
    SimultaneousInterpreting interpreting;
    /**
     * Rows shown by the adapter, in arrival order; ASR rows are edited in place while open, ITS
     * rows are only appended.
     */
    private List<RealtimeTranslationBean> dataList = new ArrayList<>();
    /**
     * The latest source-text row for the left ear; rowPosition finds it by reference, and once it
     * is marked isEnd the next text creates a new row that replaces it here.
     */
    private RealtimeTranslationBean leftRow;
    private RealtimeTranslationBean rightRow;
    private SLIAdapter adapter;
    private boolean isStart = false;
    /**
     * Whether left interpretation is running; btnLeft toggles it and onConnState forces it false
     * when the left earbud reports any state other than CONNECTED.
     */
    private boolean isLeft = false;
    private boolean isRight = false;

    /**
     * Holds the delayed cycleConnect retry; its queue is cleared before each new retry and in
     * onDestroy.
     */
    private Handler handler = new Handler();
    private String leftMac;
    private String rightMac;
    /**
     * Counts connectDevice calls made by cycleConnect since initView; beforeCycleConnect keeps
     * scheduling rounds while it is below 2.
     */
    private int connectCount = 0;
    /**
     * Session start in whole seconds since the epoch, sent as starttime by addMessage.
     */
    private int startTime = 0;
    /**
     * Closed rows to upload on destroy: type 1 for finished recognized text, 2 for a left
     * translation, 3 for a right translation.
     */
    List<HeadsetMessage> messageList = new ArrayList<>();
    /**
     * Read from the intent extras in initView and dereferenced right away, so the launching intent
     * must carry both "left" and "right".
     */
    private SICfg cfgLeft;
    private SICfg cfgRight;

    /**
     * 左耳sdk返回的buffer数据
     */
    private StringBuffer leftBuffer = new StringBuffer();
    /**
     * 右耳sdk返回的buffer数据
     */
    private StringBuffer rightBuffer = new StringBuffer();

    /**
     * 左耳翻译结果的buffer数据
     */
    private StringBuffer itsBufLeft = new StringBuffer();
    /**
     * 右耳翻译结果的buffer数据
     */
    private StringBuffer itsBufRight = new StringBuffer();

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

        cfgLeft = (SICfg) getIntent().getSerializableExtra("left");
        cfgRight = (SICfg) getIntent().getSerializableExtra("right");

        leftMac = SpManager.Headset.getLeftMac();
        rightMac = SpManager.Headset.getRightMac();


        // The left config sends from the left earbud and receives on the right one; the right
        // config is the mirror image.
        cfgLeft.sendMac = leftMac;
        cfgLeft.receMac = rightMac;


        cfgRight.sendMac = rightMac;
        cfgRight.receMac = leftMac;

        NpLog.log("cfgs = " + new Gson().toJson(new Object[]{cfgLeft, cfgRight}));


        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(manager);
        // The play hook has an empty body, so this screen takes no action when a row's play is
        // triggered.
        adapter = new SLIAdapter(this, dataList) {
            @Override
            protected void onPlay(RealtimeTranslationBean bean, int position) {


            }
        };
        binding.recyclerView.setAdapter(adapter);


        // The engine is a shared singleton; its configs and callback are set here, before any
        // start button can be pressed.
        interpreting = SimultaneousInterpreting.getInstance();
        interpreting.setSiCfgs(this, cfgLeft, cfgRight);
        initCallback();
        initEvent();
        startTime = (int) (System.currentTimeMillis() / 1000);
        HeadsetDeviceManager.getInstance().registerConnCallback(this);

        // The loading dialog stays until beforeCycleConnect sees both earbuds connected or shows
        // the reconnect dialog instead.
        showLoading(getResources().getString(R.string.hs_conectting_normal)).show();

        // The GATT state listener is installed before cycleConnect issues the first connectDevice,
        // so state changes from that first attempt are handled.
        initGatt();
        cycleConnect();

    }

    private void initCallback() {
        interpreting.setCallback(new SimultaneousInterpretCallback() {
            @Override
            public void onASRResult(Direction headset, ASRStatus status, String sentence) {
                super.onASRResult(headset, status, sentence);

                Logger.log("___# ASR 实时状态 = " + new Gson().toJson(new Object[]{headset, status, sentence}));
                // List and buffer changes run on the UI thread, where the adapter also reads
                // dataList.
                runOnUiThread(() -> {
                // START begins a new utterance for that ear and drops any text buffered so far.
                if (status == ASRStatus.START) {
                    Logger.log("重新开始会话，清空buffer");
                    clearBuffer(headset);
                } else if (status == ASRStatus.RUNNING) {
                    if (headset == Direction.HEADSET_LEFT) {
                        // No row for this ear is in the list yet, so a new ORI_LEFT row is
                        // appended and remembered as leftRow.
                        if (rowPosition(headset) < 0) {
                            dataList.add(leftRow = new RealtimeTranslationBean(RealtimeTranslationBean.Type.ORI_LEFT, leftBuffer.toString() + sentence));
                        } else {
                            int position = rowPosition(headset);
                            RealtimeTranslationBean bean = (RealtimeTranslationBean) dataList.get(position);
                            // An ended row is never rewritten, so text that arrives after END
                            // starts a new row.
                            if (!bean.isEnd) {
                                bean.content = leftBuffer.toString() + sentence;
                                dataList.set(position, bean);
                            } else {
                                dataList.add(leftRow = new RealtimeTranslationBean(RealtimeTranslationBean.Type.ORI_LEFT, leftBuffer.toString() + sentence));
                            }
                        }
                    } else if (headset == Direction.HEADSET_RIGHT) {
                        if (rowPosition(headset) < 0) {
                            dataList.add(rightRow = new RealtimeTranslationBean(RealtimeTranslationBean.Type.ORI_RIGHT, rightBuffer.toString() + sentence));
                        } else {
                            int position = rowPosition(headset);
                            RealtimeTranslationBean bean = (RealtimeTranslationBean) dataList.get(position);
                            if (!bean.isEnd) {
                                bean.content = rightBuffer.toString() + sentence;
                                dataList.set(position, bean);
                            } else {
                                dataList.add(rightRow = new RealtimeTranslationBean(RealtimeTranslationBean.Type.ORI_RIGHT, rightBuffer.toString() + sentence));
                            }
                        }

                    }
                } else if (status == ASRStatus.PART) {
                    if (headset == Direction.HEADSET_LEFT) {
                        leftBuffer.append(sentence);
                        Logger.log("___# ASR 左耳缓冲数据 = " + leftBuffer.toString());


                        if (rowPosition(headset) < 0) {
                            dataList.add(leftRow = new RealtimeTranslationBean(RealtimeTranslationBean.Type.ORI_LEFT, leftBuffer.toString()));
                        } else {
                            int position = rowPosition(headset);
                            RealtimeTranslationBean bean = (RealtimeTranslationBean) dataList.get(position);



                            if (!bean.isEnd) {
                                bean.content = leftBuffer.toString();
                                dataList.set(position, bean);
                            } else {
                                dataList.add(leftRow = new RealtimeTranslationBean(RealtimeTranslationBean.Type.ORI_LEFT, leftBuffer.toString()));
                            }
                        }

                    } else if (headset == Direction.HEADSET_RIGHT) {
                        rightBuffer.append(sentence);
                        Logger.log("___# ASR 右耳缓冲数据 = " + rightBuffer.toString());
                        if (rowPosition(headset) < 0) {
                            dataList.add(rightRow = new RealtimeTranslationBean(RealtimeTranslationBean.Type.ORI_RIGHT, rightBuffer.toString()));
                        } else {
                            int position = rowPosition(headset);
                            RealtimeTranslationBean bean = (RealtimeTranslationBean) dataList.get(position);
                            if (!bean.isEnd) {
                                bean.content = rightBuffer.toString();
                                dataList.set(position, bean);
                            } else {
                                dataList.add(rightRow = new RealtimeTranslationBean(RealtimeTranslationBean.Type.ORI_RIGHT, rightBuffer.toString()));
                            }
                        }

                    }
                }

                // END freezes the row with the full buffer, queues it for upload as type 1 and
                // empties the buffer so the next utterance starts fresh.
                if (status == ASRStatus.END) {
                    // An END with nothing buffered is dropped; the return leaves the lambda before
                    // the refresh below, so the list is not redrawn either.
                    if (headset == Direction.HEADSET_LEFT && leftBuffer.length() < 1
                            || headset == Direction.HEADSET_RIGHT && rightBuffer.length() < 1) {
                        Logger.log("左右采耳 转写没有内容，不处理结束标识");
                        return;
                    }
                    // A non-empty buffer implies a prior PART, which always added or updated a
                    // row for that ear, so that ear's row is found here.
                    int position = rowPosition(headset);
                    RealtimeTranslationBean bean = (RealtimeTranslationBean) dataList.get(position);
                    bean.isEnd = true;
                    if (headset == Direction.HEADSET_LEFT) {
                        bean.content = leftBuffer.toString();
                    }
                    if (headset == Direction.HEADSET_RIGHT) {
                        bean.content = rightBuffer.toString();
                    }
                    dataList.set(position, bean);
                    messageList.add(new HeadsetMessage(1, bean.content));
                    clearBuffer(headset);

                }
                // The refresh is posted as a separate UI-thread task, so it runs after the current
                // lambda has finished its list changes.
                runOnUiThread(() -> {
                    adapter.notifyDataSetChanged();

                    scrollToEnd();
                });
                });
            }

            // Scrolls to the newest row; the size check avoids passing position -1 when the list
            // is empty.
            private void scrollToEnd() {
                if (dataList.size() > 0) {
                    binding.recyclerView.smoothScrollToPosition(dataList.size() - 1);
                }
            }

            @Override
            public void onITSResult(Direction headset, ITSStatus status, ITSResult itsResult) {
                super.onITSResult(headset, status, itsResult);
                Logger.log("___# ITS 实时状态 = " + new Gson().toJson(new Object[]{headset, status, itsResult}));
                // START and PART_COMPLETE are handled on the callback's own thread; only COMPLETE
                // touches dataList, and it does so on the UI thread.
                if (status == ITSStatus.START) {
                    clearItsBuf(headset);
                } else if (status == ITSStatus.PART_COMPLETE) {
                    if (headset == Direction.HEADSET_LEFT) {
                        itsBufLeft.append(itsResult.getDst());
                    }
                    if (headset == Direction.HEADSET_RIGHT) {
                        itsBufRight.append(itsResult.getDst());
                    }
                } else if (status == ITSStatus.COMPLETE) {
                    runOnUiThread(() -> {
                        if (headset == Direction.HEADSET_LEFT) {
                            RealtimeTranslationBean bean;
                            bean = new RealtimeTranslationBean(RealtimeTranslationBean.Type.ITS_LEFT, itsResult.getDst(),true);
                            dataList.add(bean);
                            messageList.add(new HeadsetMessage(2, bean.content));
                        }
                        if (headset == Direction.HEADSET_RIGHT) {
                            RealtimeTranslationBean bean = new RealtimeTranslationBean(RealtimeTranslationBean.Type.ITS_RIGHT, itsResult.getDst(),true);
                            dataList.add(bean);

                            messageList.add(new HeadsetMessage(3, bean.content));

                        }
                        adapter.notifyDataSetChanged();
                        scrollToEnd();
                        clearItsBuf(headset);
                    });

                }


            }

            @Override
            public void onError(Direction headset, IFlytekExecuteAction action, int code, String e) {
                super.onError(headset, action, code, e);

                // Errors are only passed to the base callback; rows, buffers and flags stay as
                // they are.
                Logger.log("");
            }
        });
    }

    /**
     * A new StringBuffer is assigned rather than cleared in place; the callbacks read the field
     * each time, so they see the empty one.
     */
    private void clearBuffer(SimultaneousInterpretCallback.Direction headset) {
        if (headset == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
            leftBuffer = new StringBuffer();
        }
        if (headset == SimultaneousInterpretCallback.Direction.HEADSET_RIGHT) {
            rightBuffer = new StringBuffer();
        }
    }

    /**
     * Searches from the end by reference, so a row with equal content elsewhere never matches.
     * Returns -1 when the ear has no row yet (leftRow or rightRow still null) or that row is not
     * in dataList.
     */
    private int rowPosition(SimultaneousInterpretCallback.Direction headset) {
        RealtimeTranslationBean row = headset == SimultaneousInterpretCallback.Direction.HEADSET_LEFT ? leftRow : rightRow;
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (dataList.get(i) == row) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resets an ear's translation partials in the same way clearBuffer does for recognition text.
     */
    private void clearItsBuf(SimultaneousInterpretCallback.Direction headset) {
        if (headset == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
            itsBufLeft = new StringBuffer();
        }
        if (headset == SimultaneousInterpretCallback.Direction.HEADSET_RIGHT) {
            itsBufRight = new StringBuffer();
        }
    }


    /**
     * Decides what follows a connection event. isExceptionConn is true when a link reported a
     * state other than CONNECTED or CONNECTING, and that case always shows the reconnect dialog.
     */
    private void beforeCycleConnect(boolean isExceptionConn) {

        NpLog.log("isExceptionConn = " + isExceptionConn + " , connectCount = " + connectCount);
        if (isExceptionConn) {
            showReConnDialog();
        } else {
            // Until two connect attempts have been made and while an earbud is still down, another
            // round of cycleConnect is scheduled. Removing pending callbacks first keeps only one
            // retry queued.
            if (connectCount < 2 && !(headsetAIGattManager.isConnected(leftMac) && headsetAIGattManager.isConnected(rightMac))) {
                //最少双耳互发一次，cycleConnect才算一轮连接结束
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> cycleConnect(), 500);
            } else {
                // From the second attempt on, or once both earbuds are up, every CONNECTED event
                // checks both earbuds.
                // connectCount is only reset in initView, so rounds started from the reconnect
                // dialog go straight to this check.
                boolean isBothConn = headsetAIGattManager.isConnected(leftMac)
                        && headsetAIGattManager.isConnected(rightMac);
                NpLog.log("isBothConn = " + isBothConn + " , connectCount = " + connectCount + " , this = " + this);

                // Trace with both earbuds down: cycleConnect connects left (count 1); its
                // CONNECTED schedules another round, which connects right (count 2); right's
                // CONNECTED lands here with both up and dismisses loading. If left was already up
                // at the start, right is connected with count 1 and the both-up check still lands
                // here.
                if (isBothConn) {
                    dismissLoading();
                } else {
                    showReConnDialog();
                }
            }
        }
    }

    /**
     * Issues at most one connect per call, left first: left if it is down, otherwise right if it
     * is down; with both up nothing happens and connectCount is unchanged. The result comes back
     * through the state callbacks, which call beforeCycleConnect to continue.
     */
    private void cycleConnect() {
        NpLog.log("isBothConn = " + (headsetAIGattManager.isConnected(leftMac) && headsetAIGattManager.isConnected(rightMac))
                + " , connectCount = " + connectCount + " , this = " + this);
        String mac = leftMac;

        if (!headsetAIGattManager.isConnected(mac)) {
            connectCount++;
            headsetAIGattManager.connectDevice(this, mac);
        } else {
            mac = rightMac;
            if (!headsetAIGattManager.isConnected(mac)) {
                connectCount++;
                headsetAIGattManager.connectDevice(this, mac);
            }
        }
    }

    /**
     * Each start button toggles its ear's flag and starts or stops that direction; the flags are
     * the screen's only record of which sides are running.
     */
    void initEvent() {
        binding.btnLeft.setOnClickListener(v -> {
            isLeft = !isLeft;

            if (isLeft) {
                interpreting.startLeft();
            } else {
                interpreting.stopLeft();
            }
        });
        binding.btnRight.setOnClickListener(v -> {
            isRight = !isRight;

            if (isRight) {
                interpreting.startRight();
            } else {
                interpreting.stopRight();

            }
        });
        // Stop switches both earbuds out of AI mode and closes the screen; onDestroy repeats the
        // TWS switch and also does the upload.
        binding.btnStop.setOnClickListener(v -> {
            isStart = !isStart;
            //退出AI模式
            HeadsetAIGattManager.getInstance().toTwsMode(SpManager.Headset.getLeftMac());
            HeadsetAIGattManager.getInstance().toTwsMode(SpManager.Headset.getRightMac());

            finish();

        });


    }


    /**
     * HeadsetDeviceManager reports every device here; events for other MACs are only logged.
     */
    @Override
    public void onConnState(String mac, CommonBleConnState state) {


        if (mac.equals(leftMac) || mac.equals(rightMac)) {
            // Any state other than CONNECTED marks the ear as stopped and shows its disconnected
            // icon; CONNECTING counts as in progress, so only the remaining states open the
            // reconnect dialog.
            if (state != CommonBleConnState.CONNECTED) {
                runOnUiThread(() -> {
                    if (mac.equals(leftMac)) {
                        isLeft = false;
                        binding.ivLeft.setImageResource(R.mipmap.ico_headset_left_dis);
                    } else if (mac.equals(rightMac)) {
                        isRight = false;

                        binding.ivRight.setImageResource(R.mipmap.ico_headset_right_dis);
                    }
                });
                if (state != CommonBleConnState.CONNECTING) {
                    // Unlike the icon updates, this call runs on the callback's thread rather than
                    // being posted to the UI thread.
                    beforeCycleConnect(true);
                }
            } else {
                runOnUiThread(() -> {
                    if (mac.equals(leftMac)) {
                        binding.ivLeft.setImageResource(R.mipmap.ico_headset_left_conn);
                    } else if (mac.equals(rightMac)) {
                        binding.ivRight.setImageResource(R.mipmap.ico_headset_right_conn);
                    }
                });
                beforeCycleConnect(false);
            }
        } else {
            Logger.log("其他mac地址 ，不处理");
            return;
        }
    }

    @Override
    public void notSupport(String mac) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending retries are removed and the connection callback unregistered first, so no retry
        // or state handling outlives the screen.
        handler.removeCallbacksAndMessages(null);
        HeadsetDeviceManager.getInstance().unRegisterConnCallback(this);

        HeadsetAIGattManager.getInstance().toTwsMode(SpManager.Headset.getLeftMac());
        HeadsetAIGattManager.getInstance().toTwsMode(SpManager.Headset.getRightMac());
        if (interpreting != null) {
            interpreting.cancel();
        }

        dismissLoading();
        // The upload and the TWS reconnect start only after interpreting has been cancelled.
        addMessage();
        connectTWS();
    }

    void connectTWS() {
        // A fresh Handler is used instead of the field, so the removeCallbacksAndMessages call
        // above does not drop this 500 ms delayed TWS connect.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            HeadsetDeviceManager.getInstance().connectDevice(SpManager.Headset.getTWSMac());
        }, 500);

    }

    /**
     * Sends the session's queued rows as one record with start and end times in seconds; nothing
     * is sent if no row was closed. Both result callbacks are empty, so a failed upload is not
     * retried.
     */
    void addMessage() {
        if (messageList == null || messageList.size() < 1) {
            return;
        }
        HeadsetParams headsetParams = new HeadsetParams();
        headsetParams.starttime = startTime;
        headsetParams.endtime = (int) (System.currentTimeMillis() / 1000);
        headsetParams.infotype = 1;
        headsetParams.list = messageList;
        NpLog.log("上传的消息是 = " + new Gson().toJson(headsetParams));
        NineSDK.headset().postRecord(headsetParams, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(int code, Throwable throwable) {

            }
        });
    }

    /**
     * Cancel closes the screen; confirm shows the retry loading text and starts a new cycleConnect
     * round.
     */
    private void showReConnDialog() {
        showMessageDialog(getString(R.string.hs_reconn_headset_title)
                , getString(R.string.hs_reconn_headset_message))
                .setCancelTextColor(Color.parseColor("#FF5A36"))
                .setCancelText(getResources().getString(R.string.hs_reconn_headset_cancel))
                .setOnCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setConfirmText(getResources().getString(R.string.hs_reconn_headset_confirm))
                .setOnConfirmListener((dialog, which) -> {
                    showLoading(getResources().getString(R.string.hs_conectting_retry)).show();
                    cycleConnect();
                    dialog.dismiss();
                }).show();
    }

    /**
     * Singletons fetched at construction; headsetAIGattManager answers isConnected and issues
     * connectDevice for both earbuds.
     */
    HeadsetDeviceManager deviceManager = HeadsetDeviceManager.getInstance();
    HeadsetAIGattManager headsetAIGattManager = HeadsetAIGattManager.getInstance();

    /**
     * Installs the AI GATT state listener. It mirrors onConnState, but ignores events once the
     * activity is finishing or destroyed, runs beforeCycleConnect on the UI thread and leaves
     * isLeft and isRight unchanged.
     */
    void initGatt() {
        headsetAIGattManager.setConnStateCallback(new AIGattManager.OnHeadsetConnStateCallback() {
            @Override
            public void onState(String mac, CommonBleConnState state) {

                if (HeadsetSLIActivity.this.isFinishing() || HeadsetSLIActivity.this.isDestroyed()) {
                    return;
                }

                if (mac.equals(leftMac) || mac.equals(rightMac)) {
                    if (state != CommonBleConnState.CONNECTED) {
                        runOnUiThread(() -> {

                            if (mac.equals(leftMac)) {
                                binding.ivLeft.setImageResource(R.mipmap.ico_headset_left_dis);
                            } else if (mac.equals(rightMac)) {
                                binding.ivRight.setImageResource(R.mipmap.ico_headset_right_dis);
                            }
                            if (state != CommonBleConnState.CONNECTING) {
                                beforeCycleConnect(true);
                            }
                        });

                    } else {
                        runOnUiThread(() -> {
                            if (mac.equals(leftMac)) {
                                binding.ivLeft.setImageResource(R.mipmap.ico_headset_left_conn);
                            } else if (mac.equals(rightMac)) {
                                binding.ivRight.setImageResource(R.mipmap.ico_headset_right_conn);
                            }
                            beforeCycleConnect(false);

                        });
                    }
                } else {
                    Logger.log("其他mac地址 ，不处理");
                }

            }
        });
    }

}
