/*
 * Holds one AAOptions and paints it on the view's own Canvas each time onDraw runs;
 * aa_drawChartWithChartOptions, setIsClearBackgroundColor and destroy only store state and call
 * invalidate, so the next draw picks it up. onDraw counts the category slots, takes the value
 * range from range(), then walks the series in order. Each data entry passes through point() into
 * a [from, to] pair, is mapped to pixels and drawn as a column rectangle or as a segment from the
 * previous point. With stacking set, a per-slot running total shared across series puts later
 * series on top of earlier ones, so series order matters.
 */
package com.velrobex.watchapp.aachart.AAChartCreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;

/**
 * 图表视图. Draws the options itself on a Canvas: one slot per category, each series' values as
 * columns, ranges (a [low, high] pair) or a line, stacked when the options say so, turned on its
 * side when inverted. Script formatters and tooltips of the web chart are not run.
 */
public class AAChartView extends FrameLayout {
    private AAOptions options;
    /**
     * When true, onDraw skips painting options.backgroundColor and leaves whatever is behind the
     * view visible.
     */
    private boolean clearBackground;
    /**
     * One Paint is reused for every series; onDraw resets its colour, style and stroke width for
     * each series before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AAChartView(Context context) {
        this(context, null);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout, as a ViewGroup, skips onDraw by default; without this line the chart
        // would never paint.
        setWillNotDraw(false);
    }

    public void setIsClearBackgroundColor(boolean clear) {
        this.clearBackground = clear;
        invalidate();
    }

    public void aa_drawChartWithChartOptions(AAOptions options) {
        this.options = options;
        invalidate();
    }

    public AAOptions getOptions() {
        return options;
    }

    public void destroy() {
        // With no options, onDraw returns right after super.onDraw, so the view draws nothing of
        // the chart, not even its background.
        options = null;
        invalidate();
    }

    /** A number, or the [low, high] pair of a range point; null when the entry holds neither. */
    static float[] point(Object o) {
        // A plain number becomes a range from 0, so its column grows from zero: 5 gives [0, 5].
        if (o instanceof Number) return new float[]{0, ((Number) o).floatValue()};
        if (o instanceof int[] && ((int[]) o).length >= 2) return new float[]{((int[]) o)[0], ((int[]) o)[1]};
        if (o instanceof Object[]) {
            Object[] a = (Object[]) o;
            if (a.length >= 2 && a[0] instanceof Number && a[1] instanceof Number) {
                return new float[]{((Number) a[0]).floatValue(), ((Number) a[1]).floatValue()};
            }
            // A one-element array is read like a plain number.
            if (a.length == 1 && a[0] instanceof Number) return new float[]{0, ((Number) a[0]).floatValue()};
        }
        // Strings, nulls, short arrays and arrays holding non-numbers end here, and both callers
        // skip such entries.
        return null;
    }

    /** The y range: the axis' min/max where set, else what the values reach (stacked if stacking). */
    float[] range() {
        AAYAxis y = options.yAxis;
        // Both ends start at 0, so zero is always inside the range and columns rising from 0 stay
        // on screen: values 2..8 give [0, 8].
        float lo = 0, hi = 0;
        int n = slots();
        for (int i = 0; i < n; i++) {
            float stack = 0;
            for (AASeriesElement s : series()) {
                float[] p = s.data != null && i < s.data.length ? point(s.data[i]) : null;
                if (p == null) continue;
                if (options.stacking != null) {
                    // When stacked, only the span p[1]-p[0] adds to the running total, and every
                    // partial total widens the range: 3 then -5 in one slot reach 3 and then -2,
                    // giving [-2, 3].
                    stack += p[1] - p[0];
                    lo = Math.min(lo, stack);
                    hi = Math.max(hi, stack);
                } else {
                    lo = Math.min(lo, Math.min(p[0], p[1]));
                    hi = Math.max(hi, Math.max(p[0], p[1]));
                }
            }
        }
        // Axis bounds replace the computed ones even when values lie outside them; such values are
        // then drawn past the view's edge.
        if (y != null && y.min != null) lo = y.min;
        if (y != null && y.max != null) hi = y.max;
        // Keeps the division in onDraw away from zero: equal or reversed bounds, such as all
        // values 0, become a span of 1.
        if (hi <= lo) hi = lo + 1;
        return new float[]{lo, hi};
    }

    private AASeriesElement[] series() {
        // A missing series array counts as no series, so callers can loop without a null check.
        return options.series == null ? new AASeriesElement[0] : options.series;
    }

