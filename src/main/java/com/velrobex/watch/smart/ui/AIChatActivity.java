/*
 * Chat screen for the single AI channel taken from item when the screen is created. It loads
 * stored history from NineSDK for that channel's type code, registers itself with AIGCManager for
 * sent and received messages and for error text, and passes typed input to
 * AIGCManager.chat().sendChatText. Each onResume registers the error callback and, for "CHAT GPT",
 * switches between the chat view and a notice that links to settings, depending on whether an API
 * key is stored. onDestroy unregisters these listeners and cancels speech playback.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.aigcview.AIChatView;
import com.velrobex.watch.smart.aigcview.MessageItem;
import com.velrobex.watch.smart.server.aigc.AIChannel;
import com.velrobex.watch.smart.server.aigc.AIGCManager;
import com.velrobex.watch.smart.server.aigc.client.HSBaseAIChat;
import com.velrobex.watch.smart.server.aigc.client.OnUiChatListener;
import com.velrobex.watch.smart.tts.AITTSHelper;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.aigc.ChatMsg;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/watch/AIChatActivity")
public class AIChatActivity extends BasicSettingActivity implements OnRequestCallBack<List<ChatMsg>>, OnUiChatListener, HSBaseAIChat.OnUIShowCallback {
    public static final String TAG = AIChatActivity.class.getSimpleName() + ":";
    private AIChatView chatView;
    private String channle;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_aichat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar().keyboardEnable(true).init();
        setRightIcon(R.drawable.ic_setting);
        setRightIconColor(Color.BLACK);
        // Read once and reused for the settings button, the history request, and both
        // setEnterAppChatPage calls, so entry and exit report the same channel.
        channle = item.getAichannel();
        setOnRightClickListener(view -> {
            // Only the ChatGPT channel has a settings page; refreshPage also hides the icon for
            // the others.
            if (AIChannel.isChatGPT(channle)) {
                startActivity(new Intent(this, AISettingAllGroupActivity.class));
            }
        });

        chatView = findViewById(R.id.chatview);
        chatView.setSendEnabled(true);
        chatView.setStackFromEnd(true);
        openaikey_notice = findViewById(R.id.openaikey_notice);
        int device_key = AIChannel.getAiTypeCode(channle);
        // The reply comes back through onSuccess or onFailed of this activity.
        NineSDK.watch().getChatMsg(device_key, 0, this);
        AIGCManager.chat().setOnUiChatListener(this);
        AIGCManager.chat().setEnterAppChatPage(true,channle);
        // Empty input is dropped; the text is only handed to the manager, and the list itself
        // changes in onSendMessage.
        chatView.setOnSendMessageListener((what, data) -> {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            AIGCManager.chat().sendChatText(data);
        });
    }


    @Override
    public void onSendMessage(String text) {
        // Manager callbacks can arrive after the screen is closing, so the view is left alone
        // then.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        chatView.sendMessage(text);
        // Sending stays disabled after each outgoing message until other code enables it again.
        chatView.setSendEnabled(false);
        chatView.scrollToEnd();
    }

    @Override
    public void onChatMessage(int code, String answer) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Code 3 marks the final part of an answer; any other code shows it as unfinished, for
        // example code 1 gives isDone false.
        boolean isDone = code == 3;
        chatView.receiveMessage(isDone, answer);
    }

    @Override
    public void onSuccess(List<ChatMsg> chatMsgs) {
        if (null == chatMsgs) {
            return;
        }
        if (isDestroyed() || isFinishing()) {
            return;
        }
        final int size = chatMsgs.size();
        List<MessageItem> messageItems = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ChatMsg chatMsg = chatMsgs.get(i);
            int msgType = chatMsg.getMsgtype();
            if (msgType == 0) {
                String send = chatMsg.getSendmsg();
                String answer = chatMsg.getRevmsg();
                if (!TextUtils.isEmpty(send)) {
                    MessageItem item = new MessageItem(0, 1, send);
                    messageItems.add(item);
                }
                if (!TextUtils.isEmpty(answer)) {
                    MessageItem item = new MessageItem(0, 0, answer);
                    messageItems.add(item);
                }
            }
        }
        chatView.setListMsg(messageItems);
        // The manager's current exchange is shown after the history, so a reply still in progress
        // reappears on reopening; state 3 marks it done.
        ChatMsg chatMsg = AIGCManager.chat().getSendMesaage();
        chatView.sendMessage(chatMsg.getSendmsg());
        chatView.receiveMessage(chatMsg.getState() == 3, chatMsg.getRevmsg());
    }

    /**
     * A failed history load leaves the list as it was.
     */
    @Override
    public void onFailed(int code, Throwable error) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Clears every hook this screen set in the manager and stops speech, so no callback reaches
     * the destroyed activity and no audio keeps playing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AIGCManager.chat().setOnUiChatListener(null);
        AIGCManager.chat().setEnterAppChatPage(false,channle);
        AIGCManager.getInstance().setOnUIShowCallback(null);
        AITTSHelper.getInstance().cancel();
    }

    private TextView openaikey_notice;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and cleared only in onDestroy.
        AIGCManager.getInstance().setOnUIShowCallback(this);
        refreshPage();
    }

    private void refreshPage() {
        // Exact, case-sensitive match on "CHAT GPT"; without a stored key the chat is hidden and
        // the notice shown in its place.
        if (item.getAichannel().equals("CHAT GPT")) {
            toobar().setRightIconVisibility(View.VISIBLE);

            boolean openaikey_notice = !TextUtils.isEmpty(AIGCManager.chat().getAPIKey());

            if (openaikey_notice) {
                this.openaikey_notice.setVisibility(View.GONE);
                chatView.setVisibility(View.VISIBLE);
            } else {
                this.openaikey_notice.setVisibility(View.VISIBLE);
                chatView.setVisibility(View.GONE);
                formatNoticeText(getString(R.string.hs_openai_key_is_not), this.openaikey_notice, clickableSpan);
            }
        } else {
            toobar().setRightIconVisibility(View.GONE);
            openaikey_notice.setVisibility(View.GONE);
            chatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the linked part of the notice opens AI settings.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            //点击再跳转
            Intent intent = new Intent(AIChatActivity.this, AISettingAllGroupActivity.class);
            startActivity(intent);
        }
    };

    /*
     *  text 原始的文本，《》之间的字段高亮并可点击
     */
    public static void formatNoticeText(String text, TextView textView, ClickableSpan spanText) {
        // Brackets are removed before the span is placed. For "ab《cd》e" the shown text is "abcde",
        // start is 2, end is 5 - 1 = 4, and the span [2, 4) covers "cd".
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text.replace("《", "").replace("》", ""));
        int start = text.indexOf("《");
        int end = text.indexOf("》") - 1;
        // With either bracket missing the text is shown as given, brackets included, and nothing
        // is clickable.
        if (start < 0 || end < 0 || end > text.length()) {
            textView.setText(text);
            return;
        }
        spannableString.setSpan(spanText, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Link colour without an underline for the clickable part.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3549FF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Removes the pressed highlight behind the link.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
    }

    @Override
    public void onShowErrorInfo(String msg) {
        // The callback may run off the main thread, so the toast is posted to it.
        runOnUiThread(() -> FToast.showWarn(this, msg));
    }
}
