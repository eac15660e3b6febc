/*
 * Renders one heading line whose text is formatted from the item count, replacing whatever was
 * shown on each setDatas call. A null list counts as zero, which is also what the constructor
 * shows before any data arrives.
 */
package com.velrobex.watch.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralelio.net.model.weather.LiviIndexItem;
import com.velrobex.watch.weather.R;

import java.util.List;

/**
 * 生活指数列表（只在中文下显示）
 */
public class LiviIndexView extends LinearLayout {

    public LiviIndexView(Context context) {
        this(context, null);
    }

    public LiviIndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setDatas(null);
    }

    public void setDatas(List<LiviIndexItem> list) {
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(getContext().getString(R.string.weather_livi_start, list == null ? 0 : list.size()));
        addView(title);
    }
}
