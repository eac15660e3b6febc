package com.alvivik.wear.scanner.scan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.ShadowBoundServices;

/** The service that BLE scan results start in the background goes to the foreground as it must. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class ScannerServiceTest {

    @Test
    public void scanResultsStartAForegroundService() {
        ScannerService service = Robolectric.buildService(ScannerService.class, new Intent()).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }
}
