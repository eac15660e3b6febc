/*
 * Describes one queued SPP write, of bytes, a file path or both, with the callback that hears its
 * outcome. startTimer arms a one-shot timer that calls onTimeOut after timeOut milliseconds, and
 * stopTimer disarms it; the two are synchronized, so only one timer is ever pending.
 */
package com.alvivik.wear.spp.model;

import com.alvivik.wear.spp.io.OnRfmWriterCallBack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 一次spp写入: bytes and/or a file, with its callback and a write timeout.
 */
public class RfmOutEnty {
    /**
     * In milliseconds; nothing shown changes it.
     */
    private long timeOut = 10000;
    private final long id;
    private final byte[] data;
    private final String file;
    private final OnRfmWriterCallBack callBack;
    private Timer timer;

    public RfmOutEnty(long id, byte[] data, String file, OnRfmWriterCallBack callBack) {
        this.id = id;
        this.data = data;
        this.file = file;
        this.callBack = callBack;
    }

    public long getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    public String getFile() {
        return file;
    }

    /**
     * isWriteData and isWriteFile can both be true when both data and file are given.
     */
    public boolean isWriteData() {
        return data != null;
    }

    public boolean isWriteFile() {
        return file != null;
    }

    public OnRfmWriterCallBack getCallBack() {
        return callBack;
    }

    /** onTimeOut fires unless stopTimer runs first. */
    public synchronized void startTimer() {
        // Restarting cancels any earlier timer, so it does not fire a second time.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callBack != null) {
                    // Runs on the Timer's own thread, not on the caller's.
                    callBack.onTimeOut(RfmOutEnty.this);
                }
            }
        }, timeOut);
    }

    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
