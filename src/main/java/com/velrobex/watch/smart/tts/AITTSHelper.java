/*
 * Plays AI text-to-speech audio as it streams from the PolymerizeAgent AI API and appends each PCM
 * chunk to ttsStream.pcm under the app's external "ttsOut" directory. The shared instance needs
 * init(Context) before any file work. startTTS clears the old file, cancels the previous session,
 * registers a fresh data listener and starts synthesis; runTTSSynthesis then supplies the text.
 * Chunks pass through onSynthesisChange to a single-thread writer and to an AudioPlayer,
 * onSynthesisEnd hands the file to OnTTSCallback, and cancel raises a flag that each later chunk
 * checks.
 */
package com.velrobex.watch.smart.tts;

import android.content.Context;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.aigcview.test.AudioPlayer;
import com.velrobex.watch.smart.server.aigc.AIGCManager;
import com.dalmeto.android.sdk.polysdk.PolymerizeAgent;
import com.dalmeto.android.sdk.polysdk.callback.OnTTSDataChange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import npLog.nopointer.core.NpLog;

public class AITTSHelper {


    /**
     * Static and set only by init; deleteFile and onLongTextStreamChange dereference it.
     */
    private static Context mContext = null;

    private static AITTSHelper ttsHelper = new AITTSHelper();

    public static AITTSHelper getInstance() {
        return ttsHelper;
    }

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Null until deleteFile or onLongTextStreamChange resolves it; startTTS calls deleteFile
     * first, so streamed chunks are written inside ttsOut.
     */
    private File dir = null;

    /**
     * One thread, so appends reach the file in the order the chunks arrived.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    private AITTSHelper() {
    }

    /**
     * Empties the stream file so the appends of a new session start from zero bytes; a failure,
     * including a null context, is only printed.
     */
    public void deleteFile() {
        try {
            dir = mContext.getExternalFilesDir("ttsOut");
            File file = new File(dir, "ttsStream.pcm");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTtsCallback(OnTTSCallback ttsCallback) {
        this.ttsCallback = ttsCallback;
    }

    private OnTTSCallback ttsCallback;

    /**
     * The reply arrives in onLongTextStreamChange, which exists only after initCallback has
     * registered the listener.
     */
    public void sendLongTextStream(String text) {
        PolymerizeAgent.getInstance().getAiAPI().sendLongTextStream(text, "pcm", 8000);
    }

    /**
     * Order matters: cancel calls release, which sets the SDK listener to null, so initCallback
     * must come after it and isCancel must be reset before chunks arrive.
     */
    public void startTTS() {
        if (!AIGCManager.chat().isOpenVoice()) {
            return;
        }
        NpLog.log("startTTS");
        deleteFile();
        cancel();
        isCancel = false;
        initCallback();
        PolymerizeAgent.getInstance().getAiAPI().startSynthesis("pcm", 8000);
        NpLog.log("isCancel = " + isCancel);
    }

    /**
     * Set by cancel and cleared only by startTTS; every incoming chunk reads it.
     */
    private boolean isCancel;

    private void initCallback() {


        PolymerizeAgent.getInstance().getAiAPI().setOnTTSDataChange(new OnTTSDataChange() {
            @Override
            public void onSynthesisChange(byte[] bytes) {
                NpLog.log("TTS pcm Stream bytes = " + DataUtil.byteToHex(bytes));
                // With voice off the chunk is neither saved nor played.
                if (!AIGCManager.chat().isOpenVoice()) {
                    NpLog.log("isOpenVoice =false ," + "不播放 ");
                    return;
                }
                // A cancelled session deletes its partial file and unregisters the listener, so no
                // further chunks or end event are delivered.
                if (isCancel) {
                    NpLog.log("已经关闭了 不继续播放 ");
                    deleteFile();
                    release();
                    return;
                }
                // release leaves the player null, so the first chunk of a new session builds one.
                if (audioPlayer == null) {
                    audioPlayer = new AudioPlayer();
                }
                writeParts(bytes);
                playParts(bytes);
            }

            @Override
            public void onSynthesisEnd() {
                NpLog.log("文件bytes = " + "onSynthesisEnd");
                // The file is reported even if no chunk was ever written.
                File output = new File(dir, "ttsStream.pcm");
                if (ttsCallback != null) {
                    ttsCallback.onFinish(output);
                }
            }

            @Override
            public void onLongTextStreamChange(byte[] bytes) {
                // Each call overwrites ttsLongText.pcm on its own new thread, so when several
                // calls overlap, the thread that finishes last decides the file content.
                dir = mContext.getExternalFilesDir("ttsOut");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(dir, "ttsLongText.pcm");
                new Thread(() -> {
                    //数据写入文件
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(bytes);
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }).start();
            }

            @Override
            public void onFail(String msg) {

            }

        });
    }

    public void runTTSSynthesis(String text) {
        NpLog.log("runTTSSynthesis , text = " + text);
        PolymerizeAgent.getInstance().getAiAPI().runSynthesis(text);
    }

    public void stopTTS() {
        NpLog.log("stopTTS");
        PolymerizeAgent.getInstance().getAiAPI().stopSynthesis();
    }


    public void writeParts(byte[] bytes) {
        NpLog.log("size = " + bytes.length);
        // Opened in append mode, so the file grows chunk by chunk until deleteFile empties it.
        executorService.execute(() -> {
            File file = new File(dir, "ttsStream.pcm");
            try (FileOutputStream fos = new FileOutputStream(file, true)) {
                fos.write(bytes);
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    AudioPlayer audioPlayer = new AudioPlayer();

    /**
     * Each chunk is queued to the player and play is requested again; a cancelled session plays
     * nothing more.
     */
    public void playParts(byte[] bytes) {
        NpLog.log("size = " + bytes.length);
        if (isCancel) {
            return;
        }
        if (null != audioPlayer) {
            audioPlayer.writeAudioData(bytes);
            audioPlayer.startPlay();
        }
    }

    public void cancel() {
        isCancel = true;
        release();
    }

    /**
     * Also detaches the SDK listener, so after cancel this helper receives no more synthesis
     * events.
     */
    private void release() {
        PolymerizeAgent.getInstance().getAiAPI().setOnTTSDataChange(null);
        if (null != audioPlayer) {
            audioPlayer.stopPlay();
            audioPlayer.release();
            audioPlayer = null;
        }
    }


    public interface OnTTSCallback {
        void onFinish(File output);
    }
}
