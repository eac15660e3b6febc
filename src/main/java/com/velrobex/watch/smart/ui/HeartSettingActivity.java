/*
 * Shows and edits a watch's heart-rate settings: a frequency index, an on/off switch and an alarm
 * range made of a type and a value. Each setting lives in the tag of its OptionView, and the
 * setters write that tag together with the display text. The tags are the only thing read when the
 * values are sent back. onCreate seeds defaults, wires the pickers and the switch, then requests
 * the current values over the wear client, and onLeResponse feeds the reply through the same
 * setters. Pressing back sends all tags in one set command when isEdit is true, and closes the
 * screen whatever the outcome.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.dialog.HeartRangePicker;
import com.velrobex.watch.smart.dialog.HeartRateDialog;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.alvivik.wear.api.CMD;

/**
 * 心率Activity
 */
@Route(path = "/watch/HeartSettingActivity")
public class HeartSettingActivity extends BasicSettingActivity implements OnLeSendCallBack<byte[]> {
    private OptionView rateView, openView, rangeView;
    /**
     * rateArrs holds the labels indexed by the frequency index, and rangeVounts holds those
     * indexed by the mapped range type; rateArrs[0] also serves as the text shown for off or unset
     * values.
     */
    private String[] rateArrs, rangeVounts;
    private String rateUnit, rangeUnit;
    /**
     * Every setter sets this to true. The seeding in onCreate and a successful read in onLeResponse clear it, so leaving
     * the screen writes the values back only after a local change.
     */
    private boolean isEdit;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_heartsetting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rateView = findViewById(R.id.heart_rate);
        openView = findViewById(R.id.heart_open);
        rangeView = findViewById(R.id.heart_range);
        rateArrs = getResources().getStringArray(R.array.heart_rates);
        rangeVounts = getResources().getStringArray(R.array.heart_range1);
        rateUnit = getString(R.string.heart_rate_uni2t);
        rangeUnit = getString(R.string.heart_rang_unit);

        // Seeding fills every tag before any listener or send can read it, so the unboxing casts
        // in setHeartAllValue do not meet null; the range seed (-1, 0) displays as an empty type
        // label followed by rateArrs[0].
        setRateValue(0);
        setHeartOpen(0);
        setRangeValue(new HeartRangePicker.RangeItem(-1, 0));
        isEdit = false;

        //频率选择
        rateView.setOnClickListener((view) -> {
            // The tag holds the current frequency index; null falls back to the first option.
            Integer select = (Integer) view.getTag();
            new HeartRateDialog(HeartSettingActivity.this).setSelectItem(select == null ? 0 : select)
                    .setRateItemClickListener((dialog, position, item) -> {
                dialog.dismiss();
                // The chosen position goes through setRateValue, which clamps it to the array and
                // marks the screen as edited.
                setRateValue(position);
            }).setTitleText(rateView.getLeftLableText().toString()).show();
        });

