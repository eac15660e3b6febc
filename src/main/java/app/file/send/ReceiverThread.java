/*
 * Starts a thread that owns the per-type listener map and creates the ReceiverHandler that decodes
 * incoming messages, and provides the routine that sends the phone's current time. The handler
 * field is set only once run executes, so it is null until the thread has started.
 */
package app.file.send;

import android.os.Looper;

import app.zalrolor.HsLogger;
import com.google.gson.Gson;
import com.dalmeto.blesdk.zalrolor.file.entity.MsgBody;
import healthdata.AppTime;
import healthdata.ChannelFourTypedMsgBody;

import java.util.Calendar;
import java.util.HashMap;

public final class ReceiverThread extends Thread {
    /**
     * Raw map from message type to ResultListener, read by ReceiverHandler after each decode.
     */
    public final HashMap callbacks;
    public ReceiverHandler handler;
    public final String tag;

    public static void sendAppTime(ReceiverThread thread) {
        AppTime appTime = new AppTime();
        long milli = System.currentTimeMillis();
        long sec = milli / 1000;
        appTime.time = sec;
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        int second = instance.get(Calendar.SECOND);
        // DAY_OF_WEEK counts Sunday as 1, so Monday becomes 1, and Sunday, which gives 0, becomes
        // 7.
        int week = instance.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        if (week == 0) {
            week = 7;
        }
        // The year is sent as an offset from 2000, while time holds whole seconds since the epoch.
        appTime.year = year - 2000;
        appTime.month = month;
        appTime.day = day;
        appTime.hour = hour;
        appTime.minute = minute;
        appTime.second = second;
        appTime.week = week;
        HsLogger.log(thread.tag, "sendappTime---" + new Gson().toJson(appTime));
        MsgBody msgBody = new ChannelFourTypedMsgBody();
        msgBody.setData(new Gson().toJson(appTime).getBytes());
        BleMsgManager.getInstance().sendMsg(msgBody, null);
    }

    public final void run() { // 重写run()方法
        Looper.prepare();
        handler = new ReceiverHandler(this, Looper.getMainLooper());
        Looper.loop();
    }

    public ReceiverThread() {
        this.tag = "ReceiverLooperThread";
        this.callbacks = new HashMap();
    }
}
