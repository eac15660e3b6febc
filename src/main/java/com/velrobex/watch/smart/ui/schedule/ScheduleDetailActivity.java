/*
 * Shows one schedule entry passed in the launching intent under the "data" extra and asks for
 * confirmation before deleting it. This screen deletes nothing itself: confirming only closes it
 * with RESULT_OK, and ScheduleListActivity removes the calendar event when it gets that result.
 */
package com.velrobex.watch.smart.ui.schedule;

import android.os.Bundle;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.schedule.ScheduleEntry;
import com.velrobex.watch.smart.ui.BasicSettingActivity;

public class ScheduleDetailActivity extends BasicSettingActivity {

    TextView tvTitle;
    TextView tvTime;
    TextView tvNotice;
    ScheduleEntry scheduleEntry = null;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_schedu_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.hs_schedule_manager);
        tvTitle = findViewById(R.id.tvTitle);
        tvTime = findViewById(R.id.tvTime);
        tvNotice = findViewById(R.id.tvNotice);
        initClick();
        // When no "data" extra is present, the cast yields null and the three text views keep
        // whatever the layout gives them.
        scheduleEntry = (ScheduleEntry) getIntent().getSerializableExtra("data");
        if (scheduleEntry != null) {
            tvTitle.setText(scheduleEntry.title);
            // The time line joins the entry's date and its start–end text with a single space.
            tvTime.setText(scheduleEntry.getDate() + " " + scheduleEntry.getTimeStartEnd());
            tvNotice.setText(scheduleEntry.getNotice());
        }
    }

    private void initClick() {
        findViewById(R.id.btn_delete).setOnClickListener(v -> {
            sureDelete();
        });
    }

    /**
     * Only the confirm path sets RESULT_OK, so leaving the screen any other way returns the
     * default canceled result and the list screen deletes nothing.
     */
    private void sureDelete() {
        showMessageDialog(getString(R.string.hs_delete_schedule_title), getString(R.string.hs_delete_schedule_message))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    ScheduleDetailActivity.this.setResult(RESULT_OK);
                    finish();
                }).show();
    }
}
