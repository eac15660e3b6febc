/*
 * A horizontal ruler View whose value changes in whole steps as the user drags sideways. On
 * touch-down it records the start point. On each move it converts the horizontal distance into
 * steps and passes the result through clamp, which snaps it to a step and bounds it. setValue then
 * redraws and tells the listener. onDraw places every mark relative to the current value, so the
 * fixed centre line points at it.
 */
package com.velrobex.watchapp.healthuikit.wigets.water;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刻度尺: picks the water target from MIN to MAX ml in steps of STEP by dragging the scale
 * sideways under a fixed centre mark.
 */
public class WaterScaleRulerView extends View {
    public static final int MIN = 500;
    public static final int MAX = 5000;
    public static final int STEP = 50;
    /** Pixels between two marks. */
    private static final float GAP = 16f;

    /**
     * Starts at 2000 until setValue is called; that value already lies on a step and inside the
     * range.
     */
    private float value = 2000;
    private float downX;
    private float downValue;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangeListener valueChangeListener;

    public WaterScaleRulerView(Context context) {
        this(context, null);
    }

    public WaterScaleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = clamp(value);
        invalidate();
        if (valueChangeListener != null) valueChangeListener.onValueChange(this.value);
    }

    public void setValueChangeListener(OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    private static float clamp(float v) {
        // Rounds to the nearest step before bounding. 2030 becomes round(40.6) = 41 × 50 = 2050,
        // and 5080 rounds to 5100 and is then cut to 5000.
        float stepped = Math.round(v / STEP) * STEP;
        return Math.max(MIN, Math.min(MAX, stepped));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downValue = value;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging right lowers the value. From 2000, a move of +48 px is 48 / 16 = 3
                // marks, giving 2000 − 3 × 50 = 1850. The distance is measured from the down
                // point, not from the previous move, so rounding errors do not build up.
                float v = clamp(downValue - (event.getX() - downX) / GAP * STEP);
                // setValue is called only on a real change, so the listener does not fire for move
                // events that stay within the same step.
                if (v != value) {
                    setValue((int) v);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(2f);
        for (int v = MIN; v <= MAX; v += STEP) {
            // The offset from centre is the number of steps between v and value times GAP. With
            // value 2000, the 2100 mark sits 2 × 16 = 32 px right of centre; marks outside the
            // view are skipped.
            float x = centre + (v - value) / STEP * GAP;
            if (x < 0 || x > getWidth()) continue;
            // Marks on multiples of 500 are drawn to half the height, all others to a quarter.
            float h = v % 500 == 0 ? getHeight() / 2f : getHeight() / 4f;
            canvas.drawLine(x, 0, x, h, paint);
        }
        paint.setColor(Color.parseColor("#3A8DFF"));
        paint.setStrokeWidth(4f);
        // The centre line is drawn last, so it lies over any mark beneath it.
        canvas.drawLine(centre, 0, centre, getHeight() * 0.6f, paint);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
