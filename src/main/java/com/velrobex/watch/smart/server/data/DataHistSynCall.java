/*
 * Pulls day-by-day history from the connected watch, one request at a time, and hands the combined
 * result to the sync callbacks. synAllHistory expands the requested types and day range into a
 * queue. getAllHistory then takes the head item, routes it to getSportDatas, getSleepDatas or
 * getHistory, stores the reply in a shared HistoryAllData and calls itself on the rest until the
 * queue is empty. Every request goes through send2AE3Message, which keeps the latest LeCall so
 * cancel can stop it. When the queue drains or a request fails, the watch is sent FINIFH_DATAS and
 * the data is uploaded through FixSyncLogic. Success is reported only after HistoryPostUtil
 * signals that the upload finished.
 */
package com.velrobex.watch.smart.server.data;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.model.data.HistoryData;
import com.velrobex.watch.smart.model.data.SportData;
import com.velrobex.watch.smart.model.data.ValueItem;
import com.velrobex.watch.smart.net.HistoryPostUtil;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.utils.HistoryParse;
import com.velrobex.watch.smart.utils.SleepUtil;
import com.bralelio.net.model.health.SleepItem;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnAbsRequestBack;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.fix.Fix230LogicImpl;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import npLog.nopointer.core.NpLog;

/**
 * Maps the type numbers used in synAllHistory to watch commands; SPORT and SLEEP are also branched on
 * directly in getAllHistory.
 */
public class DataHistSynCall implements ISyncDataCall {

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keys are WearCode type numbers; getHistory looks up its command here, and a type with no
     * entry fails that item with code -1.
     */
    public static final Map<Integer, CMD> typeMap = new HashMap<>();

    /**
     * True from the start of synAllHistory until the combined response or a failure arrives;
     * volatile, so a read through isExecuted from another thread sees the latest value.
     */
    protected volatile boolean execute;

    /**
     * Holds the command bytes of the latest request sent through send2AE3Message.
     */
    protected byte[] order;

    /**
     * The in-flight request from send2AE3Message; it is replaced on every send and cleared by
     * cancel.
     */
    protected LeCall leCall;

    /**
     * Set through setSyncDataCallBack and notified alongside the callback passed to synAllHistory,
     * each only if non-null.
     */
    private OnSyncDataCallBack syncDataCallBack;

    @Override
    public void setSyncDataCallBack(OnSyncDataCallBack syncDataCallBack) {
        this.syncDataCallBack = syncDataCallBack;
    }

    static {
        typeMap.put(WearCode.STEPS, CMD.DATA_STEPS);
        typeMap.put(WearCode.DISTANCE, CMD.DATA_DISTANCE);
        typeMap.put(WearCode.CALORIE, CMD.DATA_CALORIE);
        typeMap.put(WearCode.STANDS, CMD.DATA_STANDS);
        typeMap.put(WearCode.BURTIME, CMD.DATA_BURTIME);
        typeMap.put(WearCode.HEART, CMD.DATA_HEART);
        typeMap.put(WearCode.BLOOD, CMD.DATA_BLOOD);
        typeMap.put(WearCode.SPORT, CMD.SPOR_RECORD);
        typeMap.put(WearCode.SLEEP, CMD.GET_SLEEP);
    }

