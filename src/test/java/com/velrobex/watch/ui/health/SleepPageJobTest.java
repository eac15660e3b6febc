package com.velrobex.watch.ui.health;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.ShadowBoundServices;

/** Sleep and its watch reminder time from the Health tab's sleep card, in a process of its own (the app's singletons live once per process). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class SleepPageJobTest {
    private final HealthPagesTest pages = new HealthPagesTest();

    @After
    public void tearDown() {
        pages.tearDown();
    }

    @Test
    public void sleepCardShowsLastNightAndItsSettingsReachTheWatch() {
        pages.sleepCardShowsLastNightAndItsSettingsReachTheWatch();
    }
}
