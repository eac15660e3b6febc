/*
 * Edit text that moves the selection back to the end of the text after every selection change, so
 * the user cannot place the caret mid-text or select a range.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PwdCodeEdit extends AppCompatEditText {
    public PwdCodeEdit(Context context) {
        super(context);
    }

    public PwdCodeEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PwdCodeEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Keeps the cursor pinned at the end of the text
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        setSelection(getText().length());
    }
}
