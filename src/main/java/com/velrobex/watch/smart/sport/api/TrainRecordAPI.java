/*
 * Runs one workout recording session on the phone by combining GPS fixes, a local elapsed-time
 * timer and, when a watch is connected, commands and live data exchanged with the watch. prepare
 * registers for watch packets and connection events, starts location and puts the session in the
 * stopped state. onStartRecord then switches to recording and starts the timer. Pause, resume and
 * finish can come either from the phone API or from TRAIN_STATE packets sent by the watch. While
 * recording, each usable fix is added to a raw track that is simplified into the model's route,
 * and distance and goal progress are recomputed. The shared RecordModel collects totals from all
 * these sources and is uploaded when the session finishes, and every listener callback is posted
 * to the main thread.
 */
package com.velrobex.watch.smart.sport.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.common.util.LogUtil;
import com.velrobex.watch.map.client.DouglasPeuckerUtil;
import com.velrobex.watch.map.client.PathSmoothTool;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.model.data.SportValue;
import com.velrobex.watch.smart.model.train.WatchTrainValue;
import com.velrobex.watch.smart.sport.record.CalTimer;
import com.velrobex.watch.smart.sport.record.OnTimerTickListener;
import com.velrobex.watch.smart.sport.record.RecordModel;
import com.velrobex.watch.smart.sport.record.TTTrainVoice;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import npLog.nopointer.core.NpLog;

public class TrainRecordAPI implements ITrainRecordAPI, OnRecLocationListener, OnTimerTickListener, OnReceiveDataCallback<WearPacket>, OnWearConnectCallBack<WearDevice> {


    /**
     * Values held in stateCode. stateCode starts at 0, which matches neither value, so isRecording
     * is false until onStartRecord sets STATE_RECORDING.
     */
    public static final int STATE_RECORDING = 0x14;
    public static final int STATE_RECORDSTOP = 0x15;

    private TTTrainVoice trainSound;
    private OnTrainRecordListener trainRecordListener;
    private AtomicInteger stateCode = new AtomicInteger(0);
    /**
     * Raw, unsimplified fixes of the current session. The whole list is simplified again on every
     * recorded fix. prepare, finishAnPost and onRecodeDestroy clear it.
     */
    private List<PLatLng> origLatngs = new ArrayList<>();
    private IRecordLocation recordLocation;
    private PathSmoothTool smoothTool;
    private CalTimer recordTimer;
    private SharedPreferences preferences;

    /**
     * The settings live in a private SharedPreferences file, so the voice, screen and max heart
     * choices outlast a single session.
     */
    private static final String SETTING_NAME = "recordSet";
    private static final String SETTING_VOICE = "voice";
    private static final String SETTING_SREENON = "sreenon";
    private static final String SETTING_MAXHEART = "maxheart";
    private static final String SETTING_HEARTRATE = "heartrate";

    private Context context;
    private UpLoadRecord upLoadRecord;
    private WatchRecord watchRecord;
    /**
     * Last point of the simplified route, or the raw fix when the route is empty. It is null until
     * the first recorded fix and again after onRecodeDestroy.
     */
    private MapLocation currLocation;

    /**
     * Session data shared with callers. It can be supplied through setRecordSource before prepare,
     * and prepare creates one if none was given.
     */
    protected RecordModel recordModel;

    public TrainRecordAPI(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);

        recordTimer = new CalTimer();
        // Each timer tick comes back through onTick.
        recordTimer.setOnTimerTickListener(this);

