/*
 * Connects a watch's AI chat to an AI SDK and to the app's UI. init must come first: it creates
 * the main-thread handler, the preferences holding channel, key and voice flag, and the speech
 * object, and registers this object for device connections and SDK text. sendChatText lets one
 * turn run at a time and queues the rest. Each turn passes checkLogin before aiSDKApi.sendChatMsg,
 * and replies return through onAiChatText, where state 3 ends the turn and starts the next queued
 * text. The shared message and aigcMsg records are refilled every turn and copied before any web
 * upload.
 */
package com.velrobex.watch.smart.server.aigc.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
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
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.dalmeto.android.sdk.polysdk.PolymerizeAgent;
import com.dalmeto.android.sdk.polysdk.callback.IAIChannelChangeCallback;
import com.dalmeto.android.sdk.polysdk.callback.IPolyAiAPI;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import npLog.nopointer.core.NpLog;

/**
 * Does not implement setEnterAppChatPage from IAIChatClient; concrete subclasses supply it.
 */
public abstract class HSBaseAIChat implements IAIChat, OnWearConnectCallBack<WearDevice>, OnAiChatTextListener , OnAiLoginCallBack<AiAuthMode> {
    /**
     * Keys in the preference file opened in init, holding the chosen channel, its API key and the
     * voice-reply flag.
     */
    public static final String API_CHANNEL = "ai_channel";
    public static final String API_CHANNEL_KEY = "channel_key";
    public static final String API_VOICE_KEY = "void_open";
    private static final int TYPE_ASR = 1;
    private static final int TYPE_CHAT = 2;
    /**
     * One record reused for every chat turn: onSendChatText fills it, and onAiChatText adds the
     * reply and clears its send fields when state 3 arrives.
     */
    protected ChatMsg message = new ChatMsg(0);
    protected ChatMsg aigcMsg = new ChatMsg(1);
    protected WeakReference<Context> reference;
    /**
     * Bound to the main looper in init; UI callbacks, image results and dequeued sends all run
     * through it.
     */
    protected Handler handler;
    protected IAiSDKApi aiSDKApi;
    protected OnUiChatListener onUiChatListener;
    private Context context;
    private SharedPreferences preferences;
    /**
     * Cached copies of the stored channel and key, compared against new values so the SDK is only
     * told about changes.
     */
    private String channel = "", apiKey = "";
    private TTVoiceSpeech ttVoiceSpeech;
    /**
     * True from the start of a send until a state-3 reply finds the queue empty, or until a login
     * fails.
     */
    private AtomicBoolean isChating = new AtomicBoolean(false);
    /**
     * Texts sent during a running chat wait here; a FIFO queue hands them out in arrival order.
     */
    private BlockingQueue<String> queues = new LinkedBlockingQueue<>();
    /**
     * Login result cache: when set, onLogin answers at once without the SDK; onAiFail and a forced
     * re-login in checkLogin reset it to null.
     */
    private AiAuthMode aiAuthMode;
    private boolean isPushWeb;

    protected AtomicBoolean isCancelChat = new AtomicBoolean(false);


    /**
     * Must run before any other method, since handler, preferences, aiSDKApi and the speech object
     * stay null until here.
     */
    public void init(Context context, IAiSDKApi aiSDKApi) {
        this.context = context;
        this.reference = new WeakReference<Context>(context);
        handler = new Handler(Looper.getMainLooper());
        this.aiSDKApi = aiSDKApi;
        preferences = context.getSharedPreferences("IKUMI_AI", Context.MODE_PRIVATE);
        this.ttVoiceSpeech = new TTVoiceSpeech(context, context.getResources().getConfiguration().locale);
        WearManager.getClient().addWearConnectCallBack(this);
        aiSDKApi.setAiChatTextListener(this);
        message.setState(3);
        aigcMsg.setAitype(1);
        channel = getChannel();
        apiKey = getAPIKey();
    }

