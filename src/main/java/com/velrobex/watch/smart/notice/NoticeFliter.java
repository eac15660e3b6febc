/*
 * Filters posted and removed status bar notifications, turns the remaining ones into NotifyEnty
 * objects and broadcasts them to this app's own receivers. isAuthNotice rejects media, call,
 * progress, service and ongoing notifications. formatNotice then reads the title and text from the
 * notification extras, falling back to text scraped from the rendered content view, and
 * getNoticeClsCode classifies the sender by package. Nothing is broadcast when the resulting text
 * is empty.
 */
package com.velrobex.watch.smart.notice;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NoticeFliter implements INoticeFilter {
    /**
     * Codes returned by getNoticeClsCode and stored as the entry's appid.
     */
    public static final int WX_CODE = 1;
    public static final int QQ_CODE = 2;
    public static final int SMS_CODE = 3;
    public static final int OTHER_CODE = 4;
    private List<String> WX = new ArrayList<>();
    private List<String> QQ = new ArrayList<>();
    private List<String> MSG = new ArrayList<>();
    private Context context;

    /**
     * The package lists are fixed here, and the default SMS app is looked up only once, so a later
     * change of default SMS app is not seen by this instance.
     */
    public NoticeFliter(Context context) {
        this.context = context;
        WX.add("com.tencent.mm");
        QQ.add("com.tencent.mobileqq");
        MSG.add("com.android.mms");
        MSG.add("com.hihonor.mms");
        MSG.add("com.google.android.apps.messaging");
        MSG.add(Telephony.Sms.getDefaultSmsPackage(context));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Post and removal go through the same filter and formatting; they differ only in the
        // broadcast action.
        if (!isAuthNotice(sbn)) return;
        NotifyEnty item = formatNotice(sbn);
        if (item != null && !TextUtils.isEmpty(item.getText())) {
            sendBroadReceiver(NotifyBroadcastReceiver.ACTION_POST_SBN, item);
        }
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (!isAuthNotice(sbn)) return; //判断是否是标准通知栏格式
        NotifyEnty item = formatNotice(sbn);
        if (item != null && !TextUtils.isEmpty(item.getText())) {
            sendBroadReceiver(NotifyBroadcastReceiver.ACTION_REMOVE_SBN, item);
        }
    }

    /**
     * The item exists before the rest of the try body runs, so an exception midway returns a
     * partly filled item rather than null.
     */
    private NotifyEnty formatNotice(StatusBarNotification sbn) {
        NotifyEnty item = null;
        try {
            item = new NotifyEnty();
            Notification data = sbn.getNotification();
            Bundle extras = data.extras;
            // The notification's id, not an app uid, fills the uid field.
            int uid = sbn.getId();
            String pack = sbn.getPackageName();//包名

            CharSequence charSequence1 = extras.getCharSequence(Notification.EXTRA_TITLE);
            // Rendered content texts joined with ';', e.g. "Title;Hi;there;", which splits into
            // ["Title", "Hi", "there"] because split drops the trailing empty piece.
            String cusContentext = getCusContentext(context, data);
            String[] split = cusContentext.split(";");

            String title;// 标题
            if (charSequence1 == null) {
                title = "";
            } else {
                title = charSequence1.toString();
            }
            // The first rendered text replaces the title only when EXTRA_TITLE is missing or
            // empty.
            if (split != null && split.length > 0 && TextUtils.isEmpty(title)) {
                title = split[0];
            }

            CharSequence charSequence2 = extras.getCharSequence(Notification.EXTRA_TEXT);

            String text;
            if (charSequence2 != null && charSequence2 instanceof SpannableString) {
                CharSequence subSequence = ((SpannableString) charSequence2).subSequence(0, ((SpannableString) charSequence2).length());
                if (subSequence != null) {
                    text = subSequence.toString();
                } else {
                    text = "";
                }
            } else {
                text = charSequence2 != null ? charSequence2.toString() : "";
            }
            if (TextUtils.isEmpty(text)) {
                // Bundle.getString gives null when the extra is absent or is not a String; the
                // checks below treat null as empty.
                text = extras.getString(Notification.EXTRA_TEXT);
            }

            //没有取到text时 用自适应文本里除标题外的部分作为text
            if (split != null && split.length > 1 && TextUtils.isEmpty(text)) {
                // With the example above, the remaining pieces are joined without separators,
                // giving "Hithere".
                text = "";
                for (int i = 1; i < split.length; i++) {//去掉title第一个位置的
                    text += split[i];
                }
            }

            if (TextUtils.isEmpty(text)) {
                //如果为空则使用自适应的文本
                text = getCusContentext(context, data);
            }

            if (TextUtils.isEmpty(text)) {
                text = "";
            }


            long when = sbn.getPostTime();// 发送时间
            int appid = getNoticeClsCode(sbn);

            item.setUid(uid);
            item.setAppid(appid);
            item.setPkName(pack);
            item.setTitle(title);
            item.setText(text);
            item.setTime(when);
            item.setTimeStr(formatTime(when));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * setPackage limits delivery to receivers inside this app. The entry travels as a serializable
     * extra under SBN_KEY, which NotifyBroadcastReceiver reads back.
     */
    private void sendBroadReceiver(String broadAction, NotifyEnty sbn) {
        Intent intent = new Intent(broadAction);
        intent.setPackage(context.getPackageName());
        intent.putExtra(NotifyBroadcastReceiver.SBN_KEY, sbn);
        context.sendBroadcast(intent);
    }


    /**
     * 获取通知类型
     */
    public int getNoticeClsCode(StatusBarNotification sbn) {
        // Lists are checked in the order QQ, WX, MSG, so the first match wins; any unlisted
        // package gets OTHER_CODE.
        int cls = OTHER_CODE;
        String pkName = sbn.getPackageName();//包名
        if (QQ.contains(pkName)) {
            cls = QQ_CODE;
        } else if (WX.contains(pkName)) {
            cls = WX_CODE;
        } else if (MSG.contains(pkName)) {
            cls = SMS_CODE;
        }
        return cls;
    }

    /**
     * 是否是标准通知栏
     */
    public boolean isAuthNotice(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        if (notification == null) {
            return false;
        }
        // These four strings equal the values of the platform's Notification category constants
        // for transport, call, progress and service.
        String category = "transport";//媒体播放控制
        boolean isFlag = isCategory(notification, category);
        if (isFlag) return false;

        category = "call";//来电
        isFlag = isCategory(notification, category);
        if (isFlag) return false;

        category = "progress";//进度
        isFlag = isCategory(notification, category);
        if (isFlag) return false;

        category = "service";// 后台服务
        isFlag = isCategory(notification, category);
        if (isFlag) return false;

        // Ongoing notifications are dropped too, whatever their category.
        isFlag = sbn.isOngoing();
        if (isFlag) return false;


        return true;
    }

    private String formatTime(long time) {
        // Produces eight date digits, a 'T' and six time digits in the default time zone, for 15
        // characters in all; a new formatter is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
        String format = sdf.format(time);
        format = format.replace(" ", "T");
        return format;
    }


    /**
     * 判断通知是否属于指定类别
     */
    public boolean isCategory(Notification notification, String category) {
        String tmpCategory = notification.category;
        // Objects.equals makes a notification without a category simply not match.
        return Objects.equals(tmpCategory, category);
    }

    //TODO 适应不同手机
    public String getCusContentext(Context context, Notification notification) {
        View contentView = getContentView(context, notification);
        return getContent(contentView);
    }

    /**
     * Uses the notification's own contentView when it is set; otherwise it rebuilds a builder from
     * the notification and asks it for the standard content view. Any failure while inflating is
     * swallowed and yields null, which getContent turns into an empty string.
     */
    private View getContentView(Context mContext, Notification notification) {
        View contentView = null;
        RemoteViews remoteViews = null;
        if (notification.contentView != null) {
            remoteViews = notification.contentView;
        } else {
            Notification.Builder builder = Notification.Builder.recoverBuilder(mContext, notification);
            remoteViews = builder.createContentView();
        }

        if (remoteViews != null) {
            try {
                contentView = remoteViews.apply(mContext, null);
            } catch (Throwable ignored) {
            }
        }
        return contentView;
    }

    private String getContent(View view) {
        StringBuilder stringBuilder = new StringBuilder();
        traversalView(view, stringBuilder);
        String text = stringBuilder.toString();
        return text;
    }

    /**
     * Walks the tree depth-first and appends the text of every TextView, including buttons and
     * other TextView subclasses, each followed by ';'. Null and views that are neither groups nor
     * text views add nothing.
     */
    private void traversalView(View view, StringBuilder text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                traversalView(group.getChildAt(i), text);
            }
        } else if (view instanceof TextView) {
            text.append(((TextView) view).getText());
            text.append(";");
        }
    }

}
