/*
 * Extends a NoticRows row with either the app version, for version notices, or the parsed reply,
 * for reply notices. The constructor fixes the type that NoticeAdapter branches on.
 */
package com.velrobex.watch.ui.message.model;

import com.bralelio.net.model.user.message.NoticRows;
import com.bralelio.net.model.uptate.APPVersion;

/**
 * 消息列表项：1 = 新版本通知，2 = 反馈回复
 */
public class NoticItemModel extends NoticRows {
    private APPVersion appVersion;
    private NotifyModel msgModel;

    public NoticItemModel(int notifytype) {
        setNotifytype(notifytype);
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
