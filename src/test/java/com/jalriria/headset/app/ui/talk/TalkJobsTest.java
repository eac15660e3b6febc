/*
 * Logs in to StandInServer and initialises IFlytekSDK with test credentials. It then feeds
 * Robolectric's AudioRecord from an in-memory buffer, so the talk screen records a known voice.
 * The three screens run in order, since the records list needs the talk that is uploaded on
 * leaving the first. texts and collect flatten a list's visible rows into one string for the final
 * check, and tearDown clears the audio source before closing the host.
 */
package com.jalriria.headset.app.ui.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDKCfg;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayInputStream;

import host.AppHost;
import host.ShadowBoundServices;
import server.StandInServer;

/**
 * Behind the licence check (the screens are started directly; the credentials come from this
 * test's own call): an AI talk from the phone microphone, uploaded on leaving; the chat
 * records list it, its detail shows both bubbles and a typed question gets its answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class TalkJobsTest {
    private final AppHost host = new AppHost("talk");

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Joins the text of every TextView in the list's attached rows, each followed by '|'; rows
     * showing "hi" and "ho" give "hi|ho|".
     */
    private static String texts(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        // Recurses depth-first, so texts come out in view-tree order.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void talkFromMicrophone_thenRecordsAndTextChat() throws Exception {
        StandInServer.start();
        // No callback is passed; the settle after it is what gives the login time to finish.
        NineSDK.login().login("demo@example.com", "demo1234", null);
        host.settle(800);
        IFlytekSDKCfg cfg = new IFlytekSDKCfg();
        cfg.setAppID("test-app");
        cfg.setApiKey("test-key");
        cfg.setApiSecret("test-secret");
        cfg.setRtasrApiKey("test-rtasr-key");
        IFlytekSDK.init(AppHost.app(), cfg);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // 6400 bytes of silence with the 14-byte marker copied in at offset 2000; the question
        // asserted below is the marker's inner text.
        byte[] voice = new byte[6400];
        byte[] marker = "<<what is ai>>".getBytes();
        System.arraycopy(marker, 0, voice, 2000, marker.length);
        ByteArrayInputStream mic = new ByteArrayInputStream(voice);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Hands out at most 1280 bytes per read, so the 6400-byte buffer lasts five reads;
                // at the end, read returns -1, which is clamped to 0.
                return Math.max(0, mic.read(data, offset, Math.min(1280, size)));
            }
        });

        // Hold the button, speak, let go: the question and the answer are shown
        Activity talk = host.start(new Intent(AppHost.app(), AITalkActivity.class));
        View button = AppHost.view(talk, "ivRecordStart");
        // The long press starts the recording.
        button.performLongClick();
        long until = System.currentTimeMillis() + 3000;
        while (mic.available() > 0 && System.currentTimeMillis() < until) host.settle(50);
        long t = SystemClock.uptimeMillis();
        // An ACTION_UP delivered straight to the button is the release that ends the recording.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        host.settle(2500);
        assertEquals("what is ai", ((TextView) AppHost.view(talk, "tvAsk")).getText().toString());
        // Only the start is checked, since the answer begins with the question's text.
        assertTrue(((TextView) AppHost.view(talk, "tvAns")).getText().toString().startsWith("what is ai"));
        AppHost.view(talk, "bar_left_layout").performClick(); // leaves and uploads the turn
        host.settle(800);

        // The records list the session; its detail shows the turn; a typed question is answered
        Activity records = host.start(new Intent(AppHost.app(), com.jalriria.headset.app.ui.talk.record.TalkRecordActivity.class));
        host.settle(800);
        RecyclerView list = AppHost.view(records, "recyclerView");
        assertEquals(2, list.getAdapter().getItemCount()); // date header + session
        list.getChildAt(1).performClick();
        Activity detail = host.next(3000);
        host.settle(800);
        RecyclerView bubbles = AppHost.view(detail, "recyclerView");
        // The recorded turn: one question bubble and one answer bubble.
        assertEquals(2, bubbles.getAdapter().getItemCount());
        ((EditText) AppHost.view(detail, "etInput")).setText("and ml");
        AppHost.view(detail, "ivSend").performClick();
        host.settle(1500);
        // The typed question and its answer add two more bubbles.
        assertEquals(4, bubbles.getAdapter().getItemCount());
        // The trailing '|' requires a TextView whose text ends with "and ml"; the full text is
        // shown on failure.
        assertTrue(texts(bubbles), texts(bubbles).contains("and ml|"));
    }
}
