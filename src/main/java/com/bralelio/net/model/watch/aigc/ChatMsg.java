/*
 * Serializable record of one chat exchange, holding an id, a message type, a state, an AI type and
 * the received and sent text. The static builders create a one-sided message, while setSendMsg
 * fills the id and both texts in one call.
 */
package com.bralelio.net.model.watch.aigc;

import java.io.Serializable;

/**
 * 语音消息信息记录
 */
public class ChatMsg implements Serializable {
    private long id;
    private int msgtype;//消息类型
    private int state;
    private int aitype;//智能app类型

    private String revmsg;//收到的消息
    private String sendmsg;//发送的消息

    public ChatMsg() {
    }

    public ChatMsg(int msgtype) {
        this.msgtype = msgtype;
    }

    /**
     * Sets only type and received text; sendmsg stays null and id, state and aitype stay 0.
     */
    public static ChatMsg buildRec(int msgtype, String revmsg) {
        ChatMsg ret = new ChatMsg();
        ret.setMsgtype(msgtype);
        ret.setRevmsg(revmsg);
        return ret;
    }

    /**
     * Counterpart of buildRec: sendmsg is set and revmsg is left null.
     */
    public static ChatMsg buildSend(int msgtype, String sendmsg) {
        ChatMsg ret = new ChatMsg();
        ret.setMsgtype(msgtype);
        ret.setSendmsg(sendmsg);
        return ret;
    }



    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getRevmsg() {
        return revmsg;
    }

    public void setRevmsg(String revmsg) {
        this.revmsg = revmsg;
    }

    public String getSendmsg() {
        return sendmsg;
    }

    public void setSendmsg(String sendmsg) {
        this.sendmsg = sendmsg;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAitype() {
        return aitype;
    }

    public void setAitype(int aitype) {
        this.aitype = aitype;
    }

    /**
     * Replaces revmsg as well as sendmsg and stores the given time value as id; msgtype, state and
     * aitype are left unchanged.
     */
    public void setSendMsg(long currentTimeMillis, String s, String revstr) {
        this.id=currentTimeMillis;
        this.sendmsg=s;
        this.revmsg=revstr;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
