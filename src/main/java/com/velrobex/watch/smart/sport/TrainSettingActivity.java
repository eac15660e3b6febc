/*
 * Loads the sport settings from RecordManager.record() into the switches and the heart-rate field,
 * then writes each change straight back through the same object. Voice and screen-on are stored
 * from their own switches. The max-heart switch and the save button both send the switch state and
 * the typed rate together. The gather-rate radio group is built from GATHER_RATES and sends the
 * chosen seconds.
 */
package com.velrobex.watch.smart.sport;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.sport.api.RecordManager;

/**
 * 运动设置：语音播报、运动中屏幕常亮、最大心率提醒（发给手表）、GPS 采集间隔（发给手表）
 */
@Route(path = "/watch/TrainSettingActivity")
public class TrainSettingActivity extends ToolBarActivity {
    /**
     * 可选的采集间隔（秒）
     */
    public static final int[] GATHER_RATES = {1, 2, 5, 10};

    private CompoundButton voiceView;
    private CompoundButton screenView;
    private CompoundButton maxHeartView;
    private EditText heartRateView;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.train_setting_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.train_setting_title);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        voiceView = findViewById(R.id.train_set_voice);
        screenView = findViewById(R.id.train_set_screen);
        maxHeartView = findViewById(R.id.train_set_maxheart);
        heartRateView = findViewById(R.id.train_set_heartrate);
        RadioGroup rateGroup = findViewById(R.id.train_set_rate);

        voiceView.setChecked(RecordManager.record().isOpenVoice());
        screenView.setChecked(RecordManager.record().isScreenOn());
        maxHeartView.setChecked(RecordManager.record().isOpenMaxHeart());
        int heartRate = RecordManager.record().getHeartRate();
        // A rate of 0 or less shows an empty field instead of "0".
        heartRateView.setText(heartRate > 0 ? String.valueOf(heartRate) : "");

        // Listeners are attached after the initial setChecked calls, so loading the stored values
        // does not write them back.
        voiceView.setOnCheckedChangeListener((v, isChecked) -> RecordManager.record().setVoice(isChecked));
        screenView.setOnCheckedChangeListener((v, isChecked) -> RecordManager.record().setScreenOn(isChecked));
        maxHeartView.setOnCheckedChangeListener((v, isChecked) -> saveMaxHeart());
        findViewById(R.id.train_set_heart_save).setOnClickListener(v -> saveMaxHeart());

        for (int rate : GATHER_RATES) {
            RadioButton button = new RadioButton(this);
            // Each button's id is its interval in seconds, so the checkedId below is passed on
            // directly as seconds, for example 5.
            button.setId(rate);
            button.setText(getString(R.string.train_setting_rate_unit, rate));
            rateGroup.addView(button);
        }
        rateGroup.setOnCheckedChangeListener((group, checkedId) -> RecordManager.record().onSetGatherRate(checkedId, null));
    }

    private void saveMaxHeart() {
        int rate;
        try {
            // Empty or non-numeric input becomes 0 and is sent with the switch state; the leading
            // true is the isActiveSetting argument.
            rate = Integer.parseInt(heartRateView.getText().toString().trim());
        } catch (NumberFormatException e) {
            rate = 0;
        }
        RecordManager.record().setMaxHeart(true, maxHeartView.isChecked(), rate);
    }
}
