/*
 * Counts workout time upward on a java.util.Timer, using an AtomicLong that is shared between the
 * caller's thread and the timer thread. Each tick adds 1000 ms to the counter and passes the
 * hh:mm:ss text, whole seconds and milliseconds to the listener, if one is set. onStart seeds the
 * counter, and onResume carries on from the stored count. onPause cancels the timer but keeps the
 * count, while onStop cancels it and zeroes the count.
 */
package com.velrobex.watch.smart.sport.record;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

public class CalTimer implements IRecordTimer{
    private AtomicLong time = new AtomicLong(0);
    private long period = 1000;
    private Timer timer;
    private OnTimerTickListener timerTaskListener;

    public void setDefualtTime(long time){
        this.time.set(time);
    }

    public void setPeriod(long period){
        this.period = period;
    }

    public void setTime(long time){
        this.time.set(time);
    }

    @Override
    public void setOnTimerTickListener(OnTimerTickListener listener) {
        this.timerTaskListener = listener;
    }

    @Override
    public void onStart(long time) {
        // The first run fires with no delay and adds 1000, so onStart(0) stores -500 and the first
        // tick reports 500 ms, shown as 00:00:00 and 0 seconds.
        this.time.set(time - 500);
        start();
    }

    @Override
    public void onResume() {
        long now = this.time.get();
        // The stored count drops by 300 and the immediate tick adds 1000, so a resume at 5500 ms
        // first reports 6200 ms.
        this.time.set(now - 300);
        start();
    }

    @Override
    public void onPause() {
        stop();
    }

    @Override
    public void onStop() {
        this.time.set(0);
        stop();
    }

    private void start() {
        // Any earlier Timer is cancelled first, so that only one task keeps adding to the counter.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer() ;
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                long now = time.get();
                now+=1000;
                time.set(now);
                if(timerTaskListener != null){
                    timerTaskListener.onTick(formatTime(now),now / 1000 ,now);
                }
            }
        }, 0, period);
    }

    private void stop(){
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static String formatTime(Long millis) {
        Integer millisIn = 1000;
        Integer secondIn = millisIn * 60;
        Integer minIn = 60 * secondIn;
        Long hours = millis / minIn;

        Long mins = (millis - hours * minIn) / secondIn;
        Long seconds = (millis - hours * minIn - mins * secondIn) / millisIn;
        Long msec = millis - hours * minIn - mins * secondIn - seconds * millisIn;
        // Each field is whole-number division of what remains, so 3725000 ms gives 01:02:05.
        return String.format("%02d", hours) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", seconds);
    }
}
