package com.velrobex.watchapp.healthuikit.water.remind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒方式组: its CheckRemindView children, in order, are the modes (0 daily, 1 at intervals);
 * one at most is checked. A tap on a box checks that mode, or unchecks it when it was on.
 */
public class RemindGroupLayout extends LinearLayout {
    private OnCheckItemListener onCheckItemListener;

    public RemindGroupLayout(Context context) {
        super(context);
    }

    public RemindGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<CheckRemindView> items = items();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).getCheckBox().setOnClickListener(v ->
                    setCheckItem(index, items().get(index).isChecked()));
        }
    }

    private List<CheckRemindView> items() {
        List<CheckRemindView> items = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CheckRemindView) items.add((CheckRemindView) child);
        }
        return items;
    }

    /** The checked mode, or -1 when none is. */
    public int getCheckTagId() {
        List<CheckRemindView> items = items();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) return i;
        }
        return -1;
    }

    public boolean isCheckId(int checkId) {
        List<CheckRemindView> items = items();
        return checkId >= 0 && checkId < items.size() && items.get(checkId).isChecked();
    }

    /** Checks (or unchecks) one mode, the others off, and tells the listener. */
    public void setCheckItem(int checkId, boolean check) {
        setCheckItemNotEvent(checkId, check);
        if (onCheckItemListener != null) {
            onCheckItemListener.onCheckItem(checkId, check);
        }
    }

    public void setCheckItemNotEvent(int checkId, boolean check) {
        List<CheckRemindView> items = items();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).getCheckBox().setChecked(i == checkId && check);
        }
    }

    public void setItemEnabled(boolean enabled) {
        for (CheckRemindView item : items()) {
            item.setEnabled(enabled);
        }
    }

    public void setOnCheckItemListener(OnCheckItemListener onCheckItemListener) {
        this.onCheckItemListener = onCheckItemListener;
    }

    public interface OnCheckItemListener {
        void onCheckItem(int checkId, boolean check);
    }
}
