package com.velrobex.watch.smart.server.aigc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.server.aigc.aisdk.AiSdkLogin;
import com.velrobex.watch.smart.server.aigc.aisdk.OnAiGcCallBack;
import com.velrobex.watch.smart.server.aigc.client.IAIChatClient;
import com.velrobex.watch.smart.server.aigc.client.OnUiChatListener;
import com.velrobex.watch.smart.server.aigc.mode.AiAuthMode;
import com.dalmeto.android.sdk.polysdk.PolymerizeAgent;
import com.dalmeto.android.sdk.polysdk.authentication.AuthReceiverHandler;
import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.dalmeto.android.sdk.polysdk.callback.AuthCallback;
import com.bralelio.net.NineSDK;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The AI SDK against the stand-in AI cloud (hosts from the manifest meta-data): the licence refusal
 * of the channels other than ChatGPT, and their chat run by a test that begins behind the check
 * (the ChatGPT channel runs from the app's start in ui.AIJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AIGCManagerTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /**
     * Checks up to 200 times, 25 ms apart (about 5 s), idling the main looper each round so posted
     * callbacks run. A last idle runs anything posted after the final check. It returns quietly on
     * timeout and leaves the failure to the assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the texts the client reports as sent and keeps the body of the latest type-3
     * message as the answer; volatile so the polling loop sees a write from another thread.
     */
    private static final class Ui implements OnUiChatListener {
        final List<String> sent = new ArrayList<>();
        volatile String answer;

        @Override
        public void onSendMessage(String text) {
            sent.add(text);
        }

        @Override
        public void onChatMessage(int type, String body) {
            if (type == 3) answer = body;
        }
    }

    /**
     * NineSDK is initialised before AIGCManager, and the returned chat client is the one used
     * after the licence step.
     */
    private static IAIChatClient start() {
        Application app = RuntimeEnvironment.getApplication();
        NineSDK.init(app, true);
        AIGCManager.init(app, true);
        return AIGCManager.chat();
    }

    @Test
    public void otherChannelsStopAtTheRefusedLicenceAndChatBehindIt() throws Exception {
        IAIChatClient chat = start();
        Application app = RuntimeEnvironment.getApplication();
        // Slot 0 takes the AiSdkLogin outcome, slot 1 the direct authentication outcome; both are
        // filled only by callbacks.
        String[] fail = new String[2];
        // The app ships no product credentials: its login stops with its own message.
        new AiSdkLogin(app).onLogin("AA:BB:CC:DD:EE:01", login(fail, 0));
        // Whatever reaches the licence server (here a test's own pid) is refused.
        PolymerizeAgent.getInstance().getAuthenAPI().authentication("AA:BB:CC:DD:EE:02", "0123456789abcdef", "test-pid-1234567", new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                fail[1] = "token " + token;
            }

            @Override
            public void onFail(int code, String msg) {
                fail[1] = code + " " + msg;
            }
        });
        await(() -> fail[0] != null && fail[1] != null);
        assertEquals(app.getString(R.string.hs_ai_get_server_failure), fail[0]);
        assertEquals("40100 device authorization refused", fail[1]);
        // A refused licence leaves the token empty.
        assertEquals("", MyConfig.TOKEN);

        // Behind the check (test-only): what an accepted sign-in would have set.
        MyConfig.TOKEN = "test-token";
        // isLogined is private, so reflection sets it on the singleton the SDK uses.
        Field logined = AuthReceiverHandler.class.getDeclaredField("isLogined");
        logined.setAccessible(true);
        logined.set(AuthReceiverHandler.getInstance(), true);
        try {
            Boolean[] changed = new Boolean[1];
            PolymerizeAgent.getInstance().getAuthenAPI().setAIChannelKey("baidu", "", (ok, channel) -> changed[0] = ok);
            // Waits until the AI API reports connection state true for both indexes 1 and 2 before
            // chatting.
            await(() -> PolymerizeAgent.getInstance().getAiAPI().getConnectState(1)
                    && PolymerizeAgent.getInstance().getAiAPI().getConnectState(2));
            Ui ui = new Ui();
            chat.setOnUiChatListener(ui);
            // The chat page is entered with the channel name before any text is sent.
            chat.setEnterAppChatPage(true, "baidu");
            chat.sendChatText("hello watch");
            await(() -> ui.answer != null);
            assertEquals("(baidu) You asked: hello watch", ui.answer);
        } finally {
            // Restored even when an assertion fails, so the flag, token and auth session do not
            // leak.
            logined.set(AuthReceiverHandler.getInstance(), false);
            MyConfig.TOKEN = "";
            PolymerizeAgent.getInstance().getAuthenAPI().release();
        }
    }

    /**
     * Writes "token " plus the result on success, or the bare message on failure, into out[i].
     */
    private static OnAiGcCallBack<AiAuthMode> login(String[] out, int i) {
        return new OnAiGcCallBack<AiAuthMode>() {
            @Override
            public void onAiSuccess(AiAuthMode mode) {
                out[i] = "token " + mode.getResult();
            }

            @Override
            public void onAiFail(String msg) {
                out[i] = msg;
            }
        };
    }
}
