/*
 * Password field made of an EditText, a visibility checkbox and an underline, all inflated from
 * one layout. Toggling the checkbox switches the field between plain and masked text, and
 * showError recolours the underline. The remaining methods forward the hint, text and text
 * listeners straight to the inner EditText.
 */
package com.velrobex.watch.mine.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velrobex.watch.mine.R;

public class PwdEditext extends LinearLayout {
    private EditText editText;
    private CheckBox eyeVCb;
    private View line;

    public PwdEditext(Context context) {
        super(context);
        initView(context);
    }

    public PwdEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PwdEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PwdEditext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.min_pwd_edit_view, this);
        editText = findViewById(R.id.pwd_edit);
        eyeVCb = findViewById(R.id.eye_vc_cb);
        line = findViewById(R.id.line);
        // Checked shows the characters and unchecked masks them; the cursor then moves to the end
        // of the text so editing continues after the last character.
        eyeVCb.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            editText.setSelection(editText.getText().toString().length());
        });
        // The listener fires only if this changes the state, so when the checkbox already starts
        // unchecked, the initial masking comes from the layout.
        eyeVCb.setChecked(false);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /**
     * Returns the EditText's own Editable, so later edits show through it.
     */
    public CharSequence getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setEyeCheck(boolean isCheck) {
        eyeVCb.setChecked(isCheck);
    }

    public void showError(boolean isError){
        // Grey when not in error, the highlight colour when in error.
        line.setBackgroundColor(!isError ? Color.parseColor("#EEEEEE"): Color.parseColor("#FF7253"));
    }
}
