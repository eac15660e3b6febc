/*
 * Image view that, when enabled, strokes a 2 dp rounded outline over the drawn image. The outline
 * uses the given corner radius in dp; when none is set it uses half the shorter side, which turns
 * a square view into a circle.
 */
package com.velrobex.watch.smart.ui.dial.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * @Description: 带选中边框的表盘图片，边框圆角与图片圆角一致。
 */
public class BorderImageView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int borderRadius;
    private boolean showBorder;

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#FF8A36"));
        borderPaint.setStrokeWidth(dpTopx(2));
    }

    /**
     * 圆角，单位dp
     */
    public void setBorderRadius(int radius) {
        this.borderRadius = radius;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public int dpTopx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 2 dp at density 2.75
        // gives 5.5 + 0.5 = 6 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBorder) return;
        // Insetting by half the stroke keeps the whole line inside the view bounds instead of
        // clipping its outer half.
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float r = borderRadius > 0 ? dpTopx(borderRadius) : Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawRoundRect(rect, r, r, borderPaint);
    }
}
