package com.velrobex.watch.smart.notice;

import android.service.notification.StatusBarNotification;

/**
 * 通知过滤: what NoticeService hands each posted or removed notification to.
 */
public interface INoticeFilter {
    void onNotificationPosted(StatusBarNotification sbn);

    void onNotificationRemoved(StatusBarNotification sbn);
}
