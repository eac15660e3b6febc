/*
 * LinearLayout that inflates R.layout.view_aigc_imagell into itself and draws its children clipped
 * to a rounded rectangle of 30dp radius. It renders through an offscreen layer whose paint holds a
 * centered radial gradient, rebuilt on each size change. It keeps the last image list and a
 * FixdGridLayout.OnItemClickListener. Its itemListener forwards a clicked view's Integer tag as
 * the index, together with that list.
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
import android.view.View;
import android.widget.LinearLayout;

import com.velrobex.watch.smart.R;

import java.util.List;

public class FixdGridLayoutFix extends LinearLayout {
    public FixdGridLayoutFix(Context context) {
        super(context);
        init(context);
    }

    public FixdGridLayoutFix(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FixdGridLayoutFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FixdGridLayoutFix(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private FixdGridLayout.OnItemClickListener onItemClickListener;
    private float cornerRadius = 10;
    private Paint paint;

    void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        cornerRadius = dpTopx(30);
        // With this as root, the layout's views are attached as children; every constructor
        // reaches this after cornerRadius is set.
        inflate(context, R.layout.view_aigc_imagell,this);
    }

    private int dpTopx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 30dp at density 2 gives 60 + 0.5 = 60.5, truncated to 60.
        return (int) (dp * scale + 0.5f);
    }

    public void setOnItemClickListener(FixdGridLayout.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 设置居中的径向渐变 shader
        final int colorStart = Color.argb(255, 255, 255, 255); // 不透明白色
        final int colorEnd = Color.argb(0, 255, 255, 255);     // 完全透明
        // Rebuilt on each size change so the center follows the new size; CLAMP keeps everything
        // beyond cornerRadius transparent.
        paint.setShader(new RadialGradient(w / 2, h / 2, cornerRadius, colorStart, colorEnd, Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        final RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        // The rounded clip applies only while children draw; restore removes it.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // The whole view, background included, is drawn into a layer that restore() composites
        // back through paint.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    private List<String> imageList;

    public void setImageList(List<String> imgs) {
        // imgs must be non-null, since size() is called on it.
        this.imageList = imgs;
        int count = imgs.size();
        for (int i = 0; i < count; i++) {
        }
    }


    private OnClickListener itemListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must be an Integer; a null tag fails when it is unboxed to
            // the int index.
            Integer index = (Integer) v.getTag();
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(FixdGridLayoutFix.this, v, imageList, index);
        }
    };

    public interface OnItemClickListener {
        public void onItemClick(View view, View sub_view, List<String> imgs, int index);
    }
}
