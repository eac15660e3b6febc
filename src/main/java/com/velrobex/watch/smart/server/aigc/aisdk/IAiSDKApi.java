package com.velrobex.watch.smart.server.aigc.aisdk;

import android.content.Context;

import com.velrobex.watch.smart.server.aigc.mode.AiGcImgMode;
import com.dalmeto.android.sdk.polysdk.callback.IAIChannelChangeCallback;

/**
 * Chat, key and image calls on top of login. In HSAiSDKApi, init must run before login or image
 * calls, because init creates the objects they use.
 */
public interface IAiSDKApi extends IAiSdkLogin {
    /**
     * 初始化
     *
     * @param context context
     * @param log     log
     */
    void init(Context context, boolean log);

    /**
     * 设置平台key
     *
     * @param channel  channel
     * @param key      key
     * @param callback callback
     */
    void setAiChannelKey(String channel, String key, IAIChannelChangeCallback callback);

    /**
     * chatgpt设置验证key
     *
     * @param chatGPTKey             chat gpt key
     * @param onAiGcCallBackIntegers 验证结果监听
     */
    void checkGPTKey(String chatGPTKey, OnAiGcCallBack<Boolean> onAiGcCallBackIntegers);

    /**
     * 发送消息
     *
     * @param msg msg
     */
    void sendChatMsg(String msg);

    /**
     * 设置对话文本监听
     *
     * @param onAiChatTextListener on ai chat listener
     */
    void setAiChatTextListener(OnAiChatTextListener onAiChatTextListener);

    /**
     * 移除对话文本监听
     *
     * @param onAiChatTextListener on ai chat text listener
     */
    void removeAiChatTextListener( OnAiChatTextListener onAiChatTextListener);

    /**
     * 开启创建画廊
     *
     * @param prompt prompt
     * @param curr   curr
     */
    void creatAigcImg(String prompt, int curr);


    /**
     * HSAiSDKApi forwards this unchanged to the image API's four-argument onCreatAigcImg.
     */
    void onCreatAigcImg(int mainId, String s, int curr, String str);

    /**
     * 返回画廊创建内容监听器
     *
     * @param onAiGcImgBack on ai gc image back
     */
    void setOnAiGcImgCallBack(OnAiGcCallBack<AiGcImgMode> onAiGcImgBack);


}
