/*
 * Declares what the app can ask of an AI chat client: logging in, choosing a channel, key and GPT
 * model, checking a key, switching voice replies, sending or cancelling chat, generating images
 * and releasing resources. Results arrive through registered listeners and callbacks, such as
 * OnUiChatListener, the image callback and IAIChannelChangeCallback, rather than through return
 * values.
 */
package com.velrobex.watch.smart.server.aigc.client;

import com.velrobex.watch.smart.server.aigc.aisdk.OnAiGcCallBack;
import com.velrobex.watch.smart.server.aigc.mode.AiAuthMode;
import com.bralelio.net.model.watch.aigc.ChatMsg;
import com.dalmeto.android.sdk.polysdk.callback.IAIChannelChangeCallback;

import java.util.List;

public interface IAIChatClient {

    /**
     * In HSBaseAIChat this switches whether finished chat and image results are uploaded by
     * pushWebServer.
     */
    void setIsPushWeb(boolean push);
    /**
     * @return 返回发送对话数据体
     */
    ChatMsg getSendMesaage();


    /**
     * 手动登陆AI服务
     */
    void onLogin(OnAiLoginCallBack<AiAuthMode> callBack);

    /**
     * 设置对话通道
     */
    void setChannel(String channelstr, String key, IAIChannelChangeCallback callback);

    /**
     * 设置对话通道
     */
    void setChannel(String channelstr, IAIChannelChangeCallback callback);

    /**
     * 对于对话通道是chatgpt的key登录
     */
    void setAPIKey(String key, IAIChannelChangeCallback callback);

    /**
     * 获取对话通道
     */
    String getChannel();

    /**
     * 获取对话通道是chatgpt的key
     */
    String getAPIKey();

    /**
     * 切换对话通道chatgptModel
     */
    void setGPTModel(String modelstr);

    /**
     * 获取对话通道chatgptModel
     */
    String getGPTModel();


    /**
     * 检查key是否有效
     */
    void checkGPTKey(String key, OnAiGcCallBack<Boolean> back);


    /**
     * 设置是否开启语音回复
     */
    void setOpenVoice(boolean open);

    /**
     * 获取是否开启语音回复
     */
    boolean isOpenVoice();

    /**
     * 停止语音播放
     */
    void stopVoice();

    /**
     * 发送对话的数据
     */
    void sendChatText(String text);

    /**
     * 取消AI的聊天操作
     */
    void cancelChat();

    /**
     * 生成AIGC图片
     */
    void creatAigcImg(String text, int count);

    /**
     * 注册AIGC对话回调
     */
    void setOnUiChatListener(OnUiChatListener onUiChatListener);
    /**
     * 提醒是否进入了聊天界面
     */
    void setEnterAppChatPage(boolean enter,String packageName);

    /**
     * 注册AIGC回调
     */
    void setOnAiGcImgCallBack(OnAiGcCallBack<List<String>> imageCallBack);

    /**
     * 释放操作
     */
    void relese();
}
