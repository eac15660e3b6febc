/*
 * Draws expanding, fading circles from the view centre to make a ripple. While running,
 * createCircle reposts itself every speed ms to add a Circle stamped with its creation time.
 * onDraw computes each circle's radius and alpha from its age relative to duration, drops circles
 * older than duration, and keeps scheduling frames while any remain. stop only halts new circles,
 * so existing ones finish expanding; stopImmediately also clears them. Radius and timing fields
 * are read at draw time, so setters also affect circles already on screen.
 */
package com.jalriria.headset.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {

    private float initialRadius;
    private float maxRadius;
    /**
     * Set by setMaxRadius so that a later size change no longer replaces an explicit radius.
     */
    private boolean maxRadiusSet;
    private long duration = 2000;
    /**
     * Milliseconds between new circles. It is used both as the repost delay and as the minimum gap
     * checked in newCircle.
     */
    private int speed = 500;
    private float maxRadiusRate = 1.0f;
    private long lastCreateTime;

    private boolean isRunning;

    private List<Circle> circleList = new ArrayList<>();
    private Paint paint;

    private Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            // Once isRunning is false, the runnable stops reposting itself, which ends the chain.
            if (isRunning) {
                newCircle();
                postDelayed(createCircle, speed);
            }
        }
    };
    private Interpolator mInterpolator;

    public WaveView(Context context) {
        super(context);
        mInterpolator = new LinearInterpolator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInterpolator = new LinearInterpolator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!maxRadiusSet) {
            // The default maximum radius is half the shorter side times maxRadiusRate; for
            // example, 300x200 px at rate 1.0 gives 100.
            maxRadius = Math.min(w, h) * maxRadiusRate / 2.0f;
        }
    }

    /**
     * Takes effect only at the next onSizeChanged, and only when no explicit maximum radius was
     * set.
     */
    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void start() {
        // The guard keeps a second call from starting another chain. The first run tries to add a
        // circle immediately.
        if (!isRunning) {
            isRunning = true;
            createCircle.run();
        }
    }

    public void stop() {
        isRunning = false;
    }

    public void stopImmediately() {
        // Unlike stop, this removes circles mid-expansion. invalidate redraws the view empty, and
        // with no circles onDraw schedules no further frame.
        isRunning = false;
        circleList.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Circle> iterator = circleList.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            float radius = circle.getCurrentRadius();
            // Circles younger than duration are drawn; older ones are removed through the
            // iterator, which allows removal during the loop.
            if (System.currentTimeMillis() - circle.createTime < duration) {
                paint.setAlpha(circle.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            } else {
                iterator.remove();
            }
        }
        // Requests another frame 1 ms later while circles remain, so the animation drives itself
        // and stops once the list is empty.
        if (circleList.size() > 0) {
            postInvalidateDelayed(1);
        }
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    private void newCircle() {
        long thisTime = System.currentTimeMillis();
        // Skips creation when less than speed ms have passed since the last circle. This keeps
        // circles apart even if a quick stop and start leaves an extra posting chain running.
        if (thisTime - lastCreateTime < speed) {
            return;
        }
        Circle circle = new Circle();
        circleList.add(circle);
        invalidate();
        lastCreateTime = thisTime;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        // A null interpolator falls back to linear, so the Circle math always has one to call.
        if (interpolator == null) {
            mInterpolator = new LinearInterpolator();
        }
    }

    private class Circle {

        private long createTime;

        Circle() {
            createTime = System.currentTimeMillis();
        }

        int getAlpha() {
            // Alpha falls from 255 toward 0 as the radius grows. With a linear interpolator, a
            // circle halfway to maxRadius has percent 0.5 and alpha 127.
            float percent = (getCurrentRadius() - initialRadius) / (maxRadius - initialRadius);
            return (int) (255 - mInterpolator.getInterpolation(percent) * 255);
        }

        float getCurrentRadius() {
            // Age divided by duration gives the progress. For example, initialRadius 20, maxRadius
            // 100, duration 2000 and age 500 ms give percent 0.25 and radius 40 with a linear
            // interpolator.
            float percent = (System.currentTimeMillis() - createTime) * 1.0f / duration;
            return initialRadius + mInterpolator.getInterpolation(percent) * (maxRadius - initialRadius);
        }
    }

}
