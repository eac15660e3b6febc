package com.velrobex.watch.widgets.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holder of the toolbar under a transparent status bar: its top padding is the status bar's
 * height, so the toolbar starts below it while the background runs up behind it.
 */
public class ToolBarLayout extends LinearLayout {

    public ToolBarLayout(Context context) {
        this(context, null);
    }

    public ToolBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setPadding(getPaddingLeft(), getPaddingTop() + getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
        // Screens fade the bar in by changing the background's alpha, so there always is one.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the bar, status bar included (measured height before the first layout).
     */
    public int getBarHeight() {
        return getHeight() > 0 ? getHeight() : getMeasuredHeight();
    }
}
