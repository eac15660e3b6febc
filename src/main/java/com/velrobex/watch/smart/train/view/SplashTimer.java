/*
 * Counts down on the main looper: start posts a Runnable that reports the time left, then reposts
 * it every interval until that value reaches zero or less, and then calls finish.
 */
package com.velrobex.watch.smart.train.view;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时：每 interval 毫秒回调剩余毫秒数（millis, millis - interval, ... , 0），结束时回调 finish()
 */
public abstract class SplashTimer {
    private final long millis;
    private final long interval;
    private long left;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The time is reported before the check, so 2500 with interval 1000 reports 2500,
            // 1500, 500 and -500, then calls finish.
            onTick(left);
            if (left <= 0) {
                finish();
                return;
            }
            left -= interval;
            handler.postDelayed(this, interval);
        }
    };

    public SplashTimer(long millis, long interval) {
        this.millis = millis;
        this.interval = interval;
    }

    protected abstract void onTick(long millisUntilFinished);

    protected abstract void finish();

    public void start() {
        // Drops any pending tick so a restart never runs two chains at once; cancel on its own
        // never calls finish.
        cancel();
        left = millis;
        handler.post(tick);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
