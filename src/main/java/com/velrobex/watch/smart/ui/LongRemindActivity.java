/*
 * Edits a watch's sedentary reminder: an on/off switch, a start time, an end time and a reminder
 * interval. Start and end are kept as HourMinute objects in the tags of their TextViews, and the
 * interval as an Integer tag on its text view; the pickers, the reply parser and the save button
 * all read and write these tags. Times are chosen in HourActivity and come back through
 * onActivityResult, which keeps at least one hour between start and end and caps the interval at
 * their hour difference. The current values are requested when the screen opens, and the save
 * button sends all six values as one set command.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.dialog.LongInterDialog;
import com.velrobex.watch.smart.model.HourMinute;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.widgets.toast.FToast;
import com.kyleduo.switchbutton.SwitchButton;
import com.alvivik.wear.api.CMD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 久坐提醒
 */
@Route(path = "/watch/LongRemindActivity")
public class LongRemindActivity extends BasicSettingActivity implements OnLeSendCallBack<byte[]>{
    private SwitchButton switchView;
    private TextView startView, endView, intTextView, saveBtnView, lableInter;
    private View intervalView;
    private String lremind;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_long_remind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switchView = findViewById(R.id.open_remind);
        startView = findViewById(R.id.start_time_v);
        endView = findViewById(R.id.end_time_v);
        intervalView = findViewById(R.id.interval_v);
        lableInter = findViewById(R.id.lable_inter);
        intTextView = findViewById(R.id.interval_text_v);
        saveBtnView = findViewById(R.id.save_ibtn_v);
        lremind = getString(R.string.lremind_invt_h);
        // Defaults shown before the watch replies are switch off, 10:00 to 22:00 and interval 1;
        // this call also fills every tag that the click handlers cast and read.
        setRemindData(0, 10, 0, 22, 0, 1);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the enabled state of the rows changes here; the switch value itself is read
                // when saving.
                startView.setEnabled(b);
                endView.setEnabled(b);
                intervalView.setEnabled(b);
            }
        });

        //选择开始时间
        startView.setOnClickListener((view) -> {
            HourMinute hourMinute = (HourMinute) view.getTag();
            // Start is limited to hours 10 to 21 and end to 11 to 22, which leaves room for the
            // one-hour gap kept in onActivityResult; these bounds are written into the tag object
            // itself, and only the maximum minute is set.
            hourMinute.setMinHour(10);
            hourMinute.setMaxHour(21);
            hourMinute.setMaxMinute(59);
            selectTime(301, hourMinute);
        });

        //选择结束时间
        endView.setOnClickListener((view) -> {
            HourMinute hourMinute = (HourMinute) view.getTag();
            hourMinute.setMinHour(11);
            hourMinute.setMaxHour(22);
            hourMinute.setMaxMinute(59);
            selectTime(302, hourMinute);
        });

        //间隔
        intervalView.setOnClickListener((view) -> {
            HourMinute starts = (HourMinute) startView.getTag();
            HourMinute ends = (HourMinute) endView.getTag();
            int startHour = starts.getHour();
            int endHour = ends.getHour();
            int curValue = (int) intTextView.getTag();
            List<Integer> listData = new ArrayList<>();
            // The dialog always offers the values 1 and 2; the picked value becomes both the
            // displayed text and the Integer tag read on save.
            for(int i = 0; i < 2; i++) {
                listData.add(i + 1);
            }

            LongInterDialog dialog = new LongInterDialog(LongRemindActivity.this);
            dialog.setTitle(lableInter.getText());
            dialog.setDefaultValue(curValue);
            dialog.setConfirmListener(null, (di, value) -> {
                di.dismiss();
                intTextView.setText(String.format(lremind, value + ""));
                intTextView.setTag(value);
            });
            dialog.setListData(listData);
            dialog.show();
        });

        saveBtnView.setOnClickListener((view) -> {
            HourMinute starts = (HourMinute) startView.getTag();
            HourMinute ends = (HourMinute) endView.getTag();
            showLoading(getString(R.string.setting_loading)).show();
            // The interval tag is unboxed directly; it is always set, either by setRemindData or
            // by the interval and time handlers.
            sendSetting(switchView.isChecked(), starts, ends, (int) intTextView.getTag());
        });

        getLongRemind();
    }

    private void setRemindData(int isCheck, int startHour, int startMinute, int endHour, int endMinute, int interval) {
        // The switch is on only for 1, and any other value counts as off; fresh HourMinute objects
        // become the tags, so the display and the values sent later come from the same place.
        boolean isOn = isCheck == 1;
        startView.setEnabled(isOn);
        endView.setEnabled(isOn);
        intervalView.setEnabled(isOn);
        switchView.setChecked(isOn);

        HourMinute hourMinute = new HourMinute();
        hourMinute.setHour(startHour);
        hourMinute.setMinute(startMinute);
        startView.setText(formatAAHHMM(parseHHMMToTime(hourMinute.getHour(), hourMinute.getMinute())));

        HourMinute hourMinute1 = new HourMinute();
        hourMinute1.setHour(endHour);
        hourMinute1.setMinute(endMinute);
        endView.setText(formatAAHHMM(parseHHMMToTime(hourMinute1.getHour(), hourMinute1.getMinute())));

        intTextView.setText(String.format(lremind, interval + ""));

        startView.setTag(hourMinute);
        endView.setTag(hourMinute1);
        intTextView.setTag(interval);
    }

    //Ai1 - [bd]开关
    //Ai2 - [bd]开始时间小时
    //Ai3 - [bd]开始时间分钟
    //Ai4 - [bd]结束时间小时
    //Ai5 - [bd]结束时间分钟
    //Ai6 - [bd]没坐多久提醒
    private void getLongRemind() {
        showLoading(getString(R.string.loading_text)).show();
        // This activity is the callback, so the reply arrives in onLeResponse below.
        WearManager.getClient().sendData(CMD.GET_LONG_RM, null, this);
    }

    private void sendSetting(boolean isCheck, HourMinute startTime, HourMinute endTime, int interval) {
        int startHour = startTime.getHour();
        int startMinute = startTime.getMinute();
        int endHour = endTime.getHour();
        int endMinute = endTime.getMinute();
        // Each value is one little-endian byte, in the order switch, start hour, start minute, end
        // hour, end minute, interval; e.g. on, 10:00 to 22:00, interval 1 gives the six bytes 1,
        // 10, 0, 22, 0, 1.
        byte[] dataBytes = DataUtil.byteMergerAll(DataUtil.intToByteLittle(isCheck ? 1 : 0, 1),
                DataUtil.intToByteLittle(startHour, 1),
                DataUtil.intToByteLittle(startMinute, 1),
                DataUtil.intToByteLittle(endHour, 1),
                DataUtil.intToByteLittle(endMinute, 1),
                DataUtil.intToByteLittle(interval, 1));
        DataParams dataParams = DataParams.build2AE4(CMD.SET_LONG_RM,  dataBytes);
        // The loading dialog shown by the save button is closed in both callbacks, and the outcome
        // is reported only by toast.
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse response) {
                dismissLoading();
                if(response.isSuccess()) {
                    FToast.showSuccess(LongRemindActivity.this, getString(R.string.setting_success));
                } else {
                    FToast.showWrong(LongRemindActivity.this, getString(R.string.setting_fail));
                }
            }

            @Override
            public void onLeFailure(int errCode, String msg) {
                dismissLoading();
                FToast.showWrong(LongRemindActivity.this, getString(R.string.setting_fail));
            }
        });
    }

    private void selectTime(int codeReq, HourMinute timeM) {
        // The picker's title is item's label, or empty when item is null; the request code 301 or
        // 302 tells onActivityResult which time came back.
        timeM.setTitle(item == null ? "" : item.getLable());
        FRouter.build("/watch/HourActivity")
                .withSerializable(HourActivity.HH_MM, timeM)
                .navigation(this, codeReq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying RES_CODE are handled, so leaving the picker without saving leaves
        // both times unchanged.
        if(requestCode == 301 && HourActivity.RES_CODE == resultCode) {
            HourMinute sTimeS = (HourMinute)data.getSerializableExtra(HourActivity.HH_MM);
            int sHour = sTimeS.getHour();
            int sMinute = sTimeS.getMinute();
            HourMinute endTm = (HourMinute) endView.getTag();
            long sLge = parseHHMMToTime(sHour, sMinute);
            long eLge = parseHHMMToTime(endTm.getHour(), endTm.getMinute());
            startView.setText(formatAAHHMM(sLge));
            startView.setTag(sTimeS);
            // If the end is less than an hour (3,600,000 ms) after the new start, the end moves to
            // start plus one hour with the same minute; e.g. start 21:30 with end 22:00 moves the
            // end to 22:30.
            if((eLge - sLge) < 3600000) {
                endTm.setHour(sHour + 1);
                endTm.setMinute(sMinute);
                endView.setText(formatAAHHMM(parseHHMMToTime(sHour + 1, sMinute)));
                endView.setTag(endTm);
            }

            int curValue = (int) intTextView.getTag();
            // The interval is capped at the whole-hour difference between end and start, ignoring
            // minutes; e.g. 21:30 to 22:30 gives 1, so an interval of 2 becomes 1.
            int rightNum = endTm.getHour() - sHour;
            int resultVal = rightNum < curValue ? rightNum : curValue;
            intTextView.setText(String.format(lremind, resultVal + ""));
            intTextView.setTag(resultVal);
        } else if(requestCode == 302 && HourActivity.RES_CODE == resultCode) {
            HourMinute eTimeS = (HourMinute) data.getSerializableExtra(HourActivity.HH_MM);
            int eHour = eTimeS.getHour();
            int eMinute = eTimeS.getMinute();
            HourMinute sTm = (HourMinute) startView.getTag();
            long sLge = parseHHMMToTime(sTm.getHour(), sTm.getMinute());
            long eLge = parseHHMMToTime(eHour, eMinute);
            endView.setText(formatAAHHMM(eLge));
            endView.setTag(eTimeS);
            // This mirrors the start case: an end less than an hour after the start pulls the
            // start back to end minus one hour; e.g. end 11:15 with start 10:30 moves the start to
            // 10:15.
            if((eLge - sLge) < 3600000) {
                sTm.setHour(eHour - 1);
                sTm.setMinute(eMinute);
                startView.setText(formatAAHHMM(parseHHMMToTime(eHour - 1, eMinute)));
                startView.setTag(sTm);
            }

            int curValue = (int) intTextView.getTag();
            // The cap here uses the new end hour and the start hour after any move above.
            int rightNum = eHour - sTm.getHour();
            int resultVal = rightNum < curValue ? rightNum : curValue;
            intTextView.setText(String.format(lremind, resultVal + ""));
            intTextView.setTag(resultVal);
        }

    }

    private long parseHHMMToTime(int hour, int minute) {
        // Places the hour and minute on today's date with seconds zeroed; the result is used both
        // for display and for the one-hour gap check.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    private String formatAAHHMM(long time) {
        Locale locale = getResources().getConfiguration().locale;
        // The pattern comes from a string resource and is applied in the configuration's locale.
        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.date_aaHHmm), locale);
        return format.format(new Date(time));
    }

    @Override
    public void onLeResponse(LeResponse<byte[]> response) {
        dismissLoading();
        byte[] body = response.getBody();
        // A body shorter than six bytes is ignored and the defaults stay; a start or end hour of 0
        // becomes 10 or 22 and an interval of 0 becomes 1.
        if(body != null && body.length >= 6) {
            int isOpen = DataUtil.bytesIntLittle(DataUtil.readByteArry(body, 0, 1), 1);
            int sHour = DataUtil.bytesIntLittle(DataUtil.readByteArry(body, 1, 1), 1);
            int sMinute = DataUtil.bytesIntLittle(DataUtil.readByteArry(body, 2, 1), 1);
            int eHour = DataUtil.bytesIntLittle(DataUtil.readByteArry(body, 3, 1), 1);
            int eMinute = DataUtil.bytesIntLittle(DataUtil.readByteArry(body, 4, 1), 1);
            int interval = DataUtil.bytesIntLittle(DataUtil.readByteArry(body, 5, 1), 1);
            setRemindData(isOpen, sHour == 0 ? 10 : sHour , sMinute, eHour == 0 ? 22 : eHour, eMinute, interval == 0 ? 1 : interval);
        }
    }

    @Override
    public void onLeFailure(int i, String s) {
        // A failed read only closes the loading dialog; the defaults from onCreate remain.
        dismissLoading();
    }

    @Override
    public void onChanged(int i) {}

    @Override
    public void onLeProgress(long current, long length, long speed) {}
}
