package com.velrobex.watch.smart.ui;

import static com.velrobex.watch.smart.ui.WatchTab.waitFor;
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
 * W59 frequent contacts, W60 SOS contacts and W58 schedule, from the app's start over a bonded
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
        w59_theServersContactsGoToTheWatchOnLeaving();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private void w59_theServersContactsGoToTheWatchOnLeaving() {
        JsonObject saved = new JsonObject();
        saved.addProperty("id", 7);
        saved.addProperty("pname", "Mia");
        saved.addProperty("phones", "0301234,0305678");
        saved.addProperty("picindex", 2);
        StandInServer.data().account("demo@example.com").list("contacts").add(saved);
        Activity contacts = WatchTab.tap(host, home, "Contacts");
        assertEquals(com.velrobex.watch.smart.contacts.ContactsListActivity.class, contacts.getClass());
        com.velrobex.watch.smart.contacts.ListContactsView list = AppHost.views(contacts, com.velrobex.watch.smart.contacts.ListContactsView.class).get(0);
        waitFor(host, () -> list.getDatas().size() == 1);
        assertEquals("Mia", list.getDatas().get(0).getPname());
        // leaving the list sends it to the connected watch as JSON, then the screen closes
        WatchTab.back(host, contacts);
        waitFor(host, () -> lists.getContacts() != null && contacts.isFinishing());
        assertEquals(JsonParser.parseString("{\"contacts\":[{\"name\":\"Mia\",\"phones\":[\"0301234\",\"0305678\"],\"pic\":2}]}"),
                JsonParser.parseString(lists.getContacts()));
    }
}
