/*
 * Chat screen that follows whichever channel AIGCManager currently holds, falling back to "baidu",
 * with text input hidden and sending disabled. On creation it registers itself as the chat
 * listener, marks the chat page as entered, and for any channel other than "CHAT GPT" logs in once
 * and then applies the channel with the stored API key. Each onResume reads the channel again,
 * updates the title, clears the view and requests stored history for that channel, showing a
 * settings notice instead of the chat when "CHAT GPT" has no key. onDestroy unregisters, cancels
 * the running chat and stops speech.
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
import com.velrobex.watch.smart.server.aigc.client.OnAiLoginCallBack;
import com.velrobex.watch.smart.server.aigc.client.OnUiChatListener;
import com.velrobex.watch.smart.server.aigc.mode.AiAuthMode;
import com.velrobex.watch.smart.tts.AITTSHelper;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.aigc.ChatMsg;
import com.bralelio.net.request.OnRequestCallBack;
import com.dalmeto.android.sdk.polysdk.callback.IAIChannelChangeCallback;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

@Route(path = "/watch/AIChatActivity230")
public class AIChatActivity230 extends BasicSettingActivity implements OnRequestCallBack<List<ChatMsg>>, OnUiChatListener {
    public static final String TAG = "AIChatActivity:";
    private AIChatView chatView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_aichat;
    }

    /**
     * Set only in onCreate and never updated, so every resume whose channel differs from the
     * starting one calls setEnterAppChatPage again.
     */
    private String lastChannel;
    private String currentChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One login attempt per activity instance.
        isFirstLogin = true;
        initStatusBar().keyboardEnable(true).init();
        setRightIcon(R.drawable.ic_setting);
        setRightIconColor(Color.BLACK);
        setOnRightClickListener(view -> {
            startActivity(new Intent(this, AISettingAllGroupActivity230.class));
        });

        chatView = findViewById(R.id.chatview);
        // This screen only displays the conversation; there is no input box.
        chatView.setSendEnabled(false);
        chatView.setStackFromEnd(true);
        chatView.hideInput();
        openaikey_notice = findViewById(R.id.openaikey_notice);

        currentChannel = AIGCManager.chat().getChannel();
        // An empty or null channel is treated as "baidu" here and in refreshPage.
        if (TextUtils.isEmpty(currentChannel)) {
            currentChannel = "baidu";
        }
        lastChannel = currentChannel;
        NpLog.log("currentChannel = "+currentChannel);
        // Listener and page entry are set before checkLogin, so messages arriving after the login
        // are delivered to this screen.
        AIGCManager.chat().setOnUiChatListener(this);
        AIGCManager.chat().setEnterAppChatPage(true, currentChannel);
        chatView.setOnSendMessageListener((what, data) -> {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            AIGCManager.chat().sendChatText(data);
        });
        checkLogin();
    }

    private boolean isFirstLogin = true;

    private void checkLogin() {
        // The flag is cleared before the request, so a failed login is not retried on this screen;
        // the "CHAT GPT" check ignores case.
        if (isFirstLogin && !"CHAT GPT".equalsIgnoreCase(currentChannel)) {
            isFirstLogin = false;
            AIGCManager.chat().onLogin(new OnAiLoginCallBack<AiAuthMode>() {
                @Override
                public void onAiSuccess(AiAuthMode mode) {
                    // The key is read after login succeeds and passed along with the channel; the
                    // outcome is only logged.
                    String apiKey = AIGCManager.chat().getAPIKey();
                    AIGCManager.chat().setChannel(currentChannel, apiKey, new IAIChannelChangeCallback() {
                        @Override
                        public void onChange(boolean result, String s) {
                            NpLog.logAndSave("切换AI模型 result= " + result + " , s= " + s);
                        }
                    });
                }

                @Override
                public void onAiFail(String code) {
                    // The failure code string is shown to the user as the message.
                    dismissLoading();
                    FToast.showWarn(AIChatActivity230.this, code);
                }

            });
        }
    }


    @Override
    public void onSendMessage(String text) {
        // Callbacks can outlive the activity, so nothing touches the view once it is closing.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        chatView.sendMessage(text);
        chatView.setSendEnabled(false);
        chatView.scrollToEnd();
    }

    @Override
    public void onChatMessage(int code, String answer) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Code 3 is the final chunk; with code 2, for instance, isDone is false and the answer
        // stays open.
        boolean isDone = code == 3;
        chatView.receiveMessage(isDone, answer);
    }

    @Override
    public void onSuccess(List<ChatMsg> chatMsgs) {
        // Only type-0 records become items: the sent text as sender item (second argument 1), then
        // the answer (0), skipping empty strings.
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
        // The exchange in progress is appended after the history so a pending reply remains
        // visible.
        ChatMsg chatMsg = AIGCManager.chat().getSendMesaage();
        chatView.sendMessage(chatMsg.getSendmsg());
        chatView.receiveMessage(chatMsg.getState() == 3, chatMsg.getRevmsg());
    }

    @Override
    public void onFailed(int code, Throwable error) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AIGCManager.chat().setOnUiChatListener(null);
        AIGCManager.chat().setEnterAppChatPage(false, currentChannel);
        // Unlike AIChatActivity, the running chat request is also cancelled on exit, followed by
        // speech playback.
        AIGCManager.chat().cancelChat();
        AITTSHelper.getInstance().cancel();
    }

    private TextView openaikey_notice;

    @Override
    protected void onResume() {
        super.onResume();
        // History loads here rather than in onCreate, so returning from settings with another
        // channel reloads the matching conversation.
        refreshPage();
    }

    private void refreshPage() {
        currentChannel = AIGCManager.chat().getChannel();
        if (TextUtils.isEmpty(currentChannel)) {
            currentChannel = "baidu";
        }
        if (!currentChannel.equals(lastChannel)) {
            AIGCManager.chat().setEnterAppChatPage(true, currentChannel);
        }
        updateTitle(currentChannel);
        // The request uses the type code of the channel read just above; the reply reaches
        // onSuccess.
        NineSDK.watch().getChatMsg(AIChannel.getAiTypeCode(currentChannel), 0, this);
        chatView.clear();
        // Exact, case-sensitive match, unlike the case-insensitive check in checkLogin.
        if (currentChannel.equals("CHAT GPT")) {
            // True when no key is stored, in which case the chat is hidden behind the notice.
            boolean openaikey_apikey = TextUtils.isEmpty(AIGCManager.chat().getAPIKey());

            if (openaikey_apikey) {
                this.openaikey_notice.setVisibility(View.VISIBLE);
                chatView.setVisibility(View.GONE);
                formatNoticeText(getString(R.string.hs_openai_key_is_not), this.openaikey_notice, clickableSpan);
            } else {
                this.openaikey_notice.setVisibility(View.GONE);
                chatView.setVisibility(View.VISIBLE);
            }
        } else {
            openaikey_notice.setVisibility(View.GONE);
            chatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the linked words opens the settings screen for this chat.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            //点击再跳转
            Intent intent = new Intent(AIChatActivity230.this, AISettingAllGroupActivity230.class);
            startActivity(intent);
        }
    };

    /**
     * Six channel ids have a title; any other id leaves the current title unchanged.
     */
    void updateTitle(String channel) {
        if ("baidu".equals(channel)) {
            setTitleText(R.string.ai_type_baidu);
        } else if ("huoshan".equals(channel)) {
            setTitleText(R.string.ai_type_doubao);
        } else if ("moonshot".equals(channel)) {
            setTitleText(R.string.ai_type_kimi);
        } else if ("aliyun".equals(channel)) {
            setTitleText(R.string.hs_ai_model_aili);
        } else if ("xunfei".equals(channel)) {
            setTitleText(R.string.hs_ai_model_xunfei);
        } else if ("CHAT GPT".equals(channel)) {
            setTitleText(R.string.ai_type_chatGPT);
        }

    }

    /*
     *  text 原始的文本，《》之间的字段高亮并可点击
     */
    public static void formatNoticeText(String text, TextView textView, ClickableSpan spanText) {
        // Brackets are stripped first. For "《Set》 key" the shown text is "Set key", start is 0,
        // end is 4 - 1 = 3, so the span [0, 3) covers "Set".
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text.replace("《", "").replace("》", ""));
        int start = text.indexOf("《");
        int end = text.indexOf("》") - 1;
        // A missing bracket leaves the raw text, brackets included, with no link.
        if (start < 0 || end < 0 || end > text.length()) {
            textView.setText(text);
            return;
        }
        spannableString.setSpan(spanText, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Needed so the ClickableSpan receives taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Link colour without an underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3549FF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // No pressed highlight behind the link.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
    }
}
