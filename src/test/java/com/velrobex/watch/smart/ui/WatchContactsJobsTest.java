package com.velrobex.watch.smart.ui;

import static com.velrobex.watch.smart.ui.WatchTab.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchContacts;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * Frequent contacts, SOS contacts and schedule, from the app's start over a bonded
 * 230-series watch stand-in (the SOS and schedule items show only for the 230 series).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class WatchContactsJobsTest {
    private final AppHost host = new AppHost("test");
    private final WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:12:59").setModel("FD230", 5, 5);
    private final WatchContacts lists = new WatchContacts(watch);
    private Activity home;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
    }

    /** The app's singletons live once per process: one start, then each job from the Watch tab in turn. */
    @Test
    public void jobsFromTheWatchTab() {
        home = WatchTab.open(host, watch);
        // the 230 series' connection restarts the home screen once: that start is not a grid item's
        while (org.robolectric.Shadows.shadowOf(AppHost.app()).getNextStartedActivity() != null) ;
        theServersContactsGoToTheWatchOnLeaving();
        anAddedSosContactJoinsTheWatchsList();
        aPickedCalendarEventGoesToTheWatch();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private void theServersContactsGoToTheWatchOnLeaving() {
        JsonObject saved = new JsonObject();
        saved.addProperty("id", 7);
        saved.addProperty("pname", "Mia");
        saved.addProperty("phones", "0301234,0305678");
        saved.addProperty("picindex", 2);
        // Seeded on the server before the screen opens, so the list the screen loads holds this
        // one contact.
        StandInServer.data().account("demo@example.com").list("contacts").add(saved);
        Activity contacts = WatchTab.tap(host, home, "Contacts");
        assertEquals(com.velrobex.watch.smart.contacts.ContactsListActivity.class, contacts.getClass());
        com.velrobex.watch.smart.contacts.ListContactsView list = AppHost.views(contacts, com.velrobex.watch.smart.contacts.ListContactsView.class).get(0);
        // Waits on the view's data, not on the adapter, because the screen's contact list view
        // exposes its loaded entries directly.
        waitFor(host, () -> list.getDatas().size() == 1);
        assertEquals("Mia", list.getDatas().get(0).getPname());
        // leaving the list sends it to the connected watch as JSON, then the screen closes
        WatchTab.back(host, contacts);
        // The JSON only arrives as the screen is left, so both it and the screen finishing must be
        // seen before comparing.
        waitFor(host, () -> lists.getContacts() != null && contacts.isFinishing());
        // Comparing parsed trees makes whitespace and key order irrelevant; the server's
        // comma-joined phones must come out as an array, and picindex as pic.
        assertEquals(JsonParser.parseString("{\"contacts\":[{\"name\":\"Mia\",\"phones\":[\"0301234\",\"0305678\"],\"pic\":2}]}"),
                JsonParser.parseString(lists.getContacts()));
    }

    private void anAddedSosContactJoinsTheWatchsList() {
        // the watch holds one: count 1; gender 0, "Ann", "110"
        lists.setSos(new byte[]{1, 0, 3, 'A', 'n', 'n', 3, '1', '1', '0'});
        Activity sos = WatchTab.tap(host, home, "SOS contacts");
        assertEquals(com.velrobex.watch.smart.ui.sos.SOSContactListActivity.class, sos.getClass());
        com.velrobex.watch.smart.view.sos.SosDataView list = AppHost.views(sos, com.velrobex.watch.smart.view.sos.SosDataView.class).get(0);
        waitFor(host, () -> list.getSosEntryList().size() == 1);
        assertEquals("Ann", list.getSosEntryList().get(0).name);
        // add: the second head icon, a name and a number
        AppHost.view(sos, "llAdd").performClick();
        host.settle(300);
        AppHost.view(sos, "frame_right").performClick();
        host.settle(300);
        ((android.widget.EditText) AppHost.view(sos, "name_tv")).setText("Bo");
        android.view.View numbers = AppHost.view(sos, "moble_itemview");
        // name_tv is an EditText as well, so the number field is picked by having moble_itemview
        // among its ancestors.
        AppHost.views(sos, android.widget.EditText.class).stream()
                .filter(e -> e.getParent() != null && isIn(e, numbers)).findFirst().get().setText("120");
        AppHost.view(sos, "add_btn").performClick();
        host.settle(300);
        // The entry is in the view's list at once, but the watch has received nothing yet; that
        // happens on back.
        assertEquals(2, list.getSosEntryList().size());
        // back: the list goes to the watch, then the screen closes
        sos.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        waitFor(host, () -> WatchTab.last(watch, com.alvivik.wear.api.CMD.SOS_CONTACT_SET) != null && sos.isFinishing());
        // The first byte goes from 1 to 2, Ann's bytes stay as they were, and Bo follows with a
        // byte 1, then "Bo" after its length 2 and "120" after its length 3.
        assertArrayEquals(new byte[]{2, 0, 3, 'A', 'n', 'n', 3, '1', '1', '0', 1, 2, 'B', 'o', 3, '1', '2', '0'}, lists.getSos());
    }

    /**
     * Walks the parent chain upward from v's own parent, so it returns false when v is parent
     * itself and true for any deeper descendant.
     */
    private static boolean isIn(android.view.View v, android.view.View parent) {
        for (android.view.ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p == parent) return true;
        }
        return false;
    }

    /** The phone's calendar: one confirmed event ahead, as the calendar provider lists it. */
    public static class Calendar extends android.content.ContentProvider {
        /**
         * Two days ahead of now, truncated to whole seconds, so START / 1000 loses nothing when
         * the expected bytes are built.
         */
        static final long START = (System.currentTimeMillis() / 1000 + 2 * 86400) * 1000;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns carry the calendar provider's event column names; dtstart and dtend are
            // given as millisecond strings.
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_id", "title", "description", "eventLocation", "dtstart", "dtend"});
            // Every query returns this one row whatever its arguments are, and dtend is one hour
            // after dtstart.
            c.addRow(new Object[]{1, "Dentist", "Bring card", "Town", String.valueOf(START), String.valueOf(START + 3600000)});
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // The write and type methods do nothing, so the schedule screen can only read through
            // query.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void aPickedCalendarEventGoesToTheWatch() {
        // Registered under the calendar provider's authority, so the app's calendar queries reach
        // the class above.
        org.robolectric.Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        // Both calendar permissions are granted before the screen opens, so the import runs
        // without a permission prompt.
        org.robolectric.Shadows.shadowOf(AppHost.app()).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        Activity schedule = WatchTab.tap(host, home, "Schedule");
        assertEquals(com.velrobex.watch.smart.ui.schedule.ScheduleListActivity.class, schedule.getClass());
        // the user imports the phone's calendar
        host.settle(300);
        AppHost.view(schedule, "btn_import").performClick();
        androidx.recyclerview.widget.RecyclerView list = AppHost.view(schedule, "list_view");
        // Waits until the adapter exists and holds more than one row after the import.
        waitFor(host, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        host.settle(300);
        // the user ticks the event, then sends
        android.view.View row = null;
        // RecyclerView binds holders only for rows on screen, so each position is scrolled to and
        // settled before its holder is looked up; the loop stops at the first row showing
        // "Dentist".
        for (int i = 0; i < list.getAdapter().getItemCount() && row == null; i++) {
            list.scrollToPosition(i);
            host.settle(100);
            androidx.recyclerview.widget.RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && WatchTab.texts(h.itemView).contains("Dentist")) row = h.itemView;
        }
        row.findViewById(com.velrobex.watch.smart.R.id.radioRange).performClick();
        AppHost.view(schedule, "btnSync").performClick();
        waitFor(host, () -> !lists.getSchedules().isEmpty() && schedule.isFinishing());
        // 31 bytes = 2 + 2 + 7 for the title + 4 + 4 + 2 + 10 for the description, all
        // little-endian.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(31).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 1).putShort((short) 7).put("Dentist".getBytes());
        // Times go in whole seconds with the end one hour (3600 s) after the start; the shorts 7
        // and 10 match the byte lengths of "Dentist" and "Bring card".
        b.putInt((int) (Calendar.START / 1000)).putInt((int) (Calendar.START / 1000 + 3600)).putShort((short) 10).put("Bring card".getBytes());
        assertArrayEquals(b.array(), lists.getSchedules().get(0));
    }
}