    @Override
    public ICall synAllHistory(int[] types, int startDay, int endDay, OnSyncDataCallBack syncDataCallBack) {
        NpLog.logAndSave("Data-开始同步数据（app同步获取手表端数据）" +
                ",types = " + new Gson().toJson(types) +
                " , startDay = " + startDay +
                " , endDay = " + endDay);

        HistoryAllData allData = new HistoryAllData();
        List<GetTypeItem> allTypeList = new ArrayList<>();
        for (int type : types) {
            // Both ends are inclusive and days vary fastest. Types {0, 5} with days 0..2 give six
            // items: type 0 for days 0, 1, 2, then type 5 for the same days. An empty types array
            // or startDay > endDay leaves the list empty, and getAllHistory then reports a failure.
            for (int startDay_ = startDay; startDay_ <= endDay; startDay_++) {
                allTypeList.add(new GetTypeItem(type, startDay_));
            }
        }
        // Total is the number of (type, day) pairs, e.g. 2 types over days 0..2 gives 6; progress
        // counts up to it as each reply arrives.
        allData.setTotal(allTypeList.size());
        execute = true;
        WearDevice wearDevice = WearKitAPI.getWatchApi().getWearDevice();
        // Both the per-call callback and the stored one are told syncing has started; every later
        // event is fanned out to both in the same way.
        if (syncDataCallBack != null)
            syncDataCallBack.onSyncing(wearDevice);

        if (this.syncDataCallBack != null)
            this.syncDataCallBack.onSyncing(wearDevice);

        // getAllHistory consumes the queue. This callback sees either the final combined response,
        // or after a failure a response with code 0 and the partial data followed by onLeFailure.
        return getAllHistory(allTypeList, allData, new OnSendCallBackIml<HistoryAllData>() {
            @Override
            public void onLeResponse(LeResponse<HistoryAllData> res) {
                // Cleared first so isExecuted reports false while the upload runs.
                execute = false;
                // Sends FINIFH_DATAS with no payload and no callback; this also replaces leCall
                // and order.
                send2AE3Message(CMD.FINIFH_DATAS, null, null);
                HistoryAllData allData = res.getBody();
                NpLog.logAndSave("Data-同步历史数据的 res = " + new Gson().toJson(res));
                // Registered before postBigTypeData starts, so it is in place when HistoryPostUtil
                // finishes posting; initFix230Cfg and onSuccess run only after the upload, not
                // when the watch replies.
                HistoryPostUtil.setTmpNotifyCallback(new HistoryPostUtil.TmpNotifyCallback() {
                    @Override
                    public void onPostFinish() {
                        initFix230Cfg();
                        if (syncDataCallBack != null)
                            syncDataCallBack.onSuccess(res);

                        if (DataHistSynCall.this.syncDataCallBack != null)
                            DataHistSynCall.this.syncDataCallBack.onSuccess(res);
                    }
                });

                // Exceptions thrown synchronously by the upload are printed and swallowed, so they
                // do not escape into the watch callback.
                try {
                    FixSyncLogic.postBigTypeData(allData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLeProgress(long total, long progress, long uuid) {
                if (syncDataCallBack != null)
                    syncDataCallBack.onProgress(uuid, total, progress);


                if (DataHistSynCall.this.syncDataCallBack != null)
                    DataHistSynCall.this.syncDataCallBack.onProgress(uuid, total, progress);
            }

            @Override
            public void onLeFailure(int code, String message) {
                execute = false;
                if (syncDataCallBack != null)
                    syncDataCallBack.onFailed(code, message);


                if (DataHistSynCall.this.syncDataCallBack != null)
                    DataHistSynCall.this.syncDataCallBack.onFailed(code, message);
            }
        });
    }

    /**
     * Handles only the head of allTypeList per call and removes it after a reply, so the caller's
     * list is consumed. The next item starts from inside the reply callback, which keeps requests
     * strictly one at a time. The returned ICall is this object whichever branch runs.
     */
    private ICall getAllHistory(List<GetTypeItem> allTypeList, HistoryAllData allData, OnLeSendCallBack<HistoryAllData> callBack) {
        WearDevice wearDevice = WearKitAPI.getWatchApi().getWearDevice();
        // Reached only when synAllHistory built no items, because the success paths stop before
        // recursing on an empty list.
        if (allTypeList.isEmpty()) {
            callBack.onLeFailure(-1, "no history items");
            return this;
        }
        GetTypeItem typeItem = allTypeList.get(0);
        NpLog.log("Data- 同步数据GetTypeItem = " + new Gson().toJson(typeItem));
        // One response object per item; it is filled and sent only when this item is the last one
        // or fails.
        LeResponse<HistoryAllData> allDataLeResponse = new LeResponse<>();
        // SPORT always uses getSportDatas. SLEEP uses getSleepDatas only for a known non-W3 watch;
        // otherwise it falls through to getHistory with GET_SLEEP from typeMap.
        if (typeItem.getType() == WearCode.SPORT) {
            //获取运动数据
            return getSportDatas(typeItem.getDay(), new OnSendCallBackIml<SportData>() {
                @Override
                public void onLeResponse(LeResponse<SportData> res) {
                    SportData sportData = res.getBody();
                    List<SportData> sportDatas = allData.getSportData();
                    if (sportDatas == null) sportDatas = new ArrayList<>();
                    sportDatas.add(sportData);
                    allData.setSportData(sportDatas);
                    // Progress rises by one per answered item, so with total 6 the third reply
                    // reports (6, 3).
                    allData.setProgress(allData.getProgress() + 1);
                    callBack.onLeProgress(allData.getTotal(), allData.getProgress(), typeItem.getType());
                    // Removed only after a reply, so a failed item stays at the head of the list.
                    allTypeList.remove(0);
                    if (allTypeList.size() == 0) {
                        allDataLeResponse.setCode(1);
                        allDataLeResponse.setBody(allData);
                        callBack.onLeResponse(allDataLeResponse);
                        return;
                    }

                    getAllHistory(allTypeList, allData, callBack);
                }

                @Override
                public void onLeFailure(int code, String message) {
                    // A failure ends the whole chain. The data gathered so far goes out with code
                    // 0 first, then the failure itself, and the remaining items are never
                    // requested.
                    allDataLeResponse.setCode(0);
                    allDataLeResponse.setBody(allData);
                    callBack.onLeResponse(allDataLeResponse);
                    callBack.onLeFailure(code, message);
                }
            });
        } else if (wearDevice != null && (!WBuild.isW3Watch(wearDevice.getDeviceId())) && typeItem.getType() == WearCode.SLEEP) {
            //获取睡眠
            return getSleepDatas(typeItem.getDay(), new OnSendCallBackIml<List<SleepItem>>() {
                @Override
                public void onLeResponse(LeResponse<List<SleepItem>> res) {
                    List<SleepItem> sleepItems = allData.getSleepItems();
                    if (sleepItems == null) sleepItems = new ArrayList<>();
                    // Sleep items whose inner list has one entry or fewer are dropped before
                    // merging.
                    sleepItems.addAll(FixSyncLogic.filer(res.getBody()));
                    allData.setSleepItems(sleepItems);
                    allData.setProgress(allData.getProgress() + 1);
                    callBack.onLeProgress(allData.getTotal(), allData.getProgress(), typeItem.getType());
                    allTypeList.remove(0);
                    if (allTypeList.size() == 0) {
                        allDataLeResponse.setCode(1);
                        allDataLeResponse.setBody(allData);
                        callBack.onLeResponse(allDataLeResponse);
                        return;
                    }

                    getAllHistory(allTypeList, allData, callBack);
                }

                @Override
                public void onLeFailure(int code, String message) {
                    allDataLeResponse.setCode(0);
                    allDataLeResponse.setBody(allData);
                    callBack.onLeResponse(allDataLeResponse);
                    callBack.onLeFailure(code, message);
                }
            });
        } else {
            //获取其他历史数据
            return getHistory(typeItem.getType(), typeItem.getDay(), new OnSendCallBackIml<HistoryData>() {
                @Override
                public void onLeResponse(LeResponse<HistoryData> res) {
                    List<HistoryData> historyDatas = allData.getHistoryDatas();
                    if (historyDatas == null)
                        historyDatas = new ArrayList<>();

                    // Zero, empty and negative values are dropped; the filtered HistoryData is
                    // still added even if no values are left.
                    historyDatas.add(FixSyncLogic.filer(res.getBody()));
                    allData.setHistoryDatas(historyDatas);

                    allData.setProgress(allData.getProgress() + 1);
                    callBack.onLeProgress(allData.getTotal(), allData.getProgress(), typeItem.getType());
                    allTypeList.remove(0);
                    if (allTypeList.size() == 0) {
                        allDataLeResponse.setCode(1);
                        allDataLeResponse.setBody(allData);
                        callBack.onLeResponse(allDataLeResponse);
                        return;
                    }

                    getAllHistory(allTypeList, allData, callBack);
                }

                @Override
                public void onLeFailure(int code, String message) {
                    allDataLeResponse.setCode(0);
                    allDataLeResponse.setBody(allData);
                    callBack.onLeResponse(allDataLeResponse);
                    callBack.onLeFailure(code, message);
                }
            });
        }
    }

    /**
     * Asks the watch for one day of sport records; the reply payload is read as JSON text.
     */
    private ICall getSportDatas(int day, OnLeSendCallBack<SportData> callBack) {
        byte[] lengthByte = DataUtil.intToByteLittle(day, 1);
        LeResponse<SportData> body = new LeResponse<>();
        return send2AE3Message(CMD.SPOR_RECORD, lengthByte, new OnAbsRequestBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket res) {
                if (callBack == null) return;
                SportData sportData = new SportData();
                sportData.setDay(day);
                byte[] datas = res.getDatas();
                // An empty reply still yields a SportData carrying the requested day, with the
                // response code left unset.
                if (datas == null || datas.length == 0) {
                    body.setBody(sportData);
                    callBack.onLeResponse(body);
                    return;
                }

                try {
                    // The code is set to 1 before parsing, so a JSON error still answers with code
                    // 1 and the empty SportData made above.
                    body.setCode(1);
                    String jsonStr = new String(datas);
                    NpLog.logAndSave("运动数据Json = " + jsonStr);
                    // The parsed object replaces the one made above, so its day comes from the
                    // JSON, not from the request.
                    sportData = new Gson().fromJson(jsonStr, SportData.class);
                    body.setBody(sportData);
                    callBack.onLeResponse(body);
                } catch (Exception e) {
                    body.setBody(sportData);
                    callBack.onLeResponse(body);
                }
            }

            @Override
            public void onLeFailure(int code, String error) {
                if (callBack == null) return;
                callBack.onLeFailure(code, error);
            }
        });
    }

    /**
     * Same shape as getSportDatas, but the payload goes through SleepUtil.parseSleepDatas and the
     * result is a list, empty when the reply has no data or fails to parse.
     */
    private ICall getSleepDatas(int day, OnLeSendCallBack<List<SleepItem>> callBack) {
        byte[] lengthByte = DataUtil.intToByteLittle(day, 1);
        LeResponse<List<SleepItem>> body = new LeResponse<>();
        return send2AE3Message(CMD.GET_SLEEP, lengthByte, new OnAbsRequestBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket res) {
                if (callBack == null) return;
                byte[] datas = res.getDatas();
                List<SleepItem> sleepItems = new ArrayList<>();
                if (datas == null || datas.length == 0) {
                    body.setBody(sleepItems);
                    callBack.onLeResponse(body);
                    return;
                }

                try {
                    body.setCode(1);
                    sleepItems.addAll(SleepUtil.parseSleepDatas(datas));
                    body.setBody(sleepItems);
                    callBack.onLeResponse(body);
                } catch (Exception e) {
                    body.setBody(sleepItems);
                    callBack.onLeResponse(body);
                }
            }

            @Override
            public void onLeFailure(int code, String error) {
                if (callBack == null) return;
                callBack.onLeFailure(code, error);
            }
        });
    }

    /**
     * Serves every type except SPORT and the sleep branch; the command comes from typeMap.
     */
    private ICall getHistory(int type, int day, OnLeSendCallBack<HistoryData> callBack) {

        byte[] lengthByte = DataUtil.intToByteLittle(day, 1);
        CMD cmd = typeMap.get(type);
        if (cmd == null) {
            // An unmapped type fails at once on the caller's thread, before any message is sent,
            // so getAllHistory finishes the chain with code 0 inside this call.
            postCallBack(callBack, new SendCallBackAction() {
                @Override
                public void run(OnLeSendCallBack back) {
                    back.onLeFailure(-1, "not null");
                }
            });
            return this;
        }
        LeResponse<HistoryData> body = new LeResponse<>();
        // Type and day are set before sending, so even an empty reply identifies the item it
        // answers.
        HistoryData historyData = new HistoryData();
        historyData.setType(type);
        historyData.setDay(day);
        return send2AE3Message(cmd, lengthByte, new OnAbsRequestBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket res) {
                if (callBack == null) return;
                byte[] datas = res.getDatas();
                List<ValueItem> historyData_ = new ArrayList<>();
                historyData.setDatas(historyData_);
                // No payload gives an empty value list and an unset response code rather than a
                // failure.
                if (datas == null || datas.length == 0) {
                    body.setBody(historyData);
                    callBack.onLeResponse(body);
                    return;
                }


                historyData_.addAll(HistoryParse.parse(res));
                historyData.setDatas(historyData_);
                if (historyData_.size() > 0) {
                    // The record date is taken from the first parsed item's time string, read as a
                    // long.
                    long date = Long.parseLong(historyData_.get(0).getTime());
                    historyData.setDate(date);
                }
                body.setCode(1);
                body.setBody(historyData);
                callBack.onLeResponse(body);
            }

            @Override
            public void onLeFailure(int code, String error) {
                if (callBack == null) return;
                callBack.onLeFailure(code, error);
            }
        });
    }

    /**
     * Every request to the watch passes through here. The command bytes and payload are wrapped by
     * MessageBody.build2AE3, and the call handle is kept in leCall for cancel. The wrapper
     * forwards each outcome only when a callback was given.
     */
    protected ICall send2AE3Message(CMD cmd, byte[] value, OnLeRequestCallBack<WearPacket> callback) {
        this.order = cmd.getBytes();
        leCall = WearKitAPI.getWatchApi().sendMessage(MessageBody.build2AE3(cmd.getBytes(), value),
                new OnAbsRequestBack<WearPacket>() {
                    @Override
                    public void onLeResponse(WearPacket bytes) {
                        if (callback != null) {
                            callback.onLeResponse(bytes);
                        }
                    }

                    @Override
                    public void onLeFailure(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onLeFailure(errorCode, errorMsg);
                        }
                    }
                });
        return this;
    }

    @Override
    public byte[] getOrder() {
        return WearCode.HISTORY;
    }

    @Override
    public boolean isExecuted() {
        return execute;
    }

    @Override
    public void cancel() {
        if (leCall != null) {
            leCall.cancel();
            leCall = null;
        }
    }

    /**
     * Runs the action synchronously on the current thread, and only when a callback is present.
     */
    protected void postCallBack(OnLeSendCallBack callBack, SendCallBackAction action) {
        if (callBack != null)
            action.run(callBack);
    }

    protected interface SendCallBackAction {
        void run(OnLeSendCallBack callBack);
    }

    /**
     * One queued request, a type number and a day index; synAllHistory builds these and
     * getAllHistory consumes them head-first.
     */
    private class GetTypeItem {
        private int type;// key of typeMap
        private int day;// day index sent to the watch

        public GetTypeItem() {
        }

        public GetTypeItem(int type, int day) {
            this.type = type;
            this.day = day;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }
    }

    /**
     * Reads the current MTU and hands it to Fix230LogicImpl together with onAopWriteCallback. Any
     * exception is printed and ignored, so a finished sync still reports success.
     */
    public static void initFix230Cfg() {
        try {
            int mtu = WearKitAPI.getWatchApi().getMTU();
            NpLog.log("initFix230Cfg mtu = " + mtu);
            Fix230LogicImpl.getInstance().initMTU(mtu, onAopWriteCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a write request into a MessageBody for the given characteristic UUID, sets normal ops
     * to 0 and sends it without a reply callback.
     */
    static Fix230LogicImpl.OnAopWriteCallback onAopWriteCallback = new Fix230LogicImpl.OnAopWriteCallback() {
        @Override
        public void onWrite(UUID chara, byte[] value) {
            MessageBody body = MessageBody.build(chara.toString(), value);
            body.setIsNormalOps(0);
            WearKitAPI.getWatchApi().sendMessage(body, null);
        }
    };
}
