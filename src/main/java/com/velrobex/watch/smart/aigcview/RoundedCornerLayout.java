/*
 * FrameLayout that clips its children to a rounded rectangle of 30dp radius. It renders itself
 * through an offscreen layer whose paint holds a centered radial gradient, rebuilt whenever the
 * size changes.
 */
package com.velrobex.watch.smart.aigcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedCornerLayout extends FrameLayout {

    private float cornerRadius = 10;

    private Paint paint;

    public RoundedCornerLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public RoundedCornerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedCornerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        cornerRadius = dpTopx(30);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 设置居中的径向渐变 shader
        final int colorStart = Color.argb(255, 255, 255, 255); // 不透明白色
        final int colorEnd = Color.argb(0, 255, 255, 255);     // 完全透明
        // The radius is cornerRadius, and CLAMP keeps everything farther out transparent; draw()
        // uses this paint for its layer.
        paint.setShader(new RadialGradient(w / 2, h / 2, cornerRadius, colorStart, colorEnd, Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        final RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        // Only the children are clipped, and restore drops the clip before draw() continues.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // The whole view is drawn into this layer, which restore() composites back through paint.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    private int dpTopx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round: 30dp at density 1.5 is 45 + 0.5 = 45.5, giving
        // 45px.
        return (int) (dp * scale + 0.5f);
    }

}
