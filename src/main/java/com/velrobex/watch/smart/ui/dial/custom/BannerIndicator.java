/*
 * Dot indicator for the carousel. Both colours are written into its indicator config in the
 * constructor, so every instance starts with the same palette.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import android.content.Context;
import android.graphics.Color;

import com.youth.banner.indicator.CircleIndicator;

/**
 * @Description: 轮播图圆点指示器：选中橙色，其余半透明白色。
 */
public class BannerIndicator extends CircleIndicator {

    public BannerIndicator(Context context) {
        super(context);
        getIndicatorConfig().setSelectedColor(Color.parseColor("#FF8A36"));
        getIndicatorConfig().setNormalColor(Color.parseColor("#88FFFFFF"));
    }
}
