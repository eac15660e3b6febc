/*
 * The heart-rate form of the day and hour page. It uses the measure type WearCode.HEART and a
 * localized unit, and turns each day's hour list into the 24-slot row that the heart chart draws.
 */
package com.velrobex.watch.ui.health;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralelio.net.model.heart.HeartHourItem;
import com.bralelio.net.model.heart.HeartRow;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.item.HourItem;
import com.velrobex.watch.smart.api.WearCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率详情 (home card 11).
 */
@Route(path = "/health/HeartDataActivity")
public class HeartDataActivity extends HOxyDataActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(com.velrobex.watchapp.healthuikit.R.string.data_chart_heart));
    }

    @Override
    protected int measureType() {
        return WearCode.HEART;
    }

    @Override
    protected String unit() {
        return getString(com.velrobex.watchapp.healthuikit.R.string.data_chart_heartunit);
    }

    /**
     * The chart takes list position as the hour: 24 items, each hour's value as both its low and
     * high, 0 for hours without one.
     */
    public static HeartRow toHeartRow(List<HourItem> hours) {
        List<HeartHourItem> items = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            items.add(new HeartHourItem());
        }
        if (hours != null) {
            for (HourItem hour : hours) {
                int h;
                try {
                    // An hour string that is not an integer is skipped.
                    h = Integer.parseInt(hour.getHour());
                } catch (NumberFormatException e) {
                    continue;
                }
                // Hours outside 0 to 23 are dropped. If an hour appears twice, the later value
                // overwrites the earlier. For example, "7" with 72.6 sets slot 7 to 73 as both low
                // and high.
                if (h < 0 || h > 23) continue;
                items.get(h).setMin(Math.round(hour.getValue()));
                items.get(h).setMax(Math.round(hour.getValue()));
            }
        }
        HeartRow row = new HeartRow();
        row.setHourItems(items);
        return row;
    }

    @Override
    protected void showHours(DataDayValue day, List<HourItem> hours) {
        // Null hours, which occur before any load or after a failed query, give an empty 24-slot
        // row.
        hOxyView.showHeartHourDatas(toHeartRow(hours));
    }
}
