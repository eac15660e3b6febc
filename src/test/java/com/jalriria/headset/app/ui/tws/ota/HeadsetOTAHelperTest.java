package com.jalriria.headset.app.ui.tws.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.headset.HeadsetOtaFirmware;
import com.jalriria.headset.ble.headset.data.HeadsetVersion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The earbuds' version is checked against the server's firmware for product NS00003 (/ota/getV2);
 * only a larger version (dots dropped, compared as a number) is offered, otherwise the callback gets null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadsetOTAHelperTest {

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        // Clears NineSDK's static api field by reflection after the server stops, so no SDK state
        // from this test carries into the next.
        Field api = NineSDK.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    private static List<HeadsetOtaFirmware> check(String softVersion) throws InterruptedException {
        List<HeadsetOtaFirmware> answers = new ArrayList<>();
        // The helper is a singleton, so replacing its callback on each call routes only this
        // check's answer into this list.
        HeadsetOTAHelper.getInstance().setCheckCallback(answers::add);
        HeadsetVersion version = new HeadsetVersion();
        version.softVersion = softVersion;
        HeadsetOTAHelper.getInstance().check(version);
        long end = System.currentTimeMillis() + 20_000;
        // Idling the main looper runs any posted callback, and the short sleep gives the request
        // time to progress between passes.
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // When the 20-second deadline passes with no answer, the test fails here.
        assertEquals(1, answers.size());
        return answers;
    }

    @Test
    public void offersOnlyANewerFirmware() throws Exception {
        StandInServer.start();
        NineSDK.init(RuntimeEnvironment.getApplication(), false);

        // With dots dropped, 0.9.9 becomes 099, which is below the server's 100, so the firmware
        // is offered.
        HeadsetOtaFirmware offered = check("0.9.9").get(0);
        assertEquals("1.0.0", offered.getVersion());
        assertTrue(offered.getDownurl(), offered.getDownurl().endsWith("/files/ota/headset.bin"));

        // 100 equals 100 and 101 is above it, so both checks get null.
        assertNull(check("1.0.0").get(0));
        assertNull(check("1.0.1").get(0));
    }
}
