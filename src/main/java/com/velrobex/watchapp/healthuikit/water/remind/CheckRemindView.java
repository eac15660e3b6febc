/*
 * Builds a row in code: a check box, then a vertical pair of label and sub-label that takes the
 * remaining width. The label comes from the remind_lable XML attribute, while code sets the
 * sub-label. Only code in the same package can reach the box, through getCheckBox.
 * setItemClickListener attaches its listener to the text column, not to the box.
 */
package com.velrobex.watchapp.healthuikit.water.remind;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watchapp.healthuikit.R;

/**
 * 提醒项: a check box (which mode is on), the mode's label and, below it, its setting text.
 * The box is driven by RemindGroupLayout; a tap on the texts goes to the item click listener.
 */
public class CheckRemindView extends LinearLayout {
    private final CheckBox checkBox;
    private final TextView lableView;
    private final TextView subLableView;

    public CheckRemindView(Context context) {
        this(context, null);
    }

    public CheckRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        addView(checkBox);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        lableView = new TextView(context);
        subLableView = new TextView(context);
        texts.addView(lableView);
        texts.addView(subLableView);
        // Width 0 with weight 1 lets the texts fill whatever width the box leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // With the one-argument constructor attrs is null, and the label then reads no value.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckRemindView);
        lableView.setText(a.getString(R.styleable.CheckRemindView_remind_lable));
        // The TypedArray is returned to the framework once the label has been read.
        a.recycle();
    }

    public CharSequence getLableText() {
        return lableView.getText();
    }

    public void setSubLableText(CharSequence text) {
        subLableView.setText(text);
    }

    public CharSequence getSubLableText() {
        return subLableView.getText();
    }

    /**
     * lableView's parent is the text column built in the constructor, so a tap on either text
     * reaches the listener while the box keeps its own toggle.
     */
    public void setItemClickListener(OnClickListener listener) {
        ((LinearLayout) lableView.getParent()).setOnClickListener(listener);
    }

    CheckBox getCheckBox() {
        return checkBox;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling or disabling the row does not change its children, so each child is set
        // explicitly.
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        lableView.setEnabled(enabled);
        subLableView.setEnabled(enabled);
    }
}
