/*
 * Holds one process-wide recorder and forwards start, stop and callback calls to the RecordService
 * picked by useAudioRecord() or useMediaRecord(). One of these must be called first, because until
 * then recordService is null and start(), stop() and setCallback() throw NullPointerException.
 */
package com.jalriria.headset.recorder;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jalriria.headset.recorder.audio.AudioFactory;
import com.jalriria.headset.recorder.media.MediaFactory;

public class RecorderManager {

    @SuppressLint("StaticFieldLeak")
    private static RecorderManager manager;
    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    private RecordService recordService;

    private RecorderManager(Context context) {
        mContext = context;
    }


    /**
     * Only the first call's context is kept; the contexts of later calls are ignored.
     */
    public static RecorderManager getInstance(Context context) {
        if (manager == null) {
            manager = new RecorderManager(context);
        }
        return manager;
    }


    /**
     * Each call builds a new service and replaces the old one without stopping it; a callback set
     * earlier stays on the old service.
     */
    public RecorderManager useAudioRecord() {
        recordService = AudioFactory.create(mContext);
        return this;
    }

    public RecorderManager useMediaRecord() {
        recordService = MediaFactory.create(mContext);
        return this;
    }

    public RecordService getAPI() {
        return recordService;
    }

    public void start() {
        recordService.start();
    }

    public void stop() {
        recordService.stop();
    }

    public void setCallback(RecordCallback callback) {
        recordService.setCallback(callback);
    }
}
