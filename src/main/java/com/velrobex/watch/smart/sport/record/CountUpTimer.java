/*
 * Counts elapsed milliseconds on the main thread from a start offset, calling onTick once at start
 * and then every second while running. The running time is derived from
 * SystemClock.elapsedRealtime minus a base, so it stays exact however late the ticks arrive. pause
 * freezes the value and resume restarts from it.
 */
package com.velrobex.watch.smart.sport.record;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 正计时：从 start(time) 的起始值（start() 从构造时的默认值）开始，每秒回调一次已计时毫秒数；暂停后继续从暂停时的值累加
 */
public abstract class CountUpTimer {
    private final long interval = 1000;
    private final long defaultTime;
    private long base;
    private long pausedTime;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            onTick(getTime());
            handler.postDelayed(this, interval);
        }
    };

    public CountUpTimer(long defaultTime) {
        this.defaultTime = defaultTime;
    }

    public abstract void onTick(long millis);

    public abstract void onFinish();

    /**
     * 已计时毫秒数
     */
    public long getTime() {
        return running ? SystemClock.elapsedRealtime() - base : pausedTime;
    }

    public void start() {
        start(defaultTime);
    }

    public void start(long time) {
        handler.removeCallbacks(tick);
        // Moving base back by time makes getTime begin at time: start(5000) at 100000 gives a base
        // of 95000, so getTime reads 7000 at 102000.
        base = SystemClock.elapsedRealtime() - time;
        running = true;
        handler.post(tick);
    }

    public void pause() {
        if (!running) {
            return;
        }
        pausedTime = getTime();
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (running) {
            return;
        }
        start(pausedTime);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        boolean wasRunning = running;
        running = false;
        pausedTime = 0;
        // onFinish fires only when a running timer is stopped; stopping while paused just resets
        // the time to 0.
        if (wasRunning) {
            onFinish();
        }
    }
}
