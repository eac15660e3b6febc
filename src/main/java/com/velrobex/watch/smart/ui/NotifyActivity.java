/*
 * Lets the user choose which phone apps' notifications are forwarded to the watch. onCreate fills
 * a NoticeAdapter with a fixed list of apps, with a header holding an all-on switch and a link to
 * the system notification-access page, then asks NotifySetting for the watch's current switches;
 * the answer arrives in onSetValue or onLeFailure. The header switch, an item toggle, an empty or
 * failed load and a disabled listener service all push the full item list through sendToWatch. All
 * but the failed load also set the open-notice flag of the shared WearSetting through
 * upOpenNotice.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.notice.NoticApp;
import com.velrobex.watch.smart.notice.NoticeAdapter;
import com.velrobex.watch.smart.notice.NoticeItem;
import com.velrobex.watch.smart.ui.setting.NotifySetting;
import com.velrobex.watch.smart.ui.setting.Setting;
import com.velrobex.watch.smart.utils.NoticeUtils;
import com.velrobex.watch.widgets.view.OptionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the watch's enabled notification types, as a list of integers, from
 * NotifySetting.getNotifyTypeSwitch.
 */
@Route(path = "/watch/NotifyActivity")
public class NotifyActivity extends BasicSettingActivity implements Setting.OnSettingCallBack<List<Integer>> {

    /**
     * Header switch for all items; whenever the items change, code sets it through
     * setCheckedNoEvent so that it matches them.
     */
    private OptionView allOpenView;

    private RecyclerView noticListView;

    private NoticeAdapter noticeAdapter;

