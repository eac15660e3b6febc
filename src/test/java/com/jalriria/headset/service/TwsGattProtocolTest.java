package com.jalriria.headset.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import host.earbuds.EarbudsStandIn;

import com.jalriria.headset.ble.headset.data.HeadsetBattery;
import com.jalriria.headset.ble.headset.data.HeadsetEDR;
import com.jalriria.headset.ble.headset.data.HeadsetMode;
import com.jalriria.headset.ble.headset.data.HeadsetVersion;
import com.jalriria.headset.service.ota.HeadsetOTAManager;
import com.jalriria.headset.sp.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The TWS link the app runs (TWSGattManager / TwsGattImpl): the set-up chain, the *APP# commands
 * and the *DEV# replies, call audio, and the OTA packets with their sums, against the earbuds
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwsGattProtocolTest {

    private static final String TWS = "11:22:33:44:55:66";

    /**
     * idleFor advances the looper clock, so delayed posts run without real waiting.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void tws_link_frames_and_ota() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EarbudsStandIn earbuds = new EarbudsStandIn(TWS);
        earbuds.arm();
        SpManager.Headset.setTWSMac(TWS);
        TWSGattManager manager = TWSGattManager.getInstance();
        List<Object> infos = new ArrayList<>();
        List<byte[]> streams = new ArrayList<>();
        // Info objects arrive in order: battery, version and edr at positions 1 to 3, the mode at
        // 4. Position 0 is never checked.
        manager.registerOnHeadsetInfoCallback(infos::add);
        manager.setOnGetData(streams::add);
        manager.initGattConnect(app, TWS);

        // connect -> discover -> MTU -> info read -> notify -> battery, version, edr, each asked after the last reply
        idle(2000);
        // The left and right MACs and the SN come from the info read in the setup chain and are
        // stored in preferences.
        assertEquals("AA:00:00:00:00:01", SpManager.Headset.getLeftMac());
        assertEquals("AA:00:00:00:00:02", SpManager.Headset.getRightMac());
        assertEquals("SN123", SpManager.Headset.getSNCode());
        assertEquals(Arrays.asList("*APP#battery#", "*APP#version#", "*APP#edr#"), earbuds.getReceived());
        HeadsetBattery battery = (HeadsetBattery) infos.get(1);
        assertEquals(Arrays.asList(80, 75, 60), Arrays.asList(battery.left, battery.right, battery.repo));
        assertEquals("0.1.3", ((HeadsetVersion) infos.get(2)).softVersion);
        assertEquals("AA:BB:CC:DD:EE:FF", ((HeadsetEDR) infos.get(3)).btMac);
        // The EDR reply's MAC is also stored, keyed by the TWS MAC.
        assertEquals("AA:BB:CC:DD:EE:FF", SpManager.Headset.getBTMac(TWS));

        // call state and call recording
        earbuds.setMode(1);
        manager.queryCallState();
        idle(50);
        assertEquals(1, ((HeadsetMode) infos.get(4)).mode);
        manager.startRecord();
        idle(1000);
        assertEquals(1, earbuds.getRecord());
        byte[] audio = new byte[80];
        audio[0] = 9;
        earbuds.stream(audio);
        idle(50);
        // An 80-byte frame arrives as 98 bytes with its first audio byte at index 18, so 18 bytes
        // come before the audio.
        assertEquals(98, streams.get(0).length);
        assertEquals(9, streams.get(0)[18]);
        manager.stopRecord();
        idle(50);
        assertEquals(0, earbuds.getRecord());

        // OTA: header, then each packet the device asks for, its sum over the 426 bytes sent
        File bin = new File(app.getFilesDir(), "ota.bin");
        byte[] firmware = new byte[500];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 7);
        Files.write(bin.toPath(), firmware);
        // A one-element array lets the anonymous callback record that the update finished.
        boolean[] finished = {false};
        manager.setOtaCallback(new HeadsetOTAManager.OnOtaCallback() {
            public void onOTAStart() {}
            public void onOTAProgress(int hasSendCount, int totalTimeSize) {}
            public void onOTAFinish() { finished[0] = true; }
            public void onOTAError(int errorCode, String errorMsg) {}
        });
        manager.startOTA(bin.getPath(), "0.1.4");
        idle(2000);
        // The header carries the version, the size 500, the packet size 426 and the packet count
        // 2, since 500 bytes split into 426 and 74.
        assertEquals("*APP#upgrade#0.1.4#500#426#2#", earbuds.getReceived().get(earbuds.getReceived().size() - 1));
        assertEquals(0, earbuds.getBadSums());
        assertArrayEquals(firmware, earbuds.getFirmware());
        assertTrue(earbuds.isOtaDone());
        assertTrue(finished[0]);
    }
}
