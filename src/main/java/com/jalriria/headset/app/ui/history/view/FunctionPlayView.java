/*
 * Plays back a record's audio with a seek bar, a play or pause button, and buttons that jump back
 * or forward by partSpace seconds. loadAudioInfo sets the time labels and calls load. load derives
 * an .mp3 path from the .pcm path, converts the file through PCMImpl when the .mp3 is missing, and
 * only then sets isCanPlay and builds a MediaPlayer in initPlay. While playback runs, runnable
 * reposts itself on handler once a second to move the seek bar and update the elapsed time.
 */
package com.jalriria.headset.app.ui.history.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.utils.TimeUtils;
import com.jalriria.headset.db.HistoryTable;
import com.jalriria.headset.ffmpeg.PCMImpl;

import java.io.File;

import npLog.nopointer.core.NpLog;

public class FunctionPlayView extends RelativeLayout {
    private TextView tvRunTime;
    private TextView tvTotal;
    private SeekBar seekBar;
    private ImageView ivPlayCut, ivPlayOrPause, ivPlayAdd;
    private String outPath = null;
    private boolean isCanPlay = false;
    /**
     * The jump size in seconds for both skip buttons.
     */
    private int partSpace = 3;

    public FunctionPlayView(Context context) {
        super(context);
        init(context);
    }

    public FunctionPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FunctionPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FunctionPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    void init(Context context) {
        inflate(context, R.layout.include_record_call_detail_part_play, this);
        tvRunTime = findViewById(R.id.tvRunTime);
        tvTotal = findViewById(R.id.tvTotal);
        seekBar = findViewById(R.id.seekBar);
        ivPlayCut = findViewById(R.id.ivPlayCut);
        ivPlayOrPause = findViewById(R.id.ivPlayOrPause);
        ivPlayAdd = findViewById(R.id.ivPlayAdd);

        initSeek();
        ivPlayCut.setOnClickListener(view -> {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                long time = mediaPlayer.getCurrentPosition();
                NpLog.log("time = " + time);
                // Skipping back never goes below the start. At 2000 ms it seeks to 0; at 7000 ms
                // it seeks to 4000.
                if (time < partSpace * 1000L) {
                    mediaPlayer.seekTo(0);
                } else {
                    mediaPlayer.seekTo((int) (time - partSpace * 1000L));
                }
            }
        });
        ivPlayAdd.setOnClickListener(view -> {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                long time = mediaPlayer.getCurrentPosition();
                long end = mediaPlayer.getDuration();
                // Skipping forward stops at the end. With a 10000 ms track, a tap at 8000 ms would
                // reach 11000, so it seeks to 10000 instead; a tap at 5000 ms seeks to 8000.
                if (time + partSpace * 1000L > end) {
                    NpLog.log("time = " + time);
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                } else {
                    NpLog.log("time = " + time);
                    mediaPlayer.seekTo((int) (time + partSpace * 1000));
                }
            }
        });
        // Nothing happens until a player exists for the converted file. The icon is switched here
        // because pause and start only drive the player and the timer.
        ivPlayOrPause.setOnClickListener((view) -> {
            if (mediaPlayer == null) return;
            if (isCanPlay) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    ivPlayOrPause.setImageResource(R.mipmap.ico_music_start);
                } else {
                    start();
                    ivPlayOrPause.setImageResource(R.mipmap.ico_music_pause);
                }

            }
        });
    }

    MediaPlayer mediaPlayer = null;
    Handler handler = new Handler();

    /**
     * Releases any earlier player and stops the timer before creating a new one, so loading
     * another record does not leave two players. The seek bar maximum is the duration in
     * milliseconds, which matches getCurrentPosition. If MediaPlayer.create cannot open the file
     * it returns null, and the next call throws. The catch then leaves mediaPlayer null, so the
     * buttons do nothing.
     */
    private void initPlay() {
        init();
        try {
            mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(outPath));
            seekBar.setMax(mediaPlayer.getDuration());

            // On completion the timer stops, and the bar, the elapsed time and the icon return to
            // the start.
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                handler.removeCallbacksAndMessages(null);
                seekBar.setProgress(0);
                tvRunTime.setText(TimeUtils.showDuration(0));
                ivPlayOrPause.setImageResource(R.mipmap.ico_music_start);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAudioInfo(HistoryTable record) {
        tvRunTime.setText("00:00:00");
        tvTotal.setText(TimeUtils.showDuration(record.duration));
        load(record.filePath);
    }

    private void load(String inputPath) {
        isCanPlay = false;
        // For "/a/b.pcm" the output path is "/a/b.mp3". A path without ".pcm" is left unchanged,
        // so the existence check looks at the input file itself.
        outPath = inputPath.replace(".pcm", ".mp3");
        boolean outExist = new File(outPath).exists();
        if (!outExist) {
            // isCanPlay stays false until the conversion finishes and this runnable runs, so play
            // taps made during the conversion are ignored.
            PCMImpl.toMp3(inputPath, outPath, 2, new Runnable() {
                @Override
                public void run() {
                    isCanPlay = true;
                    initPlay();
                }
            });
        } else {
            isCanPlay = true;
            initPlay();
        }
    }

    void init() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void start() {
        mediaPlayer.start();

        // The first progress update comes one second after playback starts; after that, runnable
        // reschedules itself.
        handler.postDelayed(runnable, 1000);
    }

    private void pause() {
        mediaPlayer.pause();

        handler.removeCallbacks(runnable);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                int value = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(value);
                // Elapsed time shows the whole seconds played plus one. For example, 2500 ms shows
                // 2 + 1 = 3 seconds, "00:00:03".
                tvRunTime.setText(TimeUtils.showDuration(value / 1000 + 1));
            }
            if (handler != null) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    void initSeek() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (mediaPlayer == null) {
                    return;
                }
                // Only user drags seek the player. Progress set by runnable arrives with b false
                // and is ignored here, so the timer's own updates never seek. A drag while
                // playback is paused starts playback first.
                if (b) {
                    if (mediaPlayer.isPlaying()) {
                        ivPlayOrPause.setImageResource(R.mipmap.ico_music_pause);
                        mediaPlayer.seekTo(i);
                    } else {
                        start();

                        ivPlayOrPause.setImageResource(R.mipmap.ico_music_pause);
                        mediaPlayer.seekTo(i);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Frees the player as init() does, and also nulls the handler, so runnable stops rescheduling
     * itself on its next run.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(runnable);
            handler = null;
        }
    }
}
