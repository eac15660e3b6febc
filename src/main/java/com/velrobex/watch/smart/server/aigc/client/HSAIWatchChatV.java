/*
 * Connects AI chat between the phone app and a paired watch. Incoming watch packets signal an
 * exit, ask for an API-key check, announce that recording can start, or carry audio chunks; the
 * audio is transcribed and the recognized text enters the inherited chat flow. Which chat pages
 * are open (app, watch) and the channel each page uses feed setPushRecordTwoWeb, which sets
 * whether replies reach the app UI, the watch queue, both or neither. init must run first, because
 * it registers the packet callback and creates the transcription helper.
 */
package com.velrobex.watch.smart.server.aigc.client;

import android.content.Context;
import android.text.TextUtils;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.server.aigc.AIChannel;
import com.velrobex.watch.smart.server.aigc.AIGCManager;
import com.velrobex.watch.smart.server.aigc.aisdk.HSOnTrancriptCall;
import com.velrobex.watch.smart.server.aigc.aisdk.IAiSDKApi;
import com.velrobex.watch.smart.server.aigc.aisdk.OnVoiceBackListener;
import com.velrobex.watch.smart.server.aigc.mode.AiAuthMode;
import com.velrobex.watch.smart.tts.AITTSHelper;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.dalmeto.android.sdk.polysdk.PolymerizeAgent;
import com.dalmeto.android.sdk.polysdk.callback.IAIChannelChangeCallback;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import npLog.nopointer.core.NpLog;

/**
 * Receives watch packets and transcription results; each reply or error is routed according to the
 * pushToAppUI and pushToWatch flags.
 */
public class HSAIWatchChatV extends HSBaseAIChat implements OnReceiveDataCallback<WearPacket>, OnVoiceBackListener {

    //手表端是否取消了聊天
    protected AtomicBoolean isCancel = new AtomicBoolean(false);
    //当前是否在手机端的chat页面
    protected AtomicBoolean isEnterAppChatPage = new AtomicBoolean(false);
    //当前是否有开启手表端的chat页面
    protected AtomicBoolean isEnterDevChatPage = new AtomicBoolean(false);
    //是否把信息推到手表端
    protected AtomicBoolean pushToWatch = new AtomicBoolean(false);
    //是否把消息推给手机端
    protected AtomicBoolean pushToAppUI = new AtomicBoolean(false);
    //发送给手表的消息队列
    private AIChatWatchQueue watchQueue = new AIChatWatchQueue();
    //当前进入的Chat界面渠道
    private String appChatChannel = null;
    /**
     * Set only from a CHECK_APIKEY packet; compared with appChatChannel to tell whether both sides
     * use the same platform.
     */
    private String devChatChannel = null;
    //语音转文字
    private HSOnTrancriptCall onTrancriptCall;
    /**
     * Null until init; getFailureText depends on it.
     */
    private Context context;

    @Override
    public void init(Context context, IAiSDKApi aiSDKApi) {
        this.context = context;
        // The context is stored before super.init, so it is already set if the base init calls
        // back into this class.
        super.init(context, aiSDKApi);
        WearManager.getClient().addOnReceiveCallback(this);
        // Login checks for speech recognition go through this chat's checkLogin; a null callback
        // skips the check.
        onTrancriptCall = new HSOnTrancriptCall(context) {
            @Override
            protected void checkLoginImpl(HSBaseAIChat.CB call, String channel) {
                NpLog.log("开始检测语音识别，channel = " + channel);
                if (null != call) {
                    HSAIWatchChatV.this.checkLogin(call, channel);
                }
            }

        };
        onTrancriptCall.setOnVoiceBackListener(this);

        // Voice output and pushing to the app's web view start enabled; enablePush later turns the
        // web push on or off to match the app flag.
        setOpenVoice(true);
        setIsPushWeb(true);
    }