    private int slots() {
        AAXAxis x = options.xAxis;
        // Slots are the larger of the category count and the longest series, so extra data points
        // still get a place and categories without data leave empty slots.
        int n = x != null && x.categories != null ? x.categories.length : 0;
        for (AASeriesElement s : series()) {
            if (s != null && s.data != null) n = Math.max(n, s.data.length);
        }
        return n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (options == null) return;
        // The background is painted before the size and slot checks, so a chart with no data still
        // shows its colour.
        if (!clearBackground && options.backgroundColor != null) {
            canvas.drawColor(color(options.backgroundColor, Color.TRANSPARENT));
        }
        int n = slots();
        // Nothing to lay out: there are no categories or data, or the view has not been measured
        // yet.
        if (n == 0 || getWidth() == 0 || getHeight() == 0) return;
        float[] range = range();
        // Only Boolean.TRUE inverts. Inverted swaps the axes, so slots run down the height and
        // values grow across the width.
        boolean inverted = Boolean.TRUE.equals(options.inverted);
        float length = inverted ? getHeight() : getWidth();
        float depth = inverted ? getWidth() : getHeight();
        float slot = length / n;
        // Running stack top for each slot, shared by all series in this draw so each series stacks
        // on those before it.
        float[] stacks = new float[n];
        for (AASeriesElement s : series()) {
            if (s == null || s.data == null) continue;
            paint.setColor(color(s.color, Color.WHITE));
            // Only these three types draw as lines; any other type, or none, draws filled columns.
            boolean line = "line".equals(s.type) || "spline".equals(s.type) || "area".equals(s.type);
            paint.setStyle(line ? Paint.Style.STROKE : Paint.Style.FILL);
            // Without a lineWidth the stroke is 3 px; it only shows for line types, because
            // columns are filled.
            paint.setStrokeWidth(s.lineWidth != null ? s.lineWidth : 3f);
            // lastX of -1 means there is no previous point, so a line's first point draws no
            // segment; skipped entries do not reset it, so a line bridges gaps.
            float lastX = -1, lastY = 0;
            for (int i = 0; i < s.data.length && i < n; i++) {
                float[] p = point(s.data[i]);
                if (p == null) continue;
                float from = p[0], to = p[1];
                if (options.stacking != null) {
                    // When stacked, the entry's span sits on top of what earlier series left in
                    // this slot: [2, 5] on a stack of 4 becomes 4..7.
                    from = stacks[i];
                    to = stacks[i] + (p[1] - p[0]);
                    stacks[i] = to;
                }
                // Value to pixel: range low maps to depth and range high to 0. With range [0, 10]
                // and depth 200, the value 5 lands at 100; inverted drawing uses depth minus this,
                // so low sits at the left.
                float a = depth - (from - range[0]) / (range[1] - range[0]) * depth;
                float b = depth - (to - range[0]) / (range[1] - range[0]) * depth;
                // Centre of slot i: with width 300 and 3 slots, slot 1 centres at 150.
                float mid = slot * i + slot / 2;
                if (line) {
                    if (lastX >= 0) {
                        if (inverted) canvas.drawLine(lastY, lastX, depth - b, mid, paint);
                        else canvas.drawLine(lastX, lastY, mid, b, paint);
                    }
                    lastX = mid;
                    lastY = inverted ? depth - b : b;
                } else {
                    // A column takes the middle half of its slot, with a quarter of the slot left
                    // empty on each side.
                    RectF r = inverted ? new RectF(depth - a, slot * i + slot / 4, depth - b, slot * (i + 1) - slot / 4)
                            : new RectF(slot * i + slot / 4, b, slot * (i + 1) - slot / 4, a);
                    // Orders the edges, since a negative span puts b below a and would otherwise
                    // give an empty rectangle.
                    r.sort();
                    canvas.drawRect(r, paint);
                }
            }
        }
    }

    private static int color(String c, int def) {
        if (c == null) return def;
        try {
            String hex = c.startsWith("#") ? c.substring(1) : c;
            // Eight hex digits are read as RRGGBBAA and rotated to the AARRGGBB order
            // Color.parseColor expects: 11223344 becomes 44112233.
            if (hex.length() == 8) {
                // #RRGGBBAA as the web chart reads it
                hex = hex.substring(6) + hex.substring(0, 6);
            }
            return Color.parseColor("#" + hex);
        } catch (RuntimeException e) {
            // A colour that won't parse falls back to the given default instead of failing the
            // draw.
            return def;
        }
    }
}
