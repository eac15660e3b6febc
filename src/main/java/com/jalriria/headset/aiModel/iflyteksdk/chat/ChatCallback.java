/*
 * Receives streamed chat reply parts, the start of a request, errors and the finish type from a
 * chat service.
 */
package com.jalriria.headset.aiModel.iflyteksdk.chat;

public interface ChatCallback {
    void onChatResponse(ChatStatus status,String content);
    void onError(int errCode,String errMsg);

    void onFinish(int type);
    void onStartChat(String prompt);
}