    /**
     * Header layout inflated in onCreate and given to the adapter; it holds allOpenView and
     * solView.
     */
    private View headView;
    private TextView solView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_notify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.head_notice_text));
        noticListView = (RecyclerView) findViewById(R.id.notice_list);

        // Inflated with a null parent, so layout params on the header's root element are not
        // applied here.
        headView = LayoutInflater.from(this).inflate(R.layout.notice_head_view, null);
        allOpenView = (OptionView) headView.findViewById(R.id.open_all);
        solView = (TextView) headView.findViewById(R.id.to_Solutions);

        // Strips the 《 》 marks from the header's help text and colors the words they enclosed.
        formatNoticeText(solView.getText().toString(), solView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        noticListView.setLayoutManager(layoutManager);

        noticListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Positions are adapter positions, so max is the last entry counted by the
                // RecyclerView state.
                int max = state.getItemCount() - 1;
                int pos = parent.getChildAdapterPosition(view);
                outRect.left = dpTopx(12);
                outRect.right = dpTopx(12);
                if (pos == 0 || pos == 1) {
                    outRect.top = dpTopx(20);
                }
                if (pos == 3) {
                    outRect.bottom = dpTopx(20);
                }
                // Checked after the position 3 case, so if position 3 is also the last entry it
                // gets the larger 30dp bottom gap.
                if (pos == max) {
                    outRect.bottom = dpTopx(30);
                }
            }
        });
        noticeAdapter = new NoticeAdapter(dpTopx(30));
        noticeAdapter.setHeaderView(headView);
        noticListView.setAdapter(noticeAdapter);

        // The list is built before the watch is queried, so the items exist when onSetValue
        // applies the reply to them.
        initNoticList();

        NotifySetting.getNotifyTypeSwitch(this);

        // Switches every item, sends the whole list to the watch and sets the open-notice flag to
        // the new state.
        allOpenView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkAllNotice(isChecked);
            upOpenNotice(isChecked);
        });
        solView.setOnClickListener(v -> {
            NoticeUtils.gotoNotificationAccessSetting(this);
        });
        // After a single item changes, the list is resent, open-notice follows whether any item is
        // still on, and the header switch shows whether all of them are on.
        noticeAdapter.setOnCheckedListener((CompoundButton buttonView, int id, boolean isChecked) -> {
            sendToWatch();
            upOpenNotice(noticeAdapter.hasItemOpen());
            boolean allCheck = noticeAdapter.isAllItemOpen();
            allOpenView.setCheckedNoEvent(allCheck);
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back, for example from the notification-access page opened by
        // solView.
        boolean isOnFlag = NoticeUtils.isNLServiceEnabled(this);
        // Without the listener service, everything is switched off, sent to the watch, and the
        // screen is closed.
        if (!isOnFlag) {
            allOpenView.setCheckedNoEvent(isOnFlag);
            checkAllNotice(isOnFlag);
            upOpenNotice(isOnFlag);
            finish();
        }
    }

    private void checkAllNotice(boolean isOpen) {
        noticeAdapter.checkAllItem(isOpen);
        sendToWatch();
    }

    private void sendToWatch() {
        // Hands NotifySetting a new ArrayList holding the adapter's items rather than the
        // adapter's own list object.
        List<NoticeItem> data = new ArrayList<>();
        data.addAll(noticeAdapter.getData());
        NotifySetting.setNotifyTypeSwitch(data);
    }

    @Override
    public void onSetValue(List<Integer> value) {
        // The reply can arrive after the screen has closed; its views are then no longer updated.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // With no types reported by the watch, the on or off state of every item falls back to
        // whether the notification listener service is enabled, and that state is sent back to the
        // watch.
        if (value == null || value.size() == 0) {
            boolean isOpen = NoticeUtils.isNLServiceEnabled(this);
            allOpenView.setCheckedNoEvent(isOpen);
            checkAllNotice(isOpen);
            upOpenNotice(isOpen);
            return;
        }

        // checkItemOpen marks the items matching the reported types; the header switch is first
        // set from its result, then corrected to whether every item is on.
        boolean isCheck = noticeAdapter.checkItemOpen(value);
        allOpenView.setCheckedImmediatelyNoEvent(isCheck);
        boolean allCheck = noticeAdapter.isAllItemOpen();
        allOpenView.setCheckedNoEvent(allCheck);
        upOpenNotice(true);
    }

    @Override
    public void onLeFailure(int errCode, String errMsg) {
        // On a failed read every item is turned off and that state is sent to the watch.
        checkAllNotice(false);
        allOpenView.setCheckedNoEvent(false);
    }

    private void initNoticList() {
        // The SMS row uses the device's current default SMS app instead of a fixed package name.
        String defSmsPk = Telephony.Sms.getDefaultSmsPackage(NotifyActivity.this);
        List<NoticeItem> list = new ArrayList<>();

        // Every item starts unchecked until onSetValue applies the watch's state.
        list.add(new NoticeItem(getString(R.string.notify_name_lv1), NoticApp.TEL_PHONE.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv2), defSmsPk, false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv3), NoticApp.EMAIL.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv4), NoticApp.WX.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv5), NoticApp.QQ.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv6), NoticApp.FACEBOOK.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv7), NoticApp.TWITTER.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv8), NoticApp.WHATSAPP.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv9), NoticApp.LINK.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv10), NoticApp.INSTAGRAM.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv11), NoticApp.MESSENGER.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv12), NoticApp.SNAPCHAT.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv13), NoticApp.LINE.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv14), NoticApp.TALK.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv15), NoticApp.VIBER.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv16), NoticApp.SKYPE.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv17), NoticApp.TELEGRAM.getPkname(), false));
        list.add(new NoticeItem(getString(R.string.notify_name_lv18), NoticApp.OTHER.getPkname(), false));

        noticeAdapter.setList(list);
    }

    private void upOpenNotice(boolean isOpen) {
        WearSetting wearSetting = WearManager.getClient().getWearSetting();
        // With no WearSetting held by the client, nothing is updated.
        if (wearSetting != null) {
            wearSetting.setOpenNotice(isOpen);
            WearManager.getClient().upDateWearSetting(wearSetting);
        }
    }

    /**
     * Example: "Tap 《here》 now" has 《 at 4 and 》 at 9, so start is 4 and end is 8; after
     * stripping, "here" sits at 4 to 7 in "Tap here now", and the span 4 to 8 covers exactly it.
     */
    public static void formatNoticeText(String content, TextView view) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content.replace("《", "").replace("》", ""));
        int start = content.indexOf("《");
        // The minus one makes up for the 《 removed before it, which shifts the closing position
        // one place left in the stripped text.
        int end = content.indexOf("》") - 1;
        if (start >= 0 && end >= 0 && end <= content.length()) {
            int colorOne = Color.parseColor("#3549FF");
            ssb.setSpan(new ForegroundColorSpan(colorOne), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without both marks (》 missing gives end -2), the text is shown unchanged with the
            // marks kept.
            view.setText(content);
            return;
        }
        // A transparent highlight keeps a tap on the text from showing a colored highlight.
        view.setHighlightColor(Color.TRANSPARENT);
        view.setText(ssb);
    }


    @Override
    public int dpTopx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 30dp gives
        // 82.5 + 0.5 = 83.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
