/*
 * Drives the iFlytek wrappers through their callbacks, each test first calling IFlytekSDK.init
 * with its own config. With an empty config and only an SN, real-time ASR and chat both report
 * error 18020. With an app id, key and secret, text-to-image returns a 512-pixel-wide image, and
 * one-shot ASR of a PCM file returns the words between its markers. With an RTASR key as well, 150
 * queued chunks yield two one-second speech parts and then the words in the last chunk. Callbacks
 * push into blocking queues that the test polls with timeouts, so it waits for the engine threads
 * without hanging.
 */
package com.jalriria.headset.aiModel.iflyteksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr.RTASRCallback;
import com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr.RTASRService;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatCallback;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Without credentials (the app supplies none: only the headset's SN arrives) every engine the app
 * takes from IFlytekSDK is refused, with the code the screens show as the headset error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IFlytekSDKTest {

    /**
     * Both the RTASR error and the chat error go into one queue. The -1 added by onChatResponse
     * would break the final emptiness check, so it fails the test if chat answers despite the
     * refusal.
     */
    @Test
    public void engines_refuse_without_credentials() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IFlytekSDK.init(app, new IFlytekSDKCfg());
        IFlytekSDK.initWith_BRALELIO(app, "SN123");
        BlockingQueue<Integer> errors = new ArrayBlockingQueue<>(4);

        RTASRService rtasr = IFlytekSDK.newInstance().getRTASRAPIByNoThreadFix();
        rtasr.setRTASRCallback(new RTASRCallback() {
            public void onRTASRResult(ASRStatus status, String text) {}
            public void onRTASRITSResult(ASRStatus status, String src, String dst) {}
            public void onRTASRError(int errCode, String errMsg) { errors.add(errCode); }
        });
        rtasr.start();
        // poll returns null after 2 s of silence, so a missing error fails the comparison rather
        // than blocking.
        assertEquals(Integer.valueOf(18020), errors.poll(2, TimeUnit.SECONDS));

        IFlytekSDK sdk = IFlytekSDK.newInstance();
        sdk.getChatAPI().setChatCallback(new ChatCallback() {
            public void onError(int code, String msg) { errors.add(code); }
            public void onStartChat(String message) {}
            public void onChatResponse(ChatStatus status, String content) { errors.add(-1); }
            public void onFinish(int finishType) {}
        });
        sdk.getChatAPI().startChat("hello");
        assertEquals(Integer.valueOf(18020), errors.poll(2, TimeUnit.SECONDS));
        // Exactly the two codes arrived: no extra error and no chat response.
        assertTrue(errors.isEmpty());
    }

    /** The engines' app id, key and secret, as the app's settings give them. */
    private static IFlytekSDKCfg credentials() {
        IFlytekSDKCfg cfg = new IFlytekSDKCfg();
        cfg.setAppID("test-app");
        cfg.setApiKey("test-key");
        cfg.setApiSecret("test-secret");
        return cfg;
    }

    /** Text to image gives a PNG of the engine's size; one-shot ASR of a file gives its words. */
    @Test
    public void image_and_one_shot_asr_with_credentials() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IFlytekSDK.init(app, credentials());
        BlockingQueue<Object> out = new ArrayBlockingQueue<>(4);

        // init comes before the callback is set and the prompt is started.
        com.jalriria.headset.aiModel.iflyteksdk.img.ImgService img = com.jalriria.headset.aiModel.iflyteksdk.img.ImgFactory.create();
        img.init();
        img.setCallback(new com.jalriria.headset.aiModel.iflyteksdk.img.ImgCallback() {
            public void onResult(byte[] result) { out.add(result); }
            public void onLLMEvent(com.iflytek.sparkchain.core.LLMEvent event) {}
            public void onError(int errCode, String errMsg) { out.add(errCode); }
        });
        img.start("a red fox");
        // The queue holds either the image bytes or an Integer error code; an error makes this
        // cast fail at once.
        byte[] png = (byte[]) out.poll(3, TimeUnit.SECONDS);
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(512, bitmap.getWidth());

        java.io.File wav = new java.io.File(app.getCacheDir(), "ask.pcm");
        // Zeroed audio with the 13 bytes of "<<turn left>>" at offset 1000; the final result is
        // expected to be the text inside the markers.
        byte[] pcm = new byte[3840];
        System.arraycopy("<<turn left>>".getBytes(), 0, pcm, 1000, 13);
        java.nio.file.Files.write(wav.toPath(), pcm);
        com.jalriria.headset.aiModel.iflyteksdk.asr.asr.ASRService asr = com.jalriria.headset.aiModel.iflyteksdk.asr.asr.ASRFactory.create();
        asr.init(app, "test-key");
        asr.setASRCallback(new com.jalriria.headset.aiModel.iflyteksdk.asr.asr.ASRCallback() {
            // Only the END result is queued, so partial results never reach the comparison.
            public void onASRResult(ASRStatus status, String text) { if (status == ASRStatus.END) out.add(text); }
            public void onASRError(int errCode, String errMsg) { out.add(errCode); }
        });
        // start must return 0 before the file is fed in.
        assertEquals(0, asr.start());
        asr.writeFile(wav.getPath());
        assertEquals("turn left", out.poll(5, TimeUnit.SECONDS));
    }

    /** Speech queued faster than it is sent (over 100 chunks, 3 s) reaches the engine whole: its last words are heard. */
    @Test
    public void rtasr_long_queued_speech_keeps_its_last_words() throws Exception {
        IFlytekSDKCfg cfg = credentials();
        // The RTASR engine needs its own key on top of the shared credentials.
        cfg.setRtasrApiKey("test-rtasr-key");
        IFlytekSDK.init(RuntimeEnvironment.getApplication(), cfg);
        BlockingQueue<String> heard = new ArrayBlockingQueue<>(8);
        RTASRService rtasr = IFlytekSDK.newInstance().getRTASRAPIByNoThreadFix();
        rtasr.setRTASRCallback(new RTASRCallback() {
            public void onRTASRResult(ASRStatus status, String text) { if (status == ASRStatus.PART) heard.add(text); }
            public void onRTASRITSResult(ASRStatus status, String src, String dst) {}
            public void onRTASRError(int errCode, String errMsg) { heard.add("error " + errCode); }
        });
        rtasr.start();
        // 150 × 640 bytes are written back to back, faster than real time, so they pile up in the
        // service before they are sent.
        for (int i = 0; i < 150; i++) { // 150 chunks of 20 ms, the words in the last one
            byte[] chunk = new byte[640];
            // Only the last chunk, index 149, carries words: 20 bytes of marker text at its start.
            if (i == 149) System.arraycopy("<<see you tomorrow>>".getBytes(), 0, chunk, 0, 20);
            rtasr.writeByte(chunk);
        }
        // Two one-second speech parts come first; the third poll then needs the final chunk's
        // words, which would be missing if queued chunks were lost.
        assertEquals("[speech 1.0s]", heard.poll(3, TimeUnit.SECONDS));
        assertEquals("[speech 1.0s]", heard.poll(3, TimeUnit.SECONDS));
        assertEquals("see you tomorrow", heard.poll(3, TimeUnit.SECONDS));
        rtasr.stop();
    }
}
