/*
 * Holds one text line for the air-quality value, created once in the constructor and rewritten on
 * each setData call. The click listener is attached to that line only, not to the whole layout.
 */
package com.velrobex.watch.weather.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralelio.net.model.weather.NowSub;
import com.velrobex.watch.weather.R;

/**
 * 当前天气的其他参数（空气质量）；点击空气质量打开空气质量页
 */
public class OtherParamsView extends LinearLayout {
    private final TextView airView;

    public OtherParamsView(Context context) {
        this(context, null);
    }

    public OtherParamsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        airView = new TextView(context);
        addView(airView);
        setData(null);
    }

    public void setData(NowSub nowSub) {
        // A null NowSub and an empty AQI string both end up as "--" inside the formatted text.
        String aqi = nowSub == null ? null : nowSub.getAqi();
        airView.setText(getContext().getString(R.string.weather_aqi_start, TextUtils.isEmpty(aqi) ? "--" : aqi));
    }

    public void setOnAirClicklistener(View.OnClickListener listener) {
        airView.setOnClickListener(listener);
    }
}
