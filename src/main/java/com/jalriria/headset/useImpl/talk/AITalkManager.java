/*
 * Runs one voice or text turn against the shared IFlytekAiTalkByStream; prepare configures it
 * before every turn with the context, the output mp3 path, an optional voice, playback and the
 * internal callback. In a recorded turn the phone recorder streams PCM into receivePcm, which
 * forwards only whole multiples of 640 bytes and keeps the rest. stop zero-pads that remainder
 * into one last pack and then signals the end. The internal callback relays every event to the
 * app's callback and clears isWorking on an error or on the END of the AI reply; cancel clears it
 * directly.
 */
package com.jalriria.headset.useImpl.talk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatStatus;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.integration.iflytek.talk.IFlytekAITalkCallback;
import com.jalriria.headset.integration.iflytek.talk.IFlytekAiTalkByStream;
import com.jalriria.headset.integration.iflytek.talk.TalkCfg;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.recorder.RecordCallback;
import com.jalriria.headset.recorder.RecorderManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Ai对话：手机麦克风录音（16k 单声道 PCM）→ 实时转写 → Ai回复 → 合成语音并播放。
 * 一轮对话从开始录音（或发送文本）到Ai回复结束（或出错、取消）都算在工作中。
 */
public class AITalkManager {

    /**
     * 转写服务只收 640 字节整数倍的数据（20ms 的 16k 单声道 PCM），录音数据按此重新分包
     */
    public static final int PCM_PACK_SIZE = 640;

    @SuppressLint("StaticFieldLeak")
    private static AITalkManager manager;
    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    private String rule;
    private AITalkCallback callback;
    /**
     * Volatile, so a value cleared from a talk callback is seen by getIsWorking on other threads.
     */
    private volatile boolean isWorking = false;
    /**
     * Only startWithRecord sets this, so stop and cancel touch the recorder only during a recorded
     * turn.
     */
    private boolean isRecording = false;
    /**
     * 录音中不足一包的余量
     */
    private final ByteArrayOutputStream pcmRemain = new ByteArrayOutputStream();

    private AITalkManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Not synchronized; the first caller's context is kept and later contexts are ignored.
     */
    public static AITalkManager getInstance(Context context) {
        if (manager == null) {
            manager = new AITalkManager(context);
        }
        return manager;
    }

    /**
     * 设置合成的发音人
     */
    public void setRule(String voice) {
        // prepare reads this at the next turn; a null or empty value leaves voiceRule unset.
        rule = voice;
    }

    public void setCallback(AITalkCallback callback) {
        this.callback = callback;
    }

    public boolean getIsWorking() {
        return isWorking;
    }

    /**
     * 开始录音并转写
     */
    public void startWithRecord() {
        IFlytekAiTalkByStream talk = prepare(mContext);
        // Drops any remainder left by an earlier turn that was cancelled rather than stopped,
        // because cancel does not reset it.
        synchronized (pcmRemain) {
            pcmRemain.reset();
        }
        isWorking = true;
        isRecording = true;
        RecorderManager recorder = RecorderManager.getInstance(mContext).useAudioRecord();
        recorder.setCallback(new RecordCallback() {
            @Override
            public void onStream(byte[] stream) {
                receivePcm(stream);
            }

            @Override
            public void onComplete(String filepath) {
                Logger.log("录音文件 = " + filepath);
            }
        });
        // The talk session starts before the recorder, so no pack reaches receive before
        // startWithRecord.
        talk.startWithRecord();
        recorder.start();
    }

    /**
     * 结束说话：停止录音，剩余不足一包的数据补零后送出，再结束转写
     */
    public void stop() {
        // A second stop, or a stop after a text turn, does nothing.
        if (!isRecording) {
            return;
        }
        isRecording = false;
        RecorderManager.getInstance(mContext).stop();
        byte[] tail;
        synchronized (pcmRemain) {
            tail = pcmRemain.toByteArray();
            pcmRemain.reset();
        }
        if (tail.length > 0) {
            // Example: a 200-byte remainder is copied into a 640-byte pack whose last 440 bytes
            // stay zero, which is silence in 16-bit PCM.
            byte[] pack = new byte[PCM_PACK_SIZE];
            System.arraycopy(tail, 0, pack, 0, tail.length);
            IFlytekAiTalkByStream.getInstance().receive(pack);
        }
        // The end signal follows the last pack, so transcription has all the audio before it ends.
        IFlytekAiTalkByStream.getInstance().receiveEnd();
    }

