/*
 * Divider decoration. getItemOffsets reserves dividerHeight pixels under every item, plus
 * endPaddingBottom under the last one when it is 0 or more. onDraw paints a rectangle of that
 * height in the reserved space, spanning the list width minus the list padding and paddingLeft and
 * paddingRight. Setters return this for chaining.
 */
package com.velrobex.watch.music.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：每项下方一条线（左右留边距），最后一项下方留 endPaddingBottom（小于 0 时不留）
 */
public class MusicItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerColor;
    private int paddingLeft;
    private int paddingRight;
    private int dividerHeight = 1;
    /**
     * Negative means no extra space below the last item; -1 is the default.
     */
    private int endPaddingBottom = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param colorRes 颜色资源 id
     */
    public MusicItemDecoration setDividerColor(int colorRes) {
        // Stored as a resource id and resolved on each onDraw. 0 skips resolving and leaves the
        // paint's current color.
        this.dividerColor = colorRes;
        return this;
    }

    public MusicItemDecoration setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public MusicItemDecoration setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public MusicItemDecoration setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public MusicItemDecoration setEndPadingBottom(int endPaddingBottom) {
        this.endPaddingBottom = endPaddingBottom;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last item is judged by state.getItemCount(). For example, with 10 items,
        // dividerHeight 1 and endPaddingBottom 20, position 9 gets a 21-pixel bottom offset and
        // the others get 1. NO_POSITION views get the plain offset.
        if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1 && endPaddingBottom >= 0) {
            outRect.set(0, 0, 0, dividerHeight + endPaddingBottom);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (dividerColor != 0) {
            paint.setColor(ContextCompat.getColor(parent.getContext(), dividerColor));
        }
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        // Each attached child gets a line, the last one included; the extra end space stays
        // unpainted below it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts below the child's bottom margin, inside the offset reserved by
            // getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
