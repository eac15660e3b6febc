/*
 * Keeps one shared client for the recording service and gives callers a synchronous
 * ITrainRecordAPI over it. init binds to RecordService, and onServiceConnected swaps the binder
 * for the service's own API, passing in recordCallBack. Every API method first goes through
 * checkRemoteService: while recordAPI is null the call is dropped and a default value comes back.
 * Events from the service are reposted to the main thread and fanned out to every registered
 * listener. init must run before any API call, and release undoes it.
 */
package com.velrobex.watch.smart.sport.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.smart.sport.record.RecordModel;
import com.velrobex.watch.smart.sport.service.RecordService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecordManager implements ITrainRecordAPI {
    private static RecordManager instance;
    /**
     * Keeps the context that checkRemoteService uses to rebind, without holding it strongly; bind
     * replaces it on every call, even when already bound.
     */
    private WeakReference<Context> weakReference;
    /**
     * Null until onServiceConnected, and cleared again by unbind or a disconnect; each forwarded
     * call tests it.
     */
    private ITrainRecordAPI recordAPI;
    /**
     * Posting through the main looper makes listener callbacks run on the UI thread, whatever
     * thread the service reports from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<OnTrainRecordListener> recordListeners = new ArrayList<>();
    /**
     * Set when binding is requested, not when it completes, so repeated bind calls during a
     * pending connection issue only one bindService.
     */
    private boolean isBind;

    public static RecordManager record() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    synchronized (RecordManager.class) {
                        instance = new RecordManager();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Without this call weakReference stays null, and every API method returns its default without
     * ever binding.
     */
    public static void init(Context context) {
        record().bind(context);
    }

    public void release(Context context) {
        unbind(context);
    }

    protected void bind(Context context) {
        // Stored before the isBind check, so a later bind with a new context updates the context
        // used for rebinding.
        weakReference = new WeakReference<>(context);
        if (isBind) {
            return;
        }
        isBind = true;
        Intent intent = new Intent(context, RecordService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    protected void unbind(Context context) {
        if (!isBind) {
            return;
        }
        isBind = false;
        // Cleared at once so calls after release fail in checkRemoteService; since the context is
        // still stored, such a call binds again.
        recordAPI = null;
        context.unbindService(connection);
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service to return a RecordService.RecordBinder; the same
            // exchange registers recordCallBack as the service's event sink.
            recordAPI = ((RecordService.RecordBinder) service).getService(recordCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // isBind stays true here, so checkRemoteService's call to bind returns early;
            // recordAPI comes back only when onServiceConnected fires again.
            recordAPI = null;
        }
    };
    /**
     * Every event follows one pattern: post to the main handler, then loop over a copy of the list
     * and skip null entries, so a listener may add or remove listeners during dispatch.
     */
    private OnTrainRecordListener recordCallBack = new OnTrainRecordListener() {

        @Override
        public void onRecordTime(final String recordTimeStr, final long timeSeconds) {
            synchronized (recordListeners) {
                handler.post(() -> {
                    // The copy is taken when the runnable runs, so a listener added after the post
                    // but before dispatch still gets the event.
                    for (OnTrainRecordListener listener : new ArrayList<>(recordListeners)) {
                        if (listener != null) {
                            listener.onRecordTime(recordTimeStr, timeSeconds);
                        }
                    }
                });
            }
        }

        @Override
        public void onLocation(final MapLocation location) {
            synchronized (recordListeners) {
                handler.post(() -> {
                    for (OnTrainRecordListener listener : new ArrayList<>(recordListeners)) {
                        if (listener != null) {
                            listener.onLocation(location);
                        }
                    }
                });
            }
        }

        @Override
        public void onRecording(final MapLocation location, final RecordModel model) {
            synchronized (recordListeners) {
                handler.post(() -> {
                    for (OnTrainRecordListener listener : new ArrayList<>(recordListeners)) {
                        if (listener != null) {
                            listener.onRecording(location, model);
                        }
                    }
                });
            }
        }

        @Override
        public void onUpdateDevNotify(final RecordModel model) {
            synchronized (recordListeners) {
                handler.post(() -> {
                    for (OnTrainRecordListener listener : new ArrayList<>(recordListeners)) {
                        if (listener != null) {
                            listener.onUpdateDevNotify(model);
                        }
                    }
                });
            }
        }

        @Override
        public void onWatchRecord(final int state) {
            synchronized (recordListeners) {
                handler.post(() -> {
                    for (OnTrainRecordListener listener : new ArrayList<>(recordListeners)) {
                        if (listener != null) {
                            listener.onWatchRecord(state);
                        }
                    }
                });
            }
        }

        @Override
        public void onFinish(final RecordModel model) {
            synchronized (recordListeners) {
                handler.post(() -> {
                    for (OnTrainRecordListener listener : new ArrayList<>(recordListeners)) {
                        if (listener != null) {
                            listener.onFinish(model);
                        }
                    }
                });
            }
        }
    };

    /**
     * True only when a context is stored and the API is connected. With a context but no API it
     * requests a binding and returns false, so the current call is lost rather than queued.
     * Example: a setVoice right after init, before the connection completes, has no effect.
     */
    private boolean checkRemoteService() {
        if (weakReference == null || weakReference.get() == null) {
            return false;
        }
        if (recordAPI == null) {
            bind(weakReference.get());
            return false;
        }
        return true;
    }

    @Override
    public void setVoice(boolean isOpen) {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.setVoice(isOpen);
    }

    @Override
    public boolean isOpenVoice() {
        if (!checkRemoteService()) {
            // The false, 0 and null defaults look the same as real answers from the service, so
            // callers cannot tell "not connected" from a real value.
            return false;
        }
        return recordAPI.isOpenVoice();
    }

    @Override
    public void setScreenOn(boolean isScreenOn) {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.setScreenOn(isScreenOn);
    }

    @Override
    public boolean isScreenOn() {
        if (!checkRemoteService()) {
            return false;
        }
        return recordAPI.isScreenOn();
    }

    @Override
    public void setMaxHeart(boolean isOpen, boolean isVibrate, int alarmTimes) {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.setMaxHeart(isOpen, isVibrate, alarmTimes);
    }

    @Override
    public boolean isOpenMaxHeart() {
        if (!checkRemoteService()) {
            return false;
        }
        return recordAPI.isOpenMaxHeart();
    }

    @Override
    public int getHeartRate() {
        if (!checkRemoteService()) {
            return 0;
        }
        return recordAPI.getHeartRate();
    }

    /**
     * Adds to the list rather than replacing it, ignores an equal listener already present, and
     * works without a service connection; listeners stay referenced until removed.
     */
    @Override
    public void setOnTrainRecordListener(OnTrainRecordListener listener) {
        if (!recordListeners.contains(listener)) {
            recordListeners.add(listener);
        }
    }

    public void removeOnTrainRecordListener(OnTrainRecordListener listener) {
        recordListeners.remove(listener);
    }

    @Override
    public void setRecordSource(RecordModel recordModel) {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.setRecordSource(recordModel);
    }

    @Override
    public RecordModel getRecordModel() {
        if (!checkRemoteService()) {
            return null;
        }
        return recordAPI.getRecordModel();
    }

    @Override
    public void onSpeak(int type) {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.onSpeak(type);
    }

    /**
     * When not connected, callBack is never invoked.
     */
    @Override
    public void onSetGatherRate(int rate, OnWatchOrderCallBack callBack) {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.onSetGatherRate(rate, callBack);
    }

    @Override
    public void setTarget(int type, float maxTargetValue, OnWatchOrderCallBack callBack) {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.setTarget(type, maxTargetValue, callBack);
    }

    @Override
    public void prepare() {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.prepare();
    }

    @Override
    public boolean isRecording() {
        if (!checkRemoteService()) {
            return false;
        }
        return recordAPI.isRecording();
    }

    @Override
    public void onStartRecord() {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.onStartRecord();
    }

    @Override
    public void onResumeRecord() {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.onResumeRecord();
    }

    @Override
    public void onPuaseRecord() {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.onPuaseRecord();
    }

    @Override
    public void onFinishRecord() {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.onFinishRecord();
    }

    /**
     * Only forwards the call; unbinding happens in release.
     */
    @Override
    public void onRecodeDestroy() {
        if (!checkRemoteService()) {
            return;
        }
        recordAPI.onRecodeDestroy();
    }

}
