/*
 * Switches a schedule screen between a list of entries and an empty placeholder, and passes an
 * import-button handler through. loadScheduleList chooses which of the two to show from the data
 * it gets, and hands non-empty data to the embedded AppScheduleListView.
 */
package com.velrobex.watch.smart.view.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.schedule.ScheduleEntry;

import java.util.List;

public class ScheduleManageView extends LinearLayout {

    Button btn_import;
    public AppScheduleListView listView;
    View emptyView;
    public ScheduleManageView(Context context) {
        super(context);
        initView(context);
    }

    public ScheduleManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScheduleManageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ScheduleManageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.view_schedule_manager, this);
        btn_import = findViewById(R.id.btn_import);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
    }

    public void toImport(View.OnClickListener onClickListener) {
        // The handler is null-checked at click time, so null gives an import button that does
        // nothing.
        btn_import.setOnClickListener(v -> {
            if (onClickListener != null)
                onClickListener.onClick(v);
        });
    }

    /**
     * Only swaps visibility. Whatever the list already holds stays loaded but hidden.
     */
    public void emptySchedule() {
        listView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void loadScheduleList(List<ScheduleEntry> data) {
        // Null and empty lists both show the placeholder and leave the list's previous data
        // untouched.
        if (data == null || data.size() < 1) {
            emptySchedule();
            return;
        }
        listView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        // setDataList also clears any checked rows before showing the new entries.
        listView.setDataList(data);
    }
}
