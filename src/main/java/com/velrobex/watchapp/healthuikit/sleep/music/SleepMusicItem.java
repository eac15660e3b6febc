package com.velrobex.watchapp.healthuikit.sleep.music;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watchapp.healthuikit.R;

/**
 * 助眠音乐: the music server's list ids of the three sleep-music items (deep sleep, birdsong,
 * relax), in the order the sleep pages show them.
 */
public class SleepMusicItem {
    public static final long[] MUSICIDS = {101L, 102L, 103L};
    /** Position the "more" item reports: the whole sleep-music category. */
    public static final int MORE = 6;

    /**
     * Adds the music entries under a sleep summary: the three items at positions 0..2, then the
     * "more" item at MORE; a tap reports the entry's view and position.
     */
    public static void addMusicItems(LinearLayout parent, OnSleepItemMusicListener[] listener) {
        Context context = parent.getContext();
        String[] titles = {context.getString(R.string.sleep_dp_music_text), context.getString(R.string.sleep_birds_music_text),
                context.getString(R.string.sleep_blf_music_text), context.getString(R.string.sleep_music_lable)};
        for (int i = 0; i < titles.length; i++) {
            final int position = i < MUSICIDS.length ? i : MORE;
            TextView item = new TextView(context);
            item.setText(titles[i]);
            item.setPadding(0, 16, 0, 16);
            item.setOnClickListener(v -> {
                if (listener[0] != null) listener[0].onItemMusic(v, position);
            });
            parent.addView(item);
        }
    }

    public interface OnSleepItemMusicListener {
        void onItemMusic(View itemView, int position);
    }
}
