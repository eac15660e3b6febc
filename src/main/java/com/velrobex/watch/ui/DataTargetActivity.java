/*
 * Edits the user's activity goals (calories, distance, stand count and active minutes) plus ring,
 * vibration and do-not-disturb switches. The goals live in one UserInfo, taken from the login or
 * created empty. On creation the rows show the stored goals. If a connected watch is not a W3
 * watch, the goals are also read from it, and the reply in onLeResponse overwrites both rows and
 * info. Saving uploads info to the server first, and only after the server accepts it pushes the
 * goals to a connected watch.
 */
package com.velrobex.watch.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.widget.Button;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.widgets.dialog.DataValuePicker;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.CMD;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 设置运动目标
 */
@Route(path = "/ui/StepTargetActivity")
public class DataTargetActivity extends ToolBarActivity implements OnLeSendCallBack<byte[]> {
    private OptionView setCalView;
    private OptionView setKmView;
    private OptionView setStandView;
    private OptionView setTimeView;
    private OptionView setRingView;
    private OptionView setVibView;
    private OptionView setNoticeView;
    private Button saveButton;

    /**
     * Unit texts are resolved once in onCreate and appended to every row value and picker choice.
     */
    private String calunit;
    private String kmunit;
    private String ciunit;
    private String timeunit;

    private DataValuePicker dataValuePicker;
    /**
     * Shared by every picker: each row's click clears and refills both lists, so a picker position
     * indexes values only for the picker opened last.
     */
    private List<String> lables = new ArrayList<>();
    private List<Float> values = new ArrayList<>();

    private UserInfo info;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_data_target;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCalView = findViewById(R.id.g_set_cal);
        setKmView = findViewById(R.id.g_set_km);
        setStandView = findViewById(R.id.g_set_stand);
        setTimeView = findViewById(R.id.g_set_time);
        setRingView = findViewById(R.id.g_set_ring);
        setVibView = findViewById(R.id.g_set_vib);
        setNoticeView = findViewById(R.id.g_set_notice);
        saveButton = findViewById(R.id.g_save_setting);

        showTextIconBack();
        setTitleText(getString(R.string.set_targ_title));
        setOnLeftClickListener(view -> {
            finish();
        });
        Locale locale = getResources().getConfiguration().locale;
        calunit = getString(R.string.set_cal_unit);
        kmunit = UnitSetting.unitKm().getUnitText(locale);
        ciunit = getString(R.string.set_ci_unit);
        timeunit = getString(R.string.set_minute_unit);