        //心率开关
        openView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int state = b ? 1 : 0;
                setHeartOpen(state);
                Integer rate = (Integer) rateView.getTag();
                // When switching off, value1 is forced to 0, so the display shows the first rate
                // entry while the rate tag keeps its earlier index for the next send.
                int value1 = rate == null || state == 0 ? 0 : rate;
                HeartRangePicker.RangeItem curItem = (HeartRangePicker.RangeItem) rangeView.getTag();
                // Switching on with no usable range (a value of 0 or less) substitutes type 1 and
                // value 170; for example the seeded range (-1, 0) becomes (1, 170), while a range
                // already at (0, 120) is kept.
                int type = state == 0 ? 0 : (curItem.getValue() <= 0 ? 1 : curItem.getType());
                int value2 = state == 0 ? 0 : (curItem.getValue() <= 0 ? 170 : curItem.getValue());
                if(state != 0) {
                    setRateValue(value1);
                    setRangeValue(new HeartRangePicker.RangeItem(type, value2));
                } else {//关闭
                    // Turning off changes only the display text; the rate and range tags stay as
                    // they were, and setHeartValue drops the range bytes when the switch is 0.
                    if(value1 >= rateArrs.length) value1 = rateArrs.length - 1;
                    String rate_unit = value1 > 0 ? String.format(rateUnit, rateArrs[value1]) : rateArrs[value1];
                    rateView.setRightSubText(rate_unit);
                    rangeView.setRightSubText(rateArrs[0]);
                }
            }
        });

        //心率范围选择
        rangeView.setOnClickListener((view) -> {
            // The picker starts from the RangeItem in the tag, and the item it returns becomes the
            // new tag through setRangeValue.
            new HeartRangePicker(HeartSettingActivity.this)
                    .setRangeItem((HeartRangePicker.RangeItem) rangeView.getTag())
                    .setTitleText(rangeView.getLeftLableText())
                    .setOnSelectItemListener((dialog, item) -> {
                        dialog.dismiss();
                        setRangeValue(item);
            }).show();
        });

        // Runs last so that the reply, which arrives in onLeResponse, overwrites the seeded
        // defaults.
        getHeartValue();
    }

    private void getHeartValue() {
        // The loading dialog is closed in onLeResponse or onLeFailure, which receive the reply
        // because this activity is passed as the callback.
        showLoading("").show();
        DataParams dataParams = DataParams.build2AE3(CMD.GET_HERAT_VALUE, null);
        WearManager.getClient().sendData(dataParams, this);
    }

    @Override
    public void onBackPressed() {
        // The back press is consumed here: finish() runs from either callback, so the screen
        // closes after the send whether it succeeded or failed.
        if(isEdit) {
            setHeartAllValue(new OnSendCallBackIml<Integer>() {
                @Override
                public void onLeResponse(LeResponse<Integer> leResponse) {
                    finish();
                }

                @Override
                public void onLeFailure(int errCode, String msg) {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    private void setHeartAllValue(OnLeSendCallBack<Integer> callBack) {
        // The int casts rely on onCreate having seeded the rate and switch tags before anything
        // can call this.
        int freIndex = (int) rateView.getTag();
        int heartOn = (int) openView.getTag();
        HeartRangePicker.RangeItem rangeItem = (HeartRangePicker.RangeItem) rangeView.getTag();
        setHeartValue(freIndex, heartOn, rangeItem.getType(), rangeItem.getValue(), callBack);
    }

    /**
     * 设置心率
     */
    private void setHeartValue(int freIndex, int heartOnOff, int alarmType, int alarm, OnLeSendCallBack<Integer> callBack) {
        // Each field is packed as one little-endian byte, giving frequency index, switch, alarm
        // type and alarm value; for example (2, 1, 1, 170) becomes four bytes with the last one
        // holding 170.
        byte[] indexBytes = DataUtil.intToByteLittle(freIndex, 1);
        byte[] heartOnOffByts = DataUtil.intToByteLittle(heartOnOff, 1);
        byte[] data = DataUtil.byteMergerAll(indexBytes,
                heartOnOffByts,
                DataUtil.intToByteLittle(alarmType, 1),
                DataUtil.intToByteLittle(heartOnOff == 0 ? 0 : alarm, 1));
        //若心率关闭，则阈值类型和域值范围不发送
        data = heartOnOff == 0 ? DataUtil.byteMergerAll(indexBytes, heartOnOffByts) : data;
        showLoading(getString(R.string.setting_loading)).show();
        DataParams dataParams = DataParams.build2AE4(CMD.SET_HERAT_VALUE, data);
        // A successful reply is forwarded to the caller's onLeResponse, and a reply that is not
        // successful is turned into onLeFailure(-1, "") so the caller sees a single failure path.
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse response) {
                dismissLoading();
                if(response.isSuccess()) {
                    FToast.showSuccess(HeartSettingActivity.this, getString(R.string.setting_success));
                    if(callBack != null) callBack.onLeResponse(response);
                } else {
                    FToast.showWrong(HeartSettingActivity.this, getString(R.string.setting_fail));
                    if(callBack != null) callBack.onLeFailure(-1,"");
                }
            }

            @Override
            public void onLeFailure(int errCode, String msg) {
                dismissLoading();
                // The caller is notified before the toast, so when called from onBackPressed,
                // finish() has already run by the time the toast is shown.
                if(callBack != null) callBack.onLeFailure(errCode, msg);
                FToast.showWrong(HeartSettingActivity.this, getString(R.string.setting_fail));
            }
        });
    }

    private void setRateValue(int frequencyIndex) {
        isEdit = true;
        // Indexes past the end are clamped to the last option, and the tag keeps the clamped
        // value; index 0 shows rateArrs[0] as it is, while higher indexes are formatted with
        // rateUnit, e.g. index 3 fills rateUnit with rateArrs[3].
        if(frequencyIndex >= rateArrs.length) frequencyIndex = rateArrs.length - 1;
        rateView.setTag(frequencyIndex);
        String rate_unit = frequencyIndex > 0 ? String.format(rateUnit, rateArrs[frequencyIndex]) : rateArrs[frequencyIndex];
        rateView.setRightSubText(rate_unit );
    }

    private void setHeartOpen(int open) {
        isEdit = true;
        // Any value other than 1 leaves the switch off, but the raw value is still stored in the
        // tag and later sent as the switch byte; the rate and range rows are enabled only while
        // the switch is on.
        openView.setCheckedNoEvent(open == 1);
        openView.setTag(open);
        rangeView.setEnabled(openView.isSwChecked());
        rateView.setEnabled(openView.isSwChecked());
    }

    private void setRangeValue(HeartRangePicker.RangeItem item) {
        isEdit = true;
        // The type is mapped to a label index by 1 - type, with results below 0 replaced by 0:
        // type 1 gives 0, type 0 gives 1, type -1 gives 2, and any type above 1 gives 0; an index
        // past the end of rangeVounts falls back to its first entry.
        int type = 1 - item.getType();
        type = type < 0 ? 0 : 1 - item.getType();
        int value = item.getValue();
        String rangeUnit1 = type >= rangeVounts.length ? rangeVounts[0] : rangeVounts[type];
        String rangeUnit2 = String.format(rangeUnit, value + "");
        // A value of 0 or below means no alarm range, so the type label is blanked and the value
        // label shows rateArrs[0].
        if(value <= 0) rangeUnit1 = "";
        if(value <= 0) rangeUnit2 = rateArrs[0];
        // The labels are written into the item passed in, and that same object then becomes the
        // tag.
        item.setLable1(rangeUnit1);
        item.setLable2(rangeUnit2);
        rangeView.setTag(item);
        rangeView.setRightSubText(rangeUnit1 + " " + rangeUnit2);
    }

    /**
     * 0-频率,1-开关,2-阈值,3-域值
     */
    @Override
    public void onLeResponse(LeResponse<byte[]> response) {
        dismissLoading();
        // One byte is read per field, in the order frequency, switch, alarm type, alarm value; a
        // null body or one shorter than four bytes leaves the defaults {0, 0, -1, 0}, which
        // display the same as the seeded state.
        byte[] body = response.getBody();
        int [] vals = new int[]{0, 0, -1, 0};
        if(body != null && body.length >= 4) {
            for(int i = 0; i < vals.length; i++) {
                byte[] temp = DataUtil.readByteArry(body, i, 1);
                vals[i] = DataUtil.bytesIntLittle(temp, 1);
            }
        }
        setRateValue(vals[0]);
        setHeartOpen(vals[1]);
        setRangeValue(new HeartRangePicker.RangeItem(vals[2], vals[3]));
        isEdit = false;
    }

    @Override
    public void onLeFailure(int i, String s) {
        // On a failed read the seeded defaults stay shown and isEdit stays false.
        dismissLoading();
        FToast.showWrong(this, getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }

    @Override
    public void onChanged(int i) {

    }
    @Override
    public void onLeProgress(long current, long length, long speed) {

    }
}
