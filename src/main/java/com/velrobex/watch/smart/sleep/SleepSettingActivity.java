/*
 * Screen for editing the sleep reminder: an on/off switch, a start and an end time, and a
 * remind-before switch. On open it reads the setting from the watch if connected, otherwise from
 * shared preferences. Any user change sets isEdit, and leaving with edits writes the setting. When
 * connected it is sent to the watch and then stored locally whatever the outcome; when
 * disconnected it is only stored. Storing also broadcasts the setting as JSON so reminder
 * scheduling can update.
 */
package com.velrobex.watch.smart.sleep;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.util.SharedPrefsUtil;
import com.velrobex.watch.common.util.SharedPrefsUtilKey;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.sleepNotice.SleepNotification;
import com.velrobex.watch.widgets.toast.FToast;
import com.kyleduo.switchbutton.SwitchButton;

import npLog.nopointer.core.NpLog;

@Route(path = "/watch/SleepSettingActivity")
public class SleepSettingActivity extends ToolBarActivity implements SleepSetting.OnSleepSettingCallBack {
    /**
     * openSetView is the main reminder switch; openNoticView is remind-before, which is enabled
     * only while the main switch is on.
     */
    private SwitchButton openSetView, openNoticView;
    /**
     * nightView holds the start time and dayView the end time, each read back by getTime() as
     * [hour, minute].
     */
    private SleepSetItemView nightView, dayView;
    /**
     * Decides whether back saves. setStartTime and setEndTime always set it, so any load path that
     * fills the times marks the screen edited unless it is cleared afterwards.
     */
    private boolean isEdit;
    private SleepSetting sleepSetting;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_sleep_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openSetView = findViewById(R.id.open_timesetting);
        nightView = findViewById(R.id.night_setslp);
        dayView = findViewById(R.id.day_setslp);
        openNoticView = findViewById(R.id.open_notice);
        showTextIconBack();
        setTitleText(getString(R.string.sleep_setting_title));
        setOnLeftClickListener(view -> onBackPressed());
        sleepSetting = new SleepSetting();
        // The picker opens on the time already shown, and a confirmed choice replaces the start
        // time.
        nightView.setOnClickListener(view -> {
            int[] times = nightView.getTime();
            new SleepTimePicker(SleepSettingActivity.this)
                    .setTitletext(nightView.getLableText())
                    .setHour(times[0])
                    .setMinute(times[1])
                    .setOnTimeItemClickCallBack((mAlertDialog, hour, minut) -> {
                        mAlertDialog.dismiss();
                        setStartTime(hour, minut);
                    }).showBottom();
        });

        dayView.setOnClickListener(view -> {
            int[] times = dayView.getTime();
            new SleepTimePicker(SleepSettingActivity.this)
                    .setTitletext(dayView.getLableText())
                    .setHour(times[0])
                    .setMinute(times[1])
                    .setOnTimeItemClickCallBack((mAlertDialog, hour, minut) -> {
                        mAlertDialog.dismiss();
                        setEndTime(hour, minut);
                    }).showBottom();
        });

        // Turning the main switch off also disables remind-before and clears it without firing
        // that switch's listener.
        openSetView.setOnCheckedChangeListener((compoundButton, checked) -> {
            isEdit = true;
            openNoticView.setEnabled(checked);
            if (!checked) {
                openNoticView.setCheckedNoEvent(false);
            }

        });

        openNoticView.setOnCheckedChangeListener((compoundButton, b) -> {
            isEdit = true;
        });

