/*
 * Draws three signal bars of rising height and colors the first getLevel() of them; setGpsRssi
 * stores the value and calls invalidate so onDraw repaints.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * GPS 信号图标：三格信号条；rssi 为高德 GPS 精度状态（1 好，0 差，-1 未知）
 */
public class GpsIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int gpsRssi = -1;

    public GpsIconView(Context context) {
        this(context, null);
    }

    public GpsIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGpsRssi(int rssi) {
        this.gpsRssi = rssi;
        invalidate();
    }

    public int getGpsRssi() {
        return gpsRssi;
    }

    /**
     * 亮起的格数：好 3，差 1，未知 0
     */
    public int getLevel() {
        // A value of 1 or more lights three bars, 0 lights one, and -1 or any other negative value
        // lights none.
        return gpsRssi >= 1 ? 3 : (gpsRssi == 0 ? 1 : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The width is cut into five equal slots, with bars in slots 0, 2 and 4 and gaps between
        // them: width 50 gives bars at 0-10, 20-30 and 40-50, and with h 30 their tops sit at 20,
        // 10 and 0.
        float bar = w / 5f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i < getLevel() ? Color.parseColor("#45DB81") : Color.LTGRAY);
            float top = h - h * (i + 1) / 3f;
            canvas.drawRect(i * bar * 2, top, i * bar * 2 + bar, h, paint);
        }
    }
}
