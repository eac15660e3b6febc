/*
 * Progress is an int kept in vMin..barMax; setBarMax and setvMin re-clamp the current value
 * through setProgress. onDraw paints the full track and then a filled part proportional to
 * progress. onTouchEvent maps the finger's x to a value with valueAt, stores it through
 * setProgress and reports it to the listener together with the bar's type.
 */
package com.velrobex.watch.widgets.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Thick seek bar with round ends. Dragging reports onSeeking; lifting the finger reports onSeek
 * with the final value. type tells several bars on one screen apart.
 */
public class RaduisSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int barMax = 100;
    private int vMin = 0;
    private int progress = 0;
    private int type;
    private int trackColor = Color.parseColor("#E6E8EC");
    private int progressColor = Color.parseColor("#45DB81");
    private OnProgressListener onProgressListener;

    public RaduisSeekBar(Context context) {
        super(context);
    }

    public RaduisSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RaduisSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBarMax(int barMax) {
        this.barMax = barMax;
        setProgress(progress);
    }

    public void setvMin(int vMin) {
        this.vMin = vMin;
        setProgress(progress);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Kept between the minimum and the maximum; nothing is reported.
     */
    public void setProgress(int progress) {
        // Example with vMin 0 and barMax 100: 150 becomes 100 and -5 becomes 0. If vMin is above
        // barMax, the result is vMin.
        this.progress = Math.max(vMin, Math.min(barMax, progress));
        invalidate();
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        // Radius of half the inner height makes both ends semicircles.
        float r = h / 2f;
        paint.setColor(trackColor);
        rect.set(left, top, right, top + h);
        canvas.drawRoundRect(rect, r, r, paint);
        // Kept at least 1 so equal minimum and maximum do not divide by zero.
        float range = Math.max(1, barMax - vMin);
        // Example: 300px between the paddings, vMin 0, barMax 100, progress 25 gives end = left +
        // 75.
        float end = left + (right - left) * (progress - vMin) / range;
        paint.setColor(progressColor);
        // The fill is at least one bar height wide, so at the minimum it still shows as a round
        // dot.
        rect.set(left, top, Math.max(end, left + h), top + h);
        canvas.drawRoundRect(rect, r, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent containers from taking over the drag. This case has no break and
                // falls through, so the first touch also sets and reports a value.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                setProgress(valueAt(event.getX()));
                if (onProgressListener != null) onProgressListener.onSeeking(type, progress);
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(valueAt(event.getX()));
                if (onProgressListener != null) onProgressListener.onSeek(type, progress);
                return true;
            // A cancelled gesture keeps the last dragged value and reports no final onSeek.
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int valueAt(float x) {
        float left = getPaddingLeft();
        // At least 1px so a view without content width does not divide by zero.
        float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        // Touches left of the track clamp to 0 and right of it to 1. Example: vMin 0, barMax 100,
        // left padding 20, width 200, x 70 gives ratio 0.25 and value 25.
        float ratio = Math.max(0, Math.min(1, (x - left) / width));
        return Math.round(vMin + ratio * (barMax - vMin));
    }

    public interface OnProgressListener {
        /** The drag ended on progress. */
        void onSeek(int type, int progress);

        /** The bar is being dragged. */
        void onSeeking(int type, int progress);
    }
}
