/*
 * A vertical LinearLayout built in code that holds a 24dp ImageView over an 11sp TextView, both
 * centred. Every appearance setter stores its value and calls refresh, and setSelected is
 * overridden to do the same. refresh is therefore the one place that picks the icon and text
 * colour from the current selected state. tabId is stored and returned untouched.
 */
package com.velrobex.watch.widgets.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the bottom bar: icon over label, both switching between their default and selected
 * look with setSelected.
 */
public class MenuTabView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;
    private int tabId;
    /**
     * Drawable ids for each state; 0 means unset, and refresh then leaves the image already
     * showing.
     */
    private int defaultIcon;
    private int selectIcon;
    private int defaulTextColor = Color.parseColor("#222222");
    private int selectTextColor = Color.parseColor("#45DB81");

    public MenuTabView(Context context) {
        this(context, null);
    }

    public MenuTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 24dp converted to pixels for the screen density, e.g. 72px at density 3.0, and used for
        // both the width and the height of the icon.
        int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(icon, icon));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
        refresh();
    }

    public void setSelectIcon(int selectIcon) {
        this.selectIcon = selectIcon;
        refresh();
    }

    /**
     * The label text does not depend on the selected state, so no refresh is needed.
     */
    public void setText(String text) {
        textView.setText(text);
    }

    public void setDefaulTextColor(int color) {
        this.defaulTextColor = color;
        refresh();
    }

    public void setSelectTextColor(int color) {
        this.selectTextColor = color;
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so that isSelected() inside refresh already returns the new state.
        super.setSelected(selected);
        refresh();
    }

    private void refresh() {
        // Called from the constructor too, before the fields past super() are all set.
        if (iconView == null || textView == null) return;
        int icon = isSelected() ? selectIcon : defaultIcon;
        if (icon != 0) iconView.setImageResource(icon);
        textView.setTextColor(isSelected() ? selectTextColor : defaulTextColor);
    }
}
