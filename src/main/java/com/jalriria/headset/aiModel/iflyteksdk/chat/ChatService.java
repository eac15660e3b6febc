/*
 * Chat session contract; the three int constants are the type values that ChatCallback.onFinish
 * receives.
 */
package com.jalriria.headset.aiModel.iflyteksdk.chat;

import android.content.Context;

public interface ChatService {

    /**
     * CHAT_END follows the final result, HAND_CAL follows stopChat, and ERROR follows an engine
     * error or a rejected request.
     */
    int CHAT_END = 0;
    int HAND_CAL= 1;

    int ERROR = 2;
    /**
     * 初始化
     */
    void init(Context context);

    void startChat(String prompt);

    void stopChat();
    void destroy();
    boolean isChatting();

    void setChatCallback(ChatCallback callback);
}
