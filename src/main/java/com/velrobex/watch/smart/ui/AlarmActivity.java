/*
 * Fetches the watch's alarms on start and lists them. A row tap or the add button opens
 * EditAlramActivity with the alarm and its position, and the result comes back in
 * onActivityResult. Every change, whether from the editor or a row's switch, is applied to a copy
 * of the list by applyEdit, and the whole copy is sent. The adapter takes that copy only when the
 * watch reports success; otherwise it just rebinds its old data.
 */
package com.velrobex.watch.smart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.alarm.AlarmBody;
import com.velrobex.watch.smart.model.alarm.AlarmItem;
import com.velrobex.watch.widgets.toast.FToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 手表闹钟: the list read with getAlarmLists; every change (switch, edit, add, delete) sends the
 * whole list with setAlarmLists, and the list shown is the one the watch accepted.
 */
@Route(path = "/watch/AlarmActivity")
public class AlarmActivity extends BasicSettingActivity {
    public static final int REQ_EDIT = 401;
    /**
     * Only the add button checks this limit; edits and deletes never grow the list.
     */
    public static final int MAX_ALARM = 10;
    private final AlarmAdapter adapter = new AlarmAdapter();

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_alarm_watch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView listView = findViewById(R.id.alarm_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        // The position travels with the alarm so the result can replace or remove that same row.
        adapter.setOnItemClickListener((a, view, position) -> toEdit(adapter.getItem(position), position));
        findViewById(R.id.alarm_add).setOnClickListener(v -> {
            if (adapter.getData().size() >= MAX_ALARM) {
                FToast.showWarn(this, getString(R.string.alarm_max_text));
                return;
            }
            toEdit(null, -1);
        });
        showLoading(getString(R.string.loading_text)).show();
        WearManager.getClient().getAlarmLists(new OnSendCallBackIml<AlarmBody>() {
            @Override
            public void onLeResponse(LeResponse<AlarmBody> response) {
                dismissLoading();
                AlarmBody body = response.getBody();
                // A missing body or alarm list shows an empty list instead of leaving the adapter
                // without data.
                adapter.setList(body == null || body.getAlarms() == null ? new ArrayList<>() : body.getAlarms());
            }

            @Override
            public void onLeFailure(int code, String msg) {
                dismissLoading();
                FToast.showWrong(AlarmActivity.this, getString(R.string.load_failed_text));
            }
        });
    }

    /**
     * An add passes a null item and position -1; REQ_EDIT is the request code that
     * onActivityResult filters on.
     */
    private void toEdit(AlarmItem item, int position) {
        FRouter.build("/watch/EditAlramActivity")
                .withParcelable(EditAlramActivity.ALARM, item)
                .withInt(EditAlramActivity.POSITION, position)
                .navigation(this, REQ_EDIT);
    }

    /**
     * position -1 adds; a null item deletes the row at position.
     */
    static List<AlarmItem> applyEdit(List<AlarmItem> list, int position, AlarmItem item) {
        // Works on a copy, so the adapter's data stays as it was until the watch accepts the
        // change. With [A, B]: position -1 and C gives [A, B, C]; position 0 and A2 gives [A2, B];
        // position 1 and null gives [A]; position -1 and null gives an unchanged copy.
        List<AlarmItem> result = new ArrayList<>(list);
        if (position < 0) {
            if (item != null) result.add(item);
        } else if (item == null) {
            // position is an int, so this removes by index.
            result.remove(position);
        } else {
            result.set(position, item);
        }
        return result;
    }

    private void sendAlarms(List<AlarmItem> list) {
        showLoading(getString(R.string.setting_loading)).show();
        WearManager.getClient().setAlarmLists(list, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                dismissLoading();
                if (response.isSuccess()) {
                    adapter.setList(list);
                    FToast.showSuccess(AlarmActivity.this, getString(R.string.setting_success));
                } else {
                    // On a refused or failed send the old data is rebound, and convert then resets
                    // each switch from its stored open flag, which undoes the toggle.
                    adapter.notifyDataSetChanged();
                    FToast.showWrong(AlarmActivity.this, getString(R.string.setting_fail));
                }
            }

            @Override
            public void onLeFailure(int code, String msg) {
                dismissLoading();
                adapter.notifyDataSetChanged();
                FToast.showWrong(AlarmActivity.this, getString(R.string.setting_fail));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closing the editor with its back button sets no result, so the default RESULT_CANCELED
        // arrives here and nothing is sent.
        if (requestCode != REQ_EDIT || resultCode != RESULT_OK || data == null) {
            return;
        }
        AlarmItem item = data.getParcelableExtra(EditAlramActivity.ALARM);
        // -1 comes back when the editor was opened to add an alarm, and applyEdit treats it as an
        // append.
        int position = data.getIntExtra(EditAlramActivity.POSITION, -1);
        sendAlarms(applyEdit(adapter.getData(), position, item));
    }

    /**
     * "Mon Tue" style text of the repeat bits; 0 is once.
     */
    static String formatWeek(String[] days, String once, int week) {
        // Bit i selects days[i], so week 5 (bits 0 and 2) gives days[0] and days[2] joined by a
        // space. Only bits 0 to 6 are read, and days needs seven entries for bit 6.
        if (week == 0) {
            return once;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if ((week & (1 << i)) != 0) {
                if (builder.length() > 0) builder.append(' ');
                builder.append(days[i]);
            }
        }
        return builder.toString();
    }

    private class AlarmAdapter extends BaseQuickAdapter<AlarmItem, BaseViewHolder> {
        AlarmAdapter() {
            super(R.layout.item_alarm_watch);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, AlarmItem item) {
            holder.setText(R.id.alarm_time, String.format(Locale.US, "%02d:%02d", item.getHour(), item.getMinute()));
            holder.setText(R.id.alarm_week, formatWeek(getResources().getStringArray(R.array.alarm_week_arr),
                    getString(R.string.alarm_once), item.getWeek()));
            CompoundButton sw = holder.getView(R.id.alarm_switch);
            // Rows are recycled, so the previous binding's listener is cleared first; otherwise
            // setChecked would fire it and send a change while the row is only being shown.
            sw.setOnCheckedChangeListener(null);
            sw.setChecked(item.isOpen());
            sw.setOnCheckedChangeListener((b, isChecked) -> {
                // The position is looked up when the switch is toggled, not captured at binding
                // time.
                int position = getItemPosition(item);
                // Only a copy is changed, so the stored item keeps its old open flag if the send
                // fails.
                AlarmItem copy = copy(item);
                copy.setOpen(isChecked);
                sendAlarms(applyEdit(getData(), position, copy));
            });
        }
    }

    /**
     * Copies hour, minute, open flag, repeat bits and label into a new AlarmItem, so a change can
     * be sent without touching the item the adapter holds.
     */
    static AlarmItem copy(AlarmItem item) {
        AlarmItem copy = new AlarmItem();
        copy.setHour(item.getHour());
        copy.setMinute(item.getMinute());
        copy.setOpen(item.isOpen());
        copy.setWeek(item.getWeek());
        copy.setLable(item.getLable());
        return copy;
    }
}
