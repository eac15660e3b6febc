/*
 * Shows a paged list of online songs for the category or chart passed in the intent, loading pages
 * through MusicManager into MusicListView and playing the list through MTMusicPlayer on tap. A
 * song not yet downloaded is fetched first with a percentage shown, and the downing flag drops
 * further taps meanwhile. Before playing, each entry whose local file exists is pointed at that
 * file and saved, so the queue plays from cache where it can. One load request is live at a time:
 * a new load, or onDestroy, cancels the previous one.
 */
package com.velrobex.watch.music.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.MusicManager;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.model.recom.RecomModel;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.service.OnDownMusicListener;
import com.velrobex.watch.music.ui.home.MusicListView;
import com.velrobex.watch.music.wigets.toast.MToast;
import com.velrobex.watch.music.wigets.toolbar.ToolBarMusicView;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 在线歌曲列表（睡眠页的音乐入口）：
 * page 0 + RecomModel：推荐分类的歌曲；page 1 + TopListModel：歌单的歌曲。
 * 点击歌曲：没有下载过先下载到缓存，再从缓存播放，并打开播放页
 */
public class MusicListActivity extends AppCompatActivity implements MusicListView.OnLoadMoreCallBack,
        SwipeRefreshLayout.OnRefreshListener, OnRequestCallBack<List<Music>> {
    private ToolBarMusicView toolBar;
    private MusicListView musicView;
    private TextView downText;
    /**
     * From the "page" extra, default 0; only 1 together with a TopListModel selects the chart
     * request in load.
     */
    private int page;
    /**
     * TopListModel or RecomModel from the "obj" extra; any other value leaves the title unset and
     * makes load just stop the refresh indicator.
     */
    private Serializable obj;
    /**
     * Last load request, kept so it can be cancelled.
     */
    private RequestTask task;
    /**
     * True while a download runs; cleared on completion or failure.
     */
    private boolean downing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_list);
        page = getIntent().getIntExtra("page", 0);
        obj = getIntent().getSerializableExtra("obj");
        toolBar = findViewById(R.id.music_toolbar);
        musicView = findViewById(R.id.music_listview);
        downText = findViewById(R.id.music_down_text);
        toolBar.setLeftIcon(R.drawable.ic_msmall_back);
        toolBar.setLeftText(getString(R.string.back_music_text));
        toolBar.setOnLeftClickListener(v -> finish());
        if (obj instanceof TopListModel) {
            toolBar.setTitleText(((TopListModel) obj).getDetailName());
        } else if (obj instanceof RecomModel) {
            toolBar.setTitleText(((RecomModel) obj).getCategoryname());
        }
        musicView.setLoadMore(this);
        musicView.setRefreshLoad(this);
        musicView.setOnItemClickListener(this::onItemClick);
        musicView.onRefreshMusic();
    }

    @Override
    public void onRefresh() {
        // Resets the list to page 1 before reading its offset and limit for the request.
        musicView.setPage(1);
        load(musicView.getOffset(), musicView.getLimit());
    }

    @Override
    public void onLoadMore(int page, int limit, int offset) {
        load(offset, limit);
    }

    private void load(int offset, int limit) {
        // Cancels the request still in flight so a late reply cannot land after a newer one.
        if (task != null) {
            task.cancel();
        }
        // Page 1 with a chart uses the chart request; a RecomModel uses recommendations whatever
        // the page is.
        if (page == 1 && obj instanceof TopListModel) {
            task = MusicManager.music().getTopListMusics(((TopListModel) obj).getDetailCategoryId(), offset, limit, this);
        } else if (obj instanceof RecomModel) {
            task = MusicManager.music().getRecomMusics(((RecomModel) obj).getCategoryid(), offset, limit, this);
        } else {
            // No usable model: nothing to load, so only the refresh indicator is stopped.
            musicView.disRefresh();
        }
    }

    @Override
    public void onSuccess(List<Music> musics) {
        musicView.disRefresh();
        // A full page means more may follow: with limit 20, 20 results keeps load-more on, 7
        // results ends it.
        musicView.isMoreLoad(musics.size() >= musicView.getLimit(), musics);
    }

    @Override
    public void onFailed(int code, Throwable throwable) {
        musicView.disRefresh();
        MToast.showWrong(this, getString(R.string.music_load_fail));
    }

    private void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // One download at a time; taps during it are dropped, not queued.
        if (downing) {
            return;
        }
        Music music = (Music) adapter.getItem(position);
        // Already downloaded: play at once from cache.
        if (MTMusicPlayer.music().isDownMusic(music)) {
            playFromCache(position);
            return;
        }
        downing = true;
        downText.setVisibility(View.VISIBLE);
        // Shows 0% before the first progress event.
        downText.setText(getString(R.string.music_down_progress, 0));
        MTMusicPlayer.music().onDownMusic(music, new OnDownMusicListener() {
            @Override
            public void onProgress(long total, long current, long speed) {
                // total is -1 when the length is unknown, so a percentage is shown only for a
                // positive total; 1,500,000 of 6,000,000 bytes shows 25. current * 100 is computed
                // in long before dividing.
                if (total > 0) {
                    downText.setText(getString(R.string.music_down_progress, (int) (current * 100 / total)));
                }
            }

            @Override
            public void onComplete(Music m, String filePath) {
                downing = false;
                downText.setVisibility(View.GONE);
                // Looked up again by id because the list may have been refreshed or extended
                // during the download.
                int index = indexOfMusic(music);
                // No playback if the page is closing or the song has left the list.
                if (!isFinishing() && index >= 0) {
                    playFromCache(index);
                }
            }

            @Override
            public void onFail(int code, Throwable throwable) {
                // Cleared so the user can tap again.
                downing = false;
                downText.setVisibility(View.GONE);
                MToast.showWrong(MusicListActivity.this, getString(R.string.music_down_fail));
            }
        });
    }

    /**
     * First index whose id equals the song's id, compared with Objects.equals so two null ids also
     * match; -1 when absent.
     */
    private int indexOfMusic(Music music) {
        List<Music> musics = musicView.getDatas();
        for (int i = 0; i < musics.size(); i++) {
            if (Objects.equals(musics.get(i).getId(), music.getId())) return i;
        }
        return -1;
    }

    /**
     * 已下载的歌曲改为播放缓存文件（并存回数据库，下载列表里也从缓存播放），其余在线播放
     */
    private void playFromCache(int position) {
        // Saved non-local songs keyed by id, used to find cache files for list entries that carry
        // no path themselves.
        Map<Long, Music> saved = new HashMap<>();
        for (Music m : MTMusicPlayer.music().queryAllMusics()) {
            if (!m.isLocal()) saved.put(m.getId(), m);
        }
        List<Music> musics = musicView.getDatas();
        for (Music m : musics) {
            String path = m.getFilepath();
            // Entry has no path of its own: take the one saved under the same id, if any.
            if (TextUtils.isEmpty(path) && saved.containsKey(m.getId())) {
                path = saved.get(m.getId()).getFilepath();
            }
            // Rewritten only when the file exists and the uri is not already that path, so entries
            // already pointing at their cache are not saved again.
            if (!TextUtils.isEmpty(path) && new File(path).exists() && !path.equals(m.getUri())) {
                m.setFilepath(path);
                m.setUri(path);
                MTMusicPlayer.music().onSaveMusic(m);
            }
        }
        // Queues the whole current list, starting at the tapped position.
        MTMusicPlayer.music().onPlayMusic(musics, position);
        startActivity(new Intent(this, MusicPlayActivity.class));
        // Custom open animation for the play page.
        overridePendingTransition(R.anim.in_from_up, R.anim.back_out);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending load so its callback does not touch the views of a destroyed page.
        if (task != null) {
            task.cancel();
        }
        super.onDestroy();
    }
}
