/*
 * Song list adapter with load-more support. convert highlights the song MTMusicPlayer reports as
 * playing. In selection mode it also shows a check box whose state comes from selectItems. The
 * click override toggles the song in selectItems before passing the click on. selectAll,
 * getDelSelectItems and removeItems work on that same list, and leaving selection mode clears it.
 */
package com.velrobex.watch.music.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲列表。选择模式（setSwitchSelect(true)）下显示勾选框，点击只切换勾选；正在播放的歌曲高亮
 */
public class MusicAdapter extends BaseQuickAdapter<Music, BaseViewHolder> implements LoadMoreModule {
    private boolean switchSelect;
    private List<Music> selectItems = new ArrayList<>();

    public MusicAdapter() {
        super(R.layout.music_list_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Music item) {
        boolean playing = MTMusicPlayer.music().isPlaying(item);
        holder.setText(R.id.music_item_name, item.getName());
        holder.setText(R.id.music_item_artist, item.getArtist());
        holder.setTextColorRes(R.id.music_item_name, playing ? R.color.music_playing_color : R.color.music_name_color);
        // The playing icon shows only for the playing song, and only outside selection mode.
        holder.setGone(R.id.music_item_playing, !playing || switchSelect);
        holder.setGone(R.id.music_item_check, !switchSelect);
        // contains uses Music.equals, which Music does not override, so a song matches only as the
        // same object.
        holder.getView(R.id.music_item_check).setSelected(selectItems.contains(item));
    }

    @Override
    protected void setOnItemClick(@NonNull View v, int position) {
        if (switchSelect) {
            Music item = getItem(position);
            if (selectItems.contains(item)) {
                selectItems.remove(item);
            } else {
                selectItems.add(item);
            }
            // notifyItemChanged takes an adapter position, so the header count is added. For
            // example, with one header, data item 2 is refreshed at row 3.
            notifyItemChanged(position + getHeaderLayoutCount());
        }
        // The normal item click listener still fires after the toggle, in both modes.
        super.setOnItemClick(v, position);
    }

    public void setSwitchSelect(boolean switchSelect) {
        this.switchSelect = switchSelect;
        if (!switchSelect) {
            selectItems.clear();
        }
        // Every row is rebound so the check boxes and playing icons switch together.
        notifyDataSetChanged();
    }

    public boolean isSwitchSelect() {
        return switchSelect;
    }

    public void selectAll(boolean all) {
        selectItems.clear();
        if (all) {
            selectItems.addAll(getData());
        }
        notifyDataSetChanged();
    }

    public List<Music> getDelSelectItems() {
        // Returns a copy, so callers can iterate it while removeItems changes selectItems.
        return new ArrayList<>(selectItems);
    }

    public void removeItems(List<Music> items) {
        // Songs are removed from the data and the selection in one step, then every row is
        // rebound.
        getData().removeAll(items);
        selectItems.removeAll(items);
        notifyDataSetChanged();
    }
}
