// Stand-in for MPAndroidChart's LineChart (not served): draws the data sets as polylines over the axis
// ranges, with the left axis' and x axis' labels, on a plain Canvas. No touch, zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public LineData getData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        if (data != null && data.getEntryCount() > 0) {
            float[] r = data.getRange();
            xAxis.calculate(r[0], r[1]);
            axisLeft.calculate(r[2], r[3]);
        }
        invalidate();
    }

    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    /**
     * These touch and zoom setters are empty in this stub, so the chart never reacts to touch,
     * unlike MPAndroidChart, where each flag switches its gesture on or off.
     */
    public void setTouchEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setDragEnabled(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDoubleTapToZoomEnabled(boolean enabled) { }
    public void setHighlightPerDragEnabled(boolean enabled) { }
    public void setDragDecelerationEnabled(boolean enabled) { }
    public void setHighlightPerTapEnabled(boolean enabled) { }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(noDataTextColor);
            canvas.drawText(noDataText, w / 2 - paint.measureText(noDataText) / 2, h / 2, paint);
            return;
        }
        // This stub draws only the labels and the lines, with no grid, axis lines, legend,
        // description or entry circles, which MPAndroidChart draws by default.
        float left = 60, bottom = h - 30;
        float xMin = xAxis.getAxisMinimum(), xMax = xAxis.getAxisMaximum();
        float yMin = axisLeft.getAxisMinimum(), yMax = axisLeft.getAxisMaximum();
        paint.setTextSize(axisLeft.getTextSize() * getResources().getDisplayMetrics().density);
        paint.setColor(axisLeft.getTextColor());
        if (axisLeft.isDrawLabelsEnabled()) {
            int n = axisLeft.getLabelCount();
            for (int i = 0; i < n; i++) {
                float v = yMin + (yMax - yMin) * i / (n - 1);
                canvas.drawText(axisLeft.getFormattedLabel(v), 0, y(v, yMin, yMax, bottom), paint);
            }
        }
        paint.setColor(xAxis.getTextColor());
        int n = xAxis.getLabelCount();
        for (int i = 0; i < n; i++) {
            float v = xMin + (xMax - xMin) * i / (n - 1);
            canvas.drawText(xAxis.getFormattedLabel(v), left + (w - left - 60) * i / (n - 1), h - 4, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float px = left + (w - left) * (e.getX() - xMin) / (xMax - xMin);
                float py = y(e.getY(), yMin, yMax, bottom);
                if (first) path.moveTo(px, py); else path.lineTo(px, py);
                first = false;
            }
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private float y(float v, float min, float max, float bottom) {
        float t = (v - min) / (max - min);
        if (axisLeft.isInverted()) t = 1 - t;
        return bottom - bottom * t;
    }
}
