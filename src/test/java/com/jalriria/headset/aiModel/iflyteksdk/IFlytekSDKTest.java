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
        assertTrue(errors.isEmpty());
    }
}
