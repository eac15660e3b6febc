/*
 * Custom list view that puts a MusicAdapter in a RecyclerView inside a swipe-to-refresh layout and
 * keeps paging state for callers that load music in pages of 30. Callers wire loading through
 * setLoadMore and setRefreshLoad and answer each request with isMoreLoad. isMoreLoad appends rows,
 * or replaces them after onRefreshMusic, and advances the page. Selection and deletion calls pass
 * through to the adapter, and deletion also reaches the player. The view registers with the player
 * when built, unregisters on detach and redraws all rows whenever onPlay fires.
 */
package com.velrobex.watch.music.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.adapter.MusicAdapter;
import com.velrobex.watch.music.adapter.MusicItemDecoration;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.service.OnPlayMusicListener;
import com.velrobex.watch.music.service.PlayMode;
import com.velrobex.watch.music.ui.MusicPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class MusicListView extends LinearLayout implements OnPlayMusicListener {
    private View rootView;
    private RecyclerView listView;
    private MusicAdapter musicAdapter;
    private View loadingView;
    private View emptyView;
    private SwipeRefreshLayout swipLayout;
    /**
     * 1-based number of the next page to request; only isMoreLoad advances it.
     */
    private int page = 1;
    /**
     * True between onRefreshMusic and the next non-empty isMoreLoad, and tells isMoreLoad to
     * replace the rows rather than append.
     */
    private boolean isRefresh;
    private final int limit = 30;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    /**
     * Row offset derived from page; for example, page 3 gives (3 - 1) * 30 = 60.
     */
    private int offset = 0;

    public MusicListView(Context context) {
        super(context);
        initView(context);
    }

    public MusicListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = View.inflate(context, R.layout.music_list_view, this);
        swipLayout = rootView.findViewById(R.id.music_swiplayout);
        listView = rootView.findViewById(R.id.music_list_view);
        musicAdapter = new MusicAdapter();

        initAdapter(-1);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        loadingView = layoutInflater.inflate(R.layout.music_loading_view, listView, false);
        emptyView = layoutInflater.inflate(R.layout.empty_view, listView, false);
        // Pull-to-refresh stays off until setRefreshLoad supplies a non-null listener.
        swipLayout.setEnabled(false);
        MTMusicPlayer.music().addOnPlayMusicListener(this);
    }

    /**
     * Each call adds one more item decoration to the RecyclerView, so decorations build up across
     * calls; the layout manager and adapter are set again each time.
     */
    public void initAdapter(int bottomPadding) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.space);
        int dividerheight = getResources().getDimensionPixelSize(R.dimen.music_item_line);
        MusicItemDecoration decoration = new MusicItemDecoration().setDividerColor(R.color.music_line_color).setPaddingLeft(padding).setPaddingRight(padding).setDividerHeight(dividerheight).setEndPadingBottom(bottomPadding);
        listView.addItemDecoration(decoration);//添加分割线
        listView.setLayoutManager(manager);
        listView.setAdapter(musicAdapter);
    }

    public void setLoadMore(OnLoadMoreCallBack callBack) {
        // Load-more fires on its own near the end of the list, but not while the rows do not fill
        // the screen.
        musicAdapter.getLoadMoreModule().setAutoLoadMore(true);
        musicAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        musicAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is recomputed from the current page on each request, and a null
                // callback makes the request do nothing.
                offset = (page - 1) * limit;
                if (callBack != null) callBack.onLoadMore(page, limit, offset);
            }
        });
    }

    public void isMoreLoad(boolean more, List<Music> moreData) {
        musicAdapter.getLoadMoreModule().loadMoreComplete();
        // An empty result ends paging and leaves the rows, the page and isRefresh unchanged, so
        // after a refresh the old rows stay on screen.
        if (moreData.size() == 0) {
            musicAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        if (isRefresh) {
            setDatas(moreData);
            isRefresh = false;
        } else {
            addDatas(moreData);
        }
        // The page moves on only when the caller reports more data; otherwise the module shows its
        // end state.
        if (more) {
            page++;
        } else {
            musicAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    public void onRefreshMusic() {
        if (onRefreshListener != null) {
            // isRefresh is set only after onRefresh returns, so a result delivered synchronously
            // from inside onRefresh gets appended. The page is not reset here; callers reset it
            // with setPage.
            swipLayout.setRefreshing(true);
            onRefreshListener.onRefresh();
            isRefresh = true;
        }
    }

    public void disRefresh() {
        swipLayout.setRefreshing(false);
    }

    public void switchDel(boolean isde) {
        musicAdapter.setSwitchSelect(isde);
    }

    public boolean isSwitchSelect() {
        return musicAdapter.isSwitchSelect();
    }

    public List<Music> getDelSelectItems() {
        return musicAdapter.getDelSelectItems();
    }

    /**
     * Rows leave the adapter first, and then the same list goes to the player's deleteList.
     */
    public void removeItems(List<Music> items) {
        musicAdapter.removeItems(items);
        MTMusicPlayer.music().deleteList(items);
    }

    public void delSelectItem() {
        List<Music> items = getDelSelectItems();
        removeItems(items);
    }

    public void selectAll(boolean all) {
        musicAdapter.selectAll(all);
    }

    public void setRefreshLoad(SwipeRefreshLayout.OnRefreshListener onRefreshL) {
        this.onRefreshListener = onRefreshL;
        // A null listener is stored and the method returns early, which makes onRefreshMusic do
        // nothing while the layout keeps its current enabled state and listener.
        if (onRefreshListener == null) return;
        swipLayout.setEnabled(true);
        swipLayout.setOnRefreshListener(onRefreshListener);
    }

    public void setDatas(List<Music> musics) {
        musicAdapter.setList(musics);
    }

    public void addDatas(List<Music> moreData) {
        musicAdapter.addData(moreData);
    }

    public List<Music> getDatas() {
        return musicAdapter.getData();
    }

    public void notifyDataSetChanged() {
        if (musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
        }
    }

    public void clearData() {
        musicAdapter.setNewInstance(new ArrayList<>());
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        // Values below 1 are ignored, which keeps page 1-based.
        if (page < 1) return;
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        // Replaces any value given to setOffset with the one derived from page.
        offset = (page - 1) * limit;
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        musicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Music item = (Music) adapter.getItem(position);
                // Outside selection mode, a tap on the playing item opens the player screen
                // directly and the caller's listener is not called; the cast requires the view's
                // context to be an Activity.
                if (!musicAdapter.isSwitchSelect() && MTMusicPlayer.music().isPlaying(item)) {
                    Intent intent = new Intent(getContext(), MusicPlayActivity.class);
                    getContext().startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.in_from_up, R.anim.back_out);
                    return;
                }
                if (clickListener != null)
                    clickListener.onItemClick(adapter, view, position);
            }
        });
    }

    @Override
    public void onPlay(boolean isPlay, Music music) {
        // Every row is rebound whenever playback reports a play state change.
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onError(int playerState, Throwable throwable) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onPlayMode(PlayMode mode) {
    }

    @Override
    public void onPrePlay() {
    }

    @Override
    public void onNextPlay() {
    }

    @Override
    public void onProgress(long duration, long position) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made in initView, so the player stops calling back into a
        // detached view.
        MTMusicPlayer.music().removeOnPlayMusicListener(this);
    }

    public interface OnLoadMoreCallBack {
        void onLoadMore(int page, int limit, int offset);
    }
}
