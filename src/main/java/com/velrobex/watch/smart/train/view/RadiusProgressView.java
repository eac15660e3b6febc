/*
 * Draws a pill-shaped track over the full size, then a fill of the same shape from the left edge
 * to progress percent of the width. setProgress clamps the value and invalidates, and onDraw
 * paints both shapes.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条（目标进度），进度 0-100
 */
public class RadiusProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public RadiusProgressView(Context context) {
        this(context, null);
    }

    public RadiusProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public void setProgress(float progress) {
        // Values outside 0..100 are clamped: -5 stores 0 and 150 stores 100, so the fill never
        // runs past the track.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#E6E6E6"));
        canvas.drawRoundRect(rect, r, r, paint);
        // The same rect is reused and only its right edge moves: width 200 at progress 30 fills 0
        // to 60, and progress 0 leaves an empty rectangle.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(Color.parseColor("#45DB81"));
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
