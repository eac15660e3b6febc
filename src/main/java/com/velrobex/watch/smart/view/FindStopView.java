package com.velrobex.watch.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

/**
 * Shown while the watch is quiet: the watch picture and the find text; a tap makes it ring.
 */
public class FindStopView extends LinearLayout {

    public FindStopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.wic_sys_find);
        addView(icon);
        TextView text = new TextView(context);
        text.setText(R.string.find_watch_start);
        text.setGravity(Gravity.CENTER);
        addView(text);
    }
}
