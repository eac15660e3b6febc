/*
 * A custom View that draws the rows around currPosition and turns vertical drags into row steps.
 * minValue and maxValue bound currPosition, and clamp enforces that bound on every programmatic
 * change. rowAt maps an offset from the middle to a row: it wraps around when wrapSelectorWheel is
 * set and returns null past either end otherwise. Touch handling adds drag distance to
 * scrollOffset, and scrollBy turns each half row of it into a step. On release the offset snaps
 * back to 0, and the listener gets the old and new text if the row differs from the one at
 * touch-down.
 */
package com.velrobex.watch.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical wheel of rows between min and max value. Without an adapter each row shows its number;
 * with one, the adapter's text. getCurrPosition() is the row in the middle. Dragging moves the
 * wheel row by row; the listener hears of every change the user makes.
 */
public class WheelPicker extends View {
    /**
     * Rows that fit in the view's height; onDraw also draws one extra row above and one below so
     * rows can slide in while dragging.
     */
    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private boolean wrapSelectorWheel;
    private int minValue = 0;
    private int maxValue = 0;
    private int currPosition = 0;
    /**
     * Pixel shift of all rows during a drag, kept within half a row either way by scrollBy;
     * release and setPosition both reset it to 0.
     */
    private float scrollOffset;
    private float lastY;
    /**
     * currPosition at ACTION_DOWN; on release it is compared with currPosition to decide whether
     * to notify.
     */
    private int downPosition;
    private OnValueChangeListener onValueChangeListener;
    private final float textSize;
    private final int selectColor = Color.parseColor("#222222");
    private final int normalColor = Color.parseColor("#A0A0A0");

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * wrapSelectorWheel: the last row is followed by the first again.
     */
    public void setAdapter(WheelAdapter adapter, boolean wrapSelectorWheel) {
        this.adapter = adapter;
        this.wrapSelectorWheel = wrapSelectorWheel;
        if (adapter != null) adapter.attach(this);
        onDataChanged();
    }

    void onDataChanged() {
        requestLayout();
        invalidate();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Keeps min at or below max by pulling the other bound along, e.g. min 10 with max 5 makes
        // max 10; the current row is then clamped into the new range.
        if (maxValue < minValue) maxValue = minValue;
        currPosition = clamp(currPosition);
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) minValue = maxValue;
        currPosition = clamp(currPosition);
        invalidate();
    }

    /**
     * Moves to the row showing value (a number when there is no adapter); nothing is reported.
     */
    public void setValue(String value) {
        if (adapter != null) {
            setPosition(adapter.getPosition(value));
        } else {
            try {
                // Without an adapter each row's text is its number, so " 7 " moves to row 7;
                // unparsable or null text leaves the position unchanged.
                setPosition(Integer.parseInt(value.trim()));
            } catch (NumberFormatException | NullPointerException ignored) {
            }
        }
    }

    /**
     * Moves to a row, kept within min and max; nothing is reported.
     */
    public void setPosition(int position) {
        currPosition = clamp(position);
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrPosition() {
        return currPosition;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    private int clamp(int position) {
        return Math.max(minValue, Math.min(maxValue, position));
    }

    private String textAt(int position) {
        if (adapter != null) return adapter.getValue(position);
        return String.valueOf(position);
    }

    /**
     * Row shown offset rows away from the middle, or null past the ends of a wheel that does not
     * wrap.
     */
    private Integer rowAt(int offset) {
        int p = currPosition + offset;
        int count = maxValue - minValue + 1;
        if (p < minValue || p > maxValue) {
            if (!wrapSelectorWheel || count <= 0) return null;
            // Floor modulo keeps the result in range on either side. For example, min 0 and max 9
            // give count 10, and with currPosition 1 an offset of -3 gives p -2, which wraps to 8.
            p = minValue + (((p - minValue) % count) + count) % count;
        }
        return p;
    }

    private float rowHeight() {
        // Before the first layout the height is 0, so a fallback of two text sizes per row,
        // matching onMeasure, avoids a zero row height.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        String longest = adapter != null ? adapter.getTextWithMaximumLength() : String.valueOf(maxValue);
        // Width is the widest text plus padding plus one text size of space on each side.
        int w = (int) paint.measureText(longest == null ? "" : longest) + getPaddingLeft() + getPaddingRight()
                + (int) textSize * 2;
        int h = (int) (textSize * 2 * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowH = rowHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // With 5 visible rows, i runs from -3 to 3; the two outermost rows lie outside the view
        // and only slide in while scrollOffset is non-zero.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            Integer row = rowAt(i);
            if (row == null) continue;
            float y = centerY + i * rowH + scrollOffset;
            boolean middle = i == 0;
            paint.setColor(middle ? selectColor : normalColor);
            paint.setTextSize(middle ? textSize * 1.1f : textSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on y instead
            // of putting the baseline there.
            canvas.drawText(textAt(row), x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downPosition = currPosition;
                // Stops a scrolling parent from taking over the vertical drag once the wheel has
                // the touch.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                // Only a real change is reported, with the texts at touch-down and now; dragging
                // away and back to the same row reports nothing.
                if (downPosition != currPosition && onValueChangeListener != null) {
                    onValueChangeListener.onValueChange(this, textAt(downPosition), textAt(currPosition), currPosition);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Dragging down shows earlier rows: every row height of movement moves one row.
     */
    private void scrollBy(float dy) {
        float rowH = rowHeight();
        scrollOffset += dy;
        // Each half row of drag steps one row and takes a full row off the offset; e.g. with rowH
        // 100, an offset of 130 steps once and leaves 30. At a non-wrapping end the offset drops
        // to 0, so the wheel cannot slide past the last row.
        while (scrollOffset > rowH / 2) {
            Integer prev = rowAt(-1);
            if (prev == null) {
                scrollOffset = 0;
                break;
            }
            currPosition = prev;
            scrollOffset -= rowH;
        }
        while (scrollOffset < -rowH / 2) {
            Integer next = rowAt(1);
            if (next == null) {
                scrollOffset = 0;
                break;
            }
            currPosition = next;
            scrollOffset += rowH;
        }
        invalidate();
    }
}
