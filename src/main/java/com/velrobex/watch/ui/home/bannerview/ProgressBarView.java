/*
 * Draws a circular gauge: 33 tick marks 10 degrees apart over a 320-degree sweep, with a thick
 * rounded arc over them whose length follows a progress from 0 to maxValue. setProgress jumps
 * straight to a value, while setAnimaProgress runs a ValueAnimator from 0 and writes each frame
 * into drawProgress, which onDraw reads. Both paths report through OnBarProgressListener, the jump
 * once and the animation on every frame. mProgress holds the requested target, while drawProgress
 * holds what is on screen.
 */
package com.velrobex.watch.ui.home.bannerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ProgressBarView extends View {
    private Paint raduisPaint;
    private Paint mProgressPaint;
    private int mProgress = 0;
    private int maxValue = 100;
    private volatile int drawProgress;
    private OnBarProgressListener onProgressListener;
    private ValueAnimator animator;

    public ProgressBarView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ProgressBarView(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressBarView(@NonNull Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        raduisPaint = new Paint();
        raduisPaint.setAntiAlias(true);
        raduisPaint.setColor(Color.parseColor("#CCCCCC"));
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(Color.parseColor("#4FC34C"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The mode is ignored and both sides take the smaller spec size, so 300 by 200 becomes 200
        // by 200.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widtha = widthSize < heightSize ? widthSize : heightSize;
        setMeasuredDimension(widtha, widtha);
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else {
            if (progress > maxValue) {
                progress = maxValue;
            }
        }
        // Cancelling first stops a running animation from overwriting drawProgress after this
        // jump.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        this.mProgress = progress;
        this.drawProgress = progress;
        postInvalidate();
        if (onProgressListener != null) {
            onProgressListener.onProgress(this.mProgress);
        }
    }

    public void setAnimaProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else {
            if (progress > maxValue) {
                progress = maxValue;
            }
        }
        this.mProgress = progress;
        // Zero goes through setProgress, so any running animation is cancelled and the arc snaps
        // to empty instead of animating from 0 to 0.
        if (progress == 0) {
            setProgress(progress);
            return;
        }
        startAnnima(this, progress);
    }

    public void setOnProgressListener(OnBarProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
    }

    private void drawScale(Canvas canvas) {
        // Canvas angles run clockwise from three o'clock, so ticks from 110 to 430 (that is, 70)
        // leave a 40-degree gap centred on the bottom.
        int startAngle = 110;//起始位置度数
        float padding = dp2px(4);
        RectF rectF = new RectF();
        rectF.left = padding;
        rectF.right = getMeasuredWidth() - padding;
        rectF.top = padding;
        rectF.bottom = getMeasuredHeight() - padding;
        // i from 0 to 32 draws 33 ticks; they are drawn first so the progress arc paints over
        // them.
        for (int i = 0; i <= 32; i++) {
            drawPoint(canvas, rectF, startAngle + 10 * i);
        }
        // Progress maps to sweep as drawProgress / maxValue * 320, so 50 gives 160 degrees.
        onDrawCirlce(rectF, canvas, startAngle, drawProgress * 1.0f / maxValue * 1.0f * 320f);
    }

    private void onDrawCirlce(RectF rectF, Canvas canvas, float startAngle, float progress) {
        float width = Math.min(rectF.width(), rectF.height()) / 2;
        // The stroke is 22% of the radius, and the arc radius drops by half the stroke so the
        // stroke's outer edge meets the padded box: at a 92 px radius the stroke is about 20.2 px
        // and the arc runs at 81.9 px.
        float strokeWidth = width - width * 0.78f;
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        float cwidth = width - strokeWidth / 2;
        RectF circf = new RectF();
        circf.left = rectF.centerX() - cwidth;//left
        circf.right = rectF.centerX() + cwidth;//right
        circf.top = rectF.centerY() - cwidth;//top
        circf.bottom = rectF.centerY() + cwidth;//bottom
        // Round caps reach half a stroke past each end of the sweep.
        canvas.drawArc(circf, startAngle, progress, false, mProgressPaint);
    }

    private void drawPoint(Canvas canvas, RectF rectF, int angle) {
        // Each tick runs inward along the angle from the full radius to 82% of it, for example
        // from 92 px to about 75.4 px.
        float width = Math.min(rectF.width(), rectF.height()) / 2;
        float valance = 0.82f;
        double radion = (float) Math.toRadians(angle);
        double x1 = rectF.centerX() + width * Math.cos(radion);
        double y1 = rectF.centerY() + width * Math.sin(radion);
        double x2 = rectF.centerX() + width * valance * Math.cos(radion);
        double y2 = rectF.centerY() + width * valance * Math.sin(radion);
        raduisPaint.setStrokeWidth(dp2px(1.5f));
        canvas.drawLine((float) x1, (float) y1, (float) x2, (float) y2, raduisPaint);
    }

    public void startAnnima(final View view,
                            int value) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Always starts from 0, not from the value on screen, so each call restarts the sweep; it
        // lasts 2000 ms and slows towards the end.
        animator = ValueAnimator.ofInt(0, value);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawProgress = (int) animation.getAnimatedValue();
                if (onProgressListener != null) {
                    onProgressListener.onProgress(drawProgress);
                }
                // Invalidates the view passed in; setAnimaProgress passes this gauge.
                view.postInvalidate();
            }
        });
        animator.setDuration(2000);
        animator.start();
    }

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public  interface OnBarProgressListener {
        void onProgress(int progress);
    }
}
