/*
 * Shows the water logged today against a stored target, and lets the user log a drink and edit the
 * target and reminders. The reminder model is read once from the WaterSetting singleton into the
 * field remind. Every control in the setting view changes that object and then goes through
 * saveRemind, which reads the view's state back and stores the model. Logging a drink posts one
 * timestamped value to the server. On success, today's total is fetched again and showToday draws
 * it with the current target.
 */
package com.velrobex.watch.ui.health;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.HealthValue;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.sleep.SleepTimePicker;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.step.StepRangeUiKit;
import com.velrobex.watchapp.healthuikit.water.remind.RemindSettingView;
import com.velrobex.watchapp.healthuikit.water.remind.WaterRemind;
import com.velrobex.watchapp.healthuikit.water.setting.WaterSetting;
import com.velrobex.watchapp.healthuikit.wigets.water.AddWaterView;
import com.velrobex.watchapp.healthuikit.wigets.water.WaterSettingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 喝水 (home card 13): today's water against the target, a cup to log a drink (posted as measure
 * type 8), and the target and phone reminders (WaterSetting, which WatchService checks each
 * minute).
 */
@Route(path = "/health/DrinkWaterActivity")
public class DrinkWaterActivity extends ToolBarActivity {
    /**
     * The measure type used by both postWater and loadToday; postWater also sends the same number
     * as the unit.
     */
    public static final int WATER = 8;
    /**
     * The target in ml used when the stored target is zero or negative, and also when the setting
     * view's default button is pressed.
     */
    public static final int DEFAULT_TARGET = 2000;
    private TextView todayView;
    private AddWaterView addWaterView;
    private WaterSettingView settingView;
    private WaterRemind remind;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_drink_water_health;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> onBackPressed());
        setTitleText(getString(R.string.water_title));
        todayView = findViewById(R.id.water_today_health);
        addWaterView = findViewById(R.id.add_water_health);
        settingView = findViewById(R.id.water_setting_health);
        WaterSetting.setting().init(getApplicationContext());
        // This one object is what every listener below changes and what saveRemind writes back.
        remind = WaterSetting.setting().getRemindModel();
        // The replacement happens in memory only; it is stored the first time saveRemind runs.
        if (remind.getWaterTarget() <= 0) remind.setWaterTarget(DEFAULT_TARGET);
        showRemind();

        findViewById(R.id.water_add_open_health).setOnClickListener(v -> addWaterView.show());
        // The dialog closes at once. The figure on screen changes only after the server accepts
        // the post and loadToday returns.
        addWaterView.setOnAddWaterListener(v -> {
            postWater(addWaterView.getWaterValue());
            addWaterView.dismiss();
        });
        // This only resets the value in the view; the target is stored when the confirm listener
        // runs saveRemind.
        settingView.setOnDefaultListener(v -> settingView.setWaterValue(DEFAULT_TARGET));
        settingView.setOnConfirmListener(v -> saveRemind());
        RemindSettingView remindView = settingView.getRemidView();
        // The lambda arguments are not used, because saveRemind reads the switch and check states
        // straight from the view.
        settingView.setOnSwitchOpenItemListener((open, checkid, checktime) -> saveRemind());
        settingView.setOnCheckItemListener((checkId, check) -> saveRemind());
        remindView.setItem1ClickListener(v -> {
            // An existing daily reminder is edited in place; a new one is made only when none is
            // set.
            WaterRemind.DaiyRemind daily = remind.getDaiyRemind() != null ? remind.getDaiyRemind() : new WaterRemind.DaiyRemind();
            // Math.max keeps a negative stored hour or minute from reaching the picker, so it then
            // starts at 0.
            new SleepTimePicker(this).setTitletext(remindView.getItem1LableText().toString())
                    .setHour(Math.max(daily.getHour(), 0)).setMinute(Math.max(daily.getMinute(), 0))
                    .setOnTimeItemClickCallBack((dialog, hour, minute) -> {
                        dialog.dismiss();
                        daily.setHour(hour);
                        daily.setMinute(minute);
                        remind.setDaiyRemind(daily);
                        remindView.setDailyTime(hour, minute);
                        saveRemind();
                    }).showBottom();
        });
        remindView.setItem2ClickListener(v -> {
            // Same pattern as the daily item: edit the existing interval reminder or make a new
            // one.
            WaterRemind.IntervalRemind interval = remind.getIntervalRemind() != null ? remind.getIntervalRemind() : new WaterRemind.IntervalRemind();
            // The picker always starts at 1:00. The picked hour and minute are read as a length of
            // time, not as a clock time.
            new SleepTimePicker(this).setTitletext(remindView.getItem2LableText().toString())
                    .setHour(1).setMinute(0)
                    .setOnTimeItemClickCallBack((dialog, hour, minute) -> {
                        dialog.dismiss();
                        // 08:00 to 20:00, every hour:minute picked (at least 30 minutes)
                        interval.setStartTime(todayAt(8));
                        // Start and end are epoch milliseconds on the current local day, from
                        // todayAt.
                        interval.setEndTime(todayAt(20));
                        // The length is in minutes. For example, picking 1:15 gives 75, and
                        // picking 0:20 gives max(30, 20) = 30.
                        interval.setInterval(Math.max(30, hour * 60 + minute));
                        remind.setIntervalRemind(interval);
                        remindView.setIntervalText(8, 20, interval.getInterval());
                        saveRemind();
                    }).showBottom();
        });
        loadToday();
    }

    /**
     * Epoch milliseconds of the given hour on the current local day, with minutes, seconds and
     * milliseconds zeroed; todayAt(0) is local midnight, which loadToday uses as the start of
     * today.
     */
    private static long todayAt(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Copies the model into the setting view: target, on/off switch, daily time, interval and
     * which of the two reminder items is checked.
     */
    private void showRemind() {
        settingView.setDefaultValue(DEFAULT_TARGET);
        settingView.setWaterValue(remind.getWaterTarget());
        RemindSettingView remindView = settingView.getRemidView();
        remindView.setOpenSwitch(remind.isOpen());
        remindView.setItemEnabled(remind.isOpen());
        WaterRemind.DaiyRemind daily = remind.getDaiyRemind();
        remindView.setDailyTime(daily == null ? -1 : daily.getHour(), daily == null ? -1 : daily.getMinute());
        WaterRemind.IntervalRemind interval = remind.getIntervalRemind();
        if (interval == null) {
            remindView.setIntervalText(-1L, -1L, 0);
        } else {
            remindView.setIntervalText(interval.getStartTime(), interval.getEndTime(), interval.getInterval());
        }
        // Index 0 is the daily item and 1 the interval item. Daily wins if both are checked, and
        // -1 means neither. For example, daily unchecked and interval checked gives 1.
        int checked = daily != null && daily.isCheck() ? 0 : interval != null && interval.isCheck() ? 1 : -1;
        remindView.setCheckItemNotEvent(checked, checked >= 0);
    }

    /** The target and reminders as shown, stored and broadcast to the watch service. */
    private void saveRemind() {
        RemindSettingView remindView = settingView.getRemidView();
        // The view's float value is truncated, so 1999.9 becomes 1999.
        remind.setWaterTarget((int) settingView.getWaterValue());
        remind.setOpen(remindView.isOpenRemind());
        // Both reminder objects are created when missing so the setCheck calls below always have a
        // target. After any save, both exist even if no time was ever picked.
        if (remind.getDaiyRemind() == null) remind.setDaiyRemind(new WaterRemind.DaiyRemind());
        if (remind.getIntervalRemind() == null) remind.setIntervalRemind(new WaterRemind.IntervalRemind());
        remind.getDaiyRemind().setCheck(isChecked(0));
        remind.getIntervalRemind().setCheck(isChecked(1));
        WaterSetting.setting().setRemindModel(remind);
        // Redraws the today line with the last loaded total, so a changed target shows without
        // another request.
        showToday(lastToday);
    }

    /**
     * Index 0 or 1, as in showRemind. The group is looked up by the health UI library's own id on
     * each call.
     */
    private boolean isChecked(int index) {
        View group = settingView.getRemidView().findViewById(com.velrobex.watchapp.healthuikit.R.id.remindgroup);
        return ((com.velrobex.watchapp.healthuikit.water.remind.RemindGroupLayout) group).isCheckId(index);
    }

    /**
     * The last total shown, in ml. It is 0 until loadToday first succeeds, and saveRemind redraws
     * from it.
     */
    private float lastToday;

    private void showToday(float ml) {
        lastToday = ml;
        // The fraction is dropped. For example, 1250.7 with a target of 2000 reads "1250 / 2000
        // ml".
        todayView.setText((int) ml + " / " + remind.getWaterTarget() + " ml");
    }

    /**
     * Sends one value of ml stamped with the current time in seconds, with an empty MAC.
     */
    private void postWater(int ml) {
        HealthParams params = new HealthParams();
        params.setMeasuretype(WATER);
        params.setUnit(WATER);
        params.setMac("");
        List<HealthValue> list = new ArrayList<>();
        list.add(new HealthValue(System.currentTimeMillis() / 1000, ml));
        params.setList(list);
        NineSDK.health().postHealth(params, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Fetches the day again instead of adding ml locally, so the figure is the
                // server's total.
                loadToday();
            }

            @Override
            public void onFailed(int code, Throwable e) {
            }
        });
    }

    private void loadToday() {
        // Asks for one day of history of this measure type.
        NineSDK.data().getHistoryDays(WATER, 1, new OnRequestCallBack<List<DataDayValue>>() {
            @Override
            public void onSuccess(List<DataDayValue> days) {
                // countsByDay is given one day starting at today's local midnight, and element 0
                // of its result is shown as today's total.
                showToday(StepRangeUiKit.countsByDay(days, 1, todayAt(0))[0]);
            }

            @Override
            public void onFailed(int code, Throwable e) {
            }
        });
    }
}
