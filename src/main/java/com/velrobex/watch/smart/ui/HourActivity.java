/*
 * Lets the user pick an hour and a minute on two wheel pickers and returns the choice to the
 * caller. The HourMinute passed in under HH_MM supplies the title, the picker bounds and the
 * initial time. Saving writes the picker positions back into that same object, or into a new one
 * if none was given, and returns it with result code RES_CODE.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.HourMinute;
import com.velrobex.watch.widgets.wheel.WheelPicker;

import java.util.Calendar;

/**
 * 选时间
 */
@Route(path = "/watch/HourActivity")
public class HourActivity extends ToolBarActivity {
    public static final String HH_MM = "hhmm";
    public static final int RES_CODE = 309;

    private WheelPicker hourPicker, minPicker;
    private TextView saveBtn;
    private HourMinute hourMinute;
    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_hour;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hourPicker = findViewById(R.id.hour_h_picker);
        minPicker = findViewById(R.id.minute_m_picker);
        saveBtn = findViewById(R.id.save_hh_tbtn);
        showTextIconBack();
        // Leaving through the back icon sets no result, so the caller does not receive RES_CODE
        // and keeps its previous time.
        setOnLeftClickListener(view -> finish());

        hourMinute = (HourMinute) getIntent().getSerializableExtra(HH_MM);
        int hour = 0, minute = 0;
        if(hourMinute != null) {
            setTitleText(hourMinute.getTitle() == null ? "" : hourMinute.getTitle());
            hourPicker.setMinValue(hourMinute.getMinHour());
            hourPicker.setMaxValue(hourMinute.getMaxHour());
            minPicker.setMinValue(hourMinute.getMinMinute());
            minPicker.setMaxValue(hourMinute.getMaxMinute());
            hour = hourMinute.getHour();
            minute = hourMinute.getMinute();
        }
        Calendar calendar = Calendar.getInstance();
        // An hour or minute of 0 or less is replaced by the current clock value, so a passed-in 0
        // is never preselected; e.g. 10:00 opens at hour 10 and the current minute.
        hourPicker.setValue(hour <= 0 ? calendar.get(Calendar.HOUR_OF_DAY)+"" : hour+"");
        minPicker.setValue(minute <= 0 ? calendar.get(Calendar.MINUTE)+"" : minute+"");

        saveBtn.setOnClickListener((view) -> {
            // The title and bounds of a passed-in object are returned unchanged alongside the new
            // hour and minute.
            hourMinute = hourMinute == null ? new HourMinute() : hourMinute;
            hourMinute.setHour(hourPicker.getCurrPosition());
            hourMinute.setMinute(minPicker.getCurrPosition());
            Intent intent = new Intent();
            intent.putExtra(HH_MM, hourMinute);
            setResult(RES_CODE, intent);
            finish();
        });
    }

}
