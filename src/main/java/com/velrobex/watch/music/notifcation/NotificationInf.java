/*
 * Holds the settings for one playback notification as a plain mutable bean: channel id, name and
 * description, a title, small and large icon resource ids, and the PendingIntent sent on tap.
 * Nothing is validated, so unset strings stay null and unset icons stay 0.
 */
package com.velrobex.watch.music.notifcation;

import android.app.PendingIntent;

/**
 * 播放通知的配置：通知渠道、文字、图标和点击通知打开的页面
 */
public class NotificationInf {
    /**
     * Channel id; name and description below belong to the same channel.
     */
    private String channeId;
    private String name;
    private String description;
    private String title;
    /**
     * Drawable resource ids; 0 means none was set.
     */
    private int smallIcon;
    private int largeIcon;
    /**
     * Sent when the notification is tapped; null until set.
     */
    private PendingIntent contentIntent;

    public String getChanneId() {
        return channeId;
    }

    public void setChanneId(String channeId) {
        this.channeId = channeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }
}
