/*
 * Compound view showing three sleep durations given in minutes: the average, the 30-day total and
 * a third value shown by smallView. Each setter shows a placeholder for 0. Otherwise it converts
 * minutes to milliseconds, formats them with DateTimeUtil.foramtToHHmm, splits the result on ":",
 * re-pads both parts to two digits, and fills the sleep_total_unit string with hour then minute.
 * Only the average is styled with coloured, enlarged digits and gets different margins for the
 * placeholder and value states.
 */
package com.velrobex.watch.smart.sleep;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.smart.R;

public class SleepValueView extends LinearLayout {

    private TextView avgTimeView, monthView, smallView;
    /**
     * Placeholder text, loaded once in initView.
     */
    private String notLable;

    public SleepValueView(Context context) {
        super(context);
        initView(context);
    }

    public SleepValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SleepValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so the three text views are never null after construction.
     */
    private void initView(Context context) {
        inflate(context, R.layout.sleep_data_value_view, this);
        avgTimeView = findViewById(R.id.avg_sleep_time);
        monthView = findViewById(R.id.month_time);
        smallView = findViewById(R.id.avg_small_sleep);
        notLable = context.getString(R.string.sleep_not_data);
    }

    /**
     * min60 is treated as minutes: min60 * 60 * 1000 gives milliseconds in int arithmetic, which
     * stays in range up to 35791 minutes. The placeholder gets 20dp vertical margins and a value
     * gets 16dp.
     */
    public void setAvgTimeValue(int min60) {
        if (min60 == 0) {
            avgTimeView.setText(notLable);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) avgTimeView.getLayoutParams();
            marginLayoutParams.topMargin = dpTopx(20f);
            marginLayoutParams.bottomMargin = dpTopx(20f);
            avgTimeView.setLayoutParams(marginLayoutParams);
        } else {
            String value = DateTimeUtil.foramtToHHmm(min60 * 60 * 1000);
            avgTimeView.setText(formatTotal(value));
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) avgTimeView.getLayoutParams();
            marginLayoutParams.topMargin = dpTopx(16f);
            marginLayoutParams.bottomMargin = dpTopx(16f);
            avgTimeView.setLayoutParams(marginLayoutParams);
        }

    }

    public void set30DayValue(int min60) {
        if (min60 == 0) {
            monthView.setText(notLable);
        } else {
            String value = DateTimeUtil.foramtToHHmm(min60 * 60 * 1000);
            String text = getContext().getString(R.string.sleep_total_unit);
            // The formatted value must have at least two numeric parts around ":"; otherwise the
            // index or parseInt call throws.
            String[] split = value.split(":");
            // Re-padding turns a part such as "7" into "07", so the same shape is passed to the
            // unit format whatever foramtToHHmm returns.
            String hour = String.format("%02d", Integer.parseInt(split[0]));
            String min = String.format("%02d", Integer.parseInt(split[1]));
            String format = String.format(text, hour, min);
            monthView.setText(format);
        }

    }

    /**
     * Same steps as set30DayValue, written to smallView; min30 is also treated as minutes.
     */
    public void setSmallSleepValue(int min30) {
        if (min30 == 0) {
            smallView.setText(notLable);
        } else {
            String value = DateTimeUtil.foramtToHHmm(min30 * 60 * 1000);
            String text = getContext().getString(R.string.sleep_total_unit);
            String[] split = value.split(":");
            String hour = String.format("%02d", Integer.parseInt(split[0]));
            String min = String.format("%02d", Integer.parseInt(split[1]));
            String format = String.format(text, hour, min);
            smallView.setText(format);
        }
    }

    /**
     * Colours and enlarges the hour and minute digits inside the formatted unit text. When hour
     * and minute are the same text, the minute is searched for after the hour.
     */
    private SpannableString formatTotal(String total) {
        String unit = getContext().getString(R.string.sleep_total_unit);
        int hourscolor = Color.parseColor("#5320E2");
        String[] split = total.split(":");
        String hour = String.format("%02d", Integer.parseInt(split[0]));
        String min = String.format("%02d", Integer.parseInt(split[1]));
        String tptal = String.format(unit, hour, min);
        SpannableString spannableString = new SpannableString(tptal);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(hourscolor);
        // indexOf finds the first place the padded hour appears in the formatted unit text.
        int start = tptal.indexOf(hour);
        spannableString.setSpan(foregroundColorSpan, start, start + hour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan minSpan = new ForegroundColorSpan(hourscolor);
        // For 07:07 with a format producing "07h07m", start is 0 and the search resumes at 2,
        // giving start1 = 3 instead of 0.
        int start1 = min.equals(hour) ? tptal.indexOf(min, start + hour.length()) : tptal.indexOf(min);
        spannableString.setSpan(minSpan, start1, start1 + min.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The 1.4x size spans cover the same two ranges as the colour spans.
        spannableString.setSpan(new RelativeSizeSpan(1.4f), start, start + hour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.4f), start1, start1 + min.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Converts dp to pixels with rounding: 20dp at density 1.333 gives 26.66 + 0.5 = 27.16,
     * truncated to 27.
     */
    private int dpTopx(float val) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (val * scale + 0.5f);
    }
}
