package com.velrobex.watch.ui.sleep.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/**
 * 圆角容器: the sleep page's body, its top corners rounded by setTopRadius as the calendar sheet
 * slides over it.
 */
public class RadiusSleepLayout extends LinearLayout {
    private float topRadius;

    public RadiusSleepLayout(Context context) {
        this(context, null);
    }

    public RadiusSleepLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle reaches one radius below the bottom, so only the top is rounded.
                outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() + topRadius), topRadius);
            }
        });
        setClipToOutline(true);
    }

    public void setTopRadius(float topRadius) {
        this.topRadius = topRadius;
        invalidateOutline();
    }

    public float getTopRadius() {
        return topRadius;
    }
}
