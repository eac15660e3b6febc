// Stand-in for com.haibin.calendarview (calendarview, not served by any registry): a plain month grid drawn on a Canvas.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * The shown month as a 7-column grid, marked days with a dot under the number; a tap on a day
 * selects it and tells the listener. Months move with scrollToPre/scrollToNext.
 */
public class CalendarView extends View {
    private final java.util.Calendar month = java.util.Calendar.getInstance();
    private final Set<Calendar> schemes = new HashSet<>();
    private Calendar selected;
    private OnCalendarSelectListener listener;
    private OnMonthChangeListener monthListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthListener = listener;
    }

    /** The marked days (replacing the previous ones). */
    public void setSchemeDate(Set<Calendar> days) {
        schemes.clear();
        if (days != null) schemes.addAll(days);
        invalidate();
    }

    public Set<Calendar> getSchemeDate() {
        return schemes;
    }

    public int getCurYear() {
        return month.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return month.get(java.util.Calendar.MONTH) + 1;
    }

    public void scrollToPre() {
        scrollBy(-1);
    }

    public void scrollToNext() {
        scrollBy(1);
    }

    private void scrollBy(int months) {
        month.add(java.util.Calendar.MONTH, months);
        invalidate();
        if (monthListener != null) monthListener.onMonthChange(getCurYear(), getCurMonth());
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Selects a day of the shown month as a tap does. */
    public void selectDay(int day) {
        selected = new Calendar(getCurYear(), getCurMonth(), day);
        invalidate();
        if (listener != null) listener.onCalendarSelect(selected, true);
    }

    private int firstColumn() {
        return month.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int col = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / 6f));
            int day = row * 7 + col - firstColumn() + 1;
            if (day >= 1 && day <= month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
                selectDay(day);
            } else if (listener != null) {
                // A tap on a blank cell is reported as out of range, with its day raised to at
                // least 1 but not capped at the month's end; the library uses this callback for
                // days outside its set date range.
                listener.onCalendarOutOfRange(new Calendar(getCurYear(), getCurMonth(), Math.max(1, day)));
            }
            return true;
        }
        // Only taps are handled here, so the month changes only through scrollToPre and
        // scrollToNext, with no swipe as in the library's CalendarView.
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = getWidth() / 7f, ch = getHeight() / 6f;
        int days = month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            int cell = firstColumn() + d - 1;
            float x = (cell % 7) * cw + cw / 2, y = (cell / 7) * ch + ch / 2;
            Calendar day = new Calendar(getCurYear(), getCurMonth(), d);
            paint.setColor(day.equals(selected) ? Color.YELLOW : Color.WHITE);
            canvas.drawText(String.valueOf(d), x, y, paint);
            if (schemes.contains(day)) canvas.drawCircle(x, y + ch / 4, 4, paint);
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
