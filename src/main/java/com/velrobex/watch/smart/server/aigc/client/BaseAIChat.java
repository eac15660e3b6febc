/*
 * Base AI chat client that links an AI SDK, the UI listener, text-to-speech and the watch
 * connection. init must run first: it creates the main-thread handler, preferences and speech
 * player that the other methods use, and it registers for connection and chat-text callbacks.
 * Outgoing texts are serialized so that only one is in flight. Later ones wait in queues until
 * onAiChatText reports state 3, which sends the next. Channel and key are stored in preferences
 * and mirrored in fields, and a successful login is cached in aiAuthMode. UI callbacks are always
 * posted to the main thread.
 */
package com.velrobex.watch.smart.server.aigc.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.server.aigc.AIChannel;
import com.velrobex.watch.smart.server.aigc.AIGCContacts;
import com.velrobex.watch.smart.server.aigc.aisdk.IAiSDKApi;
import com.velrobex.watch.smart.server.aigc.aisdk.OnAiChatTextListener;
import com.velrobex.watch.smart.server.aigc.aisdk.OnAiGcCallBack;
import com.velrobex.watch.smart.server.aigc.mode.AiAuthMode;
import com.velrobex.watch.smart.server.aigc.mode.AiGcImgMode;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.aigc.ChatMsg;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.dalmeto.android.sdk.polysdk.PolymerizeAgent;
import com.dalmeto.android.sdk.polysdk.callback.IAIChannelChangeCallback;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import npLog.nopointer.core.NpLog;

/**
 * description  : AI 聊天抽象类
 */
public abstract class BaseAIChat implements IAIChat, OnWearConnectCallBack<WearDevice>, OnAiChatTextListener, OnAiLoginCallBack<AiAuthMode> {

    /**
     * The context is held weakly so this long-lived object does not keep it alive.
     */
    protected WeakReference<Context> reference;
    protected Handler handler;

    protected IAiSDKApi aiSDKApi;
    /**
     * 聊天消息
     */
    protected ChatMsg message = new ChatMsg(0);
    /**
     * AIGC 图片消息
     */
    protected ChatMsg aigcMsg = new ChatMsg(1);

    /**
     * Gates pushWebServer: chat records are uploaded only while this is true.
     */
    private boolean isPushWeb;

    protected OnUiChatListener onUiChatListener;

    private SharedPreferences preferences;
    private TTVoiceSpeech ttVoiceSpeech;

    public static final String API_CHANNEL = "ai_channel";
    public static final String API_CHANNEL_KEY = "channel_key";
    public static final String API_VOICE_KEY = "void_open";

    /** 模型通道 */
    private String channel = "";
    /** 模型 APIKey */
    private String apiKey = "";

    /*每次登录后缓存 aiMode*/
    private AiAuthMode aiAuthMode;

    /**
     * 按回话队列发送
     */
    private AtomicBoolean isChating = new AtomicBoolean();
    /**
     * Texts waiting for the current reply to finish. Strings are taken in arrival order.
     */
    private BlockingQueue<String> queues = new LinkedBlockingQueue<>();

    /**
     * The channel and apiKey fields are loaded from preferences here, and the setters later
     * compare against them to decide whether the SDK must be updated.
     */
    @Override
    public void init(Context context, IAiSDKApi iAiSDKApi) {
        reference = new WeakReference<>(context);
        handler = new Handler(Looper.getMainLooper());
        aiSDKApi = iAiSDKApi;

        preferences = context.getSharedPreferences("IKUMI_AI", Context.MODE_PRIVATE);
        ttVoiceSpeech = new TTVoiceSpeech(context, context.getResources().getConfiguration().locale);
        WearManager.getClient().addWearConnectCallBack(this);
        iAiSDKApi.setAiChatTextListener(this);

        // The send message starts in state 3, the value onAiChatText treats as a finished reply.
        message.setState(3);
        aigcMsg.setAitype(1);

        channel = getChannel();
        apiKey = getAPIKey();
    }

