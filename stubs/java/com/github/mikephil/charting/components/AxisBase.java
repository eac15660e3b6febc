// Stand-in for MPAndroidChart's AxisBase (not served): range (fixed or from the data), label count and formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private ValueFormatter formatter;
    private boolean customMin, customMax;
    public float mAxisMinimum, mAxisMaximum;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean drawLabels = true, drawGridLines = true, drawAxisLine = true;
    private float spaceMin;

    public void setValueFormatter(ValueFormatter f) {
        formatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    public String getFormattedLabel(float value) {
        // With no formatter set, the label is the value cut to an int in this stub, while
        // MPAndroidChart falls back to its default formatter, which shows decimals.
        return formatter == null ? String.valueOf((int) value) : formatter.getAxisLabel(value, this);
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        mAxisMaximum = max;
    }

    public void resetAxisMinimum() {
        customMin = false;
    }

    public void resetAxisMaximum() {
        customMax = false;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /**
     * Range from the data where no fixed bound is set; spaceMin widens the lower end.
     */
    public void calculate(float dataMin, float dataMax) {
        if (!customMin) mAxisMinimum = dataMin - spaceMin;
        if (!customMax) mAxisMaximum = dataMax;
        // A flat range only raises the maximum by one here, unlike MPAndroidChart, which widens
        // both ends by one.
        if (mAxisMaximum == mAxisMinimum) mAxisMaximum = mAxisMinimum + 1;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setSpaceMin(float space) {
        spaceMin = space;
    }
}
