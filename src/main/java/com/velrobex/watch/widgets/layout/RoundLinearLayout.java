/*
 * Keeps eight radii, an x and y value per corner, in the order Path.addRoundRect expects:
 * top-left, top-right, bottom-right, bottom-left. When any radius is positive it clips the canvas
 * to a rounded rectangle the size of the view, in draw when the background is to be clipped and in
 * dispatchDraw otherwise, so exactly one of the two clips. With no positive radius nothing is
 * clipped.
 */
package com.velrobex.watch.widgets.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout with rounded corners, each corner on its own. The children are always clipped to
 * the corners; with setClipBackground(true) the background is clipped too.
 */
public class RoundLinearLayout extends LinearLayout {
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private boolean clipBackground;

    public RoundLinearLayout(Context context) {
        super(context);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(float radius) {
        setRadius(radius, radius, radius, radius);
    }

    public void setRadiusAll(float radius) {
        setRadius(radius);
    }

    /**
     * Parameters come as top-left, top-right, bottom-left, bottom-right, while the array holds
     * bottom-right before bottom-left; the assignments below do that swap.
     */
    public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    public void setTopRadius(float radius) {
        radii[0] = radii[1] = radii[2] = radii[3] = radius;
        invalidate();
    }

    public void setBottomRadius(float radius) {
        radii[4] = radii[5] = radii[6] = radii[7] = radius;
        invalidate();
    }

    public void setClipBackground(boolean clipBackground) {
        this.clipBackground = clipBackground;
        invalidate();
    }

    /**
     * Zero and negative radii both count as no rounding.
     */
    private boolean hasRadius() {
        for (float r : radii) if (r > 0) return true;
        return false;
    }

    private void clip(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(path);
    }

    @Override
    public void draw(Canvas canvas) {
        // draw paints the background and, through dispatchDraw, the children, so one clip here
        // covers both; dispatchDraw then skips its own clip.
        if (clipBackground && hasRadius()) {
            // Saving and restoring keeps the clip from reaching whatever is drawn on the same
            // canvas after this view.
            int save = canvas.save();
            clip(canvas);
            super.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!clipBackground && hasRadius()) {
            int save = canvas.save();
            clip(canvas);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
