/*
 * PIN entry widget: typing goes into one inflated EditText, and a row of circle TextViews mirrors
 * how many characters have been entered. Each text change refills the circles from the start and
 * hides the keyboard once the text reaches the circle count. It also reports the text, and whether
 * it is full, to an optional listener. setItemCount rebuilds the circles and sets the length that
 * counts as full; setup calls it with 6.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

public class PwdEditView extends FrameLayout {

    private EditText editText;
    /**
     * Circle views keyed by position 0 to count minus one; the size of this map is the full-length
     * threshold.
     */
    private SparseArray<TextView> numberViews = new SparseArray<>();
    private LinearLayout numbersLayout;
    /**
     * Shared by every circle cell: zero width with weight 1, so the cells split the row evenly.
     */
    private LinearLayout.LayoutParams layoutParams;
    private OnInputNumberListener inputNumberListener;

    public PwdEditView(Context context) {
        super(context);
        initView(context);
    }

    public PwdEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PwdEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.watch_pwd_edit_view, this);
        editText = (EditText) findViewById(R.id.pwd_edit);
        numbersLayout = (LinearLayout) findViewById(R.id.cirls_layout);
        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        setItemCount(6);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = editText.getText().toString();
                int count = numberViews.size();
                // With 6 circles, "123" gives false and "123456" gives true; text longer than the
                // count also counts as full.
                boolean max = (text.length() >= count);
                if (max) {
                    // The keyboard is hidden before the listener runs and before the circles are
                    // redrawn.
                    showHideInput(editText);
                }
                if (inputNumberListener != null) {
                    inputNumberListener.onInputNumber(text, max);
                }
                for (int i = 0; i < count; i++) {
                    TextView numberView = numberViews.get(i);
                    // Example with 6 circles and text "12": circles 0 and 1 get the filled shape,
                    // and circles 2 to 5 are cleared back to the outline shape.
                    if (i < text.length()) {
                        numberView.setText(String.valueOf(text.charAt(i)));
                        numberView.setBackgroundResource(R.drawable.pwd_circu_blackl_shape);
                    } else {
                        numberView.setText("");
                        numberView.setBackgroundResource(R.drawable.pwd_circul_border_shape);
                    }
                }
            }
        });
    }


    public void setPwdText(String text) {
        editText.setText(text);
    }

    public CharSequence getText() {
        return editText.getText();
    }


    public void setItemCount(int size) {
        // Old circles are dropped first so repeated calls replace rather than append.
        numbersLayout.removeAllViews();
        numberViews.clear();
        for (int i = 0; i < size; i++) {
            creatItem(i);
        }
    }

    private void creatItem(int index) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(getContext());
        // Each circle is 20 by 20 dp, centred in a vertical cell.
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(dp2px(20), dp2px(20));
        textView.setGravity(Gravity.CENTER);
        // The digit is stored in the circle but drawn transparent, so only the filled background
        // shows what was typed.
        textView.setTextColor(Color.TRANSPARENT);
        textView.setBackgroundResource(R.drawable.pwd_circul_border_shape);
        linearLayout.addView(textView, params);
        numberViews.put(index, textView);
        numbersLayout.addView(linearLayout, layoutParams);
    }


    public void showHideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 asks for an unconditional hide for the window the view is attached to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showInputFocus(Context context) {
        // Makes the edit text focusable before requesting focus so the soft keyboard can be shown
        // for it.
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
            inputManager.showSoftInput(editText, 1);
    }

    /**
     * dp切换为分辨力像素
     *
     * @param dps 上文说到的所谓设备独立像素
     * @return 换算后的分辨率像素
     */
    public static int dp2px(int dps) {
        // Uses the system display metrics and truncates, e.g. 20 dp at density 2.0 is 40 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, Resources.getSystem().getDisplayMetrics());
    }

    public interface OnInputNumberListener {
        void onInputNumber(String text, boolean max);
    }

    public void setInputNumberListener(OnInputNumberListener inputNumberListener) {
        this.inputNumberListener = inputNumberListener;
    }
}
