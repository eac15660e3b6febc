/*
 * Receives each tick as hh:mm:ss text, whole seconds and milliseconds.
 */
package com.velrobex.watch.smart.sport.record;

public interface OnTimerTickListener {
    void onTick(String time, long seconds, long millis);
}
