/*
 * Shows a countdown overlay. After an optional delay, a 3-second SplashTimer updates the text on
 * each tick with the remaining whole seconds or the GO string. It reports each tick and the end to
 * an OnGuideListener. isPlaying is true from the moment the delay starts until the timer finishes.
 */
package com.velrobex.watch.smart.sport.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.train.view.SplashTimer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 运动开始前的 3-2-1-GO 倒计时遮罩
 */
public class GuideRecordView extends TextView {
    private static final long COUNT_MILLIS = 3000;
    private final AtomicBoolean isPlay = new AtomicBoolean(false);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGuideListener onGuideListener;

    private final SplashTimer timer = new SplashTimer(COUNT_MILLIS, 1000) {
        @Override
        protected void onTick(long millisUntilFinished) {
            long second = millisUntilFinished / 1000;
            // Whole seconds are truncated: 2500 ms left shows 2, and anything under 1000 ms shows
            // GO.
            setText(second == 0 ? getContext().getString(R.string.train_go) : String.valueOf(second));
            if (onGuideListener != null) {
                onGuideListener.onTick(GuideRecordView.this, millisUntilFinished);
            }
        }

        @Override
        protected void finish() {
            isPlay.set(false);
            if (onGuideListener != null) {
                onGuideListener.onEnd(GuideRecordView.this);
            }
        }
    };

    public GuideRecordView(Context context) {
        this(context, null);
    }

    public GuideRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(96);
        setTextColor(Color.WHITE);
        // The CC alpha makes the black backdrop about 80% opaque.
        setBackgroundColor(Color.parseColor("#CC000000"));
        // Being clickable, the overlay consumes touches, so views underneath do not react during
        // the countdown.
        setClickable(true);
    }

    /**
     * delayMillis 后开始倒计时
     */
    public void onStartDelayed(long delayMillis) {
        isPlay.set(true);
        handler.postDelayed(timer::start, delayMillis);
    }

    public boolean isPlaying() {
        return isPlay.get();
    }

    public void setOnGuideListener(OnGuideListener listener) {
        this.onGuideListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a start still waiting on the delay, then cancels the timer itself.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
    }

    public interface OnGuideListener {
        void onTick(GuideRecordView view, long millisUntilFinished);

        void onEnd(GuideRecordView view);
    }
}
