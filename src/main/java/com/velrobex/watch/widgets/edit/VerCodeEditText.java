/*
 * An EditText capped at six digits whose text drawing is replaced: onDraw, which does not call the
 * parent's, paints six rounded boxes across the view and one character centred in each. Box colour
 * follows the error flag, the text length and focus, so showError and showNormal only flip the
 * flag and request a redraw. A text watcher reports every change to the listener together with
 * whether all six digits are present.
 */
package com.velrobex.watch.widgets.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Verification code input drawn as a row of boxes, one digit each. The boxes turn red after
 * showError() until showNormal().
 */
public class VerCodeEditText extends AppCompatEditText {
    /**
     * Drives the length filter, the number of boxes drawn and the full flag alike, so changing it
     * changes all three together.
     */
    private static final int CODE_LENGTH = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final int normalColor = Color.parseColor("#C8CBD2");
    private final int focusColor = Color.parseColor("#45DB81");
    private final int errorColor = Color.parseColor("#FF5A36");
    private boolean error;
    private OnInputNumberListener inputNumberListener;

    public VerCodeEditText(Context context) {
        this(context, null);
    }

    public VerCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set from XML with this single length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Cursor and background are removed because the drawn boxes and the highlighted next box
        // take their place.
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(dp(1));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.parseColor("#222222"));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputNumberListener != null) {
                    // Runs after every edit, deletions included, so full turns false again as soon
                    // as a digit is removed.
                    inputNumberListener.onInputNumber(s.toString(), s.length() == CODE_LENGTH);
                }
            }
        });
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void showError() {
        error = true;
        invalidate();
    }

    public void showNormal() {
        error = false;
        invalidate();
    }

    public void setInputNumberListener(OnInputNumberListener inputNumberListener) {
        this.inputNumberListener = inputNumberListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText() == null ? "" : getText();
        float gap = dp(8);
        // Box side is the smaller of the width share and the height minus 2dp. Example at density
        // 3: width 360px, gap 24px gives (360 - 5*24) / 6 = 40; height 100px gives 94; size is 40.
        float size = Math.min((getWidth() - gap * (CODE_LENGTH - 1)) / CODE_LENGTH, getHeight() - dp(2));
        float total = size * CODE_LENGTH + gap * (CODE_LENGTH - 1);
        // Centres the whole row horizontally and each box vertically, leaving equal margins on
        // both sides.
        float left = (getWidth() - total) / 2f;
        float top = (getHeight() - size) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float l = left + i * (size + gap);
            box.set(l, top, l + size, top + size);
            // Error colours every box; otherwise only the box at index text.length(), the next one
            // to fill, is highlighted, and only while focused. With six digits typed, no box is
            // highlighted.
            boxPaint.setColor(error ? errorColor : (i == text.length() && hasFocus() ? focusColor : normalColor));
            canvas.drawRoundRect(box, dp(6), dp(6), boxPaint);
            if (i < text.length()) {
                // Shifting by half of ascent plus descent puts the glyphs' vertical middle on the
                // box centre.
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(),
                        box.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }

    public interface OnInputNumberListener {
        /**
         * content: the digits typed so far; full: all boxes are filled.
         */
        void onInputNumber(String content, boolean full);
    }
}
