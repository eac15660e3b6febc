/*
 * A chat panel that combines a message list with an input row. Text the user sends from
 * ChatInputView is forwarded to the listener set on this view. Replies come in through
 * receiveMessage or receiveImg, which update the adapter and scroll to the end. Those methods also
 * set whether the input may send, so a reply can unlock input after a request.
 */
package com.velrobex.watch.smart.aigcview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.smart.R;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

/**
 * 对话请求层
 */
public class AIChatView extends RelativeLayout {
    /**
     * The inner input listener is set once in initView and forwards to this field, so the field
     * can be set or replaced at any time.
     */
    private ChatInputView.OnSendMessageListener onSendMessageListener;
    private MessageRecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    private ChatInputView inputView;

    private View inputLayout;

    public AIChatView(Context context) {
        super(context);
        initView(context);
    }

    public AIChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AIChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        //加载布局
        inflate(context, R.layout.ai_chat_view, this);
        inputLayout = findViewById(R.id.bottom_input);
        recyclerView = findViewById(R.id.message_view);
        inputView = findViewById(R.id.inputview);
        messageAdapter = new MessageAdapter();
        // Adds 20dp above every item and 20dp below the last item only; at density 2, that is 40px
        // top and 40px extra bottom.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);//获取view在adapter中的位置
                int itemCount = state.getItemCount();// 获取item数量
                outRect.top = dpTopx(20);
                outRect.bottom = pos == itemCount - 1 ? dpTopx(20) : 0;
            }
        });
        // The adapter is attached after the decoration, so every item is laid out with the
        // spacing.
        recyclerView.setMsgAdapter(messageAdapter);
        inputView.setOnSendMessageListener((type, text) -> {
            //发送receiveMessage
            if (onSendMessageListener != null) {
                onSendMessageListener.sendMessage(type, text);
            }
        });
    }


    /**
     * 接收返回消息
     *
     * @param rec
     */
    public void receiveMessage(String rec) {
        // Sending is always re-enabled here, whatever the state was before.
        inputView.setSendEnabled(true);
        messageAdapter.updateMessageItem(rec);
        recyclerView.scrollToEnd();
    }

    /**
     * 接收返回消息
     *
     * @param rec
     */
    public void receiveMessage(boolean block, String rec) {
        // Here block goes straight to setSendEnabled, so true unlocks sending and false keeps it
        // locked.
        inputView.setSendEnabled(block);
        messageAdapter.updateMessageItem(rec);
        recyclerView.scrollToEnd();
    }

    /**
     * 接收返回消息
     *
     * @param sendMsg
     * @param rec
     */
    public void receiveMessage(boolean block, String sendMsg, String rec) {
        // A null or empty sendMsg adds no outgoing message; only the reply is updated.
        if (!TextUtils.isEmpty(sendMsg)) {
            messageAdapter.sendMessage(sendMsg);
        }
        inputView.setSendEnabled(block);
        messageAdapter.updateMessageItem(rec);
        recyclerView.scrollToEnd();
    }


    /**
     * 接收返回图片
     *
     * @param rec
     */
    public void receiveImg(List<String> rec) {
        // Sending is re-enabled before the empty check, so a null or empty image list still
        // unlocks input but adds nothing and does not scroll.
        inputView.setSendEnabled(true);
        if (rec == null || rec.size() == 0) {
            return;
        }
        NpLog.log("请求到的图片 = " + rec.size());
        messageAdapter.updateRecImage(rec);
        recyclerView.scrollToEnd();
    }


    /**
     * 直接添加一条消息,设置请求文字
     *
     * @param sendMsg
     */
    public void sendMessage(String sendMsg) {
        // This adds an outgoing message without touching the send state or the listener.
        messageAdapter.sendMessage(sendMsg);
        recyclerView.scrollToEnd();
    }

    /**
     * 直接设置消息数据
     *
     * @param messageItems
     */
    public void setListMsg(List<MessageItem> messageItems) {
        messageAdapter.setList(messageItems);
        recyclerView.scrollToEnd();
    }

    /**
     * 清理数据
     */
    public void clear() {
        // A fresh empty list replaces the data; unlike the setters above, this does not scroll.
        messageAdapter.setList(new ArrayList<>());
    }

    /**
     * 是否从底开始绘制
     *
     * @param fromEnd
     */
    public void setStackFromEnd(boolean fromEnd) {
        recyclerView.setStackFromEnd(fromEnd);
    }

    /**
     * 滚动到底部
     */
    public void scrollToEnd() {
        recyclerView.scrollToEnd();
    }

    /**
     * setSendEnabled对话状态，false表示不可发送
     *
     * @param isEnabled
     */
    public void setSendEnabled(boolean isEnabled) {
        inputView.setSendEnabled(isEnabled);
    }

    /**
     * 监听
     */
    public void setOnSendMessageListener(ChatInputView.OnSendMessageListener onSendMessageListener) {
        this.onSendMessageListener = onSendMessageListener;
    }

    /***
     * 图片监听
     */
    public void setOnAiGcImagesListener(MessageAdapter.OnAiGcImagesListener onAiGcImagesListener) {
        messageAdapter.setOnAiGcImagesListener(onAiGcImagesListener);
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    private int dpTopx(float dp) {
        // Rounds to the nearest pixel: 20dp at density 2.75 gives 55.0 + 0.5 = 55.5, which
        // truncates to 55.
        float density = getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);
        return px;
    }


    public void hideInput() {
        // The whole bottom input area is removed from layout, not just disabled.
        inputLayout.setVisibility(GONE);
    }

    public void showInput() {
        inputLayout.setVisibility(VISIBLE);
    }
}
