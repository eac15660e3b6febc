package com.velrobex.watch.widgets.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text drawn a little bolder than normal (between regular and bold) by stroking the glyphs.
 */
public class MediumBoldTextView extends AppCompatTextView {
    private float mediumboldSize = 1.0f;

    public MediumBoldTextView(Context context) {
        super(context);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stroke width in pixels added around each glyph; 0 draws regular text.
     */
    public void setMediumbold_size(float size) {
        this.mediumboldSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setStrokeWidth(mediumboldSize);
        paint.setStyle(mediumboldSize > 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
        super.onDraw(canvas);
    }
}
