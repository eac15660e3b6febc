/*
 * A cup View whose fill level is a percentage from 0 to 100. setProgress bounds the value, redraws
 * and reports through onCupWaveProgress. Dragging computes a new level from the vertical distance
 * since the finger went down, sets the field directly and reports each change through
 * onCupWaveScrolled instead. onDraw fills the lower part of the cup outline in proportion to the
 * level.
 */
package com.velrobex.watchapp.healthuikit.wigets.water;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 水杯: a cup filled to its progress (0..100); dragging up or down fills or empties it, reported
 * to the listener as it scrolls.
 */
public class WaveCupView extends View {
    private int progress;
    private float downY;
    /**
     * The level at the moment the finger went down; each move is measured against it, not against
     * the previous move.
     */
    private int downProgress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCupWaveListener onCupWaveListener;

    public WaveCupView(Context context) {
        this(context, null);
    }

    public WaveCupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
        if (onCupWaveListener != null) onCupWaveListener.onCupWaveProgress(this, this.progress);
    }

    public void setOnCupWaveListener(OnCupWaveListener onCupWaveListener) {
        this.onCupWaveListener = onCupWaveListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downProgress = progress;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // At least 1, so a view not yet laid out (height 0) does not cause a division by
                // zero.
                int height = Math.max(1, getHeight());
                // Moving up raises the level. On a 400 px view, a drag 100 px up from 30 gives 30
                // + 100 × 100 / 400 = 55, which is then bounded to 0..100. The int cast drops
                // fractions of a percent.
                int p = Math.max(0, Math.min(100, downProgress + (int) ((downY - event.getY()) * 100 / height)));
                if (p != progress) {
                    progress = p;
                    invalidate();
                    // Only the scroll callback fires here, because the field is set directly
                    // rather than through setProgress.
                    if (onCupWaveListener != null) onCupWaveListener.onCupWaveScrolled(this, progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#3A8DFF"));
        // The fill's top edge is h minus the progress share of h. At 50 on a 200 px view, the fill
        // spans y 100 to 200.
        canvas.drawRect(new RectF(w * 0.15f, h - h * progress / 100f, w * 0.85f, h), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.LTGRAY);
        // The outline is drawn after the fill so it stays visible over it. Both span the middle
        // 70% of the width.
        canvas.drawRect(new RectF(w * 0.15f, 0, w * 0.85f, h), paint);
    }

    public interface OnCupWaveListener {
        void onCupWaveProgress(WaveCupView cupView, int progress);

        void onCupWaveScrolled(WaveCupView cupView, int scrollCount);
    }
}
