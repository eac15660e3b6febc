/*
 * Walks the AI chat from the Watch tab on the ChatGPT channel. With no key, the chat shows a
 * notice and its settings icon opens key entry. A wrong key is not kept, while the key listed in
 * StandInServer's "openaiKeys" is checked and kept. The model picked in a dialog becomes GPT-4,
 * and reopening the item leads to a chat whose answer names that model. The server starts before
 * each test, each host closes after it, and the server stops once after the whole class.
 */
package com.velrobex.watch.smart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.velrobex.watch.smart.server.aigc.AIGCManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * The AI assistant from the app's start, on the ChatGPT channel the user's own key opens: the
 * Watch tab's "AI chat (ChatGPT)" item, the key entered and checked and the model picked in the
 * AI settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class AIJobsTest {
    /**
     * Each test instance opens its own host on "ai", and the watch is created with a fixed
     * address.
     */
    private final AppHost host = new AppHost("ai");
    private final WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0B");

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

    /**
     * The click climbs the parents from the view holding the text until one is clickable. If none
     * is, it clicks the topmost view.
     */
    private static void tap(Activity screen, String text) {
        View v = AppHost.withText(screen.getWindow().getDecorView(), text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * This polls up to 150 times with 100 ms settles, about 15 s of app time, and then fails with
     * the given message if the condition is still false.
     */
    private void waitFor(BooleanSupplier done, String what) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) host.settle(100);
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void keyThenChatOnTheChatGptChannel() {
        // Only keys in this array pass the check, so "sk-wrong" below is refused and "sk-user-key"
        // is accepted.
        StandInServer.data().array("openaiKeys").add("sk-user-key");
        Activity home = WatchTab.open(host, watch);
        Activity chat = WatchTab.tap(host, home, "AI chat (ChatGPT)");
        assertEquals(AIChatActivity.class, chat.getClass());
        assertTrue(AppHost.describe(chat).contains("No OpenAI API key yet"));

        // no key yet: the notice, and the settings icon opens the key entry
        AppHost.view(chat, "bar_right_layout").performClick();
        Activity settings = host.next(3000);
        assertEquals(AISettingAllGroupActivity.class, settings.getClass());
        this.<EditText>view(settings, "edit_content").setText("sk-wrong");
        AppHost.view(settings, "btnSaveNewKey").performClick();
        host.settle(2000);
        // String.valueOf turns a null key into "null", and the replace then makes it "", so either
        // no key or an empty key passes.
        assertEquals("", String.valueOf(AIGCManager.chat().getAPIKey()).replace("null", ""));
        this.<EditText>view(settings, "edit_content").setText("sk-user-key");
        AppHost.view(settings, "btnSaveNewKey").performClick();
        waitFor(() -> "sk-user-key".equals(AIGCManager.chat().getAPIKey()), "the key was checked and kept");
        // the model: GPT-4 picked in the model dialog
        tap(settings, "GPT-3.5-turbo");
        host.settle(300);
        android.app.Dialog models = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View gpt4 = AppHost.withText(models.getWindow().getDecorView(), "GPT-4");
        while (!gpt4.isClickable()) gpt4 = (View) gpt4.getParent();
        gpt4.performClick();
        // The confirm button is looked up by its resource name in the settings page's package, and
        // its click applies the pick.
        models.findViewById(settings.getResources().getIdentifier("option_confirm", "id", settings.getPackageName())).performClick();
        assertEquals("gpt-4", AIGCManager.chat().getGPTModel());
        settings.finish();
        chat.finish();

        // with a key the item switches the channel and opens the chat: question, answer shown
        chat = WatchTab.tap(host, home, "AI chat (ChatGPT)");
        assertEquals(AIChatActivity.class, chat.getClass());
        this.<EditText>view(chat, "input_edt").setText("how far is the moon");
        AppHost.view(chat, "send_img").performClick();
        Activity screen = chat;
        // The expected text holds both the picked model and the question, so the check proves the
        // new model and the new question were both sent.
        waitFor(() -> AppHost.describe(screen).contains("(gpt-4) You asked: how far is the moon"), "the answer is shown");
        assertTrue(AppHost.describe(chat).contains("how far is the moon"));
    }

    private <T extends View> T view(Activity a, String id) {
        return AppHost.view(a, id);
    }
}
