/*
 * Playback page for the MTMusicPlayer singleton: buttons call its controls, and as an
 * OnPlayMusicListener it redraws title, artist, play/pause icon, mode and progress from player
 * events. onCreate fills the views from the player's current state before any event arrives, and
 * onDestroy removes the listener again. While the user drags the seek bar, progress events leave
 * the bar and position text alone; releasing seeks to the dragged position.
 */
package com.velrobex.watch.music.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.notifcation.MusicNotication;
import com.velrobex.watch.music.service.OnPlayMusicListener;
import com.velrobex.watch.music.service.PlayMode;
import com.velrobex.watch.music.wigets.toast.MToast;
import com.velrobex.watch.music.wigets.toolbar.ToolBarMusicView;

import java.util.Locale;

/**
 * 播放页：当前歌曲、进度（可拖动）、播放模式、上一首、播放/暂停、下一首
 */
public class MusicPlayActivity extends AppCompatActivity implements OnPlayMusicListener {
    private ToolBarMusicView toolBar;
    private TextView nameText, artistText, positionText, durationText, modeText;
    private ImageView modeView, switchView;
    private SeekBar seekBar;
    /**
     * True from touch start to touch stop on the seek bar; stops progress events from moving the
     * thumb mid-drag.
     */
    private boolean tracking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity_play);
        toolBar = findViewById(R.id.music_toolbar);
        nameText = findViewById(R.id.music_play_name);
        artistText = findViewById(R.id.music_play_artist);
        positionText = findViewById(R.id.music_play_position);
        durationText = findViewById(R.id.music_play_duration);
        modeText = findViewById(R.id.music_play_mode_text);
        modeView = findViewById(R.id.music_play_mode);
        switchView = findViewById(R.id.music_play_switch);
        seekBar = findViewById(R.id.music_play_seek);
        toolBar.setLeftIcon(R.drawable.ic_msmall_back);
        toolBar.setLeftText(getString(R.string.back_music_text));
        toolBar.setOnLeftClickListener(v -> finish());
        modeView.setOnClickListener(v -> MTMusicPlayer.music().switchPlayMode());
        findViewById(R.id.music_play_pre).setOnClickListener(v -> MTMusicPlayer.music().onPrePlay());
        switchView.setOnClickListener(v -> MTMusicPlayer.music().onSwitchPlay());
        findViewById(R.id.music_play_next).setOnClickListener(v -> MTMusicPlayer.music().onNextPlay());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the time here; showProgress sets it for programmatic progress.
                if (fromUser) positionText.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared before seeking so the next progress event redraws the bar from the new
                // position.
                tracking = false;
                // The bar's max is the duration in milliseconds, so progress is a position in
                // milliseconds.
                MTMusicPlayer.music().seekTo(seekBar.getProgress());
            }
        });
        MTMusicPlayer.music().addOnPlayMusicListener(this);
        showMusic(MTMusicPlayer.music().getCurrentMusic(), MTMusicPlayer.music().isPlaying());
        PlayMode mode = MTMusicPlayer.music().getPlayMode();
        // A null mode from the player is shown as list loop, the same default CachePlayMusic uses.
        showMode(mode == null ? PlayMode.MUSIC_MODEL_LOOP : mode);
        showProgress(MTMusicPlayer.music().getAtoDuration(), MTMusicPlayer.music().getAtoPosition());
    }

    private void showMusic(Music music, boolean isPlay) {
        // The title is a fixed string; a null song clears name and artist.
        toolBar.setTitleText(getString(R.string.musci_name));
        nameText.setText(music == null ? "" : music.getName());
        artistText.setText(music == null ? "" : music.getArtist());
        switchView.setImageResource(isPlay ? R.drawable.music_ic_pause : R.drawable.music_ic_play);
        // The selected state follows the play state as well as the icon.
        switchView.setSelected(isPlay);
    }

    private void showMode(PlayMode mode) {
        modeView.setImageResource(MusicNotication.modeIcon(mode));
        // Label taken from the string array by ordinal, so the array must list the modes in
        // PlayMode's declaration order.
        modeText.setText(getResources().getStringArray(R.array.music_play_modes)[mode.ordinal()]);
    }

    private void showProgress(long duration, long position) {
        if (!tracking) {
            // Max is set on every update because duration is 0 until the track is prepared.
            seekBar.setMax((int) duration);
            seekBar.setProgress((int) position);
            positionText.setText(formatTime(position));
        }
        // Duration text updates even during a drag.
        durationText.setText(formatTime(duration));
    }

    /**
     * Formats milliseconds as minutes:seconds with at least two digits each: 125,400 ms gives 125
     * s, shown as 02:05; minutes are not capped, so 6,000,000 ms shows 100:00.
     */
    private static String formatTime(long millis) {
        long second = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }

    @Override
    public void onPlay(boolean isPlay, Music music) {
        showMusic(music, isPlay);
    }

    @Override
    public void onPlayMode(PlayMode mode) {
        showMode(mode);
        // Toasts the label showMode has just set.
        MToast.show(this, modeText.getText().toString());
    }

    @Override
    public void onProgress(long duration, long position) {
        showProgress(duration, position);
    }

    @Override
    public void onClose() {
        // The player has closed, so the page closes too.
        finish();
    }

    @Override
    public void onError(int code, Throwable throwable) {
        MToast.showWrong(this, getString(R.string.music_play_fail));
    }

    @Override
    public void onPrePlay() {
    }

    @Override
    public void onNextPlay() {
        // Zeroes bar and times until progress arrives for the next song.
        showProgress(0, 0);
    }

    @Override
    public void onCompletion() {
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the player no longer calls into this finished page.
        MTMusicPlayer.music().removeOnPlayMusicListener(this);
        super.onDestroy();
    }
}
