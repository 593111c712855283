/*
 * Drives NativeBridge's calendar add and delete against an in-memory provider registered under
 * CalendarContract.AUTHORITY, then reads calendars, events and reminders back through the content
 * resolver. With the permission already granted, the page is answered at once. Without it, a
 * request with code 1025 goes out and the page's answer waits until
 * MainActivity.onRequestPermissionsResult reports the user's choice. The activity is built but not
 * set up: it only serves as the target for permission requests and results.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import app.bridge2.NativeBridge;

import com.dortetix.h5game.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import stubs.device.JsAnswers;
import stubs.device.MemoryProvider;

/** JS calendarObj / calendarDel through NativeBridge: the event, its rule and reminder, the permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarReminderTest {
    /**
     * Read and write calendar permissions, always granted together or passed together to the
     * result callback.
     */
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MemoryProvider.class, CalendarContract.AUTHORITY);
        main = Robolectric.buildActivity(MainActivity.class).get();
        MainActivity.appContext = main;
        PermissionHelper.getInstance().activity = main;
        NativeBridge.getInstance().context = app;
        // Cleared so that no context left from an earlier test carries over into this one.
        CalendarReminder.context = null;
    }

    private Cursor rows(Uri uri) {
        // Callers read the first row. On an empty result, moveToFirst simply fails, and getCount
        // still gives 0.
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static long number(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    @Test
    public void addsTheDailyReminderInANewLocalCalendarAndDeletesIt() throws Exception {
        shadowOf(app).grantPermissions(CALENDAR);
        JsAnswers added = JsAnswers.register("calendarObj");
        NativeBridge.getInstance().addCalendarEvent("签到", "每天来签到", 20, 30, 5, false, "2030-01-02");
        // the same title again replaces the event
        JsAnswers again = JsAnswers.register("calendarObj");
        // Same title, later time 21:00 and 10; the asserts below check only this second event's
        // values.
        NativeBridge.getInstance().addCalendarEvent("签到", "每天来签到", 21, 0, 10, false, "2030-01-02");

        assertEquals("{\"code\":1,\"msg\":\"success\"}", added.answers.get(0));
        assertEquals("{\"code\":1,\"msg\":\"success\"}", again.answers.get(0));
        Cursor calendars = rows(CalendarContract.Calendars.CONTENT_URI);
        // Only one local calendar exists after two adds, so the second add reuses the calendar the
        // first one created.
        assertEquals(1, calendars.getCount());
        assertEquals("plxlmj_user@calendar.example", text(calendars, "account_name"));
        Cursor events = rows(CalendarContract.Events.CONTENT_URI);
        assertEquals(1, events.getCount());
        Calendar start = Calendar.getInstance();
        start.set(2030, Calendar.JANUARY, 2, 21, 0, 0);
        // Compared in whole seconds because Calendar.getInstance keeps the current milliseconds
        // that set() leaves alone.
        assertEquals(start.getTimeInMillis() / 1000, number(events, CalendarContract.Events.DTSTART) / 1000);
        // 600000 ms is 10 minutes, the value the second call passed.
        assertEquals(600000, number(events, CalendarContract.Events.DTEND) - number(events, CalendarContract.Events.DTSTART));
        assertEquals("FREQ=DAILY;COUNT=7", text(events, CalendarContract.Events.RRULE));
        assertEquals(number(calendars, "_id"), number(events, CalendarContract.Events.CALENDAR_ID));
        Cursor reminders = rows(CalendarContract.Reminders.CONTENT_URI);
        // The check is made on the last reminder row, which points at the surviving event and
        // fires 10 minutes ahead.
        reminders.moveToLast();
        assertEquals(number(events, "_id"), number(reminders, CalendarContract.Reminders.EVENT_ID));
        assertEquals(10, number(reminders, CalendarContract.Reminders.MINUTES));

        JsAnswers deleted = JsAnswers.register("calendarDel");
        NativeBridge.getInstance().deleteCalendarEvent("签到");
        assertEquals("{\"code\":1,\"msg\":\"success\"}", deleted.answers.get(0));
        assertEquals(0, rows(CalendarContract.Events.CONTENT_URI).getCount());
        JsAnswers none = JsAnswers.register("calendarDel");
        // Deleting a title that no longer has an event answers code 0 with "fail".
        NativeBridge.getInstance().deleteCalendarEvent("签到");
        assertEquals("{\"code\":0,\"msg\":\"fail\"}", none.answers.get(0));
    }

    @Test
    public void aRefusedPermissionAnswersThePage() throws Exception {
        JsAnswers page = JsAnswers.register("calendarObj");
        // No permission has been granted, so nothing is added yet: the activity receives request
        // code 1025 and the page gets no answer.
        NativeBridge.getInstance().addCalendarEvent("签到", "每天来签到", 20, 30, 5, true, "");
        assertEquals(1025, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(page.answers.isEmpty());

        // A denial answers code 0. Its "msg" is itself a JSON string, whose own "msg" holds the
        // refusal text.
        main.onRequestPermissionsResult(1025, CALENDAR, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, page.last().getInt("code"));
        JSONObject reason = new JSONObject(page.last().getString("msg"));
        assertEquals("日历权限申请被拒绝", reason.getString("msg"));
        assertEquals(0, rows(CalendarContract.Events.CONTENT_URI).getCount());
    }

    @Test
    public void aGrantedPermissionAddsThePendingEvent() throws Exception {
        JsAnswers page = JsAnswers.register("calendarObj");
        NativeBridge.getInstance().addCalendarEvent("签到", "一次", 8, 15, 0, true, "");
        assertEquals(0, rows(CalendarContract.Events.CONTENT_URI).getCount());

        shadowOf(app).grantPermissions(CALENDAR);
        // Granting within the callback adds the event that was waiting and answers success.
        main.onRequestPermissionsResult(1025, CALENDAR, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("{\"code\":1,\"msg\":\"success\"}", page.answers.get(0));
        Cursor events = rows(CalendarContract.Events.CONTENT_URI);
        assertEquals("一次", text(events, CalendarContract.Events.DESCRIPTION));
        // a one-time reminder has no rule
        assertEquals(-1, events.getColumnIndex(CalendarContract.Events.RRULE));
    }
}
