/*
 * Reads the alarm and its row position from the intent, then fills the hour and minute pickers,
 * seven day checkboxes and the label from that alarm. On save it builds a new AlarmItem from those
 * controls. Save and delete both go through back, which returns RESULT_OK with the alarm (null for
 * delete) and the unchanged position. The toolbar's left button closes the screen without a
 * result.
 */
package com.velrobex.watch.smart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.alarm.AlarmItem;

/**
 * Edits one alarm (time, repeat days, label) and hands it back to AlarmActivity, which sends the
 * list. Delete hands back no alarm.
 */
@Route(path = "/watch/EditAlramActivity")
public class EditAlramActivity extends ToolBarActivity {
    public static final String ALARM = "alarm";
    public static final String POSITION = "position";
    private final CheckBox[] weekViews = new CheckBox[7];
    private NumberPicker hourPicker, minutePicker;
    private EditText lableView;
    private AlarmItem alarm;
    private int position;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_edit_alarm_watch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        alarm = getIntent().getParcelableExtra(ALARM);
        // -1 means a new alarm, and it is passed back as is so the caller can tell an add from an
        // edit.
        position = getIntent().getIntExtra(POSITION, -1);
        setTitleText(getString(alarm == null ? R.string.alarm_add_title : R.string.alarm_edit_title));
        hourPicker = findViewById(R.id.alarm_hour);
        minutePicker = findViewById(R.id.alarm_minute);
        lableView = findViewById(R.id.alarm_lable);
        // Ranges are set before the setValue calls below, since NumberPicker keeps its value
        // inside its range.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        LinearLayout weekLayout = findViewById(R.id.alarm_week_layout);
        String[] days = getResources().getStringArray(R.array.alarm_week_arr);
        // Checkbox i stands for bit i of week, the same order AlarmActivity.formatWeek reads.
        for (int i = 0; i < 7; i++) {
            weekViews[i] = new CheckBox(this);
            weekViews[i].setText(days[i]);
            weekLayout.addView(weekViews[i]);
        }
        if (alarm != null) {
            hourPicker.setValue(alarm.getHour());
            minutePicker.setValue(alarm.getMinute());
            lableView.setText(alarm.getLable());
            for (int i = 0; i < 7; i++) {
                weekViews[i].setChecked((alarm.getWeek() & (1 << i)) != 0);
            }
        }
        View delView = findViewById(R.id.alarm_delete);
        // A new alarm has nothing to delete, so the delete button is hidden.
        delView.setVisibility(alarm == null ? View.GONE : View.VISIBLE);
        delView.setOnClickListener(v -> back(null));
        findViewById(R.id.alarm_save).setOnClickListener(v -> {
            AlarmItem item = new AlarmItem();
            item.setHour(hourPicker.getValue());
            item.setMinute(minutePicker.getValue());
            // 新的闹钟默认打开
            item.setOpen(alarm == null || alarm.isOpen());
            // Checked boxes 0 and 3 give 1 | 8 = 9; with none checked the value is 0, which the
            // list shows as a one-time alarm.
            int week = 0;
            for (int i = 0; i < 7; i++) {
                if (weekViews[i].isChecked()) week |= 1 << i;
            }
            item.setWeek(week);
            item.setLable(lableView.getText().toString());
            back(item);
        });
    }

    private void back(AlarmItem item) {
        Intent intent = new Intent();
        intent.putExtra(ALARM, item);
        // The position is returned unchanged, and with a null alarm it makes the caller's
        // applyEdit delete that row.
        intent.putExtra(POSITION, position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