    /**
     * Decision table: app page only gives app only; watch page only gives watch only; both pages
     * on the same channel gives both. If the channels differ or either one is empty, only the side
     * whose channel matches the current global channel is fed. Example: app "A", watch "B",
     * current "B" gives watch only. With neither page open, no branch runs and both flags keep
     * their previous values.
     */
    void setPushRecordTwoWeb() {
        NpLog.log("判断把内容显示在手机/手表端");
        boolean isEnterVoice = isEnterAppChatPage.get();
        boolean isEnterDevChat = isEnterDevChatPage.get();
        String currentChannel = PolymerizeAgent.getInstance().getAiAPI().getAIChannel();
        NpLog.log("当前模型 = " + currentChannel + ",app[" + isEnterVoice + "] = " + appChatChannel
                + " , dev[" + isEnterDevChat + "] = " + devChatChannel);
        if (isEnterVoice) {
            if (isEnterDevChat) {
                //app和手表端都开启语音
                if (TextUtils.isEmpty(devChatChannel) || TextUtils.isEmpty(appChatChannel)) {
                    NpLog.log("[手机和手表交叉开启不同平台的AI聊天] -> " +
                            "只回应聊天 不保存聊天记录，且手表发起的聊天不显示在手机端；手机发起的聊天不推送到手表端");
                    if (currentChannel.equals(devChatChannel)) {
                        enablePush(false, true);
                    } else {
                        enablePush(true, false);
                    }
                } else {
                    if (devChatChannel.equals(appChatChannel)) {
                        NpLog.log("[手机和手表开启相同平台的AI聊天] -> " +
                                "保存聊天记录，显示在手机上并且推送到手表端");
                        enablePush(true, true);
                    } else {
                        NpLog.log("[手机和手表交叉开启不同平台的AI聊天] -> " +
                                "只回应聊天 不保存聊天记录，且手表发起的聊天不显示在手机端；手机发起的聊天不推送到手表端");
                        if (currentChannel.equals(devChatChannel)) {
                            enablePush(false, true);
                        } else {
                            enablePush(true, false);
                        }
                    }
                }

            } else {
                NpLog.log("[只在手机端开启Ai聊天] -> " +
                        "保存聊天记录，显示在手机端，不推送聊天内容到手表端");
                enablePush(true, false);
            }
        } else {
            if (isEnterDevChat) {
                NpLog.log("[只在手表端开启Ai聊天] -> " +
                        "不保存聊天记录，只把聊天内容推送给手表端");
                enablePush(false, true);
            }
        }
    }

    /**
     * Turning both sides off also cancels the running chat, because no one would receive the
     * reply.
     */
    void enablePush(boolean app, boolean watch) {
        pushToAppUI.set(app);
        pushToWatch.set(watch);

        if (!app && !watch) {
            NpLog.log("两端都不推送的话 就取消聊天");
            cancelChat();
        }
        setIsPushWeb(app);
    }

    @Override
    public void sendChatText(String chatText) {
        PolymerizeAgent.getInstance().getAiAPI().cancleChat();
        NpLog.log("app端发起ai聊天 text = "+chatText);
        isCancelChat.set(false);
        String channel = PolymerizeAgent.getInstance().getAiAPI().getAIChannel();
        if(!channel.equals(appChatChannel)){
            NpLog.log("当前手机端持有的对象不一致，切换成手机的使用模型");
            switchChannel(appChatChannel,chatText);
        }else{
            setPushRecordTwoWeb();
            NpLog.log("app端发起的 不推送到手表");
            // This runs after setPushRecordTwoWeb because that call can set the watch flag to
            // true; text typed in the app is never echoed to the watch.
            pushToWatch.set(false);
            super.sendChatText(chatText);
        }
    }

    @Override
    public void setEnterAppChatPage(boolean isEnter,String chatChannel){
        NpLog.log("是否进入了app的聊天界面 = "+isEnter+" , chatChannel = "+chatChannel);
        isEnterAppChatPage.set(isEnter);
        appChatChannel = chatChannel;
        setPushRecordTwoWeb();
    }

