/*
 * Holds a feedback entry's content and its reply; NoticeAdapter shows only the reply.
 */
package com.velrobex.watch.ui.message.model;

/**
 * 反馈回复消息内容（NoticRows.notify 的 json）
 */
public class NotifyModel {
    private String content;
    private String reply;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
