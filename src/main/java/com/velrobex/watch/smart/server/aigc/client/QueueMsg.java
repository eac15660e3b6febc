package com.velrobex.watch.smart.server.aigc.client;

/**
 * 等待发送到手表的一段AI回复; 按 id (System.nanoTime()) 先后出队
 */
public class QueueMsg implements Comparable<QueueMsg> {
    private long id;
    private boolean cancel;
    private int code;
    private String text;

    public QueueMsg(long id, boolean cancel, int code, String text) {
        this.id = id;
        this.cancel = cancel;
        this.code = code;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public boolean isCancel() {
        return cancel;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    @Override
    public int compareTo(QueueMsg o) {
        return Long.compare(id, o.id);
    }
}
