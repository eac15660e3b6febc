package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velrobex.watch.common.basic.BasicWebActivity;
import com.velrobex.watch.ui.mine.MeTab;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.AppHost;
import host.ShadowBoundServices;
import server.StandInServer;

/**
 * From the Me tab: the About page's legal links open the web page route with the URL built on
 * the manifest's page host, the "-en" document for a non-Chinese locale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class AboutActivityTest {
    private final AppHost host = new AppHost("test");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void legalLinksOpenPagesOnConfiguredHost() {
        Activity about = MeTab.row(host, MeTab.open(host), "About");
        assertEquals(AboutActivity.class, about.getClass());

        // The expected paths end in "-en" because the test runs under a non-Chinese default
        // locale.
        about.findViewById(R.id.user_privac).performClick();
        Activity page = host.next(3000);
        assertEquals(BasicWebActivity.class, page.getClass());
        assertEquals(StandInServer.baseUrl() + "docs/app-privacy-policy-en.html", page.getIntent().getStringExtra("url"));

        about.findViewById(R.id.service_privac).performClick();
        // Each link opens a page of its own; this reads the url of the page the second link
        // started.
        assertEquals(StandInServer.baseUrl() + "docs/app-disclaimer-en.html", host.next(3000).getIntent().getStringExtra("url"));
    }
}
