/*
 * Inflates a label, a value text and a RaduisSeekBar into a vertical row. It passes range and
 * progress calls on to the bar. The value text is updated by setValueProgress and, once
 * setOnProgressListener has been called, on every seek event. Until then, dragging the bar does
 * not change the shown value.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.progress.RaduisSeekBar;

/**
 * A volume row: label, value and a RaduisSeekBar. The label comes from android:text.
 */
public class SeekBarOption extends LinearLayout {
    private final RaduisSeekBar seekBar;
    private final TextView valueView;

    public SeekBarOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attached to this view, so the ids found below are children of this row.
        LayoutInflater.from(context).inflate(R.layout.view_seekbar_option_watch, this, true);
        seekBar = findViewById(R.id.sbo_bar);
        valueView = findViewById(R.id.sbo_value);
        TextView lableView = findViewById(R.id.sbo_lable);
        if (attrs != null) {
            // android:text may be a resource reference or a literal. A return of 0 means it is not
            // a resource, so the raw string is used instead, which is null when the attribute is
            // absent.
            int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            lableView.setText(res != 0 ? context.getString(res)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
    }

    public void setBarMax(int max) {
        seekBar.setBarMax(max);
    }

    public void setvMin(int min) {
        seekBar.setvMin(min);
    }

    /**
     * The text is read back from the bar rather than taken from the argument, so it shows the
     * progress the bar actually holds.
     */
    public void setValueProgress(int progress) {
        seekBar.setProgress(progress);
        valueView.setText(String.valueOf(seekBar.getProgress()));
    }

    public int getValueProgress() {
        return seekBar.getProgress();
    }

    public void setOnProgressListener(RaduisSeekBar.OnProgressListener listener) {
        // Replaces any earlier listener with a wrapper that updates the value text first. A null
        // listener still keeps the text in step with the bar.
        seekBar.setOnProgressListener(new RaduisSeekBar.OnProgressListener() {
            @Override
            public void onSeek(int type, int progress) {
                valueView.setText(String.valueOf(progress));
                if (listener != null) listener.onSeek(type, progress);
            }

            @Override
            public void onSeeking(int type, int progress) {
                valueView.setText(String.valueOf(progress));
                if (listener != null) listener.onSeeking(type, progress);
            }
        });
    }
}