        // Runs after the listeners are attached, so the setChecked calls made while loading go
        // through them.
        getSleepDatas();
    }

    /**
     * Uses setCheckedNoEvent, so the listener above does not run and the enabled state of
     * remind-before is not updated here.
     */
    private void setOpenSetValue(int open) {
        openSetView.setCheckedNoEvent(open == 1 ? true : false);
    }

    private void setStartTime(int hour, int mi) {
        isEdit = true;
        nightView.setTimeValue(String.format("%02d:%02d", hour, mi));
    }

    private void setEndTime(int hour, int mi) {
        isEdit = true;
        dayView.setTimeValue(String.format("%02d:%02d", hour, mi));
    }

    /**
     * Offline, the screen is filled from stored values; through setStartTime that leaves isEdit
     * true, so backing out rewrites them.
     */
    private void getSleepDatas() {
        if (WearManager.getClient().isConnected()) {
            showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
            sleepSetting.getSleepsSettingValue(this);
        } else {
            getCloseStartAndEndTime(0, 0, 0, 0, false, false);
        }
    }

    /**
     * With edits, finishing is deferred to setSettingValue, which finishes after the write
     * completes or immediately when offline.
     */
    @Override
    public void onBackPressed() {
        if (isEdit) {
            setSettingValue();
        } else {
            finish();
        }

    }

    private void setSettingValue() {
        int[] starts = nightView.getTime();
        int[] ends = dayView.getTime();
        int openResult = openSetView.isChecked() ? 1 : 0;
        int notice = openNoticView.isChecked() ? 1 : 0;
        // Offline, the watch is not updated; the values are only persisted and broadcast.
        if (!WearManager.getClient().isConnected()) {
            setStartAndEndTime(starts[0], starts[1], ends[0], ends[1], openResult == 1 ? true : false, notice == 1 ? true : false);
            finish();
            return;
        }
        showLoading(getString(R.string.setting_loading)).show();
        // starts and ends are captured before sending, so the stored times are exactly what was
        // sent.
        sleepSetting.setSleepSettingValue(openResult, starts[0], starts[1], ends[0], ends[1], notice, new SleepSetting.OnSleepSettingCallBack() {
            @Override
            public void onValues(int open, int start_h, int start_m, int end_h, int end_m, int notice) {
                dismissLoading();
                // The failure path below also persists and broadcasts, so local state follows the
                // user's choice even when the watch rejects it.
                setStartAndEndTime(starts[0], starts[1], ends[0], ends[1], openSetView.isChecked(), openNoticView.isChecked());
                FToast.showSuccess(SleepSettingActivity.this, getString(R.string.setting_success));
                finish();
            }

            @Override
            public void onLeFailure(int code, String raw) {
                dismissLoading();
                setStartAndEndTime(starts[0], starts[1], ends[0], ends[1], openSetView.isChecked(), openNoticView.isChecked());
                FToast.showWarn(SleepSettingActivity.this, getString(R.string.setting_fail));
                finish();
            }
        });
    }

    @Override
    public void onValues(int open, int start_h, int start_m, int end_h, int end_m, int notice) {
        dismissLoading();
        setOpenSetValue(open);
        // When the watch reports off, its times are ignored and the stored times and switches are
        // shown. This also overwrites the switch state set just above with the stored one.
        if (open != 1) {
            getCloseStartAndEndTime(start_h, start_m, end_h, end_m, openSetView.isChecked(), openNoticView.isChecked());
        } else {
            setStartTime(start_h, start_m);
            setEndTime(end_h, end_m);
        }
        // Needed because setOpenSetValue skipped the listener that normally keeps remind-before's
        // enabled state in step.
        openNoticView.setEnabled(openSetView.isChecked());
        // Remind-before is shown checked only when the main switch ended up on and the watch
        // reported notice as 1.
        openNoticView.setChecked(openSetView.isChecked() && notice == 1 ? true : false);//选中了进行设置
        // Must come last: the calls above set isEdit through setStartTime, setEndTime and the
        // switch listeners, and a fresh load should not count as an edit.
        isEdit = false;
    }

    @Override
    public void onLeFailure(int code, String raw) {
        // The loading dialog is dismissed even if the watch disconnected during the read. Stored
        // values are loaded in both cases.
        dismissLoading();
        // The warning appears only while still connected.
        if (WearManager.getClient().isConnected()) {
            FToast.showWarn(SleepSettingActivity.this, getString(com.velrobex.watch.widgets.R.string.load_failed_text));
        }
        getCloseStartAndEndTime(0, 0, 0, 0, false, false);
    }

    /**
     * Missing keys default to 00:00 and both switches off. The parameters are not read; every
     * value comes from preferences.
     */
    private void getCloseStartAndEndTime(int start_h, int start_m, int end_h, int end_m, boolean open, boolean notice) {
        int start_h_ = SharedPrefsUtil.getValue(getApplication(), SharedPrefsUtilKey.SLEEP_START_HOUR, 0);
        int start_m_ = SharedPrefsUtil.getValue(getApplication(), SharedPrefsUtilKey.SLEEP_START_MINUTE, 0);
        int end_h_ = SharedPrefsUtil.getValue(getApplication(), SharedPrefsUtilKey.SLEEP_END_HOUR, 0);
        int end_m_ = SharedPrefsUtil.getValue(getApplication(), SharedPrefsUtilKey.SLEEP_END_MINUTE, 0);

        setStartTime(start_h_, start_m_);
        setEndTime(end_h_, end_m_);
        boolean open_ = SharedPrefsUtil.getValue(getApplication(), SharedPrefsUtilKey.SLEEP_NOTICE, false);
        boolean notice_ = SharedPrefsUtil.getValue(getApplication(), SharedPrefsUtilKey.SLEEP_REMIND_BEFORE, false);
        // setChecked fires the switch listeners, so remind-before's enabled state follows the
        // stored main switch.
        openSetView.setChecked(open_);
        openNoticView.setChecked(notice_);
    }

    /**
     * Writes all six preference keys, then builds a SleepRemind with the same values for the
     * broadcast.
     */
    private void setStartAndEndTime(int start_h, int start_m, int end_h, int end_m, boolean open, boolean notice) {
        SharedPrefsUtil.putValue(getApplication(), SharedPrefsUtilKey.SLEEP_START_HOUR, start_h);
        SharedPrefsUtil.putValue(getApplication(), SharedPrefsUtilKey.SLEEP_START_MINUTE, start_m);
        SharedPrefsUtil.putValue(getApplication(), SharedPrefsUtilKey.SLEEP_END_HOUR, end_h);
        SharedPrefsUtil.putValue(getApplication(), SharedPrefsUtilKey.SLEEP_END_MINUTE, end_m);
        SharedPrefsUtil.putValue(getApplication(), SharedPrefsUtilKey.SLEEP_NOTICE, open);
        SharedPrefsUtil.putValue(getApplication(), SharedPrefsUtilKey.SLEEP_REMIND_BEFORE, notice);
        SleepNotification.SleepRemind sleepRemind = new SleepNotification.SleepRemind();
        sleepRemind.startHour = start_h;
        sleepRemind.startMin = start_m;
        sleepRemind.endHour = end_h;
        sleepRemind.endMin = end_m;
        sleepRemind.enable = open;
        sleepRemind.remindBefore = notice;
        Intent intent = new Intent();
        intent.setAction("sleep.remind.ikumi.Action");
        // The reminder travels as a Gson JSON string under the "remind" extra.
        intent.putExtra("remind", new Gson().toJson(sleepRemind));
        sendBroadcast(intent);
        NpLog.log("发送广播，更新睡眠提醒");
    }
}
