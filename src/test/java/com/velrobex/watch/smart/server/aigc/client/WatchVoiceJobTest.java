package com.velrobex.watch.smart.server.aigc.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvivik.wear.api.CMD;
import com.velrobex.watch.smart.server.aigc.AIGCManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the app's start: the watch's voice assistant on the ChatGPT channel. The watch asks for
 * the key (CHECK_APIKEY), reports a recording (AI_RECORD_SOUND), hands the sound over when the phone
 * asks (GET_RECORD_SOUND), and gets the question and answer back as RES_AI_RESULT frames {code,
 * length LE16, text}, one at a time. The recording's transcript is handed to the chat by the test:
 * the speech-to-text behind it stands behind the AI platform's licence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class WatchVoiceJobTest {
    private final AppHost host = new AppHost("voice");
    private final WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0B");
    private final List<byte[]> results = new CopyOnWriteArrayList<>();
    private final List<byte[]> keys = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    private void waitFor(BooleanSupplier done, String what) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) host.settle(100);
        assertTrue(what, done.getAsBoolean());
    }

    private static String text(byte[] b, int from) {
        return new String(Arrays.copyOfRange(b, from, b.length), StandardCharsets.UTF_8);
    }

    @Test
    public void watchVoiceQuestionIsAnsweredOnTheWatch() {
        StandInServer.data().array("openaiKeys").add("sk-watch-key");
        watch.on(CMD.CHECK_APIKEY, r -> { keys.add(r.getDatas()); return null; });
        watch.on(CMD.GET_RECORD_SOUND, r -> new byte[]{1, 2, 3, 4});
        watch.on(CMD.RES_AI_RESULT, r -> { results.add(r.getDatas()); return new byte[]{1}; });
        host.home("demo@example.com", "demo1234");
        watch.arm();
        host.pair(watch);
        Boolean[] changed = new Boolean[1];   // the key the user saved in the AI settings
        AIGCManager.chat().setChannel("CHAT GPT", "sk-watch-key", (ok, c) -> changed[0] = ok);
        waitFor(() -> changed[0] != null, "the channel was set");

        watch.notifyApp(CMD.CHECK_APIKEY.getBytes(), new byte[]{2});
        waitFor(() -> !keys.isEmpty(), "the key reached the watch");
        assertEquals(1, keys.get(0)[0]);
        assertEquals("sk-watch-key", text(keys.get(0), 1));

        int before = watch.getReceived().size();
        watch.notifyApp(CMD.AI_RECORD_SOUND.getBytes(), new byte[]{2});
        waitFor(() -> watch.getReceived().stream().skip(before)
                .anyMatch(p -> Arrays.equals(p.getId(), CMD.GET_RECORD_SOUND.getBytes())), "the phone asked for the sound");
        host.settle(500);

        ((HSAIWatchChatV) AIGCManager.chat()).onVoiceTrans("how far is the moon");
        waitFor(() -> results.stream().anyMatch(d -> d[0] == 4), "the answer ended on the watch");
        StringBuilder answer = new StringBuilder();
        for (byte[] d : results) {
            assertEquals(d.length - 3, (d[1] & 0xFF) | (d[2] & 0xFF) << 8);
            if (d[0] == 1) assertEquals("how far is the moon", text(d, 3));
            if (d[0] == 2) answer.append(text(d, 3));
        }
        assertEquals("(gpt-3.5-turbo) You asked: how far is the moon", answer.toString());
    }
}