        UserInfo userInfo = NineSDK.login().getUserInfo();
        // Without the logged-in user's info, an empty UserInfo is edited instead.
        if (userInfo == null) {
            info = new UserInfo();
        } else {
            info = userInfo;
        }
        setCalValue(info.getConsumetarget());
        setKmValue(info.getDistancetarget());
        setStandValue(info.getStandtimes());
        setTimeValue(info.getTimetarget());
        // Switches start off, and only a watch reply can turn them on, since the switch states are
        // never stored in info.
        setSettingRing(0);
        setSettingVib(0);
        setSettingNotic(0);
        setCalView.setOnClickListener(view -> {
            lables.clear();
            values.clear();
            // Calorie choices run from 100 to 1500 in steps of 100, giving 15 entries.
            for (int i = 1; i <= 15; i++) {
                float vlaue = i * 100;
                lables.add(((int) vlaue) + " " + calunit);
                values.add(vlaue);
            }
            // The row's current text is passed to setSelectValue; the choice labels are built in
            // the same format as that row text.
            showValuePicket().setTitleText(setCalView.getLeftLableText().toString())
                    .setDatas(lables)
                    .setSelectValue(setCalView.getRightSubText())
                    .setOnSelectItemListener((picker, value, position) -> {
                        picker.dismiss();
                        setCalValue(values.get(position));
                    }).showBottom();
        });
        setKmView.setOnClickListener(view -> {
            lables.clear();
            values.clear();
            // Distance choices are whole numbers from 1 to 40, formatted through the current
            // distance unit.
            for (int i = 1; i <= 40; i++) {
                float vlaue = i;
                CharSequence format = UnitSetting.unitKm().formatKmValue(vlaue);
                lables.add(format + " " + kmunit);
                values.add(vlaue);
            }
            showValuePicket().setTitleText(setKmView.getLeftLableText().toString())
                    .setDatas(lables)
                    .setSelectValue(setKmView.getRightSubText())
                    .setOnSelectItemListener((picker, value, position) -> {
                        picker.dismiss();
                        setKmValue(values.get(position));
                    }).showBottom();
        });
        setStandView.setOnClickListener(view -> {
            lables.clear();
            values.clear();
            // Stand-count choices run from 6 to 16.
            for (int i = 6; i <= 16; i++) {
                lables.add(i + " " + ciunit);
                values.add(i * 1f);
            }
            showValuePicket().setTitleText(setStandView.getLeftLableText().toString())
                    .setDatas(lables)
                    .setSelectValue(setStandView.getRightSubText())
                    .setOnSelectItemListener((picker, value, position) -> {
                        picker.dismiss();
                        setStandValue(values.get(position).intValue());
                    }).showBottom();
        });
        setTimeView.setOnClickListener(view -> {
            lables.clear();
            values.clear();
            // Time choices run from 10 to 120 minutes in steps of 10.
            for (int i = 1; i <= 12; i++) {
                float vlaue = i * 10;
                lables.add(((int) vlaue) + " " + timeunit);
                values.add(vlaue);
            }
            showValuePicket().setTitleText(setTimeView.getLeftLableText().toString())
                    .setDatas(lables)
                    .setSelectValue(setTimeView.getRightSubText())
                    .setOnSelectItemListener((picker, value, position) -> {
                        picker.dismiss();
                        setTimeValue(values.get(position).intValue());
                    }).showBottom();
        });
        saveButton.setOnClickListener(view -> {
            // The loading dialog stays up through the server call and, on the non-W3 path, until
            // the watch replies to the write.
            showLoading(getString(R.string.set_save_ing)).show();
            NineSDK.login().editUserInfo(info, new OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    // Refetches user info after the edit; the null callback ignores its result.
                    NineSDK.login().getUserinfo(null);
                    // With no watch connected, the save ends after the server update.
                    if (!WearManager.getClient().isConnected()) {
                        dismissLoading();
                        FToast.showSuccess(DataTargetActivity.this, getString(R.string.set_save_success));
                        finish();
                        return;
                    }
                    // Non-W3 watches receive the binary goal packet; setDataTargetValues dismisses
                    // loading and finishes only on a successful reply.
                    if (!WearManager.isW3Watch()) {
                        setDataTargetValues(null);
                        return;
                    }
                    // W3 watches get the whole user info through syncUserData, and the screen
                    // closes without waiting for it.
                    WearManager.syncUserData(info, null);
                    dismissLoading();
                    FToast.showSuccess(DataTargetActivity.this, getString(R.string.set_save_success));
                    finish();

                }

                @Override
                public void onFailed(int i, Throwable throwable) {
                    dismissLoading();
                    FToast.showWarn(DataTargetActivity.this, getString(R.string.set_save_fail));

                }

            });
        });
        getDataTargetValues();

    }
    // 从手表获取运动目标
    private void getDataTargetValues() {
        // W3 watches are not asked, so their rows keep the values from the login user info.
        if (WearManager.getClient().isConnected() && !WearManager.isW3Watch()) {
            showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
            DataParams send = DataParams.build2AE3(CMD.GET_DATA_TARGET, null);
            WearManager.getClient().sendData(send, this);
        }
    }
    // 发送运动目标到手表
    private void setDataTargetValues(OnLeSendCallBack callBack) {
        // Fractional goals are cut by the int casts, so a 5.5 km goal is sent as 5.
        float calTargetL = info.getConsumetarget();
        byte[] bytecal = DataUtil.intToByteLittle((int) calTargetL, 2);
        float kmTargetF = info.getDistancetarget();
        byte[] bytekm = DataUtil.intToByteLittle((int) kmTargetF, 1);
        byte[] bytecount = DataUtil.intToByteLittle(info.getStandtimes(), 1);
        byte[] bytetime = DataUtil.intToByteLittle(info.getTimetarget(), 1);

        // The ring, vibration and do-not-disturb bytes follow their switches.
        //设置运动提醒
        byte[] ring = DataUtil.intToByteLittle(setRingView.isSwChecked() ? 1 : 0, 1);

        //震动提醒
        byte[] vib = DataUtil.intToByteLittle(setVibView.isSwChecked() ? 1 : 0, 1);

        //免打扰
        byte[] notice = DataUtil.intToByteLittle(setNoticeView.isSwChecked() ? 1 : 0, 1);

        // The packet is 8 bytes: calories in 2 bytes, then distance, stand count, time, ring,
        // vibration and do-not-disturb in one byte each. This is the same layout onLeResponse
        // reads back.
        byte[] merger = DataUtil.byteMergerAll(bytecal, bytekm, bytecount, bytetime, ring, vib, notice);
        DataParams send = DataParams.build2AE4(CMD.SET_DATA_TARGET, merger);
        WearManager.getClient().sendData(send, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse response) {
                dismissLoading();
                // On a failed reply the screen stays open so the user can save again, and loading
                // is already dismissed.
                if (!response.isSuccess()) {
                    FToast.showWarn(DataTargetActivity.this, getString(com.velrobex.watch.smart.R.string.setting_fail));
                    if (callBack != null) {
                        callBack.onLeFailure(0, "fail");
                    }
                    return;
                }
                FToast.showSuccess(DataTargetActivity.this, getString(R.string.set_save_success));
                if (callBack != null) {
                    callBack.onLeResponse(response);
                }
                finish();

            }

            // Transport failures only warn: the caller's callback is not invoked and the screen
            // stays open.
            @Override
            public void onLeFailure(int errorCode, String msg) {
                dismissLoading();
                FToast.showWarn(DataTargetActivity.this, getString(com.velrobex.watch.smart.R.string.setting_fail));
            }
        });

    }

    private DataValuePicker showValuePicket() {
        // Any earlier picker is dismissed and dropped, so only one is held at a time.
        if (dataValuePicker != null) {
            dataValuePicker.dismiss();
            dataValuePicker = null;
        }
        dataValuePicker = new DataValuePicker(this);
        return dataValuePicker;

    }

    /**
     * Each setter updates both the row text and info, so the value shown is the value that will be
     * saved. The cast drops decimals only from the display; info keeps the float.
     */
    private void setCalValue(float value) {
        setCalView.setRightSubText(((int) value) + " " + calunit);
        info.setConsumetarget(value);
    }

    private void setKmValue(float value) {
        CharSequence format = UnitSetting.unitKm().formatKmValue(value);
        setKmView.setRightSubText(format + " " + kmunit);
        info.setDistancetarget(value);
    }

    private void setStandValue(int value) {
        setStandView.setRightSubText(value + " " + ciunit);
        info.setStandtimes(value);
    }

    private void setTimeValue(int value) {
        setTimeView.setRightSubText(value + " " + timeunit);
        info.setTimetarget(value);
    }

    private void setSettingRing(int value) {
        // The raw value goes into the tag. The switch is checked only for exactly 1, so any other
        // value, such as 2, shows it off.
        setRingView.setTag(value);
        setRingView.setCheckedNoEvent(value == 1);
    }

    private void setSettingVib(int value) {
        setVibView.setTag(value);
        setVibView.setCheckedNoEvent(value == 1);
    }

    private void setSettingNotic(int value) {
        setNoticeView.setTag(value);
        setNoticeView.setCheckedNoEvent(value == 1);
    }

    @Override
    public void onLeResponse(LeResponse<byte[]> response) {
        // Loading is dismissed before parsing, so a short or failed reply cannot leave it showing.
        dismissLoading();
        try {
            byte[] body = response.getBody();
            // Replies under 8 bytes are ignored, and the rows keep their current values.
            if (body == null || body.length < 8) {
                return;
            }
            // Bytes 0–1 hold calories. Bytes 2 to 7 each hold one value, stored in order in array:
            // distance, stand count, time, ring, vibration, do-not-disturb.
            byte[] b1 = DataUtil.readByteArry(body, 0, 2);
            float calSize = DataUtil.bytesIntLittle(b1, 2);
            int[] array = {0, 0, 0, 0, 0, 0};
            for (int i = 2; i < 8; i++) {
                byte[] b2 = DataUtil.readByteArry(body, i, 1);
                int value = DataUtil.bytesIntLittle(b2, 1);
                array[i - 2] = value;
            }
            setCalValue(calSize);
            setKmValue(array[0]);
            setStandValue(array[1]);
            setTimeValue(array[2]);
            setSettingRing(array[3]);
            setSettingVib(array[4]);
            setSettingNotic(array[5]);
        } catch (Exception e) {
            // A parsing error is printed and swallowed, leaving any rows not yet set unchanged.
            e.printStackTrace();
        }

    }

    @Override
    public void onLeFailure(int errorCode, String msg) {
        // A failed read just closes the loading dialog; the rows keep the values from user info.
        dismissLoading();
    }

    @Override
    public void onLeProgress(long current, long max, long progress) {

    }

    @Override
    public void onChanged(int state) {

    }
}
