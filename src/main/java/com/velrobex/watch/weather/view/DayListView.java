/*
 * Rebuilds a vertical stack of text rows from a list of daily forecasts each time setDatas is
 * called: a heading formatted with the day count, then one row per day. The constructor runs
 * setDatas(null), so a fresh view already shows the heading with a count of zero.
 */
package com.velrobex.watch.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralelio.net.model.weather.DailyModel;
import com.velrobex.watch.ui.discover.WeatherFormatUtl;
import com.velrobex.watch.weather.R;

import java.util.List;

/**
 * 多日天气预报列表，每天一行：日期、天气、最低 ~ 最高温度
 */
public class DayListView extends LinearLayout {

    public DayListView(Context context) {
        this(context, null);
    }

    public DayListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setDatas(null);
    }

    public void setDatas(List<DailyModel> daily) {
        // Clearing first makes each call replace the previous heading and rows instead of
        // appending to them.
        removeAllViews();
        int days = daily == null ? 0 : daily.size();
        TextView title = new TextView(getContext());
        title.setText(getContext().getString(R.string.weather_days_start, days));
        addView(title);
        for (int i = 0; i < days; i++) {
            DailyModel day = daily.get(i);
            TextView row = new TextView(getContext());
            // A null daily text becomes an empty string, leaving two double blanks between date
            // and temperatures; both temperatures go through WeatherFormatUtl.formatTemp.
            row.setText(day.getFxDate() + "  " + (day.getTextDay() == null ? "" : day.getTextDay()) + "  "
                    + WeatherFormatUtl.formatTemp(day.getTempMin()) + " ~ " + WeatherFormatUtl.formatTemp(day.getTempMax()));
            addView(row);
        }
    }
}