    /**
     * Without a device it fails at once. A cached aiAuthMode is returned without contacting the
     * SDK. Otherwise this object's own success or failure handler updates the cache before the
     * caller is told.
     */
    @Override
    public void onLogin(OnAiLoginCallBack<AiAuthMode> loginCallBack) {
        WearDevice device = WearManager.getClient().getWearDevice();
        if (device == null) {
            if (loginCallBack != null) {
                loginCallBack.onAiFail("device disconnect");
            }
            return;
        }

        boolean is230Watch = WBuild.is230Watch(device.getDeviceId());
        // Runs on every call, including ones answered from the cache.
        AIGCContacts.PPID.create(is230Watch);
        if (aiAuthMode != null) {
            if (loginCallBack != null) {
                loginCallBack.onAiSuccess(aiAuthMode);
            }
            return;
        }
        aiSDKApi.onLogin(device.getAddress(), new OnAiGcCallBack<AiAuthMode>() {
            @Override
            public void onAiSuccess(AiAuthMode aiAuthMode) {
                BaseAIChat.this.onAiSuccess(aiAuthMode);
                if (loginCallBack != null) {
                    loginCallBack.onAiSuccess(aiAuthMode);
                }
            }

            @Override
            public void onAiFail(String errMsg) {
                BaseAIChat.this.onAiFail(errMsg);
                if (loginCallBack != null) {
                    loginCallBack.onAiFail(errMsg);
                }
            }
        });
    }

    @Override
    public ChatMsg getSendMesaage() {
        return message;
    }

    /**
     * An empty channel reports false and saves nothing. Both values are saved before the
     * comparison. Only a channel change reaches the SDK. On the same channel, change reports true
     * at once, even if the key is new. Example: switching to a non-ChatGPT channel with key "k"
     * saves "k" in preferences, but the SDK and this.apiKey both get "".
     */
    @Override
    public void setChannel(String channel, String apiKey, IAIChannelChangeCallback change) {
        if (TextUtils.isEmpty(channel)) {
            if (change != null) {
                change.onChange(false, channel);
            }
            return;
        }
        preferences.edit().putString(API_CHANNEL, channel).putString(API_CHANNEL_KEY, apiKey).apply();
        NpLog.log("channel = " + this.channel);
        NpLog.log("channelstr = " + channel);
        NpLog.log("key set = " + !TextUtils.isEmpty(apiKey));
        if (!this.channel.equals(channel)) {
            if (!AIChannel.isChatGPT(channel)) {
                apiKey = "";
            }
            aiSDKApi.setAiChannelKey(channel, apiKey, change);
        } else {
            if (change != null) {
                change.onChange(true, channel);
            }
        }
        // The key goes to the watch only for ChatGPT channels, still subject to the checks in
        // sendToWatchAPIKEY.
        if (AIChannel.isChatGPT(channel)) {
            AiNoticeWatch.sendToWatchAPIKEY(apiKey);
        }
        this.channel = channel;
        this.apiKey = apiKey;
    }

    /**
     * Same flow as the two-argument variant, but it uses the stored key and leaves this.apiKey
     * unchanged.
     */
    @Override
    public void setChannel(String channel, IAIChannelChangeCallback change) {
        if (TextUtils.isEmpty(channel)) {
            if (change != null) {
                change.onChange(false, channel);
            }
            return;
        }
        preferences.edit().putString(API_CHANNEL, channel).apply();
        String apiKey = getAPIKey();
        if (!this.channel.equals(channel)) {
            if (!AIChannel.isChatGPT(channel)) {
                apiKey = "";
            }
            aiSDKApi.setAiChannelKey(channel, apiKey, change);
        } else {
            if (change != null) {
                change.onChange(true, channel);
            }
        }
        if (AIChannel.isChatGPT(channel)) {
            AiNoticeWatch.sendToWatchAPIKEY(apiKey);
        }
        this.channel = channel;
    }

    /**
     * The channel is read from preferences. The SDK is called only when the key differs from the
     * cached field. Unlike setChannel, the key is sent to the watch for any channel, and a blanked
     * key is what gets cached.
     */
    @Override
    public void setAPIKey(String apiKey, IAIChannelChangeCallback change) {
        preferences.edit().putString(API_CHANNEL_KEY, apiKey).apply();
        String channel = getChannel();
        if (!this.apiKey.equals(apiKey)) {
            if (!AIChannel.isChatGPT(channel)) {
                apiKey = "";
            }
            aiSDKApi.setAiChannelKey(channel, apiKey, change);
        } else {
            if (change != null) {
                change.onChange(true, channel);
            }
        }
        AiNoticeWatch.sendToWatchAPIKEY(apiKey);
        this.apiKey = apiKey;
    }

