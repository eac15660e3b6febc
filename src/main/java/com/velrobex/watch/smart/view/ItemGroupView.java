/*
 * Inflates a rounded settings row and exposes setters for its icon, left label, right-hand text,
 * bottom divider and red dot indicator. Each setter only forwards to the matching child view found
 * once in initView, so the row holds no state of its own beyond those views.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.layout.RoundLinearLayout;

public class ItemGroupView extends RoundLinearLayout {
    public ItemGroupView(Context context) {
        super(context);
        initView(context);
    }

    public ItemGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_group_view, this);
        imageView = (ImageView) findViewById(R.id.icon);
        lableTv = (TextView) findViewById(R.id.lable);
        textTv = (TextView) findViewById(R.id.text);
        lineView = findViewById(R.id.line);
        point_view = findViewById(R.id.point_view);
    }

    private ImageView imageView;
    private TextView lableTv, textTv;
    private View lineView;

    private View point_view;

    /**
     * Takes a drawable resource id.
     */
    public void setIcon(int icon) {
        imageView.setImageResource(icon);
    }

    public void setLableText(CharSequence text) {
        lableTv.setText(text);
    }

    /**
     * Returns whatever the label TextView currently holds, including text set from the layout.
     */
    public CharSequence getLableText() {
        return lableTv.getText();
    }

    public void setRightText(CharSequence text) {
        textTv.setText(text);
    }

    /**
     * The visibility setters take View.VISIBLE, INVISIBLE or GONE and affect only that one child.
     */
    public void setRightTextVisibility(int visibility) {
        textTv.setVisibility(visibility);
    }

    public CharSequence getRightText() {
        return textTv.getText();
    }

    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }

    /**
     * Toggles the small red dot view, with no text or count attached.
     */
    public void setRedPointVisibility(int visibility) {
        point_view.setVisibility(visibility);
    }
}
