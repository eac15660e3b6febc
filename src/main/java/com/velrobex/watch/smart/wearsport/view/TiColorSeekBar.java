/*
 * Draws a horizontal rounded bar. When enabled, it fills the bar with a five-stop gradient and
 * marks a 0–100 progress position with a small triangle pointing up at the bar, with a shortened
 * label beside it. When disabled, it draws a flat grey bar with the full label centred below.
 * onMeasure sizes the view and creates the bar rectangle, onSizeChanged builds the gradient from
 * that rectangle, and onDraw picks a branch from mEnable. setSegIndex maps a segment index to a
 * label and a progress value and redraws; setBarEnable and setProgress only store values and do
 * not redraw.
 */
package com.velrobex.watch.smart.wearsport.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.velrobex.watch.smart.R;

public class TiColorSeekBar extends View {
    private RectF rectBar;
    private Paint barPaint;
    private Paint barEnablePaint;
    private LinearGradient linearGradient;
    private float progress;
    private String lable;
    private Paint trianPaint;
    private Paint textPaint;
    private String[] lables;
    /**
     * mEnable starts false, so the grey disabled bar is drawn until setBarEnable(true, ...) is
     * called.
     */
    private boolean mEnable;

    public TiColorSeekBar(Context context) {
        super(context);
        initView(context, null);
    }

    public TiColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TiColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barEnablePaint = new Paint();
        barEnablePaint.setAntiAlias(true);
        trianPaint = new Paint();
        trianPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(sp2px(10));
        pathTrian = new Path();
        // The label array is loaded once here, and setSegIndex indexes into it.
        lables = context.getResources().getStringArray(R.array.train_ti_arr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int rectHeight = dp2px(12);
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpec = resolveSize(rectHeight, heightMeasureSpec);
        // trianWH is set here rather than in initView, so calTrianRect relies on a measure pass
        // having run first.
        trianWH = dp2px(12);
        // Total height is top padding, the 12dp bar, the height resolved from the parent spec,
        // bottom padding, the 12dp triangle and a 2dp gap; the width is taken straight from the
        // spec.
        int realHeight = getPaddingTop() + rectHeight + heightSpec + getPaddingBottom() + trianWH + dp2px(2);
        setMeasuredDimension(widthSpec, realHeight);
        // rectBar is recreated on each measure pass and spans the padded width at the top of the
        // view; onSizeChanged and every draw method read it, so they need a measure pass first.
        rectBar = new RectF(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getPaddingTop() + rectHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int[] colors = {Color.parseColor("#2377F6"),
                Color.parseColor("#4FC34C"),
                Color.parseColor("#FFDF35"),
                Color.parseColor("#FD8313"),
                Color.parseColor("#FF1F00")};
        // The gradient stops sit at 0%, 30%, 50%, 70% and 100% along the line from the bar's
        // top-left to its bottom-right corner.
        float[] positions = {0.0f, 0.3f, 0.5f, 0.7f, 1.0f};
        linearGradient = new LinearGradient(rectBar.left, rectBar.top, rectBar.right, rectBar.bottom, colors, positions, Shader.TileMode.MIRROR);
        barPaint.setShader(linearGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mEnable) {
            onDrawBar(canvas);
            // The triangle is drawn only for progress strictly between 0 and 100, so 0 or 100 show
            // the bar alone.
            if (progress > 0 && progress < 100) {
                onDrawTrian(canvas);
            }

        } else {
            onDrawBarEnable(canvas, lable);
        }
    }

    public void onDrawBar(Canvas canvas) {
        float round = rectBar.height() / 2;
        canvas.drawRoundRect(rectBar, round, round, barPaint);

    }

    public void onDrawBarEnable(Canvas canvas, String lable) {
        float round = rectBar.height() / 2;
        barEnablePaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawRoundRect(rectBar, round, round, barEnablePaint);
        if (TextUtils.isEmpty(lable)) {
            return;
        }
        // The label is placed as if a triangle sat at the middle of the bar, so the text lines up
        // with the marker row 2dp below the bar.
        trianRect = calTrianRect((rectBar.width()) / 2);
        Rect rect = new Rect();
        textPaint.getTextBounds(lable, 0, lable.length(), rect);
        canvas.drawText(lable, (rectBar.centerX() - rect.width() / 2.0f), (trianRect.centerY() + rect.height() / 2.0f), textPaint);

    }

    private Path pathTrian;
    private RectF trianRect;
    private int trianWH;

    public void onDrawTrian(Canvas canvas) {
        trianPaint.setColor(Color.BLACK);
        // Progress is a percentage of the bar width: with progress 36.5 and a 400px bar, the
        // marker centre lands 146px right of the bar's left edge.
        float offsetX = ((progress / 100) * this.rectBar.width());
        this.trianRect = calTrianRect(offsetX);
        float centerX = trianRect.centerX();
        float top = this.trianRect.top;
        this.pathTrian.reset();
        this.pathTrian.moveTo(centerX, top);
        float right = this.trianRect.right;
        float bottom = this.trianRect.bottom;
        this.pathTrian.lineTo(right, bottom);
        float left = this.trianRect.left;
        this.pathTrian.lineTo(left, bottom);
        this.pathTrian.close();
        canvas.drawPath(this.pathTrian, trianPaint);
        if (TextUtils.isEmpty(this.lable)) {
            return;
        }
        String text = lable;
        int length = lable.length();

        // Labels longer than four characters are cut to their first four plus "...", so "Moderate"
        // becomes "Mode...".
        if (length > 4) {
            text = lable.substring(0, 4) + "...";
        }
        float txtW = textPaint.measureText(text);
        float startX = trianRect.right + dp2px(2);
        // The text starts 2dp right of the triangle. If its width, measured at the current size,
        // would pass the bar's right end, the size drops to 8sp; otherwise it is set back to 10sp.
        textPaint.setTextSize(startX + txtW > rectBar.right ? sp2px(8) : sp2px(10));
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, startX, trianRect.centerY() + rect.height() / 2.0f, textPaint);
    }

