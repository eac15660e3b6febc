package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * GPS 信号图标：三格信号条，rssi 为定位 SDK 的 GPS 精度状态（-1 未知，0 弱，1 好），
 * 弱时亮一格、好时亮三格
 */
public class GpsIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rssi = -1;

    public GpsIconView(Context context) {
        this(context, null);
    }

    public GpsIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGpsRssi(int rssi) {
        this.rssi = rssi;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lit = rssi < 0 ? 0 : rssi == 0 ? 1 : 3;
        float w = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i < lit ? Color.parseColor("#45DB81") : Color.parseColor("#CCCCCC"));
            float top = getHeight() * (2 - i) / 3f;
            canvas.drawRect(i * w * 2, top, i * w * 2 + w, getHeight(), paint);
        }
    }
}
