/*
 * Streams a chat-model summary of given text into a view, with a spinner, cancel and retry
 * controls. summaryContent resets the view, registers a callback on the shared chat service, then
 * sends a prompt. Streamed chunks build up in a buffer, and each chunk reposts the whole text to
 * the view. START resets the buffer, END or an error stops the spinner and shows retry. The close
 * icon, cancel and retry report action codes 0, 1 and 2 to an optional OnActionCallback; the first
 * two also stop the chat.
 */
package com.jalriria.headset.app.ui.history.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatCallback;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatService;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatStatus;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.callback.OnActionCallback;
import com.jalriria.headset.log.Logger;

//概要展示
public class FunctionSummaryView extends LinearLayout {

    /**
     * Taken once per view from the SDK singleton; the setChatCallback call in summaryContent
     * replaces whatever callback it held.
     */
    ChatService chatService = IFlytekSDK.getInstance().getChatAPI();
    /**
     * Replaced with a fresh buffer rather than cleared at each start, and again when a START
     * response arrives.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private Button btnCancel;
    private Button btnReTry;
    private ImageView ivCancel;
    private TextView tvContent;
    private View ivLoad;
    private TextView tvSummaryState;
    /**
     * Receives codes 0 (close icon), 1 (cancel) and 2 (retry), always with a null payload.
     */
    private OnActionCallback onActionCallback;

    private ObjectAnimator coverAnimator;


    public FunctionSummaryView(Context context) {
        super(context);
        init(context);
    }

    public FunctionSummaryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FunctionSummaryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FunctionSummaryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_record_call_summary, this, true);
        ivCancel = findViewById(R.id.ivCancel);
        tvContent = findViewById(R.id.tvContent);
        btnCancel = findViewById(R.id.btnCancel);
        btnReTry = findViewById(R.id.btnReTry);
        ivLoad = findViewById(R.id.ivLoad);
        tvSummaryState = findViewById(R.id.tvSummaryState);
        ivCancel.setOnClickListener(v -> {
            if (onActionCallback != null) {
                onActionCallback.onAction(0, null);
            }
            cancel();
        });
        // Stops the chat and swaps cancel for retry.
        btnCancel.setOnClickListener(v -> {
            if (onActionCallback != null) {
                onActionCallback.onAction(1, null);
            }
            cancel();
            btnReTry.setVisibility(VISIBLE);
            btnCancel.setVisibility(GONE);
        });
        // Retry only swaps the buttons back and reports code 2; it starts no chat itself.
        btnReTry.setOnClickListener(v -> {
            btnReTry.setVisibility(GONE);
            btnCancel.setVisibility(VISIBLE);
            if (onActionCallback != null) {
                onActionCallback.onAction(2, null);
            }
        });
    }

    public void setOnActionCallback(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;

    }

    private void updateShow(String content) {
        tvContent.setText(content);
    }

    private void cancel() {
        chatService.stopChat();
    }

    /**
     * The animator is created lazily and reused, turning once per 1500 ms until
     * stopRotateAnimation cancels it.
     */
    public void startRotateAnimation() {
        ivLoad.setVisibility(VISIBLE);
        tvSummaryState.setText(R.string.call_summary_ing);
        if (coverAnimator == null) {
            coverAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", 0f, 359f);
            coverAnimator.setDuration(1500);
            coverAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            coverAnimator.setRepeatMode(ObjectAnimator.RESTART);
            coverAnimator.setInterpolator(new LinearInterpolator());
        }
        coverAnimator.start();
    }

    /**
     * Both a normal END and an error end here, which leaves retry visible and cancel hidden.
     */
    public void stopRotateAnimation() {
        ivLoad.setVisibility(GONE);
        btnReTry.setVisibility(VISIBLE);
        btnCancel.setVisibility(GONE);
        tvSummaryState.setText(R.string.call_summary_end);
        if (coverAnimator != null) {
            coverAnimator.cancel();
            coverAnimator = null;
        }
    }

    //总结内容
    public void summaryContent(String content) {
        // State is reset before the chat starts so the first chunk lands in an empty view with a
        // new buffer.
        updateShow("");
        btnReTry.setVisibility(GONE);
        btnCancel.setVisibility(VISIBLE);
        stringBuffer = new StringBuffer();
        startRotateAnimation();
        // The prompt is a fixed instruction followed by the text to summarize.
        String placeInput = "把下面的对话内容结构化文本，进行提炼摘要（尽可能简洁），一条一条的罗列出来,每条结束后面带上换行符：\\n\\n 以下是文本内容:" + content;
        chatService.setChatCallback(new ChatCallback() {
            @Override
            public void onStartChat(String s) {

            }

            @Override
            public void onChatResponse(ChatStatus chatStatus, String content) {
                if (chatStatus == ChatStatus.START) {
                    //START开始返回的结果集合
                    stringBuffer = new StringBuffer();
                }

                if (!TextUtils.isEmpty(content)) {
                    stringBuffer.append(content);
                }
                // The posted lambda reads the field when it runs, so it shows the latest buffer:
                // chunks "A" then "B" display "A" then "AB", or "AB" twice.
                post(() -> {
                    updateShow(stringBuffer.toString());
                });

                // Posted after the text update, so on the same queue the spinner stops only after
                // the final text is shown.
                if (chatStatus == ChatStatus.END) {
                    //结束
                    post(() -> {
                        stopRotateAnimation();
                    });
                }
                Logger.log(chatStatus + "提炼 => content = " + content);
            }

            @Override
            public void onFinish(int i) {

            }

            @Override
            public void onError(int i, String s) {
                Logger.log("提炼 onError => code = " + i + ", msg = " + s);
                post(() -> {
                    stopRotateAnimation();
                });
            }


        });
        // The callback is set before starting, so no response can be missed.
        chatService.startChat(placeInput);
    }
}