    @Override
    public void onLogin(OnAiLoginCallBack<AiAuthMode> callBack) {
        NpLog.log("onLogin = " + callBack);
        WearDevice wearDevice = WearManager.getClient().getWearDevice();
        NpLog.log("device = " + new Gson().toJson(wearDevice));
        if (wearDevice == null)
        {
            if (callBack != null) {
                callBack.onAiFail("device disconnect");
            }
            return;
        }

        NpLog.log("aiAuthMode = " + new Gson().toJson(aiAuthMode));
        if (aiAuthMode != null)
        {
            if (callBack != null) {
                callBack.onAiSuccess(aiAuthMode);
            }
            return;
        }
        AIGCContacts.PPID.create(WBuild.is230Watch(wearDevice.getDeviceId()));
        aiSDKApi.onLogin(wearDevice.getAddress(), new OnAiGcCallBack<AiAuthMode>() {
            @Override
            public void onAiSuccess(AiAuthMode mode) {
                // Caching the result before the caller's callback means any call the caller makes
                // next already finds aiAuthMode set.
                HSBaseAIChat.this.onAiSuccess(mode);
                if (callBack != null) {
                    callBack.onAiSuccess(mode);
                }
            }

            @Override
            public void onAiFail(String errorMsg) {
                HSBaseAIChat.this.onAiFail(errorMsg);
                if (callBack != null) {
                    callBack.onAiFail(errorMsg);
                }
            }
        });
    }

    @Override
    public ChatMsg getSendMesaage() {
        return message;
    }


    public void setOnUIShowCallback(OnUIShowCallback onUIShowCallback) {
        this.onUIShowCallback = onUIShowCallback;
    }

    void checkLogin(CB cb) {
        checkLogin(cb, getChannel());
    }
    /**
     * Asks the SDK for the state of connections 1 and 2 and forces a new login when either is
     * down, unless channelName is exactly "CHAT GPT", which always skips it. Example: channel "A"
     * with 1 up and 2 down gives isLogin true; "CHAT GPT" with both down gives false and succeeds
     * at once.
     */
    void checkLogin(CB cb , String channelName) {
        IPolyAiAPI aiAPI = PolymerizeAgent.getInstance().getAiAPI();
        boolean isAsrConnect = aiAPI.getConnectState(1);
        boolean isChatConnect = PolymerizeAgent.getInstance().getAiAPI().getConnectState(2);
        boolean isChatGPT = "CHAT GPT".equals(channelName);
        NpLog.log("isChatGPT = " + isChatGPT +
                " , isAsrConnect = " + isAsrConnect + " , isChatConnect = " + isChatConnect);
        boolean isLogin = !isChatGPT && (!isAsrConnect || !isChatConnect);
        NpLog.log("对于紧接着的前面的操作(" + channelName + ")，判断是否需要重新登录 = " + isLogin);
        if (isLogin) {
            // Clearing the cache first stops onLogin from returning the old aiAuthMode, so the SDK
            // login really runs.
            aiAuthMode = null;
            onLogin(new OnAiLoginCallBack<AiAuthMode>() {
                @Override
                public void onAiSuccess(AiAuthMode mode) {
                    if (cb != null)cb.onSuccess();
                }

                @Override
                public void onAiFail(String errorMsg) {
                    if (cb != null)cb.onFailure(errorMsg);
                }
            });
        }else {
            if (cb != null)cb.onSuccess();
        }
    }

