/*
 * Inflates weather_head_start into itself and keeps references to its address, AQI,
 * current-conditions and sync views. Callers push data in through setAddress and setData, each of
 * which only rewrites its own lines, and attach click handling through the two listener setters.
 * The sync icon keeps spinning from startRotateAnimation until stopRotateAnimation clears it, so
 * the two calls are meant to be paired around the sync work.
 */
package com.velrobex.watch.weather.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.NowModel;
import com.bralelio.net.model.weather.WeatherData;
import com.velrobex.watch.ui.discover.WeatherFormatUtl;
import com.velrobex.watch.weather.R;

/**
 * 天气页头部：定位地址（点击重新定位）、空气质量，以及"同步到手表"按钮（同步时旋转）
 */
public class WeatherHeadView extends LinearLayout {
    private TextView addressView;
    private TextView aqiView;
    private TextView nowView;
    private ImageView syncView;

    public WeatherHeadView(Context context) {
        this(context, null);
    }

    public WeatherHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below can only resolve after this line.
        inflate(context, R.layout.weather_head_start, this);
        addressView = findViewById(R.id.weather_address_start);
        aqiView = findViewById(R.id.weather_aqi_start);
        nowView = findViewById(R.id.weather_now_start);
        syncView = findViewById(R.id.weather_sync_start);
    }

    public void setAddress(Address address) {
        if (address == null) {
            addressView.setText(R.string.wh_location_title);
            return;
        }
        // Prefers the detailed address and falls back to the city; if that is empty too, the
        // location title string is shown, just as for a null address.
        String text = TextUtils.isEmpty(address.getDetail()) ? address.getCity() : address.getDetail();
        addressView.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.wh_location_title) : text);
    }

    public void setData(WeatherData weatherData) {
        String aqi = weatherData == null || weatherData.getNowSub() == null ? null : weatherData.getNowSub().getAqi();
        aqiView.setText(getContext().getString(R.string.weather_aqi_start, TextUtils.isEmpty(aqi) ? "--" : aqi));
        NowModel now = weatherData == null ? null : weatherData.getNow();
        // Without a NowModel the line is blank; otherwise it is the formatted temperature,
        // followed by a space and the condition text only when that text is not empty.
        nowView.setText(now == null ? "" : WeatherFormatUtl.formatTemp(now.getTemp())
                + (TextUtils.isEmpty(now.getText()) ? "" : " " + now.getText()));
    }

    public void setOnAddressListener(View.OnClickListener listener) {
        addressView.setOnClickListener(listener);
    }

    public void setOnSyncListener(View.OnClickListener listener) {
        syncView.setOnClickListener(listener);
    }

    public void startRotateAnimation() {
        // Pivots on the icon's own centre (0.5 of its width and height), one full turn per 1000 ms
        // at constant speed, repeating with no end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        syncView.startAnimation(rotate);
    }

    public void stopRotateAnimation() {
        // Removing the animation also returns the icon to its unrotated pose.
        syncView.clearAnimation();
    }
}
