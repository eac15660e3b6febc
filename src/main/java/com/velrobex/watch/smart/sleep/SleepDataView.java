/*
 * Shows one night of sleep as a date line, start and end times, and a styled total, inflated from
 * a layout. The date line comes from DateTimeUtil.plusDay(-1) and is rewritten on every
 * setSleepValue call. The other three fields read "--" until a SleepItem with both times arrives,
 * and fall back to "--" when a time is missing or the total cannot be parsed.
 */
package com.velrobex.watch.smart.sleep;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.health.SleepItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SleepDataView extends LinearLayout {

    private TextView dateView;
    private TextView startView;
    private TextView endView;
    private TextView totalView;
    private View totalLayout;
    private Locale locale;
    private SimpleDateFormat formattime;


    public SleepDataView(Context context) {
        super(context);
        initView(context);
    }

    public SleepDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SleepDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The layout is inflated into this view before the findViewById lookups, and all setters rely
     * on those lookups having run. The last step resets the three value fields to dashes.
     */
    private void initView(Context context) {
        inflate(context, R.layout.slee_data_view, this);
        locale = getResources().getConfiguration().locale;
        totalLayout = findViewById(R.id.total_layout);
        dateView = findViewById(R.id.date_text);
        startView = findViewById(R.id.start_time);
        endView = findViewById(R.id.end_time);
        totalView = findViewById(R.id.total_time);

        long time = DateTimeUtil.plusDay(-1);
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_yyyyMMdd), locale);
        String temp = sdf.format(new Date(time));
        dateView.setText(temp);
        defultUi();
    }

    /**
     * Rebuilds the formatter on each call with the current configuration locale, so the date text
     * follows a language change.
     */
    public void reflashDate() {
        long time = DateTimeUtil.plusDay(-1);
        SimpleDateFormat sdf = new SimpleDateFormat(getContext().getString(R.string.date_yyyyMMdd), getResources().getConfiguration().locale);
        String temp = sdf.format(new Date(time));
        dateView.setText(temp);
    }

    private void defultUi() {
        startView.setText("--");
        endView.setText("--");
        totalView.setText("--");
    }

    public void setStartText(CharSequence text) {
        startView.setText(text);
    }

    public void setEndText(CharSequence text) {
        endView.setText(text);
    }


    /**
     * The margins are in pixels: 6 above and below when the total is empty, and 10 when it is
     * shown with its larger styled digits. Any exception from formatTotal, such as a non-numeric
     * part or a missing colon, leaves "--".
     */
    public void setTotalText(String text) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) totalLayout.getLayoutParams();
        if (TextUtils.isEmpty(text)) {
            params.topMargin = 6;
            params.bottomMargin = 6;
        } else {
            params.topMargin = 10;
            params.bottomMargin = 10;
        }
        try {
            CharSequence tempStr = TextUtils.isEmpty(text) ? "--" : formatTotal(text);
            totalView.setText(tempStr);
        } catch (Exception e) {
            e.printStackTrace();
            totalView.setText("--");
        }


    }

    /**
     * Expects "hours:minutes" and pads each part to two digits, so "7:5" becomes "07" and "05".
     * Both are placed into the resource pattern's two %s slots. The hour span covers the first
     * characters, so it only lines up when the pattern begins with the hours. The minute span uses
     * the last occurrence of the minute text.
     */
    private SpannableString formatTotal(String text) {
        String value = getContext().getString(R.string.sleep_total_unit);
        String fcolor = "#5320E2";
        int color = Color.parseColor(fcolor);
        // text is expected as "hours:minutes"
        String[] times = text.split(":");
        String stth = String.format("%02d", Integer.parseInt(times[0]));
        String lltt = String.format("%02d", Integer.parseInt(times[1]));
        String temp = String.format(value, stth, lltt);

        int tempind = temp.lastIndexOf(lltt);
        SpannableString spanable = new SpannableString(temp);

        spanable.setSpan(new ForegroundColorSpan(color), 0, stth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanable.setSpan(new ForegroundColorSpan(color), tempind, lltt.length() + tempind, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanable.setSpan(new RelativeSizeSpan(1.4f), 0, stth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanable.setSpan(new RelativeSizeSpan(1.4f), tempind, lltt.length() + tempind, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanable;
    }

    /**
     * Item times are in seconds and are scaled to milliseconds. They are formatted as HH:mm in the
     * default locale. An item that is null or has a zero start or end resets all three fields to
     * dashes.
     */
    public void setSleepValue(SleepItem item) {
        reflashDate();
        if (item != null && item.getStarttime() != 0 && item.getEndtime() != 0) {
            formattime = new SimpleDateFormat("HH:mm");
            String sta = formattime.format(new Date(item.getStarttime() * 1000L));
            String end = formattime.format(new Date(item.getEndtime() * 1000L));
            setStartText(sta);
            setEndText(end);
            setTotalText(item.getTotal());
        } else {
            defultUi();
        }
    }


}
