/*
 * Settings panel pairing a scale ruler for the daily water target with a reminder section. The
 * ruler reports changes to onValueChange, which shows the value in millilitres. The suggestion
 * text shows only while the value equals the target given to setDefaultValue. Button handlers and
 * reminder listeners come from the caller and are handed straight to the child views.
 */
package com.velrobex.watchapp.healthuikit.wigets.water;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.water.remind.RemindGroupLayout;
import com.velrobex.watchapp.healthuikit.water.remind.RemindSettingView;

/**
 * 喝水设置
 */

public class WaterSettingView extends LinearLayout implements WaterScaleRulerView.OnValueChangeListener {
    private TextView mSugTextView;
    private TextView mMlValueView;
    private WaterScaleRulerView scaleRulerView;
    private RemindSettingView remidView; //提醒设置
    private String unit;
    private Button confirmBtn;
    private Button defBtn;
    /**
     * Target used in onValueChange; it stays 0 until setDefaultValue is called.
     */
    private int targetWater;

    public WaterSettingView(Context context) {
        super(context);
        initView(context);
    }

    public WaterSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaterSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.water_setting_view, this);
        remidView = findViewById(R.id.remidview);
        mSugTextView = findViewById(R.id.sug_tv);
        mMlValueView = findViewById(R.id.ml_value_tv);
        scaleRulerView = findViewById(R.id.rulerview);
        confirmBtn = findViewById(R.id.confirm_btn);
        defBtn = findViewById(R.id.def_btn);
        scaleRulerView.setValueChangeListener(this);
        unit = getResources().getString(R.string.water_ml_unit);
    }


    public RemindSettingView getRemidView() {
        return remidView;
    }

    public void setOnDefaultListener(OnClickListener listener) {
        defBtn.setOnClickListener(listener);
    }

    public void setOnConfirmListener(OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    public void setOnCheckItemListener(RemindGroupLayout.OnCheckItemListener listener) {
        remidView.setOnCheckItemListener(listener);
    }

    public void setOnSwitchOpenItemListener(RemindSettingView.OnSwitchOpenItemListener listener) {
        remidView.setOnSwitchOpenItemListener(listener);
    }

    public void setDefaultValue(int targetWater) {
        // The target is stored before the ruler moves, so any change reported after this is
        // compared with the new target.
        this.targetWater = targetWater;
        scaleRulerView.setValue(targetWater);
    }

    public void setWaterValue(int value) {
        // Moves the ruler without changing the target.
        scaleRulerView.setValue(value);
    }

    public float getWaterValue() {
        return scaleRulerView.getValue();
    }

    @Override
    public void onValueChange(float value) {
        // The value is truncated for display, so 1999.6 shows as 1999.
        mMlValueView.setText(String.format(unit, (int) value + ""));
        // Exact float comparison with the int target: 2000.0 matches a target of 2000, but 1999.9
        // does not.
        mSugTextView.setVisibility(value == targetWater ? View.VISIBLE : INVISIBLE);
    }
}
