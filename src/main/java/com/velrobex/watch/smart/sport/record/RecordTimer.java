/*
 * Fits the CountUpTimer base to the IRecordTimer lifecycle: onStart, onResume, onPause and onStop
 * pass straight through to the base's start, resume, pause and stop. Each millisecond value handed
 * to onTick becomes hh:mm:ss text and whole seconds for the listener, and the value is kept in
 * currTime.
 */
package com.velrobex.watch.smart.sport.record;

import java.util.concurrent.atomic.AtomicLong;

public class RecordTimer extends CountUpTimer implements IRecordTimer{
    private AtomicLong currTime = new AtomicLong(0);
    private OnTimerTickListener listener;
    public RecordTimer(long defaultTime){
        super(defaultTime);
    }

    @Override
    public void onTick(long millis) {
        String timeStr = formatTime(millis);
        // Integer division drops the fraction, so 1999 ms reports 1 second.
        long seconds = millis / 1000;
        currTime.set(millis);

        if(listener != null){
            listener.onTick(timeStr, seconds, millis);
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void setOnTimerTickListener(OnTimerTickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(long time) {
        start(time);

    }
    /**
     * A no-argument start, outside the interface, that calls the base start() with no seed time.
     */
    public void onStart(){
        start();
    }
    @Override
    public void onResume() {
        resume();
    }
    @Override
    public void onPause() {
        pause();
    }
    @Override
    public void onStop() {
        stop();
        currTime.set(0);
    }

    /**
     * Hours have no upper limit, so 90000000 ms formats as 25:00:00 rather than wrapping around.
     */
    public static String formatTime(Long millis) {
        Integer millisIn = 1000;
        Integer secondIn = millisIn * 60;
        Integer minIn = 60 * secondIn;
        Long hours = millis / minIn;

        Long mins = (millis - hours * minIn) / secondIn;
        Long seconds = (millis - hours * minIn - mins * secondIn) / millisIn;
        Long msec = millis - hours * minIn - mins * secondIn - seconds * millisIn;
        return String.format("%02d", hours) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", seconds);
    }
}
