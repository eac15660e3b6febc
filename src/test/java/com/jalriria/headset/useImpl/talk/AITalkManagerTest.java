/*
 * Feeds 4000 bytes through a shadowed AudioRecord in reads of at most 1000 bytes, with a marker
 * placed across the first read boundary. It expects "hello" both as the recognised text and as the
 * chat answer. Callbacks arrive off the test thread, so results go into blocking queues. The test
 * waits until the microphone stream is drained or 3 seconds pass, then stops the manager and polls
 * each queue for up to 5 seconds.
 */
package com.jalriria.headset.useImpl.talk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDKCfg;
import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatStatus;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * AI talk from the phone microphone: the microphone gives 1000-byte reads, which the manager must
 * re-chunk to multiples of 640 bytes (the transcriber drops anything else), so a marker spoken
 * across two reads reaches recognition whole, then the chat answer comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AITalkManagerTest {

    @Test
    public void microphone_audio_rechunked_to_640_reaches_recognition_and_chat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IFlytekSDKCfg cfg = new IFlytekSDKCfg();
        cfg.setAppID("test-app");
        cfg.setApiKey("test-key");
        cfg.setApiSecret("test-secret");
        cfg.setRtasrApiKey("test-rtasr-key");
        IFlytekSDK.init(app, cfg);

        byte[] voice = new byte[4000];
        byte[] marker = "<<hello>>".getBytes();
        // The 9-byte marker covers bytes 995 to 1003. Five of its bytes fall in the first
        // 1000-byte read and four in the second, yet all of them lie within the second 640-byte
        // chunk, bytes 640 to 1279.
        System.arraycopy(marker, 0, voice, 995, marker.length);
        ByteArrayInputStream mic = new ByteArrayInputStream(voice);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Reads are capped at 1000 bytes, and max turns the stream's -1 at its end into 0
                // bytes read.
                return Math.max(0, mic.read(audioData, offsetInBytes, Math.min(1000, sizeInBytes)));
            }
        });

        BlockingQueue<String> heard = new ArrayBlockingQueue<>(8);
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(8);
        AITalkManager manager = AITalkManager.getInstance(app);
        manager.setRule("aisxping");
        manager.setCallback(new AITalkCallback() {
            public void onAudioToText(ASRStatus status, String content) {
                // Only END results are queued, so partial results are ignored. Errors go into the
                // same queue as "error <code>", so a failure shows up as a mismatched string
                // instead of a 5-second timeout.
                if (status == ASRStatus.END) heard.add(content);
            }
            public void onAiResponse(ChatStatus status, String content) {
                if (status == ChatStatus.END) answers.add(content);
            }
            public void onCurrentAction(IFlytekExecuteAction action) {}
            public void onError(IFlytekExecuteAction action, int code, String msg) { heard.add("error " + code); }
        });

        manager.startWithRecord();
        long until = System.currentTimeMillis() + 3000;
        while (mic.available() > 0 && System.currentTimeMillis() < until) Thread.sleep(20);
        // Gives the last reads time to pass through before stop is called.
        Thread.sleep(300);
        manager.stop();

        assertEquals("hello", heard.poll(5, TimeUnit.SECONDS));
        assertEquals("hello", answers.poll(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow's audio source is static, so it is cleared here to keep this stream from
        // reaching later tests.
        ShadowAudioRecord.clearSource();
    }
}
