/*
 * A voice chat panel with a looping background video, a press-and-hold record button, and a
 * request area that alternates with a question-and-answer area showing a spinning loading icon.
 * Holding the button enlarges it, shows the stop icon and reports START_RECORD through
 * OnActionCallback; lifting the finger restores it and reports STOP_RECORD. Two more buttons
 * report rule and language taps. The host then drives the response side: showResponse starts the
 * spinner, updateAskContent and updateAnsContent fill the text, and updateAnsContent or
 * showRequest stop the spinner. The host forwards onPause and onResume to pause and resume the
 * video.
 */
package com.jalriria.headset.app.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.widget.NestedScrollView;

import com.jalriria.headset.app.R;
import com.jalriria.headset.log.Logger;

public class TalkView extends RelativeLayout {

    private VideoView videoView;
    private ImageView ivRecordStart;
    private TextView tvLongClickTips;
    private TextView tvStateTips;
    private TextView tvAsk;
    private TextView tvAns;

    /**
     * showRequest and showResponse each show one of these two areas and hide the other.
     */
    private View layoutRequest;
    private NestedScrollView layoutResp;

    /**
     * Optional. Every event path checks it for null, so actions that happen before it is set are
     * dropped.
     */
    private OnActionCallback onActionCallback;
    private TextView tvUseLang;
    private TextView tvUseVoice;
    private ImageView ivLoad;

    public TalkView(Context context) {
        super(context);
        init(context);
    }

