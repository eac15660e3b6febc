/*
 * Builds a summary column in code: a total line, four stage lines, then the music entries that
 * SleepMusicItem adds. setDaySleepData turns a day's segments into minutes per stage through
 * stageMinutes and writes each line; the constructor calls it with null, so the view starts with
 * placeholders. The one-element listener array is shared with the music items, so a listener set
 * later is seen by taps already wired.
 */
package com.velrobex.watchapp.healthuikit.sleep.day;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelio.net.model.health.sleep.day.SleepDayData;
import com.bralelio.net.model.health.sleep.day.SleepSeg;
import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.sleep.music.SleepMusicItem;

import java.util.List;

/**
 * 一天睡眠汇总: the night's total, then minutes of deep, light, REM and awake summed from its
 * segments (status 2 deep, 1 light, 12 REM, 3 awake), then the sleep-music entries.
 */
public class SleepDayValView extends LinearLayout {
    private final TextView totalView;
    private final TextView[] stageViews = new TextView[4];
    /**
     * An array of one, so the click lambdas created in the constructor read whichever listener is
     * stored afterwards.
     */
    private final SleepMusicItem.OnSleepItemMusicListener[] musicListener = new SleepMusicItem.OnSleepItemMusicListener[1];

    public SleepDayValView(Context context) {
        this(context, null);
    }

    public SleepDayValView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        totalView = new TextView(context);
        addView(totalView);
        for (int i = 0; i < stageViews.length; i++) {
            stageViews[i] = new TextView(context);
            addView(stageViews[i]);
        }
        SleepMusicItem.addMusicItems(this, musicListener);
        setDaySleepData(null);
    }

    /** Minutes per stage: deep, light, REM, awake. */
    public static int[] stageMinutes(List<SleepSeg> segs) {
        int[] minutes = new int[4];
        if (segs == null) return minutes;
        for (SleepSeg seg : segs) {
            // Maps each status to its slot and drops any other status: two status-2 segments of 90
            // and 30 give deep 120.
            int index = seg.getStatus() == 2 ? 0 : seg.getStatus() == 1 ? 1 : seg.getStatus() == 12 ? 2 : seg.getStatus() == 3 ? 3 : -1;
            if (index >= 0) minutes[index] += seg.getDiff();
        }
        return minutes;
    }

    public void setDaySleepData(SleepDayData data) {
        Context c = getContext();
        int[] minutes = stageMinutes(data == null ? null : data.getSegs());
        // Awake minutes stay out of the total: deep 120, light 200, REM 60 and awake 15 give 380,
        // shown as 06 and 20.
        int asleep = minutes[0] + minutes[1] + minutes[2];
        totalView.setText(c.getString(R.string.sleep_total_label) + " " + hhmm(asleep));
        String[] labels = {c.getString(R.string.sleep_dp_lable), c.getString(R.string.sleep_lg_lable),
                c.getString(R.string.sleep_rem_lable), c.getString(R.string.sleep_sober_lable)};
        for (int i = 0; i < stageViews.length; i++) {
            stageViews[i].setText(labels[i] + " " + hhmm(minutes[i]));
        }
    }

    /**
     * Zero shows "--" instead of a time; otherwise hours and minutes go zero-padded into the
     * sleep_total_unit pattern, so 75 becomes 01 and 15.
     */
    private String hhmm(int minutes) {
        return minutes == 0 ? "--" : String.format(getContext().getString(R.string.sleep_total_unit),
                String.format("%02d", minutes / 60), String.format("%02d", minutes % 60));
    }

    public void setOnSleepItemMusicListener(SleepMusicItem.OnSleepItemMusicListener listener) {
        musicListener[0] = listener;
    }
}
