/*
 * A record timer's lifecycle: listener, start from a time, resume, pause, stop.
 */
package com.velrobex.watch.smart.sport.record;

public interface IRecordTimer {
    void setOnTimerTickListener(OnTimerTickListener listener);
    void onStart(long defualttime);
    void onResume();
    void onPause();
    void onStop();
}
