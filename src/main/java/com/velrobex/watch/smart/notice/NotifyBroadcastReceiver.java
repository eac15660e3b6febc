/*
 * Receives the post and remove broadcasts that NoticeFliter sends within the app and hands the
 * carried NotifyEnty to the listener given at construction. The action decides which listener
 * method runs; other actions and a null listener are ignored.
 */
package com.velrobex.watch.smart.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听通知栏的广播
 */
public class NotifyBroadcastReceiver extends BroadcastReceiver {

    /**
     * Must match the key under which the sender puts the entry.
     */
    public static final String SBN_KEY = "sbn";

    public static final String ACTION_POST_SBN = "com.sbn.ikumi.post";//发送

    public static final String ACTION_REMOVE_SBN = "com.sbn.ikumi.remove";//清除

    private OnNotifyListener listener;

    public interface OnNotifyListener {
        void onReceiveMessage(NotifyEnty sbn);

        void onRemovedMessage(NotifyEnty sbn);
    }

    public NotifyBroadcastReceiver(OnNotifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read before the action check, so it is null when the extra is missing, and the listener
        // gets that value as it is.
        NotifyEnty sbn = (NotifyEnty) intent.getSerializableExtra(SBN_KEY);//和发送的key一致
        if (ACTION_POST_SBN.equals(action)) {
            if (listener != null) {
                listener.onReceiveMessage(sbn);
            }
        } else if (ACTION_REMOVE_SBN.equals(action)) {
            if (listener != null) {
                listener.onRemovedMessage(sbn);
            }
        }
    }
}
