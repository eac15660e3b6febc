/*
 * Lays out image children in a grid of at most two columns that fills the view's bounds, and clips
 * them to rounded corners. setImageList replaces all children with one Glide-loaded ImageView per
 * URL. Each view is tagged with its index so the shared click listener can report the tapped
 * position and list to OnItemClickListener. onMeasure records the child count and column count
 * that onLayout then reads, so layout relies on a measure pass after the children change. Drawing
 * goes through an offscreen layer whose paint holds a radial gradient set in onSizeChanged.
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
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import npLog.nopointer.core.NpLog;

public class FixdGridLayout extends ViewGroup {
    private final String TAG = "MyGridLayout";

    private float cornerRadius = 10;
    private int margin = 0;

    /**
     * Set in onMeasure to min(childCount, 2): one child gives one column, and any larger count
     * gives two.
     */
    private int colums = 2;

    /**
     * Largest child sizes seen in onMeasure; both start at the width spec's size, so the requested
     * size is never below it.
     */
    private int mMaxChildWidth = 0;

    private int mMaxChildHeight = 0;
    /**
     * Child count captured in onMeasure, GONE children included; onLayout reads this instead of
     * calling getChildCount().
     */
    private int count = 0;

    private Paint paint;

    public FixdGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FixdGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public FixdGridLayout(Context context) {
        this(context, null);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // dpTopx rounds to the nearest pixel: at density 3, 30dp becomes 90px and 0.1dp becomes
        // (int)(0.3 + 0.5) = 0px, so the margin vanishes on such screens.
        cornerRadius = dpTopx(30);
        margin = dpTopx(0.1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMaxChildWidth = mMaxChildHeight = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured UNSPECIFIED against the parent's sizes only to find the largest;
        // onLayout later remeasures each to its exact cell size.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED);
        count = getChildCount();
        if (count == 0) {
            // With no children, super.onMeasure gets the UNSPECIFIED specs built above rather than
            // the original ones.
            super.onMeasure(childWidthSpec, childHeightSpec);
            return;
        }
        colums = Math.min(count, 2);

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(childWidthSpec, childHeightSpec);
                mMaxChildWidth = Math.max(mMaxChildWidth, child.getMeasuredWidth());
                mMaxChildHeight = Math.max(mMaxChildHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(mMaxChildWidth, widthMeasureSpec), resolveSize(mMaxChildHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 设置居中的径向渐变 shader
        final int colorStart = Color.argb(255, 255, 255, 255); // 不透明白色
        final int colorEnd = Color.argb(0, 255, 255, 255);     // 完全透明
        // The radius is cornerRadius, and CLAMP holds the end color beyond it, so only a disc of
        // that radius around the center is non-transparent; draw() uses this paint for its layer.
        paint.setShader(new RadialGradient(w / 2, h / 2, cornerRadius, colorStart, colorEnd, Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        final RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        // The clip covers only the children; save/restore keeps it from affecting anything draw()
        // paints after dispatchDraw.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // Everything this view draws goes into an offscreen layer that restore() composites back
        // through paint.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    private int dpTopx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 30dp at density 2.75 is
        // 82.5 + 0.5 = 83px.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onLayout(boolean b, int left, int top, int right, int bottom) {
        NpLog.log("onLayout changed");
        int vh = bottom - top;
        int vw = right - left;
        int count = this.count;
        int co = colums;
        // Rows are the ceiling of count / columns: 3 or 4 children in 2 columns give 2 rows. With
        // no children ro is 0, and the return below runs before child_h divides by it.
        int ro = count % co == 0 ? count / co : count / co + 1;
        if (count == 0) return;
        // Width is split evenly after (columns - 1) margins, and height after one margin per row,
        // the first above row one. Example: 600x400 with margin 1 and 3 children gives child_w =
        // (600-1)/2 = 299 and child_h = (400-2)/2 = 199.
        int child_w = (vw - (co - 1) * margin) / co;
        int child_h = (vh - margin * ro) / ro;
        int offset_y = margin;
        for (int i = 0; i < ro; i++) {
            for (int j = 0; j < colums; j++) {
                View child = getChildAt(i * colums + j);
                // The last row may be partly filled: with 3 children, index 3 is empty and layout
                // ends here.
                if (child == null) {
                    return;
                }
                // Column index times cell width, plus one margin per preceding column.
                int offset_x = j * child_w + margin * j;
                // Forces each child to exactly its cell size, skipping the remeasure when it
                // already matches.
                if (child_w != child.getMeasuredWidth() || child_h != child.getMeasuredHeight()) {
                    child.measure(MeasureSpec.makeMeasureSpec(child_w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child_h, MeasureSpec.EXACTLY));
                }
                child.layout(offset_x, offset_y, offset_x + child_w, offset_y + child_h);
            }
            offset_y += margin + child_h;
        }
    }

    /**
     * Receives taps on grid images: view is the grid, sub_view the tapped ImageView, and index
     * that image's position in imgs.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, View sub_view, List<String> imgs, int index);
    }

    private OnItemClickListener onItemClickListener;
    private List<String> imageList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * imgs must be non-null, since size() is called on it. Old children are dropped and views are
     * added in order, so child i shows imgs.get(i).
     */
    public void setImageList(List<String> imgs) {
        this.imageList = imgs;
        int count = imgs.size();
        removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A single image gets MATCH_PARENT width in its layout params.
        if (count <= 1) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            view.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // itemListener reads this index tag back to identify the tapped image.
            view.setTag(i);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setClickable(true);
            view.setOnClickListener(itemListener);
            Glide.with(getContext()).load(imgs.get(i)).into(view);
            addView(view, params);
        }

    }

    @Override
    public boolean isInTouchMode() {
        // Reports touch mode whenever the view lacks focus; only a focused view defers to the
        // framework's value.
        return !this.hasFocus() || super.isInTouchMode();
    }

    private OnClickListener itemListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the child's index from setImageList, and imageList is the list last
            // passed there.
            Integer index = (Integer) v.getTag();
            if (onItemClickListener != null) onItemClickListener.onItemClick(FixdGridLayout.this, v, imageList, index);
        }
    };


}
