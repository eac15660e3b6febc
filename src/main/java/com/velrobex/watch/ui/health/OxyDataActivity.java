/*
 * The blood-oxygen form of the day and hour page: measure type 6, unit "%", and each day's hours
 * passed to the oxygen chart under the chart title.
 */
package com.velrobex.watch.ui.health;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.item.HourItem;

import java.util.List;

/**
 * 血氧详情 (home card 12).
 */
@Route(path = "/health/OxyDataActivity")
public class OxyDataActivity extends HOxyDataActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(com.velrobex.watchapp.healthuikit.R.string.data_chart_oxy));
    }

    @Override
    protected int measureType() {
        return 6;
    }

    @Override
    protected String unit() {
        return "%";
    }

    @Override
    protected void showHours(DataDayValue day, List<HourItem> hours) {
        // A new DataDayValue carries the day's date and count together with the hour list. When
        // day is null, only the hours are set, and they may themselves be null.
        DataDayValue chartData = new DataDayValue();
        if (day != null) {
            chartData.setDays(day.getDays());
            chartData.setCount(day.getCount());
        }
        chartData.setHourItems(hours);
        hOxyView.showOxyHourDatas(getString(com.velrobex.watchapp.healthuikit.R.string.data_chart_oxy), chartData);
    }
}
