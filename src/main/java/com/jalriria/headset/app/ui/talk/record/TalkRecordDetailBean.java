/*
 * Holds one conversation message. The three-argument constructor fills list rows and leaves
 * msgType at 0. The two-argument constructor fills chat rows and leaves sessionId null and
 * startTime 0.
 */
package com.jalriria.headset.app.ui.talk.record;

/** 对话详情bean */
public class TalkRecordDetailBean {

    /** 消息内容 */
    public String message;

    public String sessionId;

    public int startTime;
    /** 类型 0-用户 1-AI */
    public int msgType;

    public TalkRecordDetailBean(String message, String sessionId, int startTime) {
        this.message = message;
        this.sessionId = sessionId;
        this.startTime = startTime;
    }

    public TalkRecordDetailBean(int msgType, String message) {
        this.msgType = msgType;
        this.message = message;
    }
}
