/*
 * The audio part prepares its input files on disk before starting AudioActivity and then checks
 * the sizes of the files each button writes. The TWS part initialises HeadsetSDK, arms an
 * EarbudsStandIn and saves its address before HeadsetTWSActivity starts. It then checks the text
 * the screen builds from what it read.
 */
package com.jalriria.headset.app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalriria.headset.sp.SpManager;
import com.jieli.jl_audio_decode.opus.OpusManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import host.AppHost;
import host.ShadowBoundServices;
import host.earbuds.EarbudsStandIn;

/**
 * The debug screens started directly (nothing opens them): AudioActivity turns an Opus file
 * into PCM and the PCM into the "mp3" file; HeadsetTWSActivity connects the saved earbuds over the
 * common BLE SDK, shows their batteries, version and ear addresses, and opens the AI debug screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class DebugJobsTest {
    private static final String TWS = "11:22:33:44:55:66";
    private final AppHost host = new AppHost("debug");

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void audioConversions_andTwsDebugScreen() throws Exception {
        File dir = AppHost.app().getExternalFilesDir("Au");
        dir.mkdirs();
        File pcm = new File(dir, "in.pcm");
        // 6400 zero bytes of PCM as input; this PCM is encoded into the Opus file that the
        // Opus-to-PCM button then decodes.
        Files.write(pcm.toPath(), new byte[6400]);
        new OpusManager().encodeFile(pcm.getPath(), new File(dir, "out_file_tts_to_pcm_to_opus.opus").getPath(), null);
        host.settle(500);
        Activity audio = host.start(new Intent(AppHost.app(), AudioActivity.class));
        AppHost.view(audio, "btnOpusToPcm").performClick();
        host.settle(800);
        File decoded = new File(dir, "fix-OpusToPcm.pcm");
        // Decoding gives back 6400 bytes, the same length as the PCM encoded above.
        assertEquals(6400, decoded.length());
        AppHost.view(audio, "btnPcmToWav").performClick();
        host.settle(800);
        // A 44-byte WAV header followed by the 6400 PCM bytes, 6444 in all, though the file is
        // named mp3.
        assertEquals(44 + 6400, new File(dir, "fix-PcmToWav.mp3").length());

        com.jalriria.headset.app.HeadsetSDK.init(AppHost.app()); // as ControlActivity does
        EarbudsStandIn earbuds = new EarbudsStandIn(TWS);
        earbuds.arm();
        // The saved address is what the TWS screen connects to.
        SpManager.Headset.setTWSMac(TWS);
        Activity tws = host.start(new Intent(AppHost.app(), HeadsetTWSActivity.class));
        AppHost.view(tws, "tvStateInfo").performClick();
        host.settle(4000);
        String info = ((TextView) AppHost.view(tws, "tvDevInfo")).getText().toString();
        // The full-width commas are part of the app's text. The message adds what the earbuds
        // received, to help tell why a check failed.
        assertTrue(info + earbuds.getReceived(), info.contains("80%，75%，60%") && info.contains("0.1.3") && info.contains("AA:00:00:00:00:02"));
        AppHost.view(tws, "btnModeAI").performClick();
        assertEquals(HeadsetDebugAIActivity.class, host.next(3000).getClass());
    }
}