        smoothTool = new PathSmoothTool();
        smoothTool.setIntensity(4);
        trainSound = new TTTrainVoice(context);
        recordLocation = new RecordLocation(context);
        // Fixes arrive through onLocationChanged once recordLocation is started.
        recordLocation.setOnLocationListener(this);
        upLoadRecord = new UpLoadRecord();
        watchRecord = new WatchRecord();
    }

    @Override
    public void setRecordSource(RecordModel recordModel) {
        this.recordModel = recordModel;
    }

    @Override
    public RecordModel getRecordModel() {
        return recordModel;
    }

    @Override
    public void setVoice(boolean isOpen) {
        // playSpeak reads this preference on every prompt, so a change takes effect on the next
        // prompt, even in the middle of a session.
        preferences.edit().putBoolean(SETTING_VOICE, isOpen).commit();
    }

    @Override
    public boolean isOpenVoice() {
        // Voice prompts default to on when the setting has never been stored.
        return preferences.getBoolean(SETTING_VOICE, true);
    }

    @Override
    public void setScreenOn(boolean isOpen) {
        preferences.edit().putBoolean(SETTING_SREENON, isOpen).commit();
    }

    @Override
    public boolean isScreenOn() {
        return preferences.getBoolean(SETTING_SREENON, false);
    }


    @Override
    public void setMaxHeart(boolean isActiveSetting, boolean isOpen, int heartrate) {
        // The setting is always stored. It is sent to the watch at once only when the caller asks
        // for that or a session is recording. Otherwise prepare sends the stored value at the
        // start of the next session.
        preferences.edit().putBoolean(SETTING_MAXHEART, isOpen).putInt(SETTING_HEARTRATE, heartrate).commit();
        if (isActiveSetting || isRecording()) {
            watchRecord.setMaxHeartTick(isOpen, heartrate, null);
        }
    }


    @Override
    public boolean isOpenMaxHeart() {
        // Max heart defaults to off and the heart rate to 0 when nothing has been stored.
        return preferences.getBoolean(SETTING_MAXHEART, false);
    }

    @Override
    public int getHeartRate() {
        return preferences.getInt(SETTING_HEARTRATE, 0);
    }

    @Override
    public void setOnTrainRecordListener(OnTrainRecordListener recordListener) {
        this.trainRecordListener = recordListener;
    }

    @Override
    public void onSpeak(int msgId) {
        playSpeak(msgId);
    }

    @Override
    public void onSetGatherRate(int seconds, OnWatchOrderCallBack CallBack) {
        // Both calls forward straight to the watch, and the callback receives the watch's reply.
        watchRecord.onSetGatherRate(seconds, CallBack);
    }

    @Override
    public void setTarget(int targetType, float targetValue, OnWatchOrderCallBack CallBack) {
        watchRecord.setTarget(targetType, targetValue, CallBack);
    }

    private void playSpeak(int msg) {
        // Prompts are dropped, not queued, while voice is off.
        if (!isOpenVoice()) return;
        trainSound.play(msg);
    }

    @Override
    public void onLocationChanged(final MapLocation aLocation) {
        // Every fix is forwarded, whether or not a session is recording.
        postCall(listener -> listener.onLocation(aLocation));
        // A status of -1 is never added to the track. The listener still gets the fix together
        // with the current model.
        if (aLocation.getGpsAccuracyStatus() == -1) {
            postCall(listener -> listener.onRecording(aLocation, recordModel));
        }
        // time target: progress is refreshed on every location update
        if (recordModel != null && recordModel.getTargetType() == TrainConstant.TARGET_TM) {
            int targetProgress = calTargetProgress(recordModel);
            recordModel.setTargetProgress(targetProgress);
            float targetProgressFloat = calTargetProgressFloat(recordModel);
            recordModel.setTargetProgressFloat(targetProgressFloat);
        }
        if (aLocation.getGpsAccuracyStatus() > -1) {
            // Fixes that arrive while paused or stopped are not stored.
            if (isRecording()) {
                PLatLng patLatng = new PLatLng(aLocation);
                origLatngs.add(patLatng);
                // The full raw list is simplified with tolerance 3 each time, so the stored route
                // is replaced, not appended to.
                List<PLatLng> latLngs = DouglasPeuckerUtil.douglasPeucker(origLatngs, 3);
                recordModel.setPlatRecords(latLngs);

                currLocation = aLocation;
                if (latLngs.size() > 0) {
                    currLocation = latLngs.get(latLngs.size() - 1).getLocation();
                }


                // With a watch connected, distance comes from the watch's TRAIN_ING_VALUE packets
                // instead of the phone route.
                if (!watchRecord.isConnected()) {
                    int distance = getDistance(latLngs);
                    recordModel.setDistance(distance);
                }
                // Progress is computed from the distance just set, or from the watch's last
                // distance when a watch is connected.
                int targetProgress = calTargetProgress(recordModel);
                recordModel.setTargetProgress(targetProgress);
                float targetProgressFloat = calTargetProgressFloat(recordModel);
                recordModel.setTargetProgressFloat(targetProgressFloat);
                postCall(listener -> listener.onRecording(currLocation,recordModel));
            }
        }
    }

    @Override
    public void onTick(String time, long seconds, long milltime) {
        // Ticks come from the local timer and also from onReceiveData when the watch reports its
        // duration, and both paths update the listener and the model the same way.
        postCall(listener -> listener.onRecordTime(time, seconds));
        if (recordModel != null) {
            recordModel.setTotalTime(time, seconds);
        }
    }

    private int getDistance(List<PLatLng> list) {
        // Empty routes give 0. A single point also gives 0, because the loop has no pair to
        // measure.
        if (list == null || list.size() == 0) {
            return 0;
        }
        float distance = 0;
        for (int i = 0; i < list.size() - 1; i++) {
            LatLng startLatLng = new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude());
            LatLng endLatLng = new LatLng(list.get(i + 1).getLatitude(), list.get(i + 1).getLongitude());
            // Straight-line distance between each point and the next, summed along the route.
            float v = AMapUtils.calculateLineDistance(startLatLng, endLatLng);
            // The sum is kept as a float and truncated to int only once, at the end.
            distance += v;
        }
        return (int) distance;
    }


    /**
     * Percent of the goal, capped at 100. TARGET_KM is distance, TARGET_CAL is calories and
     * TARGET_TM is time, and any other type gives 0. A zero target returns 0 before any division.
     */
    private int calTargetProgress(RecordModel model) {
        int TargetType = model.getTargetType();
        float TargetValue = model.getTargetValue();
        float distance = model.getDistance();
        float calorie = model.getCalorie();
        float stamp = model.getTotalTime();
        if (TargetValue == 0) {
            return 0;
        }
        int progress = 0;
        //distance
        if (TargetType == TrainConstant.TARGET_KM) {
            // Example: distance 2500 against a target of 5000 gives 2500*100/5000 = 50.
            progress = (int) (distance * 100 / TargetValue);
        }
        //calorie
        if (TargetType == TrainConstant.TARGET_CAL) {
            // Calorie progress is divided by a further 10 after truncation: calorie 250 against a
            // target of 50 gives 250*100/50 = 500, then 500/10 = 50.
            progress = (int) (calorie * 100 / TargetValue) / 10;
        }
        //time
        if (TargetType == TrainConstant.TARGET_TM) {
            // The target is multiplied by 60 against the total time: a time of 900 with a target
            // of 30 gives 900*100/1800 = 50.
            progress = (int) (stamp * 100 / (TargetValue * 60));
        }

        if (progress >= 100) {
            progress = 100;
        }
        return progress;

    }

    /**
     * Same formulas and cap as calTargetProgress, but without truncation. Distance 2555 against
     * 5000 gives 51.1 here and 51 there. Calorie 251 against 50 gives 50.2 here and 50 there.
     */
    private float calTargetProgressFloat(RecordModel model) {
        int TargetType = model.getTargetType();
        float TargetValue = model.getTargetValue();
        float distance = model.getDistance();
        float calorie = model.getCalorie();
        float stamp = model.getTotalTime();
        if (TargetValue == 0) {
            return 0;
        }
        float progress = 0;
        //distance
        if (TargetType == TrainConstant.TARGET_KM) {
            progress = distance * 100 / TargetValue;
        }
        //calorie
        if (TargetType == TrainConstant.TARGET_CAL) {
            progress = calorie * 100 / TargetValue / 10f;
        }
        //time
        if (TargetType == TrainConstant.TARGET_TM) {
            progress = stamp * 100 / (TargetValue * 60);
        }

        if (progress >= 100) {
            progress = 100;
        }
        return progress;

    }

    @Override
    public void prepare() {
        // These registrations are undone in onFinish and onRecodeDestroy.
        WearManager.getClient().addOnReceiveCallback(this);
        WearManager.getClient().addWearConnectCallBack(this);
        if (recordModel == null) {
            recordModel = new RecordModel();
        }
        recordModel.setSource(1);
        // Sends the stored max heart setting to the watch at the start of each session.
        watchRecord.setMaxHeartTick(isOpenMaxHeart(), getHeartRate(), null);
        // The session begins stopped with a reset timer and an empty track. Location starts now,
        // so fixes reach onLocation before recording, but they are not stored until onStartRecord.
        recordTimer.onStop();
        stateCode.set(STATE_RECORDSTOP);
        origLatngs.clear();
        recordLocation.onStart();
    }


    @Override
    public boolean isRecording() {
        return stateCode.get() == STATE_RECORDING;
    }

    @Override
    public void onStartRecord() {
        // The state is set before location starts, so every fix delivered from here on is
        // recorded.
        stateCode.set(STATE_RECORDING);
        postCall(listener -> listener.onRecording(currLocation,recordModel));
        recordLocation.onStart();

        long startTime = recordModel.getStartTime();
        // A start time that is already set, for example by watch data, is kept. Otherwise the
        // start time is the current time in epoch seconds.
        if (startTime <= 0) {
            startTime = System.currentTimeMillis() / 1000;
        }
        recordModel.setStartTime(startTime);

        if (watchRecord.isConnected()) {
            // With a watch connected, the timer starts only when the watch confirms the start
            // command.
            watchRecord.onStart(recordModel.getTrainType(), new OnWatchOrderCallBack() {
                @Override
                void onSuccess(byte[] datas) {
                    // The timer starts from the model's total time, so an existing duration
                    // carries on: a total time of 120 starts the timer at 120000 ms.
                    recordTimer.onStart(recordModel.getTotalTime() * 1000);
                }
            });
        } else {
            recordTimer.onStart(recordModel.getTotalTime() * 1000);
        }
    }

    @Override
    public void onResumeRecord() {
        onResume(false);
    }

    /**
     * isFromWatch true means the watch has already changed state, so no resume command is sent
     * back to it. The location and timer are restarted either way.
     */
    private void onResume(boolean isFromWatch) {
        if (recordModel == null) return;
        onSpeak(4);
        stateCode.set(STATE_RECORDING);
        //继续记录
        recordLocation.onStart();
        if (!isFromWatch) {
            watchRecord.onResume(null);
        }
        recordTimer.onResume();
    }

    @Override
    public void onPuaseRecord() {
        onPuase(false);
    }

    /**
     * isFromWatch true means the watch has already paused, so no pause command is sent back. The
     * location stops at once in both cases.
     */
    private void onPuase(boolean isFromWatch) {
        if (recordModel == null) return;
        onSpeak(5);
        stateCode.set(STATE_RECORDSTOP);

        // 停止记录
        recordLocation.onStop();

        if (!isFromWatch) {
            watchRecord.onPuase(new OnWatchOrderCallBack() {
                @Override
                void onSuccess(byte[] datas) {
                    // The reply needs at least 3 bytes to hold the duration in bytes 1 and 2. A
                    // shorter reply leaves the timer where onPause stopped it.
                    if (datas == null || datas.length < 3) return;
                    byte traindutationByte[] = DataUtil.readByteArry(datas, 1, 2);
                    long traintime = DataUtil.bytesIntLittle(traindutationByte, traindutationByte.length);//s
                    long stamp = traintime * 1000;
                    // Aligns the local timer, the model and the listener with the duration the
                    // watch reports.
                    recordTimer.setTime(stamp);
                    onTick(CalTimer.formatTime(stamp), traintime, stamp);
                }
            });
        }
        // The local timer pauses at once, before the watch reply arrives, and the reply then sets
        // the exact time.
        recordTimer.onPause();
    }

    @Override
    public void onFinishRecord() {
        onFinish(false);
    }

    private void onFinish(boolean isFromWatch) {
        // Callbacks are removed even when there is no model, so no further watch packets or
        // connection failures reach this session.
        WearManager.getClient().removeWearConnectCallBack(this);
        WearManager.getClient().removeOnReceiveCallback(this);
        if (recordModel == null) return;
        // Kept in a final local so the asynchronous reply still has the model even if
        // onRecodeDestroy clears the field in the meantime.
        final RecordModel model = recordModel;
        onSpeak(6);
        stateCode.set(STATE_RECORDSTOP);
        // Both the success and the failure callbacks end in finishAnPost, so the session is closed
        // whatever the watch answers.
        watchRecord.onFinishGetResult(isFromWatch, recordModel.getStartTime(), new OnWatchOrderCallBack() {
            @Override
            void onSuccess(byte[] datas) {
                // A reply of 2 bytes or fewer counts as no result, and the phone's own values are
                // kept.
                if (datas != null && datas.length > 2) {

                    try {
                        String json = new String(datas);
                        NpLog.log("json = " + json);
                        SportValue sportValue = new Gson().fromJson(json, SportValue.class);
                        model.setStartTime(sportValue.getSt());//开始时间
                        model.setCalorie(sportValue.getCa());//卡路里消耗
                        model.setHeartrate(sportValue.getHr());//平均心率
                        model.setStep(sportValue.getStp());//总步数
                        model.setPace(sportValue.getApc());//平均配速
                        model.setMinpace(sportValue.getSpc());//慢速
                        model.setMaxpace(sportValue.getFpc());//快速
                        model.setStride(sportValue.getStd());//步幅
                        model.setCadence(sportValue.getCdc());//步频
                        model.setValueTi(sportValue.getTi());
                        // The watch's progress replaces the computed value, truncated to int.
                        model.setTargetProgress((int) sportValue.getPg());//完成进度
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finishAnPost(model);

            }

            @Override
            void onFailed(int code, String message) {
                finishAnPost(model);
            }
        });
    }

    private void finishAnPost(RecordModel model) {
        // The timer stops, the end time is set in epoch seconds, and the record is uploaded before
        // location stops and the track is cleared. The listener is told last.
        recordTimer.onStop();
        model.setEndTime(System.currentTimeMillis() / 1000);
        postRecord(model);
        // recordLocation is null after onRecodeDestroy.
        if (recordLocation != null) {
            recordLocation.onDestroy();
        }

        origLatngs.clear();
        postCall(listener -> {
            listener.onFinish(model);
        });
    }

    private void postRecord(RecordModel model) {
        //时间单位秒
        if (model.getTotalTime() >= 60) {
            LogUtil.logI("TrainRecordAPI finishAnPost " + "postRecord", new Gson().toJson(model));
            upLoadRecord.postRecord(model, null);
        }
    }

    @Override
    public void onRecodeDestroy() {
        WearManager.getClient().removeWearConnectCallBack(this);
        WearManager.getClient().removeOnReceiveCallback(this);
        trainSound.stop();
        // After this point, pause, resume, finish and live-data handling all return early because
        // recordModel is null.
        recordModel = null;
        if (recordLocation != null) {
            recordLocation.onDestroy();
        }
        recordLocation = null;
        currLocation = null;
        stateCode.set(STATE_RECORDSTOP);
        trainSound.release();
        recordTimer.onStop();
        origLatngs.clear();
    }

    private interface ListenerCall {
        void run(OnTrainRecordListener listener);
    }

    /**
     * Each callback runs later on the main thread, in posting order, and reads the listener field
     * at that time. If there is no listener at posting time, nothing is queued.
     */
    private void postCall(ListenerCall call) {
        if (trainRecordListener != null) {
            handler.post(() -> call.run(trainRecordListener));
        }
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before anything
     * can post.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceiveData(WearPacket wearPacket) {
        // The timer, the model and the listener are all set to the watch's duration first, and the
        // state is then passed on and acted on with isFromWatch true, so no command is echoed back
        // to the watch.
        if (Arrays.equals(CMD.TRAIN_STATE.getBytes(), wearPacket.getId())) {
            // byte 0: state, bytes 1-2: training duration in seconds
            byte[] data = wearPacket.getDatas();
            byte[] byteValue = DataUtil.readByteArry(data, 0, 1);
            long tStamp = 0;
            // A packet shorter than 3 bytes carries only the state.
            if (data.length >= 3) {
                byte traindutationByte[] = DataUtil.readByteArry(data, 1, 2);
                tStamp = DataUtil.bytesIntLittle(traindutationByte, 2);//s
            }
            // When the duration is missing or 0, the model's current total time is reused, or 0 if
            // there is no model.
            final long seconds = tStamp == 0 ? (recordModel != null ? recordModel.getTotalTime() : 0) : tStamp;
            int state = DataUtil.bytesIntLittle(byteValue, 1);
            long stamp = seconds * 1000;
            String time = CalTimer.formatTime(stamp);
            recordTimer.setTime(stamp);
            onTick(time, seconds, stamp);

            if (recordModel != null) {
                recordModel.setTotalTime(time, seconds);
            }
            postCall(listener -> {
                listener.onRecordTime(time, seconds);
            });

            // The raw state reaches the listener before the session acts on it.
            postCall(listener -> listener.onWatchRecord(state));

            // TRAIN_RESTART and TRAIN_PUASE resume and pause. TRAIN_FINISH and TRAIN_DISCONNECT finish
            // the session. Any other state is only passed to the listener.
            if (state == OnTrainRecordListener.TRAIN_RESTART) {
                //继续
                onResume(true);
            } else if (state == OnTrainRecordListener.TRAIN_PUASE) {
                //暂停
                onPuase(true);
            } else if (state == OnTrainRecordListener.TRAIN_FINISH || state == OnTrainRecordListener.TRAIN_DISCONNECT) {
                //停止
                onFinish(true);
            }
        }

        // Live values from the watch overwrite the model, including distance and start time, and
        // then goal progress is recomputed.
        if (Arrays.equals(CMD.TRAIN_ING_VALUE.getBytes(), wearPacket.getId())) {
            String json = new String(wearPacket.getDatas());
            NpLog.log("实时数据json = " + json);
            try {
                // A parse error is caught below, and the packet is then ignored.
                WatchTrainValue watchTrainValue = new Gson().fromJson(json, WatchTrainValue.class);
                // With no model, for example after onRecodeDestroy, the live values are dropped.
                if (recordModel == null)
                    return;
                recordModel.setCalorie(watchTrainValue.getCa());
                recordModel.setStartTime(watchTrainValue.getSt());
                recordModel.setStep(watchTrainValue.getStp());
                recordModel.setDistance(watchTrainValue.getDi());
                recordModel.setHeartrate(watchTrainValue.getHr());
                recordModel.setValueTi(watchTrainValue.getTi());
                recordModel.setPace(watchTrainValue.getPc());
                int targetProgress = calTargetProgress(recordModel);
                recordModel.setTargetProgress(targetProgress);
                float targetProgressFloat = calTargetProgressFloat(recordModel);
                recordModel.setTargetProgressFloat(targetProgressFloat);
                postCall(listener -> listener.onUpdateDevNotify(recordModel));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onConnecting(WearDevice wearDevice) {

    }

    @Override
    public void onConnected(WearDevice wearDevice) {

    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int i, String s) {
        // A connection failure tells the listener the watch disconnected, then ends the session
        // through the same path as a finish started on the phone.
        Log.e("onConnectFailed: ", "trian disconnect");
        postCall(listener -> listener.onWatchRecord(OnTrainRecordListener.TRAIN_DISCONNECT));
        onFinish(false);
    }

    @Override
    public void onConnectState(WearDevice wearDevice, int i) {

    }
}
