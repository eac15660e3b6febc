/*
 * Holds the settings both axes share, with chainable setters that cast this to T, so a chain
 * started on AAXAxis or AAYAxis keeps returning that subtype. Of these fields, AAChartView reads
 * only the y axis' min and max, which override the range computed from the data.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

/**
 * What the x and y axes share: labels, grid, ticks, range, title. Setters return the axis type
 * itself (AAXAxis or AAYAxis) so chains keep their type.
 */
@SuppressWarnings("unchecked")
public abstract class AAAxis<T extends AAAxis<T>> {
    /**
     * labels starts as a fresh AALabels so callers can set its fields in place without a null
     * check; visible likewise starts true.
     */
    public AALabels labels = new AALabels();
    public String gridLineColor;
    public String gridLineDashStyle;
    public Float gridLineWidth;
    public String lineColor;
    public Float lineWidth;
    public String tickColor;
    public Integer tickInterval;
    public Object[] tickPositions;
    public Boolean startOnTick;
    /**
     * Boxed: null leaves that end of the chart range to the data, while any value, even 0, fixes
     * it.
     */
    public Float max;
    public Float min;
    public Boolean visible = true;
    public AATitle title;

    public T labels(AALabels prop) {
        labels = prop;
        // The unchecked cast holds because each subclass passes itself as T.
        return (T) this;
    }

    public T gridLineColor(String prop) {
        gridLineColor = prop;
        return (T) this;
    }

    public T gridLineDashStyle(String prop) {
        gridLineDashStyle = prop;
        return (T) this;
    }

    public T gridLineWidth(float prop) {
        gridLineWidth = prop;
        return (T) this;
    }

    public T lineColor(String prop) {
        lineColor = prop;
        return (T) this;
    }

    public T lineWidth(float prop) {
        lineWidth = prop;
        return (T) this;
    }

    public T tickColor(String prop) {
        tickColor = prop;
        return (T) this;
    }

    public T tickInterval(int prop) {
        tickInterval = prop;
        return (T) this;
    }

    public T tickPositions(Object[] prop) {
        tickPositions = prop;
        return (T) this;
    }

    public T startOnTick(boolean prop) {
        startOnTick = prop;
        return (T) this;
    }

    public T max(float prop) {
        max = prop;
        return (T) this;
    }

    public T min(float prop) {
        min = prop;
        return (T) this;
    }

    public T visible(boolean prop) {
        visible = prop;
        return (T) this;
    }

    public T title(AATitle prop) {
        title = prop;
        return (T) this;
    }
}