    public TalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TalkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TalkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.headset_view_speak_chat, this);
        ivRecordStart = view.findViewById(R.id.ivRecordStart);
        tvLongClickTips = view.findViewById(R.id.tvLongClickTips);
        tvStateTips = view.findViewById(R.id.tvStateTips);
        tvAsk = view.findViewById(R.id.tvAsk);
        tvAns = view.findViewById(R.id.tvAns);
        layoutRequest = view.findViewById(R.id.layoutRequest);
        layoutResp = view.findViewById(R.id.layoutResp);
        ivLoad = view.findViewById(R.id.ivLoad);
        // Looked up on this view rather than the inflated root; both are the same view, since
        // inflate attached the layout here.
        videoView = findViewById(R.id.videoView);
        tvUseLang = view.findViewById(R.id.tvUseLang);
        tvUseVoice = view.findViewById(R.id.tvUseVoice);
        // Starts in the request state with cleared text and no spinner, then wires the listeners
        // and starts the video loop.
        showRequest();
        initEvent();
        startAnim();
    }

    public void setOnActionCallback(OnActionCallback callback) {
        this.onActionCallback = callback;
    }

    private void initEvent() {
        // A long press starts recording. Returning true consumes it, so no click is delivered as
        // well.
        ivRecordStart.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startRecord();
                return true;
            }
        });

        // Returning false lets the touch reach the view's own handling, which is what detects the
        // long press above. A short tap also ends in ACTION_UP, so the host can receive
        // STOP_RECORD without a preceding START_RECORD.
        ivRecordStart.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecord();
                }
                return false;
            }
        });
        findViewById(R.id.ivSetRule).setOnClickListener(v -> {
            if (onActionCallback != null) {
                onActionCallback.onAction(OnActionCallback.CLICK_SET_RULE);
            }
        });
        findViewById(R.id.ivCountry).setOnClickListener(v -> {
            if (onActionCallback != null) {
                onActionCallback.onAction(OnActionCallback.CLICK_SET_LANG);
            }
        });
    }

    /**
     * Resets to the request state: clears both the question and answer text, and stops and hides
     * the spinner.
     */
    public void showRequest() {
        layoutRequest.setVisibility(View.VISIBLE);
        layoutResp.setVisibility(View.GONE);
        tvAsk.setText("");
        tvAns.setText("");
        ivLoad.setVisibility(View.GONE);
        stopRotateAnimation();
    }

    /**
     * Shows the answer area with the spinner running until updateAnsContent or showRequest stops
     * it.
     */
    public void showResponse() {
        layoutRequest.setVisibility(View.GONE);
        layoutResp.setVisibility(View.VISIBLE);
        ivLoad.setVisibility(VISIBLE);
        startRotateAnimation();
    }

    /**
     * res is a string resource id, resolved by setText(int).
     */
    public void error(int res) {
        tvStateTips.setText(res);
    }

    public void updateAskContent(String text) {
        tvAsk.setText(text);
    }

    /**
     * Receiving an answer ends the loading state, so the spinner is hidden and its animator
     * released.
     */
    public void updateAnsContent(String text) {
        tvAns.setVisibility(View.VISIBLE);

        tvAns.setText(text);
        ivLoad.setVisibility(View.GONE);
        stopRotateAnimation();
    }

    private ObjectAnimator coverAnimator;

    public void startAnim() {
        // Builds an android.resource URI from the package name and raw resource id, so VideoView
        // can play the bundled video.
        String path = "android.resource://" + getContext().getPackageName() + "/" + R.raw.voice_anim;
        Logger.log("path = " + path);
        videoView.setVideoPath(path);
        // After preparation, any info event from the player clears the view's background to
        // transparent. Returning false leaves the event otherwise unhandled.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        return false;
                    }
                });
            }
        });
        videoView.start();
        // On completion the same URI is reloaded and started again, so the video restarts after
        // each play-through.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("TYY_CC_wjll", "我播完了");
                videoView.setVideoURI(Uri.parse(path));
                videoView.start();
            }
        });
    }

    public void stopAnim() {
    }

    public void startRotateAnimation() {
        ivLoad.setVisibility(VISIBLE);
        // The animator is built lazily and reused while non-null: one turn from 0 to 359 degrees
        // every 1500 ms, linear, repeating without end.
        if (coverAnimator == null) {
            coverAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", 0f, 359f);
            coverAnimator.setDuration(1500);
            coverAnimator.setRepeatCount(ValueAnimator.INFINITE);
            coverAnimator.setRepeatMode(ValueAnimator.RESTART);
            coverAnimator.setInterpolator(new LinearInterpolator());
        }
        coverAnimator.start();
    }

    public void stopRotateAnimation() {
        ivLoad.setVisibility(View.GONE);
        if (coverAnimator != null) {
            // Nulling the animator after cancel makes the next startRotateAnimation build a fresh
            // one.
            coverAnimator.cancel();
            coverAnimator = null;
        }
    }

    /**
     * Enlarges the button to 1.33 times its size, swaps to the stop icon and the state tips, then
     * notifies the callback. stopRecord restores scale 1 and the start icon.
     */
    void startRecord() {
        ivRecordStart.setScaleX(1.33f);
        ivRecordStart.setScaleY(1.33f);
        ivRecordStart.setImageResource(R.mipmap.icon_ai_talk_stop);
        tvLongClickTips.setVisibility(View.GONE);
        tvStateTips.setVisibility(View.VISIBLE);
        if (onActionCallback != null) {
            onActionCallback.onAction(OnActionCallback.START_RECORD);
        }
    }

    void stopRecord() {
        stopAnim();
        ivRecordStart.setScaleX(1f);
        ivRecordStart.setScaleY(1f);
        ivRecordStart.setImageResource(R.mipmap.icon_ai_talk_start);
        tvLongClickTips.setVisibility(View.VISIBLE);
        tvStateTips.setVisibility(View.GONE);
        if (onActionCallback != null) {
            onActionCallback.onAction(OnActionCallback.STOP_RECORD);
        }
    }

    public void setUseLang(String name) {
        tvUseLang.setText(name);
    }

    public void setUseVoiceName(String name) {
        tvUseVoice.setText(name);
    }

    public void onPause() {
        // Both hooks check isPlaying, so repeated calls do nothing extra. onResume restarts the
        // looping video after a pause.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void onResume() {
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * Action codes passed to onAction: 1 and 2 come from holding and releasing the record button,
     * 3 and 4 from the rule and language buttons.
     */
    public interface OnActionCallback {
        static final int START_RECORD = 1;
        static final int STOP_RECORD = 2;
        static final int CLICK_SET_RULE = 3;
        static final int CLICK_SET_LANG = 4;

        void onAction(int action);
    }
}
