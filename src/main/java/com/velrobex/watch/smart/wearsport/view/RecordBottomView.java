/*
 * Inflates a fixed layout and fills its text fields with one workout record's totals: duration,
 * distance, calories, heart rate, steps, pace, and an optional target with its progress. Each
 * setter works on its own field and can be called in any order once construction is done. Negative
 * input, or non-positive input for heart rate, shows "--", and initView puts every field it resets
 * into that state. Unit strings are resolved once at construction and then reused by
 * setTargetMode.
 */
package com.velrobex.watch.smart.wearsport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.train.view.RadiusProgressView;
import com.velrobex.watch.smart.wearsport.chart.FormatUtils;

/**
 * 记录统计view
 */
public class RecordBottomView extends LinearLayout {

    private TextView durationView; // 时长
    private View targetLayout; // 目标布局
    private RadiusProgressView progressView; // 进度条
    private TextView altitudeView; // 海拔
    private TextView targetTv; // 目标内容
    private TextView targetPerView; // 目标进度
    private TextView distanceView;
    private TextView distUnitView;
    private TextView calView;
    private TextView heartView;
    private TextView stepView;
    private TextView paceView;
    /**
     * Unit texts and the target label template come from initView; setTargetMode picks kmunit,
     * calunit or timeunit by indexing with the mode number.
     */
    private String kmunit, calunit, timeunit, targetLable;


    public RecordBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordBottomView(Context context) {
        super(context);
        initView(context);
    }

    public RecordBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Each constructor calls this, and every setter writes to views looked up here. The closing
     * setter calls put the fields in their "--" state, and target mode -1 hides the target block.
     */
    private void initView(Context c) {
        // 添加布局文件
        inflate(c, R.layout.record_bottom_view, this);

        durationView = (TextView) findViewById(R.id.re_duration_tv);
        targetLayout = findViewById(R.id.target_layout);
        progressView = (RadiusProgressView) findViewById(R.id.target_progress);
        targetTv = (TextView) findViewById(R.id.target_tv);
        targetPerView = (TextView) findViewById(R.id.progres_tv);
        distanceView = (TextView) findViewById(R.id.distance_vl);
        distUnitView = (TextView) findViewById(R.id.distance_unit);
        calView = (TextView) findViewById(R.id.cal_vl);
        heartView = (TextView) findViewById(R.id.heart_vl);
        stepView = (TextView) findViewById(R.id.step_vl);
        paceView = (TextView) findViewById(R.id.pac_vl);
        altitudeView = (TextView) findViewById(R.id.altitude_vl);

        // The distance unit comes from the unit setting and locale at construction, so a later
        // change to that setting leaves this text and kmunit as they were.
        kmunit = UnitSetting.unitKm().getUnitText(getResources().getConfiguration().locale);
        distUnitView.setText(kmunit);
        targetLable = c.getString(R.string.train_target_text);
        calunit = c.getString(R.string.target_cal_unit);
        timeunit = c.getString(R.string.target_m_unit);

        setDistanceValue(-1);
        setTargetMode(-1, 0);
        setTargetProgress(0);
        setTargetProgressFloat(0);
        setCalorie(-1);
        setHeartRate(-1);
        setStepCount(-1);
        setPaceValue(-1);

    }


    /**
     * Formats the number with FormatUtils.formatHHmmss; the String overload below shows already
     * formatted text unchanged.
     */
    public void setDurationValue(long duration) {
        String time = FormatUtils.formatHHmmss(duration);
        durationView.setText(time);
    }

    public void setDurationValue(String duration) {
        durationView.setText(duration);
    }

    // 设置目标模式,0：公里，1：千卡，2：分钟，其他：隐藏
    public void setTargetMode(int targetMode, float value) {
        // Any mode outside 0 to 2 hides the whole target block instead of showing text.
        if (targetMode < 0 || targetMode > 2) {
            targetLayout.setVisibility(GONE);
        } else {
            String[] unit = {kmunit, calunit, timeunit};
            // Mode 1 keeps one decimal, so 250 shows "250.0". Mode 2 truncates to a whole number,
            // so 30.7 shows "30". Mode 0 divides by 1000 before km formatting, so 5000 goes to
            // formatKmValue(5.0).
            String valueText = String.format("%1$.1f", value);
            valueText = targetMode == 2 ? String.valueOf((int) value) : valueText;
            valueText = targetMode == 0 ? UnitSetting.unitKm().formatKmValue(value/1000f) : valueText;
            // targetLable must hold one format specifier; it receives the value text with the unit
            // for this mode appended.
            String target = String.format(targetLable, valueText + unit[targetMode]);
            targetTv.setText(target);
            targetLayout.setVisibility(VISIBLE);
        }
    }

    public void setTargetProgress(int value) {
        progressView.setProgress(value);
    }
    public void setTargetProgressFloat(float value) {
        // The value is printed as a percentage already, with two decimals and no scaling: 12.5
        // shows "12.50%" and 0.5 shows "0.50%".
        String va = String.format("%.2f%%",(value)/1f);
        targetPerView.setText(va);
    }

    public void setDistanceValue(float value) {
        // Negative distance marks no data; zero is still formatted as a real distance.
        if (value < 0) {
            distanceView.setText("--");
            return;
        }
        String v = UnitSetting.unitKm().formatKmValue(value);
        distanceView.setText(v);
    }

    public void setCalorie(float calorie) {
        // Calories keep one decimal, so 120 shows "120.0".
        if (calorie < 0)
            calView.setText("--");
        else calView.setText(String.format("%1$.1f", calorie));
    }

    public void setHeartRate(int heart) {
        // Unlike the other fields, a heart rate of zero also counts as no data and shows "--".
        if (heart <= 0)
            heartView.setText("--");
        else heartView.setText(String.valueOf(heart));
    }

    public void setStepCount(int step) {
        if (step < 0)
            stepView.setText("--");
        else stepView.setText(String.valueOf(step));
    }

    public void setPaceValue(long pac) {
        // Only a negative pace shows "--"; zero goes through formatToMMSS like any other value.
        if (pac < 0) {
            paceView.setText("--");
        } else {
            String format = FormatUtils.formatToMMSS(pac);
            paceView.setText(format);
        }
    }

}