    /**
     * Checks login for the target channel first. On success it sets that channel with the current
     * API key, and the text is sent inside the change callback whatever the result. If the login
     * fails, nothing is sent.
     */
    void switchChannel(String channel,String chatText){
        HSBaseAIChat.CB call = new CB() {
            @Override
            public void onSuccess() {
                String key = AIGCManager.chat().getAPIKey();
                AIGCManager.chat().setChannel(channel, key, new IAIChannelChangeCallback() {
                    @Override
                    public void onChange(boolean result, String channelName) {
                        NpLog.logAndSave("切换AI模型 result= "+result+" , channel= "+channelName);
                        appChatChannel = channelName;
                        setPushRecordTwoWeb();
                        NpLog.log("app端发起的 不推送到手表");
                        pushToWatch.set(false);
                        // HSAIWatchChatV.super skips this class's sendChatText override, which
                        // would cancel the chat and compare channels again.
                        HSAIWatchChatV.super.sendChatText(chatText);
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {

            }
        };
        checkLogin(call,channel);
    }

    @Override
    public void onReceiveData(WearPacket packet) {
        // The whole packet is logged in hex. The packet id is then compared against each command
        // separately, with no else, so only the block whose id matches runs.
        NpLog.logAndSave("R:" + DataUtil.byteToHex(packet.getTotal()));
        //值为1表示手表端取消聊天
        if (Arrays.equals(CMD.EXIT_AI.getBytes(), packet.getId())) {
            // Whatever value is decoded, the watch chat page is marked closed; the cancel flags
            // are set only when the value is 1.
            int bit1 = DataUtil.bytesIntLittle(packet.getDatas(), 1);
            isCancel.set(bit1 == 1);
            watchQueue.setIsCancel(isCancel.get());
            isEnterDevChatPage.set(false);

            if (isCancel.get()) {
                NpLog.log("手表端点击了取消聊天");
                cancelChat();
            }
            setPushRecordTwoWeb();
        }
        if (Arrays.equals(CMD.CHECK_APIKEY.getBytes(), packet.getId())) {
            // The watch's channel code is turned into a channel name, stored and passed to the
            // transcription helper. Key validity is then checked and the answer is sent back to
            // the watch.
            final int channelcode = DataUtil.bytesIntLittle(packet.getDatas(), 1);
            String channelstr = AIChannel.getChannelStr(channelcode);
            this.devChatChannel = channelstr;
            onTrancriptCall.setChannel(channelstr);
            onCheckApiKeyEnable(channelstr, getAPIKey());
        }

        if(Arrays.equals(CMD.AI_RECORD_SOUND.getBytes(), packet.getId())){
            // Handles the watch's notice that it is ready to record. Any running chat is reset,
            // the cancel flag is cleared, the watch page is marked open and the routing is
            // recomputed. The chat then switches to the channel the watch sent.
            int channel = DataUtil.bytesIntLittle(packet.getDatas(), 1);
            NpLog.log("收到手表可以获取录音的通知");
            // cancelChat closes the watch queue, so the queue's cancel flag is cleared after this
            // call, not before.
            cancelChat();
            isCancel.set(false);
            watchQueue.setIsCancel(isCancel.get());
            isEnterDevChatPage.set(true);
            setPushRecordTwoWeb();
            String currentPlatform = AIChannel.getChannelStr(channel);
            String key = getAPIKey();
            NpLog.log("当前录音给过来的AI平台是 = " + currentPlatform);
            setChannel(currentPlatform, key, new IAIChannelChangeCallback() {
                @Override
                public void onChange(boolean b, String s) {
                    if (b) {
                        NpLog.log("开始获取录音数据->发送获取录音的指令");
                        // Audio is requested from the watch only after the channel switch
                        // succeeds; if it fails, the watch is told with the failure text.
                        WearManager.getClient().sendData(DataParams.build2AE3(CMD.GET_RECORD_SOUND, null), null);
                    } else {
                        AiNoticeWatch.onNoticeToWatch(isCancel.get(),0,getFailureText(),null);
                    }
                }
            });

        }
        if (Arrays.equals(CMD.GET_RECORD_SOUND.getBytes(), packet.getId())) {
            //音频
            byte[] receive_record = packet.getDatas();
            //没取消聊天才继续记录
            if(isCancel.get()){
                return ;
            }
            isCancelChat.set(false);
            NpLog.log("onReceiveData: 录音流数据》" + DataUtil.byteToHex(receive_record));
            if (receive_record == null || receive_record.length < 1) {
                //录音数据为空
                NpLog.log("录音数据异常，告知手表不可用");
                AiNoticeWatch.onNoticeToWatch(isCancel.get(), 0, getFailureText(), null);
            }
            //录音数据交给语音转写，230手表与其他手表使用的参数不同
            WearDevice wearDevice = WearManager.getClient().getWearDevice();
            if (wearDevice != null && WBuild.is230Watch(wearDevice.getDeviceId())) {
                onTrancriptCall.setBuffer(receive_record, 12);
            } else {
                onTrancriptCall.setBuffer(receive_record, 11);
            }
        }
    }

    @Override
    public void cancelChat() {
        NpLog.log("结束对话，包括取消语音转写");
        super.cancelChat();
        if (null != onTrancriptCall) {
            onTrancriptCall.stopTrans();
        }
        if (null != watchQueue) {
            watchQueue.close();
        }
        AITTSHelper.getInstance().cancel();

    }

    @Override
    public void onVoiceTrans(String text) {
        NpLog.log("语言转文字 text = " + text);
        setPushRecordTwoWeb();
        super.sendChatText(text);
    }

    @Override
    public void onVoiceTransError(String msg, int code) {
        NpLog.logAndSave("通知手表错误 code = " + code + " , text = " + msg);
        watchQueue.sendToWatch(isCancel.get(), code, msg);
    }

    @Override
    protected void onSendChatText(String chatText) {
        NpLog.log("text = " + chatText + " , pushToWatch.get() = " + pushToWatch.get() + " , isCancel.get() = " + isCancel.get());
        if (pushToWatch.get()) {
            watchQueue.sendToWatch(isCancel.get(), 1, chatText);
        }
        super.onSendChatText(chatText);
    }



    @Override
    public void onChatTexting(int type, String text) {
        NpLog.log("isCancelChat.get() = " + isCancelChat.get());
        if (isCancelChat.get()) {
            NpLog.log("关闭了 聊天回复 却收到了 回应，继续关闭");
            cancelChat();
            return;
        }
        super.onChatTexting(type, text);
        String currentChannel = PolymerizeAgent.getInstance().getAiAPI().getAIChannel();
        NpLog.log("pushToWatch = " + pushToWatch.get() + "，当前模型channel = " + currentChannel + " , state = " + type + " , text = " + text);
        if (type == 1) {
            return;
        }
        if (pushToWatch.get()) {
            if (3 == type) {
                text = "";
            }
            int index = 3 == type ? 4 : 2;
            watchQueue.sendToWatch(isCancel.get(), index, text);
        }
    }

    /**
     * Reduces the outcome of an AI login to a success flag and an error message.
     */
    private interface OnLoginBack {
        void onCallBack(boolean isSuccess, String errorMsg);
    }

    /**
     * 登录AI平台，结果通过 onLoginBack 回调
     */
    private void onWatchLogin(final OnLoginBack onLoginBack) {
        onLogin(new OnLoginAiCall(onLoginBack));
    }

    /**
     * The current channel is read before any switch. ChatGPT channels count as usable only with a
     * non-empty key and skip login. Other channels log in first and pass the login result on.
     */
    private void onCheckApiKeyEnable(final String channelstr, final String apikey) {
        final String currentChannel = AIGCManager.chat().getChannel();
        NpLog.log("当前使用的模型 = " + currentChannel + "，校验模型并告诉手表是否可用 -> channelstr = "
                + channelstr + " , hasApikey = " + !TextUtils.isEmpty(apikey));
        if (AIChannel.isChatGPT(channelstr)) {
            if (TextUtils.isEmpty(apikey)) {
                AiNoticeWatch.replyKeyEnable(false, apikey);
            } else {
                judgeChannelSwitch(channelstr, currentChannel, apikey, true);
            }
        } else {
            onWatchLogin(new OnLoginBack() {
                @Override
                public void onCallBack(boolean isSuccess, String errorMsg) {
                    judgeChannelSwitch(channelstr, currentChannel, apikey, isSuccess);
                }
            });
        }
    }

    /**
     * Channel names are compared ignoring case. When they differ, the reply to the watch reflects
     * the switch result, and isSuccess is not used in that branch.
     */
    void judgeChannelSwitch(String channelstr, String currentChannel, String apikey, boolean isSuccess) {
        NpLog.log("channelstr = " + channelstr + " , currentChannel = " + currentChannel);
        if (!channelstr.equalsIgnoreCase(currentChannel)) {
            NpLog.log("模型不一致，切换");
            setChannel(channelstr, apikey, new IAIChannelChangeCallback() {
                @Override
                public void onChange(boolean b, String s) {
                    NpLog.log("切换到 = " + s + ", result = " + b);
                    AiNoticeWatch.replyKeyEnable(b, apikey);
                }
            });
        } else {
            NpLog.log("模型一致，不切换");
            AiNoticeWatch.replyKeyEnable(isSuccess, apikey);
        }
    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int state, String msg) {
        super.onConnectFailed(wearDevice, state, msg);
        watchQueue.close();
    }

    @Override
    protected void onCallBack(final UiChatAction action) {
        if (!pushToAppUI.get()) {
            return;
        }
        handler.post(() -> {
            if (onUiChatListener != null) {
                action.run(onUiChatListener);
            }
        });
    }

    @Override
    public void onAiFail(String msg) {
        super.onAiFail(msg);
        if (null != onUIShowCallback) {
            if (pushToAppUI.get() && pushToWatch.get() == false) {
                onUIShowCallback.onShowErrorInfo(msg);
            }
        }
    }

    /**
     * Works only after init, because context is null before that.
     */
    public String getFailureText(){
        return context.getResources().getString(R.string.hs_ai_get_server_failure);
    }

    /**
     * Adapts the login callback to OnLoginBack; a success passes an empty message.
     */
    private class OnLoginAiCall implements OnAiLoginCallBack<AiAuthMode> {
        private OnLoginBack onLoginBack;

        public OnLoginAiCall(OnLoginBack onLoginBack) {
            this.onLoginBack = onLoginBack;
        }

        @Override
        public void onAiSuccess(AiAuthMode result) {
            if (null != onLoginBack) {
                onLoginBack.onCallBack(true, "");
            }
        }

        @Override
        public void onAiFail(String message) {
            if (null != onLoginBack) {
                onLoginBack.onCallBack(false, message);
            }
        }
    }

}
