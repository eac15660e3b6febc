package com.velrobex.watch.smart.server.aigc.aisdk;

public interface OnAiChatTextListener {
    /**
     * 聊天内容回调记录
     *
     * @param type      1开始 2追加中 3结束
     * @param aiMessage
     */
    void onAiChatText(int type, String aiMessage);

    /**
     * Uses the same type codes as onAiChatText, but aiMessage is only the latest chunk, not the
     * accumulated text.
     */
    void onChatTexting(int type, String aiMessage);
}