    /**
     * 取消本轮对话（录音、转写、Ai回复、合成）
     */
    public void cancel() {
        // The remainder is not sent here; the next startWithRecord discards it.
        if (isRecording) {
            isRecording = false;
            RecorderManager.getInstance(mContext).stop();
        }
        // Called for text turns too, since it cancels every stage of the talk.
        IFlytekAiTalkByStream.getInstance().cancel();
        isWorking = false;
    }

    /**
     * 文本对话
     */
    public void startWithText(Context context, String text) {
        // A text turn never sets isRecording, so a later stop ignores it.
        IFlytekAiTalkByStream talk = prepare(context);
        isWorking = true;
        talk.startChatWithText(text);
    }

    /**
     * 录音数据按 640 字节重新分包，余量留到下一次
     */
    void receivePcm(byte[] pcm) {
        byte[] packs;
        synchronized (pcmRemain) {
            // Example: a 300-byte remainder plus a 1000-byte read makes 1300 bytes; 1280 bytes
            // (two packs) are sent and 20 bytes stay.
            pcmRemain.write(pcm, 0, pcm.length);
            byte[] all = pcmRemain.toByteArray();
            int whole = all.length / PCM_PACK_SIZE * PCM_PACK_SIZE;
            // Less than one pack in total: nothing is sent and everything stays buffered.
            if (whole == 0) {
                return;
            }
            packs = new byte[whole];
            System.arraycopy(all, 0, packs, 0, whole);
            pcmRemain.reset();
            pcmRemain.write(all, whole, all.length - whole);
        }
        // Sent outside the lock, so stop never waits on pcmRemain while receive runs.
        IFlytekAiTalkByStream.getInstance().receive(packs);
    }

    private IFlytekAiTalkByStream prepare(Context context) {
        IFlytekAiTalkByStream talk = IFlytekAiTalkByStream.getInstance();
        talk.setContext(context);
        TalkCfg talkCfg = new TalkCfg();
        TalkCfg.OutCfg outCfg = new TalkCfg.OutCfg();
        // The file name is fixed under the app's external talk/tts directory, so every turn uses
        // the same output path.
        outCfg.outFileTTSToMp3Path = new File(context.getExternalFilesDir("talk/tts"), "out_file_tts_to_mp3.mp3").getPath();
        if (!TextUtils.isEmpty(rule)) {
            outCfg.voiceRule = rule;
        }
        talkCfg.setContext(context);
        talkCfg.setOutCfg(outCfg);
        talk.setTalkCfg(talkCfg);
        talk.setPlayResponseAudio(true);
        talk.setAIChatCallback(talkCallback);
        return talk;
    }

    private final IFlytekAITalkCallback talkCallback = new IFlytekAITalkCallback() {
        @Override
        public void onError(IFlytekExecuteAction action, int code, String msg) {
            // An error from any stage ends the turn as getIsWorking reports it.
            isWorking = false;
            if (callback != null) {
                callback.onError(action, code, msg);
            }
        }

        @Override
        public void onPartFinish(IFlytekExecuteAction action) {
        }

        @Override
        public void onAudioToText(ASRStatus status, String content) {
            if (callback != null) {
                callback.onAudioToText(status, content);
            }
        }

        @Override
        public void onAiResponse(ChatStatus status, String content) {
            // Only END ends the turn; partial reply chunks leave isWorking true.
            if (status == ChatStatus.END) {
                isWorking = false;
            }
            if (callback != null) {
                callback.onAiResponse(status, content);
            }
        }

        @Override
        public void onCurrentAction(IFlytekExecuteAction action) {
            if (callback != null) {
                callback.onCurrentAction(action);
            }
        }
    };
}
