/*
 * Eager singleton that init fills with the AI SDK interface and one chat client; chat() and
 * setOnUIShowCallback reach that client afterwards.
 */
package com.velrobex.watch.smart.server.aigc;

import android.content.Context;

import com.velrobex.watch.smart.server.aigc.aisdk.HSAiSDKApi;
import com.velrobex.watch.smart.server.aigc.client.HSAIWatchChatV;
import com.velrobex.watch.smart.server.aigc.client.HSBaseAIChat;
import com.velrobex.watch.smart.server.aigc.client.IAIChatClient;
import com.velrobex.watch.smart.tts.AITTSHelper;

/**
 * AI 入口: init 创建 AI SDK 接口和聊天客户端(手机和手表共用), chat() 取得聊天客户端
 */
public class AIGCManager {
    private static final AIGCManager instance = new AIGCManager();

    private HSAiSDKApi aiSDKApi;
    private HSAIWatchChatV chatClient;

    private AIGCManager() {
    }

    public static AIGCManager getInstance() {
        return instance;
    }

    public static void init(Context context, boolean debug) {
        // Order matters: the chat client is initialised with the SDK interface, so the interface
        // is created and initialised before it.
        AITTSHelper.init(context);
        instance.aiSDKApi = new HSAiSDKApi();
        instance.aiSDKApi.init(context, debug);
        instance.chatClient = new HSAIWatchChatV();
        instance.chatClient.init(context, instance.aiSDKApi);
    }

    public static IAIChatClient chat() {
        // Null until init has run.
        return instance.chatClient;
    }

    public void setOnUIShowCallback(HSBaseAIChat.OnUIShowCallback callback) {
        // Before init the callback is dropped, not stored for later.
        if (chatClient != null) {
            chatClient.setOnUIShowCallback(callback);
        }
    }
}
