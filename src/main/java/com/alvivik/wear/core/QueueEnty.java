/*
 * Holds one pending request's bytes and callbacks, and is itself the TimerTask that fires when no
 * reply arrives in time. startTimer schedules the entry on its own Timer after timeOut ms and
 * stopTimer cancels it. run reports code 16 to the request callback, then passes the id and the
 * entry to the wait-timeout callback.
 */
package com.alvivik.wear.core;

import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnWaitTimeoutCallback;

import java.util.Timer;
import java.util.TimerTask;

import npLog.nopointer.core.NpLog;

public class QueueEnty extends TimerTask {

    private Timer timer;
    private long id;
    private byte[] data;
    private OnWaitTimeoutCallback onWaitTimeoutCallback;
    private OnLeRequestCallBack onLeRequestCallBack;
    /**
     * Default of 15000 ms; change it before startTimer, which reads it when scheduling.
     */
    private long timeOut = 15000;

    public QueueEnty(long id, byte[] data, OnLeRequestCallBack onLeRequestCallBack,OnWaitTimeoutCallback onWaitTimeoutCallback) {
        this.id = id;
        this.data = data;
        this.onLeRequestCallBack = onLeRequestCallBack;
        this.onWaitTimeoutCallback = onWaitTimeoutCallback;
    }

    public QueueEnty(long id, byte[] data, OnLeRequestCallBack onLeRequestCallBack,OnWaitTimeoutCallback onWaitTimeoutCallback, int timeOut) {
        this.id = id;
        this.data = data;
        this.onLeRequestCallBack = onLeRequestCallBack;
        this.onWaitTimeoutCallback = onWaitTimeoutCallback;
        this.timeOut = timeOut;
    }


    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public long getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    public OnLeRequestCallBack getOnLeRequestCallBack(){
        return onLeRequestCallBack;
    }

    public void startTimer() {
        if(timer==null){
            timer = new Timer();
        }
        // A TimerTask can be scheduled only once, so a second startTimer on the same entry throws
        // IllegalStateException.
        timer.schedule(this, timeOut);
    }

    public void stopTimer() {
        NpLog.log( "移除超时");
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }


    @Override
    public void run() {
        // Cancelling the Timer lets its thread end once this task returns.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        NpLog.log( "send timeout -- RUN ");
        if(onLeRequestCallBack!=null){
            onLeRequestCallBack.onLeFailure(16,"send timeout");
        }
        if(onWaitTimeoutCallback!=null){
            // Passes the entry itself so the listener can tell which request timed out.
            onWaitTimeoutCallback.onWaitTimeout(id,this);
        }
        cancel();
    }


}