    @Override
    public String getChannel() {
        return preferences.getString(API_CHANNEL, "");
    }

    @Override
    public String getAPIKey() {
        return preferences.getString(API_CHANNEL_KEY, "");
    }

    @Override
    public void setGPTModel(String gptModel) {
        // The GPT model is set directly on PolymerizeAgent, not through aiSDKApi.
        PolymerizeAgent.getInstance().getAiAPI().setGPTModel(gptModel);
    }

    @Override
    public String getGPTModel() {
        return PolymerizeAgent.getInstance().getAiAPI().getGPTModel();
    }

    @Override
    public void checkGPTKey(String gptKey, OnAiGcCallBack<Boolean> callBack) {
        aiSDKApi.checkGPTKey(gptKey, callBack);
    }

    @Override
    public void setOpenVoice(boolean isVoice) {
        // Applies the flag to the speech player and also persists it. isOpenVoice reads it back
        // with a default of false.
        ttVoiceSpeech.setHasPlay(isVoice);
        preferences.edit().putBoolean(API_VOICE_KEY, isVoice).apply();
    }

    @Override
    public boolean isOpenVoice() {
        boolean isVoice = preferences.getBoolean(API_VOICE_KEY, false);
        return isVoice;
    }

    @Override
    public void stopVoice() {
        ttVoiceSpeech.stop();
    }

    @Override
    public void setIsPushWeb(boolean isPushWeb) {
        this.isPushWeb = isPushWeb;
    }

    @Override
    public synchronized void sendChatText(String text) {
        // If a reply is pending, the text waits in queues. Otherwise stale entries are dropped and
        // it is sent now. This shares the object lock with the dequeue in onAiChatText.
        if (isChating.get()) {
            queues.offer(text);
        } else {
            queues.clear();
            isChating.set(true);
            onSendChatText(text);
        }
    }

    protected void onSendChatText(String text) {
        // Re-applies the stored voice setting before each send, so the speech player matches
        // preferences.
        setOpenVoice(isOpenVoice());
        message.setState(AiNoticeWatch.STATE_CHAT_TEXT);
        message.setAitype(AIChannel.getAiTypeCode(channel));
        // The send time becomes the message id later copied into the uploaded record.
        message.setSendMsg(System.currentTimeMillis(), text, "");
        onCallBack(listener -> listener.onSendMessage(text));
        aiSDKApi.sendChatMsg(text);
    }

    @Override
    public void onChatTexting(int state, String str) {
        // State 1 stops any speech in progress. Every state other than 1 and 3 queues str for
        // playback.
        if (state == AiNoticeWatch.STATE_TRAN_TEXT && ttVoiceSpeech.isPlaying()) {
            ttVoiceSpeech.stop();
        }
        if (state != AiNoticeWatch.STATE_TRAN_TEXT && state != 3) {
            ttVoiceSpeech.playAdd(str);
        }
    }

