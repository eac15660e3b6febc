package com.velrobex.watch.ui.message.model;

import com.bralelio.net.model.uptate.APPVersion;

/**
 * 消息列表项：1 = 新版本通知，2 = 反馈回复
 */
public class NoticItemModel {
    private int notifyid;
    private int userid;
    private int notifytype;
    private String notifydate;
    private String notify;
    private APPVersion appVersion;
    private NotifyModel msgModel;

    public NoticItemModel(int notifytype) {
        this.notifytype = notifytype;
    }

    public int getNotifyid() {
        return notifyid;
    }

    public void setNotifyid(int notifyid) {
        this.notifyid = notifyid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getNotifytype() {
        return notifytype;
    }

    public void setNotifytype(int notifytype) {
        this.notifytype = notifytype;
    }

    public String getNotifydate() {
        return notifydate;
    }

    public void setNotifydate(String notifydate) {
        this.notifydate = notifydate;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public APPVersion getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(APPVersion appVersion) {
        this.appVersion = appVersion;
    }

    public NotifyModel getMsgModel() {
        return msgModel;
    }

    public void setMsgModel(NotifyModel msgModel) {
        this.msgModel = msgModel;
    }
}
