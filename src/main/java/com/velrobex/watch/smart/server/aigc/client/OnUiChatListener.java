package com.velrobex.watch.smart.server.aigc.client;

/**
 * 和手表聊天数据回调的接口
 */
public interface OnUiChatListener {
    /**
     * 发出的语言识别
     * @param text 返回发出的语言识别条目
     */
    void onSendMessage(String text);

    /**
     * 聊天通知
     * @param type 状态：1，表示识别中，3：聊天完成
     * @param body 对应状态下的数据
     */
    void onChatMessage(int type, String body);

}