    private RectF calTrianRect(float offsetX) {
        float centerX = offsetX + this.rectBar.left;
        // Only the right edge is clamped, so a centre past the bar's end puts the triangle's
        // centre on the right edge with half of it overhanging.
        if (centerX > rectBar.right) {
            centerX = rectBar.right;
        }
        float left = centerX - (trianWH / 2.0f);
        float right = left + trianWH;
        float top = rectBar.bottom + dp2px(2);
        float bott = top + trianWH;
        return new RectF(left, top, right, bott);
    }

    public void setSegIndex(int index) {
        // The index is clamped to 0..3 before the label lookup.
        if (index < 0) {
            index = 0;
        } else if (index >= 4) {
            index = 3;
        }
        this.lable = lables[index];
        index = index + 1;
        // Progress is 25 per step of the 1-based index minus 13.5. Indices 0, 1, 2 and 3 give
        // 11.5, 36.5, 61.5 and 86.5, each inside its own quarter of the bar and inside the range
        // where onDraw shows the triangle.
        int num = 25;
        float proh = 0.0f;
        proh = num * index + proh;
        setProgress(proh - 13.5f);
        postInvalidate();
    }

    public void setBarEnable(boolean enable, String lable) {
        mEnable = enable;
        // A null label keeps the previous label, but the enable flag is still updated.
        if (lable == null) {
            return;
        }
        this.lable = lable;

    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Converts with the system display metrics and truncates toward zero.
     */
    public static int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, Resources.getSystem().getDisplayMetrics());
    }

    public int sp2px(float spValue) {
        // Uses the view's own scaled density, which includes the user's font scale, and rounds to
        // the nearest pixel by adding 0.5 before the cast.
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
