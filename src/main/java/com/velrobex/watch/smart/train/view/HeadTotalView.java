/*
 * Builds a vertical header in code: a date line, a large distance line, and a row of three equal
 * columns for count, calories and time. Each setter only formats its value and sets it as text,
 * and nothing is stored, so each call replaces what was shown.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 运动记录总计的头部：日期、次数、总距离、总卡路里、总时长
 */
public class HeadTotalView extends LinearLayout {
    private final TextView dateView;
    private final TextView countView;
    private final TextView kmView;
    private final TextView calView;
    private final TextView timeView;

    public HeadTotalView(Context context) {
        this(context, null);
    }

    public HeadTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 16 dp of padding to pixels; at density 2.0 that is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        dateView = text(context);
        kmView = text(context);
        kmView.setTextSize(28);
        LinearLayout row = new LinearLayout(context);
        countView = text(context);
        calView = text(context);
        timeView = text(context);
        addView(dateView);
        addView(kmView);
        for (TextView v : new TextView[]{countView, calView, timeView}) {
            // Width 0 with weight 1 splits the row evenly, so the three columns keep equal widths
            // whatever their text.
            row.addView(v, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
    }

    private TextView text(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setTopDateText(CharSequence text) {
        dateView.setText(text);
    }

    public void setTotalCount(Integer count) {
        countView.setText(count + " " + getContext().getString(com.velrobex.watch.smart.R.string.cir_str_unit));
    }

    /**
     * km，两位小数
     */
    public void setTotalKm(Float km) {
        // Locale.US keeps a dot as the decimal separator, so 3.456 shows as 3.46 km in any device
        // language.
        kmView.setText(String.format(Locale.US, "%.2f km", km));
    }

    /**
     * 千卡，一位小数
     */
    public void setTotalCal(Float cal) {
        calView.setText(String.format(Locale.US, "%.1f kcal", cal));
    }

    /**
     * 总时长（秒）显示为 时:分:秒
     */
    public void setTotalTime(Long seconds) {
        // Hours are not capped at 24, and %02d is only a minimum width: 3725 gives 01:02:05 and
        // 360000 gives 100:00:00.
        timeView.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
