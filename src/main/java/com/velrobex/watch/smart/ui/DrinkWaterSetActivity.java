/*
 * Screen that shows and toggles the watch's drink-water reminder, keeping one switch in step with
 * both the watch and the WearSetting cached by the client. On create it asks the watch for the
 * reminder state and mirrors the answer onto the switch and the cached setting. Flipping the
 * switch does one of two things. It sends the changed WaterRemind to the watch through
 * setWaterRemind, or, when there is no usable reminder, it reverts the switch and opens the
 * detailed water-setting screen. Returning from that screen re-reads the cached setting and forces
 * the reminder off when both reminder modes are off.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.water.DaiyRemind;
import com.velrobex.watch.smart.model.water.IntervalRemind;
import com.velrobex.watch.smart.model.water.WaterRemind;
import com.velrobex.watch.smart.ui.setting.WatchWaterSetting;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.alvivik.wear.api.CMD;

import npLog.nopointer.core.NpLog;

@Route(path = "/watch/DrinkWaterActivity")
public class DrinkWaterSetActivity extends BasicSettingActivity {

    /**
     * Main reminder switch. Besides user taps, it is set from the watch's reply, from the send
     * result and from the setting screen's result.
     */
    private OptionView openWaterView;
    private TextView noticeView;
    /**
     * Request code used when opening the setting screen. onActivityResult compares it with
     * resultCode, so the setting screen's result is handled only when it returns this value as its
     * result code.
     */
    private static final int REQ_WATER = 2019;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_drinkwater;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openWaterView = findViewById(R.id.water_open);
        noticeView = findViewById(R.id.water_notice);
        // Marks the part of the notice text between 《 and 》 as a link that opens the water-setting
        // screen.
        formatNoticeText(getString(R.string.water_notice_lable), noticeView, clickableSpan);
        // Queries the watch once when the screen opens; the switch takes its first value from that
        // reply.
        loadWaterSetting();
        // Turning on also needs at least one of the daily or interval modes enabled. Each rejected
        // case puts the switch back off before opening the setting screen.
        openWaterView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            WearSetting wearSetting = WearManager.getClient().getWearSetting();
            if (isChecked && (wearSetting == null || null == wearSetting.getWaterRemind())) {
                openWaterView.setCheckedNoEvent(false);
                gotoWaterSetting();//如果是打开 ，并且 配置为空，这弹出喝水设置界面
                return;
            }

            // Only the case where both DaiyRemind and IntervalRemind exist and both are unchecked
            // is rejected here. If either is null, the request falls through and is sent as it is.
            if (isChecked && null != wearSetting && null != wearSetting.getWaterRemind()) {
                DaiyRemind daiyRemind = wearSetting.getWaterRemind().getDaiyRemind();
                IntervalRemind intervalRemind = wearSetting.getWaterRemind().getIntervalRemind();
                if(daiyRemind != null && !daiyRemind.isCheck() && intervalRemind != null) {
                    if(!intervalRemind.isCheck()){//如果都没打开，提示去饮水设置
                        openWaterView.setCheckedNoEvent(false);
                        gotoWaterSetting();
                        return;
                    }
                }
            }
            // Reached only when turning off with no cached reminder, since the on case returned
            // above. The switch is flipped back because there is nothing to send.
            if (wearSetting == null || null == wearSetting.getWaterRemind()) {
                openWaterView.setCheckedNoEvent(!isChecked);
                return;
            }
            // The open flag is set on the cached object before sending; setWaterRemind overwrites
            // it again with the outcome.
            wearSetting.getWaterRemind().setOpen(isChecked);
            // Passes the switch's current state, which is the requested one, so success keeps it
            // and failure reverts it.
            setWaterRemind(wearSetting.getWaterRemind(), openWaterView.isSwChecked(), null);
            notifyWaterSetting(wearSetting.getWaterRemind());
        });
    }

    /**
     * Opens the detailed setting screen for a result, with reset set to true; the reply is handled
     * in onActivityResult.
     */
    private void gotoWaterSetting() {
        FRouter.build("/ui/WaterWatchSetActvity")
                .withBoolean("reset", true)
                .navigation(this, REQ_WATER);
    }

    /**
     * Shows a loading dialog and asks the watch for the reminder state with GET_WATER_STATE. On a
     * reply, the response's success flag itself is taken as the on/off state. Success turns the
     * switch on and sets open on the cached reminder, otherwise both go off, and the cache is
     * stored back with upDateWearSetting. On a transport failure only an error toast is shown, and
     * the switch keeps its current state.
     */
    private void loadWaterSetting() {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        DataParams dataParams = DataParams.build2AE3(CMD.GET_WATER_STATE, null);
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                dismissLoading();
                openWaterView.setCheckedNoEvent(response.isSuccess());
                WearSetting wearSetting = WearManager.getClient().getWearSetting();
                NpLog.log("本地保存的喝水配置是 = " + new Gson().toJson(wearSetting));
                if (null != wearSetting && null != wearSetting.getWaterRemind()) {
                    wearSetting.getWaterRemind().setOpen(response.isSuccess());
                    // Persists only when a cached reminder exists; the logs before and after let
                    // the stored state be compared.
                    WearManager.getClient().upDateWearSetting(wearSetting);
                }
                WearSetting wearSetting1 = WearManager.getClient().getWearSetting();
                NpLog.log("更新后本地保存的喝水配置是 = " + new Gson().toJson(wearSetting1));
            }

            @Override
            public void onLeFailure(int errCode, String errMsg) {
                dismissLoading();
                FToast.showWrong(DrinkWaterSetActivity.this, getString(com.velrobex.watch.widgets.R.string.load_failed_text));
            }
        });
    }


    /**
     * Sends the reminder to the watch and settles the switch, the remind's open flag and the
     * cached WearSetting on the outcome. A successful reply applies isopen. An unsuccessful reply
     * or a transport failure applies !isopen, so the switch returns to where it was before the
     * tap. The optional callback may be null; it is told first on success and after the toast on
     * failure.
     */
    private void setWaterRemind(WaterRemind remind, boolean isopen, OnLeSendCallBack callBack) {
        showLoading(this.getString(R.string.setting_loading)).show();
        WatchWaterSetting.setWaterRemind(remind, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                dismissLoading();
                if (response.isSuccess()) {
                    if (null != callBack) {
                        callBack.onLeResponse(response);
                    }
                    openWaterView.setCheckedNoEvent(isopen);
                    remind.setOpen(isopen);
                    WearSetting wearSetting = WearManager.getClient().getWearSetting();
                    // If no WearSetting is cached, the watch is still updated but nothing is
                    // stored locally.
                    if (wearSetting != null) {
                        wearSetting.setWaterRemind(remind);
                        WearManager.getClient().upDateWearSetting(wearSetting);
                    }
                    FToast.showSuccess(DrinkWaterSetActivity.this, getString(R.string.setting_success));
                } else {
                    FToast.showWrong(DrinkWaterSetActivity.this, getString(R.string.setting_fail));
                    if (null != callBack) {
                        // An unsuccessful reply is reported to the callback as code 0 with the
                        // message "fail".
                        callBack.onLeFailure(0, "fail");
                    }
                    openWaterView.setCheckedNoEvent(!isopen);
                    remind.setOpen(!isopen);
                    WearSetting wearSetting = WearManager.getClient().getWearSetting();
                    if (wearSetting != null) {
                        wearSetting.setWaterRemind(remind);
                        WearManager.getClient().upDateWearSetting(wearSetting);
                    }
                }
            }

            @Override
            public void onLeFailure(int errCode, String errMsg) {
                openWaterView.setCheckedNoEvent(!isopen);
                remind.setOpen(!isopen);
                WearSetting wearSetting = WearManager.getClient().getWearSetting();
                if (wearSetting != null) {
                    wearSetting.setWaterRemind(remind);
                    WearManager.getClient().upDateWearSetting(wearSetting);
                }
                dismissLoading();
                FToast.showWrong(DrinkWaterSetActivity.this, getString(R.string.setting_fail));
                if (null != callBack) {
                    callBack.onLeFailure(errCode, errMsg);
                }
            }
        });
    }


    private void notifyWaterSetting(WaterRemind remind) {
    }

    /**
     * Used as the notice text's link, so tapping the marked words opens the same setting screen as
     * the switch does.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            gotoWaterSetting();
        }
    };


    /**
     * @param content     文本内容
     * @param view        在哪个TextView 中显示
     * @param clickEvent  点击事件
     */
    public static void formatNoticeText(String content, TextView view, ClickableSpan clickEvent) {
        // Removes the 《 and 》 markers and makes the text between them clickable, in link colour
        // and without underline. The index of 《 in the original text is also the start in the
        // stripped text. The end is the index of 》 minus one, which accounts for the removed 《.
        // Example: "Go 《set》 now" has 《 at 3 and 》 at 7, so the span covers 3 to 6, the word "set"
        // in "Go set now". If either marker is missing, or 》 sits at index 0, the raw content is
        // shown with its markers intact.
        SpannableStringBuilder builder = new SpannableStringBuilder(content.replace("《", "").replace("》", ""));
        int start = content.indexOf("《");
        int en = content.indexOf("》") - 1;
        if (start >= 0 && en >= 0 && en <= content.length()) {
            builder.setSpan(clickEvent, start, en, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            view.setMovementMethod(LinkMovementMethod.getInstance());

            builder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, start, en, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3549FF")), start, en, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight hides the selection background that would otherwise show
            // when the link is tapped.
            view.setHighlightColor(Color.TRANSPARENT);
            view.setText(builder);
            return;
        }
        view.setText(content);
    }


    /**
     * 喝水设置界面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch takes the "open" extra, defaulting to its current state. If the cached
        // reminder has both modes present and unchecked, it is forced closed and sent to the watch
        // with isopen false. The activity then finishes without waiting for the reply.
        if (resultCode == REQ_WATER) {
            boolean isOpen = data.getBooleanExtra("open", openWaterView.isSwChecked());
            openWaterView.setCheckedNoEvent(isOpen);
            WearSetting wearSetting = WearManager.getClient().getWearSetting();
            NpLog.log("本地保存的喝水配置是 = " + new Gson().toJson(wearSetting));
            if (wearSetting != null && null != wearSetting.getWaterRemind()) {
                WaterRemind waterRemind = wearSetting.getWaterRemind();
                if (waterRemind != null && null != waterRemind.getDaiyRemind() && !waterRemind.getDaiyRemind().isCheck()
                        && null != waterRemind.getIntervalRemind() && !waterRemind.getIntervalRemind().isCheck()) {
                    NpLog.log("如果2个提醒方式都是关闭 ，那就要强制关闭闹钟");
                    waterRemind.setOpen(false);
                    setWaterRemind(wearSetting.getWaterRemind(), false,null);
                    finish();
                }
            }
        }
    }
}
