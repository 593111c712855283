/*
 * Adds a reminder event to the device's system calendar through the calendar content provider and
 * reports the outcome to the JavaScript side under the "calendarObj" callback name.
 * addCalendarEvent first stores its arguments in static fields. It then asks PermissionHelper's
 * activity for read and write calendar permission and removes earlier events with the same title.
 * Next it finds or creates a calendar, and finally inserts the event and one alert reminder. The
 * static context is shared with deleteEventsWithTitle and keeps the first non-null value passed
 * in. Each method first offers its arguments to PatchProxy.proxy and skips its own body when that
 * reports isSupported.
 */
package app.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import app.bridge.JsCallbacks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Java工具类：调用该类中的addCalendarEvent() 可在手机系统日历添加一个日程。
 * 其中包括提醒功能。
 *
 */

public class CalendarReminder {

    /**
     * The hook consulted by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only while still null, so later calls keep the first context; deleteEventsWithTitle does
     * nothing while it is null.
     */
    public static Context context;
    public static String title;
    public static String description;
    public static int hour, minute;
    public static boolean allowRepeat;
    public static String date;
    public static int reminderMinutes;
    /**
     * Written by deleteEventsWithTitle: true once at least one matching event was deleted in its
     * last run, false otherwise.
     */
    public static boolean eventsDeleted;

