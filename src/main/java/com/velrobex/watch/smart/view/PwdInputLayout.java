/*
 * Wraps a PwdEditView between a title and an error line, forwarding focus requests, text reads and
 * the input listener to the inner PIN view. Callers read the entered code with getText and drive
 * the error line with showError or setErrorText.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

public class PwdInputLayout extends LinearLayout {

    private TextView titleView;
    private PwdEditView pwdEditView;
    private TextView errorView;

    public PwdInputLayout(Context context) {
        super(context);
        initView(context);
    }

    public PwdInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PwdInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.w_pwd_input_layout, this);
        titleView = (TextView) findViewById(R.id.title_pwd_v);
        pwdEditView = (PwdEditView) findViewById(R.id.input_pw_view);
        errorView = (TextView) findViewById(R.id.err_pwd_v);
    }

    /**
     * Focuses the inner field and asks the given context's input method manager to show the
     * keyboard.
     */
    public void showInputFocus(Context context) {
        pwdEditView.showInputFocus(context);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public CharSequence getText() {
        return pwdEditView.getText();
    }

    public void showError(boolean isShow) {
        // Changes only visibility; the current error text is kept.
        errorView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setErrorText(CharSequence text) {
        // Null or empty text hides the error line, and any other text shows it.
        errorView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        errorView.setText(text);
    }

    public void setInputNumberListener(PwdEditView.OnInputNumberListener inputNumberListener) {
        pwdEditView.setInputNumberListener(inputNumberListener);
    }
}
