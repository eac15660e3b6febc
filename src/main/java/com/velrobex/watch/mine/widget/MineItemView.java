/*
 * Settings row view that inflates mine_item_view into itself and takes its label from the standard
 * android:text XML attribute. Callers set the value text and one click listener for the whole row.
 */
package com.velrobex.watch.mine.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrobex.watch.mine.R;

/**
 * 账户设置项：名称 + 值 + 箭头
 */
public class MineItemView extends FrameLayout {
    private TextView labelView;
    private TextView valueView;

    public MineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.mine_item_view, this);
        labelView = findViewById(R.id.mine_item_label);
        valueView = findViewById(R.id.mine_item_value);
        // Only android:text is read, at index 0 of this one-element array. A missing attribute
        // gives a null label, which shows as empty.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        labelView.setText(ta.getText(0));
        ta.recycle();
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        // The listener goes on the row itself, so a tap anywhere in the row triggers it.
        setOnClickListener(listener);
    }
}
