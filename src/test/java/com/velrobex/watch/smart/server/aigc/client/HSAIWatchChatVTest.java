package com.velrobex.watch.smart.server.aigc.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.IWearClient;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.aigc.AIGCManager;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.bralelio.net.NineSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The watch's voice assistant (W76) at the phone's side of the watch link: a connected watch (a
 * recording IWearClient in place of the link, which is not in the build yet) asks for a recording,
 * checks the key, and gets the answer to its (transcribed) question as RES_AI_RESULT frames, sent
 * one at a time through AIChatWatchQueue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HSAIWatchChatVTest {
    private final List<DataParams> sent = new ArrayList<>();
    private final List<OnLeSendCallBack> pending = new ArrayList<>();
    private IWearClient realClient;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Before
    public void watch() throws Exception {
        WearDevice device = new WearDevice();
        device.setAddress("C0:00:00:00:00:76");
        IWearClient watch = (IWearClient) Proxy.newProxyInstance(IWearClient.class.getClassLoader(),
                new Class[]{IWearClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isConnected":
                            return true;
                        case "isExecute":
                            return false;
                        case "getWearDevice":
                            return device;
                        case "sendData":
                            if (args[0] instanceof DataParams) {
                                sent.add((DataParams) args[0]);
                                if (args[1] != null) pending.add((OnLeSendCallBack) args[1]);
                            }
                            return null;
                        default:
                            return null;
                    }
                });
        Field client = WearManager.class.getDeclaredField("client");
        client.setAccessible(true);
        realClient = (IWearClient) client.get(WearManager.api());
        client.set(WearManager.api(), watch);
    }

    @After
    public void link() throws Exception {
        Field client = WearManager.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(WearManager.api(), realClient);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    @Test
    public void watchVoiceQuestionIsAnsweredOnTheWatchOneFrameAtATime() throws Exception {
        StandInServer.data().array("openaiKeys").add("sk-watch-key");
        Application app = RuntimeEnvironment.getApplication();
        NineSDK.init(app, true);
        AIGCManager.init(app, true);
        HSAIWatchChatV chat = (HSAIWatchChatV) AIGCManager.chat();
        Boolean[] changed = new Boolean[1];
        chat.setChannel("CHAT GPT", "sk-watch-key", (ok, c) -> changed[0] = ok);
        await(() -> changed[0] != null);
        sent.clear();

        // The watch asks whether its platform (code 2, ChatGPT) has a key: yes, and here it is.
        chat.onReceiveData(WearPacket.creatSingelPacket(CMD.CHECK_APIKEY, new byte[]{2}));
        // The watch has recorded a question on that platform: the phone asks for the sound.
        chat.onReceiveData(WearPacket.creatSingelPacket(CMD.AI_RECORD_SOUND, new byte[]{2}));
        await(() -> sent.size() >= 2);
        assertArrayEquals(CMD.CHECK_APIKEY.getBytes(), sent.get(0).getCmd());
        assertEquals(1, sent.get(0).getData()[0]);
        assertEquals("sk-watch-key", text(java.util.Arrays.copyOfRange(sent.get(0).getData(), 1, sent.get(0).getData().length)));
        assertArrayEquals(CMD.GET_RECORD_SOUND.getBytes(), sent.get(1).getCmd());
        assertEquals(DataParams.TYPE_2AE3, sent.get(1).getType());
        // The sound arrives (its transcription needs a decoder that is not here: the test hands
        // the chat the transcript itself).
        chat.onReceiveData(WearPacket.creatSingelPacket(CMD.GET_RECORD_SOUND, new byte[]{1, 2, 3, 4}));
        shadowOf(Looper.getMainLooper()).idle();
        sent.clear();
        pending.clear();

        // The transcript of the recording goes to the chat; the question and the answer go back to
        // the watch as RES_AI_RESULT frames {code, length LE16, text}: one in flight at a time.
        chat.onVoiceTrans("how far is the moon");
        await(() -> sent.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        StringBuilder answer = new StringBuilder();
        int end = 0;
        for (int i = 0; i < 50 && end == 0; i++) {
            DataParams frame = sent.get(sent.size() - 1);
            assertArrayEquals(CMD.RES_AI_RESULT.getBytes(), frame.getCmd());
            byte[] d = frame.getData();
            int len = (d[1] & 0xFF) | (d[2] & 0xFF) << 8;
            assertEquals(d.length - 3, len);
            if (d[0] == 1) assertEquals("how far is the moon", text(java.util.Arrays.copyOfRange(d, 3, d.length)));
            if (d[0] == 2) answer.append(text(java.util.Arrays.copyOfRange(d, 3, d.length)));
            if (d[0] == 4) end = sent.size();
            int before = sent.size();
            assertEquals("frame " + i + " " + text(d), 1, pending.size());
            pending.remove(0).onLeResponse(new LeResponse<>());
            if (end == 0) await(() -> sent.size() > before);
        }
        assertEquals("(gpt-3.5-turbo) You asked: how far is the moon", answer.toString());
    }
}
