/*
 * Plays a start countdown: a SplashTimer ticks every second, swaps the single ImageView to the
 * image for the whole seconds left, plays a grow-and-fade animation and notifies the listener. On
 * finish it notifies the listener and clears the playing flag. startSplash(long) replaces the
 * timer with one of a new length that delegates to the first timer's callbacks. Detaching from the
 * window cancels it.
 */
package com.velrobex.watch.smart.train.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrobex.watch.smart.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 开始运动--启动动画
 */
public class SplashSportView extends FrameLayout {
    /**
     * Set true by both startSplash overloads and cleared by finish or detach, so isPlaying reports
     * whether a countdown is running.
     */
    private AtomicBoolean isPlay = new AtomicBoolean(false);

    private ImageView numberView;
    /**
     * Indexed by whole seconds left: 0 shows ic_go and 3 shows the number three. Only values 0 to
     * 3 have an image.
     */
    private int[] numbers;
    /**
     * Declared before splashTimer, so the field initializer that creates the default timer already
     * sees 4000 ms.
     */
    private long millis = 4 * 1000;
    private OnSplashListener onSplashListener;

    public SplashSportView(Context context) {
        super(context);
        initView(context);
    }

    public SplashSportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplashSportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.splash_sport_view, this);
        numberView = findViewById(R.id.spalsh_imgview);
        numbers = new int[]{
          R.drawable.ic_go,
                R.drawable.ic_number_1,
                R.drawable.ic_number_2,
                R.drawable.ic_number_3,
        };
    }

    private SplashTimer splashTimer = new SplashTimer(millis, 1000) {
        @Override
        protected void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, for example 2999 ms gives index 2.
            int second = (int) (millisUntilFinished / 1000);
            numberView.setImageResource(numbers[second]);
            startAnimation(numberView);
            if (onSplashListener != null) {
                onSplashListener.onSplashing(second);
            }
        }

        @Override
        protected void finish() {
            if (onSplashListener != null) {
                onSplashListener.onSplashFinish();
            }
            isPlay.set(false);
        }
    };

    public void startSplash() {
        isPlay.set(true);
        splashTimer.start();
    }

    public void startSplash(long millis) {
        this.millis = millis;
        // The previous timer is cancelled, but its callbacks are reused, so the tick display and
        // finish logic stay defined in one place.
        final SplashTimer base = splashTimer;
        base.cancel();
        splashTimer = new SplashTimer(millis, 1000) {
            @Override
            protected void onTick(long millisUntilFinished) {
                base.onTick(millisUntilFinished);
            }

            @Override
            protected void finish() {
                base.finish();
            }
        };
        isPlay.set(true);
        splashTimer.start();
    }

    public void setOnSplashListener(OnSplashListener onSplashListener) {
        this.onSplashListener = onSplashListener;
    }

    public boolean isPlaying() {
        return isPlay.get();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isPlay.set(false);
        // Cancelling on detach stops ticks from changing the image or calling the listener after
        // the view leaves the window.
        if (splashTimer != null) {
            splashTimer.cancel();
        }
    }

    public static interface OnSplashListener {
        void onSplashing(int seconds);
        void onSplashFinish();
    }

    private void startAnimation(View target) {
        // Over one second, the three keyframes of each animator are spaced evenly. The image grows
        // from 0 to full size while fading in, holds, then grows to 1.5 times its size while
        // fading out.
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f, 1f, 1.5f);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f, 1f, 1.5f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(animatorx,animatory,alpha);
        animatorSet.start();
    }
}
