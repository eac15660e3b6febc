/*
 * Wraps a CalendarView with a month label, previous and next arrows and a cancel button. The shown
 * year and month start at the current month and then follow the calendar's month change callback.
 * That callback also rewrites the label, so the arrow taps only scroll. setSchemeDate turns
 * unix-second sleep starts into marked days, and day selection and cancel are handed to the host's
 * listeners.
 */
package com.velrobex.watch.ui.sleep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.velrobex.watch.ui.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 睡眠日历面板: a month calendar with the days that have sleep records marked, arrows for the
 * previous and next month and a cancel button.
 */
public class SleepCalendarView extends LinearLayout {
    private final CalendarView calendarView;
    private final TextView monthView;
    private final Button cancelButton;
    private int shownYear;
    private int shownMonth;

    public SleepCalendarView(Context context) {
        this(context, null);
    }

    public SleepCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.sleep_calendar_health, this);
        calendarView = findViewById(R.id.calendar_health);
        monthView = findViewById(R.id.calendar_month_health);
        cancelButton = findViewById(R.id.calendar_cancel_health);
        // Seeded here because the month listener only fires after a change.
        shownYear = calendarView.getCurYear();
        shownMonth = calendarView.getCurMonth();
        calendarView.setOnMonthChangeListener((year, month) -> {
            shownYear = year;
            shownMonth = month;
            showMonth();
        });
        // The month change listener above updates the label.
        findViewById(R.id.calendar_pre_health).setOnClickListener(v -> calendarView.scrollToPre());
        findViewById(R.id.calendar_next_health).setOnClickListener(v -> calendarView.scrollToNext());
        showMonth();
    }

    private void showMonth() {
        // Pads the month to two digits, so month 7 shows as "07" after the year and a dash.
        monthView.setText(shownYear + "-" + String.format("%02d", shownMonth));
    }

    /** Marks the days of the given sleep starts (unix seconds). */
    public void setSchemeDate(List<Long> dates) {
        Set<Calendar> days = new HashSet<>();
        // A null list still reaches setSchemeDate with an empty set, which clears all marks.
        if (dates != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            for (Long date : dates) {
                // Null entries are skipped.
                if (date == null) continue;
                // Converts seconds to milliseconds: 86400 becomes 86400000, one day after the
                // epoch, read in the device's time zone.
                c.setTimeInMillis(date * 1000L);
                // java.util.Calendar counts months from 0, so 1 is added; January is read as 0 and
                // stored as 1.
                days.add(new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)));
            }
        }
        calendarView.setSchemeDate(days);
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }

    public void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener listener) {
        calendarView.setOnCalendarSelectListener(listener);
    }

    public void setOnCancelListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
