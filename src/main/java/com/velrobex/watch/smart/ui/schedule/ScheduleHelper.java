/*
 * Reads events from the device calendar and deletes them through the calendar content provider.
 * GetCalenderSchedule queries events that start after the current moment on a new thread, wraps
 * each row as a CalenderDataStruct, buckets the rows by date in first-seen order, and flattens the
 * buckets into one list in which each date is preceded by a header entry with index -1.
 * deleteSchedule finds events by start time and title and removes those whose description also
 * matches the entry's notice. The singleton instance holds no state, and every operation is a
 * static method.
 */
package com.velrobex.watch.smart.ui.schedule;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velrobex.watch.smart.schedule.ScheduleEntry;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import npLog.nopointer.core.NpLog;

class ScheduleHelper {
    private static ScheduleHelper manager = new ScheduleHelper();
    private static TelephonyManager mTm;

    private ScheduleHelper() {
    }

    public static ScheduleHelper getInstance() {
        return manager;
    }

    public interface OnLoadCallback {
        void onLoad(List<ScheduleEntry> list);
    }

    /**
     * Provider URIs for the calendars, events and reminders tables; the queries and deletes below
     * go through the events URI.
     */
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * 删除手机日历中的信息
     */
    public static void deleteSchedule(Context context, ScheduleEntry entry) {
        // entry must be non-null, because it is read here before any check.
        NpLog.log("st = "+entry.getStartTime());
        if (context == null) {
            return;
        }
        // The provider filter keeps rows with the same start time in milliseconds and the exact
        // title; for example, a start of 1700000000000 is passed as the string "1700000000000".
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL),
                null, "dtstart =? and title=?",
                new String[]{entry.getStartTime()+"",entry.title}, null);
        // A null cursor means the query returned nothing usable, so there is nothing to delete.
        if (eventCursor == null)//查询返回空值
        {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return;
        }

        // The finally block closes the cursor on every path, including the early return after a
        // failed delete.
        try {
            if (eventCursor.getCount() > 0) {
                //遍历所有事件，找到title跟需要查询的title一样的项
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    String eventDescription = eventCursor.getString(eventCursor.getColumnIndex("description"));
                    NpLog.log("eventTitle = " + eventTitle + " , " + entry.title);
                    NpLog.log("eventDescription = " + eventDescription + " , " + entry.getNoticeNotCheck());
                    // Second, in-memory check: the title must be non-empty and equal, and the
                    // row's description must equal getNoticeNotCheck(); TextUtils.equals counts
                    // two nulls as equal.
                    if (!TextUtils.isEmpty(entry.title) && entry.title.equals(eventTitle) &&
                            TextUtils.equals(entry.getNoticeNotCheck(), eventDescription)) {
                        // Calendars._ID is the shared "_id" column name, so this reads the event
                        // row's own id.
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));//取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id);
                        // Every row that matches is deleted, so duplicates with the same start,
                        // title and description are all removed.
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        NpLog.log("rows = " + rows);
                        // Only a result of -1 stops the loop and leaves later matches in place;
                        // zero deleted rows lets it continue.
                        if (rows == -1) {
                            NpLog.log("事件删除失败");
                            return;
                        }
                    }
                }

            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

    /**
     * 在后台线程读取当前时间之后的日历事件，按日期分组后回调
     */
    public static void GetCalenderSchedule(Context context, OnLoadCallback callback) {
        // Runs on a new thread, so onLoad is called off the main thread and callers must post any
        // UI work themselves.
        new Thread(() -> {
            HashMap<String, List<ScheduleEntry>> hashMap = new HashMap<>();
            List<String> keys = new ArrayList<>();
            // Keeps events with status value 1 that start strictly after now and are not marked
            // deleted; sorting by dtstart ascending puts dates into keys in chronological order.
            String eventSelection =
                    "eventStatus =? and " +
                            "dtstart >? and " +
                            "deleted=?";
            long startTime = System.currentTimeMillis();
            String[] selectionArgs = new String[]{
                    "1",//eventStatus
                    startTime + "",//dtstart
                    "0"//deleted

            };
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(Uri.parse(CALENDER_EVENT_URL), null,
                    eventSelection, selectionArgs, "dtstart ASC");
            // A null cursor skips the loop, so the callback gets an empty list.
            while (cursor != null && cursor.moveToNext()) {
                debug(cursor);
                String title = cursor.getString(cursor.getColumnIndex("title"));//标题
                String notice = (cursor.getString(cursor.getColumnIndex("description")));
                String location = (cursor.getString(cursor.getColumnIndex("eventLocation")));
                // dtstart must parse as a long; an empty value throws here, which ends the thread
                // without calling the callback.
                long startTime11 = Long.parseLong(cursor.getString(cursor.getColumnIndex("dtstart")));
                String endTime11 = cursor.getString(cursor.getColumnIndex("dtend"));
                // An empty or null end becomes 0, so the end time reads 0 instead of failing to
                // parse.
                if (TextUtils.isEmpty(endTime11)) {
                    endTime11 = "0";
                }
                long endTime = Long.parseLong((endTime11));
                // The weekday is found by formatting the start time as text and parsing it back; a
                // Wednesday start gives "3" and a Sunday start gives "0".
                String week = "" + getWeek(timeStamp2Date(startTime11));
                CalenderDataStruct struct = new CalenderDataStruct(title, startTime11, endTime, notice, location, week);
                // The parent's date string is the grouping key; keys records first-seen order
                // because HashMap keeps none.
                String date = struct.getDate();
                // This new list is stored only when the date is new; for a date already seen it is
                // discarded and the existing list receives the entry.
                List<ScheduleEntry> list = new ArrayList<>();
                if (!keys.contains(date)) {
                    keys.add(date);
                    hashMap.put(date, list);
                }
                hashMap.get(date).add(struct);
            }
            if (cursor != null) {
                cursor.close();//记得关闭，避免内存泄漏
            }
            if (callback != null) {
                callback.onLoad(groupData(keys, hashMap));
            }
        }).start();
    }

    /**
     * Logs every column name and value of the current row, one line each.
     */
    private static void debug(Cursor cursor) {
        int count = cursor.getColumnCount();
        NpLog.log("count ============================>>> "+count);
        for (int i = 0; i < count; i++) {
            NpLog.log(cursor.getColumnName(i)+" = "+cursor.getString(i));
        }
    }

    /**
     * 分组显示：每个日期前插入一个 index 为 -1 的日期标题项
     */
    private static ArrayList<ScheduleEntry> groupData(
            List<String> keys,
            HashMap<String, List<ScheduleEntry>> hashMap) {
        // Example: keys [A, B] with A→[e1, e2] and B→[e3] gives [headerA, e1, e2, headerB, e3],
        // where each header is a bare ScheduleEntry with only its date set and index -1.
        ArrayList<ScheduleEntry> dataArr = new ArrayList<>();
        for (String key : keys) {
            List<ScheduleEntry> value = hashMap.get(key);
            ScheduleEntry entry = new ScheduleEntry();

            entry.setDate(key);
            entry.index = -1;
            dataArr.add(entry);
            dataArr.addAll(value);

        }
        return dataArr;
    }

    /**
     * @param time 毫秒
     * @return yyyy-MM-dd HH:mm:ss
     */
    private static String timeStamp2Date(long time) {
        NpLog.log("time = " + time);
        String format = "yyyy-MM-dd HH:mm:ss";
        // SimpleDateFormat uses the default time zone, so the text, and the weekday derived from
        // it, follow local time.
        Date date = new Date(time);
        DateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * 获取星期（周日为 0，周一至周六为 1 到 6）
     *
     * @param str yyyy-MM-dd HH:mm:ss
     */
    private static int getWeek(String str) {
        // week starts at 0 and Sunday matches no branch, so Sunday returns 0; if parsing fails,
        // cal keeps the current time and today's weekday is returned.
        int week = 0;
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        Calendar cal = Calendar.getInstance();

        try {
            date = sfd.parse(str);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            week = 1;
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            week = 2;
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            week = 3;
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            week = 4;
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            week = 5;
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            week = 6;
        }
        return week;
    }

}