    @Override
    public void onAiChatText(int chatState, String chatMsg) {
        // Every state updates the shared message and is reported to the UI. Only state 3 uploads
        // the record and frees or advances the send queue. If state 3 never arrives, isChating
        // stays true and later texts only pile up in queues.
        message.setState(chatState);
        message.setRevmsg(chatMsg);
        // 状态 3：本次回复结束，上传并发送队列中的下一条
        if (chatState == 3) {
            pushWebServer(message);

            // The sent text is cleared after the upload, so the finished exchange is not carried
            // into the next one.
            message.setSendMsg(0, "", "");
            synchronized (this) {
            try {
                if (queues.size() > 0) {
                    // take cannot block because size was checked under the lock that guards all
                    // queue changes. The next send is posted to the handler, so it runs on the
                    // main thread after this callback returns.
                    String text = queues.take();
                    handler.post(() -> {
                        onSendChatText(text);
                    });
                } else {
                    isChating.set(false);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            }
        }
        onCallBack(listener ->
                listener.onChatMessage(chatState, chatMsg)
        );
    }

    @Override
    public void creatAigcImg(String imgMsg, int size) {
        aigcMsg.setAitype(1);
        aigcMsg.setSendmsg(imgMsg);
        aigcMsg.setRevmsg("");
        aiSDKApi.creatAigcImg(imgMsg, size);
    }

    @Override
    public void setOnUiChatListener(OnUiChatListener onUiChatListener) {
        this.onUiChatListener = onUiChatListener;
    }

    @Override
    public void setOnAiGcImgCallBack(OnAiGcCallBack<List<String>> callBack) {
        // Both outcomes run on the main thread. A null or empty result is reported as a failure
        // and uploaded with a fixed text.
        aiSDKApi.setOnAiGcImgCallBack(new OnAiGcCallBack<AiGcImgMode>() {
            @Override
            public void onAiSuccess(AiGcImgMode aiGcImgMode) {
                handler.post(() -> {
                    if (aiGcImgMode == null || aiGcImgMode.getResult() == null || aiGcImgMode.getResult().size() == 0) {
                        aigcMsg.setRevmsg("The image list is empty");
                        pushWebServer(aigcMsg);

                        if (callBack != null) {
                            callBack.onAiFail("The image list is empty");
                        }
                        return;
                    }
                    StringBuilder revmsg = new StringBuilder();
                    // The URLs are joined with a trailing separator. For example, "a" and "b" give
                    // "a;b;".
                    for (String url : aiGcImgMode.getResult()) {
                        revmsg.append(url);
                        revmsg.append(";");
                    }
                    aigcMsg.setRevmsg(revmsg.toString());
                    pushWebServer(aigcMsg);
                    aigcMsg.setRevmsg("");
                    if (callBack != null) {
                        callBack.onAiSuccess(aiGcImgMode.getResult());
                    }
                });
            }

            @Override
            public void onAiFail(String errMsg) {
                handler.post(() -> {
                    aigcMsg.setRevmsg(errMsg);
                    pushWebServer(aigcMsg);

                    if (callBack != null) {
                        callBack.onAiFail(errMsg);
                    }
                });
            }
        });
    }

    @Override
    public void onConnecting(WearDevice device) {

    }

    @Override
    public void onConnected(WearDevice device) {
        // Logs in again on every connection, with this object as the callback, so onAiSuccess
        // refreshes the cache and resends the stored key.
        aiSDKApi.onLogin(device.getAddress(), this);
    }

    @Override
    public void onConnectFailed(WearDevice device, int cose, String msg) {

    }

    @Override
    public void onConnectState(WearDevice device, int i) {

    }

    @Override
    public void onAiSuccess(AiAuthMode aiAuthMode) {
        // Cached so that onLogin can answer without contacting the SDK. The stored key is then
        // sent to the watch.
        this.aiAuthMode = aiAuthMode;
        AiNoticeWatch.sendToWatchAPIKEY(getAPIKey());
    }

    @Override
    public void onAiFail(String errMsg) {
        // Clearing the cache makes the next onLogin go to the SDK.
        this.aiAuthMode = null;
    }

    @Override
    public void relese() {
        // Logs out, releases speech and stops listening for connection events.
        aiSDKApi.outLogin();
        ttVoiceSpeech.relese();
        WearManager.getClient().removeWearConnectCallBack(this);
    }


    /**
     * 将数据上传到 手表后台管理
     */
    protected void pushWebServer(ChatMsg message) {
        if (!isPushWeb) {
            return;
        }
        // Fields are copied into a new ChatMsg, so later resets of message or aigcMsg do not
        // change the object handed to NineSDK.
        ChatMsg chatMsg = new ChatMsg(message.getMsgtype());
        chatMsg.setAitype(message.getAitype());
        chatMsg.setSendMsg(message.getId(), message.getSendmsg(), message.getRevmsg());
        NineSDK.watch().pushChatMsg(chatMsg, null);
    }

    /**
     * 回调UI监听
     */
    protected void onCallBack(UiChatAction action) {
        // The listener is read when the posted task runs, so one cleared before then is skipped.
        handler.post(() -> {
            if (onUiChatListener != null) {
                action.run(onUiChatListener);
            }
        });
    }

    protected interface UiChatAction {
        void run(OnUiChatListener callback);
    }
}