    //设置对话通道和key
    @Override
    public void setChannel(String channelstr, String setKey, IAIChannelChangeCallback callback) {
        checkLogin(new CB() {
            @Override
            public void onSuccess() {
                String key = setKey;
                if (TextUtils.isEmpty(channelstr)) {
                    if (callback != null) callback.onChange(false, channelstr);
                    return;
                }
                NpLog.log("setChannel, channelstr = " + channelstr);
                preferences.edit().putString(API_CHANNEL, channelstr).putString(API_CHANNEL_KEY, key).apply();
                NpLog.log("channel = " + channel);
                NpLog.log("channelstr = " + channelstr);
                NpLog.log("key = " + (TextUtils.isEmpty(key) ? "" : "***"));
                // Only a change from the cached channel or a new non-empty key reaches the SDK;
                // otherwise success is reported without a call.
                if (!AIChannel.isChatGPT(channelstr)) key = "";
                // Example: cached channel "A", and a call with "A" and key "k" on a non-ChatGPT
                // channel: the key becomes blank, nothing differs, so onChange(true) is sent
                // without an SDK call.
                if (!channel.equals(channelstr) || (!TextUtils.isEmpty(key) && !TextUtils.equals(apiKey, key))) {
                    aiSDKApi.setAiChannelKey(channelstr, key, callback);
                } else {
                    if (callback != null) callback.onChange(true, channelstr);
                }
                if (AIChannel.isChatGPT(channelstr)) {
                    AiNoticeWatch.sendToWatchAPIKEY(key);
                }
                channel = channelstr;
                apiKey = key;
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) callback.onChange(false, channelstr);
            }
        },channelstr);
    }

    //设置对话通道和key
    @Override
    public void setChannel(String channelName, IAIChannelChangeCallback callback) {
        setChannel(channelName, getAPIKey(), callback);
    }

    //对于只支持chatGPT通道设置key
    @Override
    public void setAPIKey(String setKey, IAIChannelChangeCallback callback) {
        checkLogin(new CB() {
            @Override
            public void onSuccess() {
                String key = setKey;
                preferences.edit().putString(API_CHANNEL_KEY, key).apply();
                String channel = getChannel();
                if (!TextUtils.equals(apiKey, key)) {
                    if (!AIChannel.isChatGPT(channel)) {
                        key = "";
                    }
                    aiSDKApi.setAiChannelKey(channel, key, callback);
                } else {
                    if (callback != null) callback.onChange(true, channel);
                }
                AiNoticeWatch.sendToWatchAPIKEY(key);
                apiKey = key;
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    //获取对话通道
    @Override
    public String getChannel() {
        return preferences.getString(API_CHANNEL, "");
    }

    //获取保存的key
    @Override
    public String getAPIKey() {
        return preferences.getString(API_CHANNEL_KEY, "");
    }

    @Override
    public void setGPTModel(String modelstr) {
        // The model reaches the SDK only after the login check passes.
        checkLogin(new CB() {
            @Override
            public void onSuccess() {
                PolymerizeAgent.getInstance().getAiAPI().setGPTModel(modelstr);
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    @Override
    public String getGPTModel() {
        return PolymerizeAgent.getInstance().getAiAPI().getGPTModel();
    }

    @Override
    public void checkGPTKey(String key, OnAiGcCallBack<Boolean> back) {
        aiSDKApi.checkGPTKey(key, back);
    }


    //设置是否播放声音
    @Override
    public void setOpenVoice(boolean open) {
        // Pushes the flag to the speech object and saves it; isOpenVoice reads the saved value,
        // false when never set.
        ttVoiceSpeech.setHasPlay(open);
        preferences.edit().putBoolean(API_VOICE_KEY, open).apply();
    }

    //是否有播放声音
    @Override
    public boolean isOpenVoice() {
        return preferences.getBoolean(API_VOICE_KEY, false);
    }

    //停止播放
    @Override
    public void stopVoice() {
        ttVoiceSpeech.stop();
    }

    @Override
    public void setIsPushWeb(boolean isPushWeb) {
        this.isPushWeb = isPushWeb;
    }

    //发送聊天数据
    @Override
    public void sendChatText(String text) {
        // Example: A is sent while idle; B and C arriving before A finishes are queued; A's
        // state-3 reply sends B, B's sends C, and C's clears isChating.
        NpLog.log("isChating = " + isChating.get());
        if (isChating.get()) {
            queues.offer(text);
            return;
        }
        queues.clear();
        isChating.set(true);
        onSendChatText(text);
    }

    @Override
    public void cancelChat() {
        // Leaves isChating and the queue as they are; a run ends only through a state-3 reply in
        // onAiChatText or a failed login.
        PolymerizeAgent.getInstance().getAiAPI().cancleChat();
        isCancelChat.set(true);
    }

    //发送聊天数据
    protected void onSendChatText(String text) {
        checkLogin(new CB() {
            @Override
            public void onSuccess() {
                setOpenVoice(isOpenVoice());
                message.setState(TYPE_CHAT);
                message.setAitype(AIChannel.getAiTypeCode(channel));
                message.setSendMsg(System.currentTimeMillis(), text, "");
                onCallBack(onUiChatListener -> onUiChatListener.onSendMessage(text));
                aiSDKApi.sendChatMsg(text);
            }

            @Override
            public void onFailure(String errorMsg) {
                isChating.set(false);
            }
        });
    }

    @Override
    public void onChatTexting(int state, String text) {
        if (state == TYPE_ASR) {
            if (ttVoiceSpeech.isPlaying()) {
                ttVoiceSpeech.stop();
            }
        }
        if (state != TYPE_ASR && state != 3) {
            ttVoiceSpeech.playAdd(text);
        }
    }

    //聊天回调通知
    @Override
    public void onAiChatText(int state, String text) {
        //处理单独的合成tts数据
        message.setState(state);
        message.setRevmsg(text);
        NpLog.log("带有合成的TTS , state = " + state + " , text = " + text);
        if (state == 3) {//聊天结束
            pushWebServer(message);
            // Reset after the upload call, which has already copied the fields into its own
            // record.
            message.setSendMsg(0, "", "");
            try {
                if (queues.size() > 0) {
                    String nexttext = queues.take();
                    handler.post(() -> {
                        onSendChatText(nexttext);
                    });
                    return;
                } else {
                    isChating.set(false);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        onCallBack(onUiChatListener -> onUiChatListener.onChatMessage(state, text));
    }

    //发送图片生成
    @Override
    public void creatAigcImg(String text, int count) {
        aigcMsg.setAitype(1);
        aigcMsg.setSendmsg(text);
        aigcMsg.setRevmsg("");
        aiSDKApi.creatAigcImg(text, count);
    }

    //注册对话回调
    @Override
    public void setOnUiChatListener(OnUiChatListener onUiChatListener) {
        this.onUiChatListener = onUiChatListener;
    }

    //注册AI图片回调
    @Override
    public void setOnAiGcImgCallBack(OnAiGcCallBack<List<String>> callBack) {
        // Results are handled on the main thread. A null result or empty list counts as failure;
        // otherwise the strings are joined with a trailing ";" each, so ["a","b"] gives "a;b;",
        // uploaded, then cleared. Failure texts stay in aigcMsg until the next creatAigcImg.
        aiSDKApi.setOnAiGcImgCallBack(new OnAiGcCallBack<AiGcImgMode>() {
            @Override
            public void onAiSuccess(AiGcImgMode mode) {
                handler.post(() -> {
                    if (mode == null || mode.getResult() == null || mode.getResult().size() == 0) {
                        aigcMsg.setRevmsg("The image list is empty");
                        pushWebServer(aigcMsg);
                        if (callBack != null) {
                            callBack.onAiFail("The image list is empty");
                        }
                        return;
                    }
                    StringBuilder builder = new StringBuilder();
                    for (String string : mode.getResult()) {
                        builder.append(string).append(";");
                    }
                    aigcMsg.setRevmsg(builder.toString());
                    pushWebServer(aigcMsg);
                    aigcMsg.setRevmsg("");
                    if (callBack != null) {
                        callBack.onAiSuccess(mode.getResult());
                    }
                });
            }

            @Override
            public void onAiFail(String errorMsg) {
                handler.post(() -> {
                    aigcMsg.setRevmsg(errorMsg);
                    pushWebServer(aigcMsg);
                    if (callBack != null) {
                        callBack.onAiFail(errorMsg);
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
        if (device != null){
            AIGCContacts.PPID.create(WBuild.is230Watch(device.getDeviceId()));
            aiSDKApi.onLogin(device.getAddress(), HSBaseAIChat.this);
        }
    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int i, String s) {
    }

    @Override
    public void onConnectState(WearDevice wearDevice, int state) {

    }

    @Override
    public void onAiSuccess(AiAuthMode aiAuthMode) {
        NpLog.log("在连接后的登录回调结果");
        this.aiAuthMode = aiAuthMode;
        AiNoticeWatch.sendToWatchAPIKEY(getAPIKey());
    }

    @Override
    public void onAiFail(String errorMsg) {
        NpLog.log("onAiFail error = " + errorMsg);
        isChating.set(false);
        aiAuthMode = null;
    }

    //释放聊天资源
    public void relese() {
        aiSDKApi.outLogin();
        ttVoiceSpeech.relese();
        WearManager.getClient().removeWearConnectCallBack(this);
    }

    /**
     * Always logs, uploads only when isPushWeb is true. The upload uses a fresh copy, so callers
     * may reset the original right after; the server reply is only logged.
     */
    protected void pushWebServer(ChatMsg msg) {
        NpLog.logAndSave("isPushWeb = " + isPushWeb + " , msg =" + new Gson().toJson(msg));
        if (!isPushWeb) return;
        ChatMsg msg1 = new ChatMsg(msg.getMsgtype());
        msg1.setAitype(msg.getAitype());
        msg1.setSendMsg(msg.getId(), msg.getSendmsg(), msg.getRevmsg());
        NineSDK.watch().pushChatMsg(msg1, new OnRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                NpLog.log("res = " + new Gson().toJson(o));
            }

            @Override
            public void onFailed(int code, Throwable e) {
                NpLog.log("code = " + code + " , e = " + e.getMessage());
            }
        });
    }

    /**
     * The listener is read when the post runs, so whichever one is set at that moment gets the
     * call, and none if it is null.
     */
    protected void onCallBack(UiChatAction action) {
        handler.post(() -> {
            if (onUiChatListener != null) {
                action.run(onUiChatListener);
            }
        });
    }

    public interface OnUIShowCallback {
        void onShowErrorInfo(String string);
    }

    OnUIShowCallback onUIShowCallback;

    protected interface UiChatAction {
        void run(OnUiChatListener onUiChatListener);
    }
    public interface CB{
        void onSuccess();
        void onFailure(String errorMsg);
    }

}
