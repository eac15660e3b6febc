package com.velrobex.watch.ui.sleep.view;

import com.haibin.calendarview.CalendarView;

/**
 * 睡眠页与日历面板: the host activity opens and closes the calendar sheet (both return the sheet's
 * state before the call) and hands a page's day selection listener to the calendar.
 */
public interface OnSleepCaleandarCallBack {
    int showSheetView();

    int hidSheetView();

    void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener calendarSelectListener);
}
