/*
 * Receives the system's posted and removed notification events and hands each one unchanged to a
 * NoticeFliter created in onCreate.
 */
package com.velrobex.watch.smart.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.velrobex.watch.smart.notice.INoticeFilter;
import com.velrobex.watch.smart.notice.NoticeFliter;

/**
 * 通知监听服务: phone notifications go through NoticeFliter, which broadcasts them to WearServer.
 */
public class NoticeService extends NotificationListenerService {
    private INoticeFilter filter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both callbacks below use this filter, so they rely on onCreate having run first, which
        // the service lifecycle ensures.
        filter = new NoticeFliter(this);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        filter.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        filter.onNotificationRemoved(sbn);
    }
}
