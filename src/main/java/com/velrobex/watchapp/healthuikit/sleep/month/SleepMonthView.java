/*
 * Builds a summary column in code: an average line, then the music entries from SleepMusicItem.
 * setSleepMonthData averages the page's nights through avgMinutes and writes the line, showing
 * sleep_not_data when the average is 0. The constructor calls it with null to show the empty
 * state. The listener lives in a one-element array that the music items' tap handlers share, so a
 * listener set later still reaches them.
 */
package com.velrobex.watchapp.healthuikit.sleep.month;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelio.net.model.health.sleep.month.SleepMonthData;
import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.sleep.music.SleepMusicItem;

import java.util.List;

/**
 * 月睡眠汇总: the page's nights and their average length (each night a [start, end] pair in
 * seconds), then the sleep-music entries.
 */
public class SleepMonthView extends LinearLayout {
    private final TextView avgView;
    private final SleepMusicItem.OnSleepItemMusicListener[] musicListener = new SleepMusicItem.OnSleepItemMusicListener[1];

    public SleepMonthView(Context context) {
        this(context, null);
    }

    public SleepMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        avgView = new TextView(context);
        addView(avgView);
        SleepMusicItem.addMusicItems(this, musicListener);
        setSleepMonthData(null);
    }

    /** Average minutes of the nights given, 0 for none. */
    public static int avgMinutes(List<long[]> nights) {
        if (nights == null || nights.isEmpty()) return 0;
        long total = 0;
        int count = 0;
        for (long[] n : nights) {
            // Skips nulls, short arrays and nights whose end is not after their start, so they
            // don't count toward the average.
            if (n == null || n.length < 2 || n[1] <= n[0]) continue;
            total += n[1] - n[0];
            count++;
        }
        // Seconds are averaged over the counted nights, then truncated to whole minutes: nights of
        // 28800 and 25200 seconds average 27000, that is 450 minutes.
        return count == 0 ? 0 : (int) (total / count / 60);
    }

    public void setSleepMonthData(SleepMonthData data) {
        int avg = avgMinutes(data == null ? null : data.getDatas());
        // An average under one minute also truncates to 0 and shows as no data.
        String value = avg == 0 ? getContext().getString(R.string.sleep_not_data)
                : String.format(getContext().getString(R.string.sleep_total_unit),
                String.format("%02d", avg / 60), String.format("%02d", avg % 60));
        avgView.setText(getContext().getString(R.string.sleep_avg_label) + " " + value);
    }

    public void setOnSleepItemMusicListener(SleepMusicItem.OnSleepItemMusicListener listener) {
        musicListener[0] = listener;
    }
}
