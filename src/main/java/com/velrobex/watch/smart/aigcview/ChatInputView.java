/*
 * An input row with a text field and a send image. Clicking send passes TYPE_MSG and the current
 * text to the listener, then empties the field. setSendEnabled locks or unlocks the field and the
 * button together.
 */
package com.velrobex.watch.smart.aigcview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrobex.watch.smart.R;

public class ChatInputView extends LinearLayout {

    public static final int TYPE_MSG = 0;
    private EditText inputEdt;
    private ImageView sendButton;

    private OnSendMessageListener onSendMessageListener;

    public ChatInputView(Context context) {
        super(context);
        initView(context);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ai_chat_input_view, this);
        inputEdt = findViewById(R.id.input_edt);
        sendButton = findViewById(R.id.send_img);

        // The text is sent as it stands, even when empty; the field is cleared even with no
        // listener, so the text is then lost.
        sendButton.setOnClickListener(v -> {
            if (onSendMessageListener != null) {
                onSendMessageListener.sendMessage(TYPE_MSG, inputEdt.getText().toString());
            }
            inputEdt.setText("");
        });
    }

    /**
     * This runs only when the view itself is inflated from XML; when it is built in code, the send
     * button does not get this focus.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        /**
         * 获得焦点
         */
        sendButton.setFocusable(true);
        sendButton.requestFocus();
    }

    public void setOnSendMessageListener(OnSendMessageListener onSendMessageListener) {
        this.onSendMessageListener = onSendMessageListener;
    }

    /**
     * setSendEnabled 设置发送的状态
     *
     * @param isEnabled
     */
    public void setSendEnabled(boolean isEnabled) {
        // Both are toggled so that, while disabled, the user can neither type nor send.
        sendButton.setEnabled(isEnabled);
        inputEdt.setEnabled(isEnabled);
    }

    public interface OnSendMessageListener {
        void sendMessage(int type, String text);
    }
}
