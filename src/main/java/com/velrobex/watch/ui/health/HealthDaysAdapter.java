/*
 * Binds each day record to a three-text row: the date, an empty middle text, and the value rounded
 * to a whole number with the unit given at construction.
 */
package com.velrobex.watch.ui.health;

import androidx.annotation.NonNull;

import com.bralelio.net.model.step.DataDayValue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watchapp.healthuikit.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每日数据列表: one row a server day (date, value with its unit) for the heart-rate and
 * blood-oxygen pages.
 */
public class HealthDaysAdapter extends BaseQuickAdapter<DataDayValue, BaseViewHolder> {
    private final String unit;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public HealthDaysAdapter(String unit) {
        super(R.layout.other_item_layout);
        this.unit = unit;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataDayValue item) {
        String days = item.getDays();
        // The day string is read as epoch seconds only when it is all digits. Null or any other
        // text becomes 0, the epoch start, and is formatted in the default time zone.
        long seconds = days != null && days.matches("[0-9]+") ? Long.parseLong(days) : 0;
        holder.setText(R.id.text1, format.format(new Date(seconds * 1000L)));
        holder.setText(R.id.text2, "");
        // Math.round gives a whole number, so 97.6 with "%" shows "98 %".
        holder.setText(R.id.text3, Math.round(item.getCount()) + " " + unit);
    }
}