    /**
     * 在日历添加一个日程事件，结果用"calendarObj"回调告知。
     *
     * @param title       提醒的标题
     * @param description 提醒的描述
     * @param hour        提醒的小时
     * @param minute      提醒的分钟
     * @param allowRepeat 当前提醒是否重复
     */
    public static void addCalendarEvent(String title, String description, int hour, int minute,
                                        int reminderMinutes, boolean allowRepeat, String date, Context context) {

        if (PatchProxy.proxy(new Object[]{title, description, Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(reminderMinutes), new Byte(allowRepeat ? (byte) 1 : (byte) 0), date, context}, null, changeQuickRedirect, true, 1335, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CalendarReminder.context == null) {
            CalendarReminder.context = context;
        }
        // Arguments are copied to static fields before the permission check, so they stay set even
        // when this call returns early while the permission prompt is open.
        CalendarReminder.title = title;
        CalendarReminder.description = description;
        CalendarReminder.hour = hour;
        CalendarReminder.minute = minute;
        CalendarReminder.reminderMinutes = reminderMinutes;
        CalendarReminder.allowRepeat = allowRepeat;
        CalendarReminder.date = date;

        // 检查日历读写权限，缺少时发起申请
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        PatchProxyResult permissionResult = PatchProxy.proxy(new Object[0], permissionHelper, PermissionHelper.changeQuickRedirect, false, 1344, new Class[0], Boolean.class);
        Boolean hasPermission;
        if (permissionResult.isSupported) {
            hasPermission = (Boolean) permissionResult.result;
        } else {
            hasPermission = Boolean.FALSE;
            // Runtime permissions exist only from API 23; on older releases the install-time grant
            // counts as granted.
            if (Build.VERSION.SDK_INT >= 23) {
                List<String> missingPermissions = new ArrayList<>();
                if (permissionHelper.activity.checkSelfPermission("android.permission.READ_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add("android.permission.READ_CALENDAR");
                }
                if (permissionHelper.activity.checkSelfPermission("android.permission.WRITE_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add("android.permission.WRITE_CALENDAR");
                }
                if (!missingPermissions.isEmpty()) {
                    String[] perms = new String[missingPermissions.size()];
                    missingPermissions.toArray(perms);
                    // Opens the system prompt with request code 1025 and leaves hasPermission
                    // false, so this call ends with no event and no callback; the user's answer
                    // goes to the activity's permission result handler.
                    permissionHelper.activity.requestPermissions(perms, 1025);
                } else {
                    hasPermission = Boolean.TRUE;
                }
            } else {
                hasPermission = Boolean.TRUE;
            }
        }
        if (!hasPermission) return;

        // Runs before the insert so a repeated call with the same title leaves only the new event;
        // it depends on the static context assigned above.
        deleteEventsWithTitle(title);

        if (PatchProxy.proxy(new Object[]{title, description, Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(reminderMinutes), new Byte(allowRepeat ? (byte) 1 : (byte) 0), date}, null, changeQuickRedirect, true, 1339, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Context appContext = CalendarReminder.context;
        if (appContext == null) {
            return;
        }
        //获取日历ID，没有日历账户时先创建一个
        PatchProxyResult calendarIdResult = PatchProxy.proxy(new Object[]{appContext}, null, changeQuickRedirect, true, 1332, new Class[]{Context.class}, Integer.TYPE);
        int calID;
        if (calendarIdResult.isSupported) {
            calID = (Integer) calendarIdResult.result;
        } else {
            // A negative id means no calendar row exists; a local calendar is then inserted and
            // the query is repeated.
            calID = queryCalendarId(appContext);
            if (calID < 0) {
                PatchProxyResult accountResult = PatchProxy.proxy(new Object[]{appContext}, null, changeQuickRedirect, true, 1334, new Class[]{Context.class}, Long.TYPE);
                long accountId;
                if (accountResult.isSupported) {
                    accountId = (Long) accountResult.result;
                } else {
                    TimeZone timeZone = TimeZone.getDefault();
                    ContentValues accountValues = new ContentValues();
                    accountValues.put("name", "plxlmj_user");
                    accountValues.put("account_name", "plxlmj_user@calendar.example");
                    accountValues.put("account_type", "com.example.qmshmj");
                    accountValues.put("calendar_displayName", "plxlmj");
                    accountValues.put("visible", 1);
                    accountValues.put("calendar_color", -16776961);
                    accountValues.put("calendar_access_level", 700);
                    accountValues.put("sync_events", 1);
                    accountValues.put("calendar_timezone", timeZone.getID());
                    accountValues.put("ownerAccount", "plxlmj_user@calendar.example");
                    accountValues.put("canOrganizerRespond", 0);
                    // caller_is_syncadapter together with matching account_name and account_type
                    // lets this insert write the sync-adapter-only calendar columns.
                    Uri accountUri = Uri.parse("content://com.android.calendar/calendars").buildUpon()
                            .appendQueryParameter("caller_is_syncadapter", "true")
                            .appendQueryParameter("account_name", "plxlmj_user@calendar.example")
                            .appendQueryParameter("account_type", "com.example.qmshmj")
                            .build();
                    Uri newAccount = appContext.getContentResolver().insert(accountUri, accountValues);
                    // ContentUris.parseId reads the trailing row id of the returned uri; a null
                    // uri marks the insert as failed with -1.
                    accountId = newAccount == null ? -1L : ContentUris.parseId(newAccount);
                }
                if (accountId >= 0L) {
                    // The repeated query returns the first calendar row, which need not be the one
                    // just created.
                    calID = queryCalendarId(appContext);
                } else {
                    calID = -1;
                }
            }
        }
        // No usable calendar: the method ends with no event and no callback.
        if (calID < 0) {
            return;
        }

        Calendar mCalendar = Calendar.getInstance();
        boolean hasDate = !TextUtils.isEmpty(date);//是否设置了提醒日期

        // date is read as year, month and day separated by hyphens; a month of 3 becomes
        // Calendar.MONTH 2 because Calendar months start at zero. A missing part or non-numeric
        // text throws. Without a date the event falls on today at hour:minute, even if that time
        // has already passed.
        if (hasDate) {
            String date_s[] = date.split("-");
            mCalendar.set(Calendar.YEAR, Integer.parseInt(date_s[0]));
            mCalendar.set(Calendar.MONTH, Integer.parseInt(date_s[1]) - 1);
            mCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date_s[2]));
        }
        mCalendar.set(Calendar.HOUR_OF_DAY, hour); //提醒事件的时间戳
        mCalendar.set(Calendar.MINUTE, minute);
        // Only seconds are cleared, so start keeps the millisecond part of the current time.
        mCalendar.set(Calendar.SECOND, 0); //秒设置为0
        final long start = mCalendar.getTime().getTime(); //得到起始时间的时间戳
        // 10 * 60 * 1000 = 600000 ms, so every event spans ten minutes.
        final long end = start + (10 * 60 * 1000); //结束时间戳为起始时间+10分钟
        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.TITLE, title); // 事件标题

        values.put(CalendarContract.Events.DESCRIPTION, description); // 事件描述

        values.put(CalendarContract.Events.CALENDAR_ID, calID);

        values.put(CalendarContract.Events.DTSTART, start);

        values.put(CalendarContract.Events.DTEND, end);

        values.put(CalendarContract.Events.HAS_ALARM, 1); // 设置事件提醒

        if (!allowRepeat) {
            values.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=7"); //重复提醒
        }

        values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Uri newEvent = null;

        Uri cal_uri = Uri.parse("content://com.android.calendar/events");

        // Uses the static context, which can be a context from an earlier call rather than this
        // call's argument.
        newEvent = CalendarReminder.context.getContentResolver().insert(cal_uri, values); //向日历中添加事件

        ContentValues mValues;

        // When the event insert returns null, no reminder is added and no callback is sent.
        if (newEvent != null) {
            //添加闹钟提醒

            mValues = new ContentValues(); // 生成闹铃提醒的内容的对象

            long id = ContentUris.parseId(newEvent);

            mValues.put(CalendarContract.Reminders.EVENT_ID, id); // 该事件的ID

            // Number of minutes before DTSTART at which the alert fires.
            mValues.put(CalendarContract.Reminders.MINUTES, reminderMinutes);

            mValues.put(CalendarContract.Reminders.METHOD,
                    CalendarContract.Reminders.METHOD_ALERT);

            Uri newReminder = CalendarReminder.context.getContentResolver().insert(
                    CalendarContract.Reminders.CONTENT_URI, mValues); //向日历中添加闹钟提醒事件
            // Reports 0 with "fail" or 1 with "success"; the event row stays in the calendar even
            // when only the reminder insert fails.
            if (newReminder == null) {
                JsCallbacks.invokeCallback("calendarObj", 0, "fail", true);
            } else {
                JsCallbacks.invokeCallback("calendarObj", 1, "success", true);
            }

        }
    }

    /**
     * Returns the _ID of the first row in the calendars table, or -1 when the query yields null or
     * no rows; no selection is passed, so account, visibility and access level are not considered.
     */
    public static int queryCalendarId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1333, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        Cursor userCursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null);// 获取日历账户的id

        if (userCursor == null)//查询返回空值
            return -1;

        // The finally block closes the cursor on both the early return and the fall-through to -1.
        try {
            int count = userCursor.getCount();

            if (count > 0) { //存在现有账户，取第一个账户的id返回
                userCursor.moveToFirst();
                int calID = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
                return calID;
            }
        } finally {
            userCursor.close();
        }

        return -1;
    }

    /**
     * Deletes every event in the provider, across all calendars, whose title equals targetTitle
     * exactly. A null or empty targetTitle deletes nothing, and nothing happens until
     * addCalendarEvent has set the static context.
     */
    public static void deleteEventsWithTitle(String targetTitle) {
        if (PatchProxy.proxy(new Object[]{targetTitle}, null, changeQuickRedirect, true, 1337, new Class[]{String.class}, Void.TYPE).isSupported || context == null) {
            return;
        }
        // Reset first so the flag reflects only this run.
        eventsDeleted = false;

        Uri eventsUri = Uri.parse("content://com.android.calendar/events");
        // No selection is given, so every event row is read and the title is compared in Java.
        Cursor cursor = context.getContentResolver().query(eventsUri, null, null, null, null);
        if (cursor == null)
            return;

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String eventTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // equals is called on targetTitle, so an event with a null title never
                    // matches.
                    if (!TextUtils.isEmpty(targetTitle) && targetTitle.equals(eventTitle)) {
                        int eventId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), eventId);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            return;
                        }
                        eventsDeleted = true;
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
    }
}
