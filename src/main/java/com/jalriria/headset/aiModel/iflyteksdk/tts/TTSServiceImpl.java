/*
 * Wraps an iFlytek SparkChain OnlineTTS engine that speaks text and writes the audio it returns to
 * a file. setTTSOutFormat only stores the format, and setTTSRuleAndPath then builds or updates the
 * engine, applies the format, registers ttsCallbacks and opens the output file. start sends text
 * to the engine. Chunks arrive in onResult and are appended to the file. The last chunk closes the
 * file and reports the path through TTSCallback, and errors are reported through onTTSError. stop
 * and release close the file. release also detaches the engine.
 */
package com.jalriria.headset.aiModel.iflyteksdk.tts;

import android.text.TextUtils;

import com.jalriria.headset.log.Logger;
import com.iflytek.sparkchain.core.tts.OnlineTTS;
import com.iflytek.sparkchain.core.tts.TTS;
import com.iflytek.sparkchain.core.tts.TTSCallbacks;

import java.io.FileOutputStream;
import java.util.UUID;

class TTSServiceImpl implements TTSService {
    /**
     * Stays null until setTTSRuleAndPath runs, and is null again after release.
     */
    OnlineTTS tts = null;
    private String savePath;
    private TTSCallback ttsCallback;
    /**
     * Read only by initTTS, so a change takes effect at the next setTTSRuleAndPath call.
     */
    private String format = "pcm"; // 译文音频格式
    /**
     * A random UUID made once per instance and passed to aRun as the user context for every
     * request.
     */
    private String token = null;
    /**
     * Opened in initTTS only when savePath is non-empty. When it is null, results are received but
     * nothing is written.
     */
    FileOutputStream fos = null;


    TTSCallbacks ttsCallbacks = new TTSCallbacks() {//事件回调
        @Override
        public void onResult(TTS.TTSResult result, Object usrContext) {
            Logger.log("result = " + result.getStatus());
            try {
                if (result != null) {
                    if (fos != null) {
                        byte[] bytes = result.getData();
                        fos.write(bytes);
                        fos.flush();
                    }
                    // The last chunk's bytes have already been written above, so the file is
                    // complete before the caller is told.
                    if (result.getStatus() == 2) {//0-开始，1-中间，2-结束
                        if (fos != null)
                            fos.close();
                        tts.stop();
                        if (ttsCallback != null) {
                            // Reports the file path, not audio data. If savePath was empty, the
                            // caller receives that empty or null value.
                            ttsCallback.onTTSSuccess(savePath);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(TTS.TTSError error, Object usrContext) {
            Logger.log("TTS.TTSError error " + error.getCode() + " , msg = " + error.getErrMsg());
            // Closes the output file so the part already written is released before the error is
            // passed on.
            closeFos();
            if (ttsCallback != null) {
                ttsCallback.onTTSError(error.getCode(), error.getErrMsg());
            }
        }
    };


    public TTSServiceImpl() {
        token = UUID.randomUUID().toString();
        Logger.log("tts = " + tts);
    }

    /**
     * 开始语音合成
     */
    @Override
    public void start(String tts_text) {
        Logger.log("开始TTS(文字合成) = " + TTSServiceImpl.this);
        Logger.log("开始TTS(文字合成) = " + tts_text);
        // tts must already exist from setTTSRuleAndPath. The return code is only logged, and
        // results come back through ttsCallbacks.
        int ret = tts.aRun(tts_text, token);
        Logger.log("tts.arun ret:" + ret);
    }

    /**
     * 主动停止合成
     */
    @Override
    public void stop() {
        if (tts != null) {
            tts.stop();
        }
        closeFos();
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        if (tts != null) {
            //取消listener引用
            tts.registerCallbacks(null);
            // After release, a later setTTSRuleAndPath builds a new OnlineTTS, because tts is null
            // again.
            tts = null;
        }
        closeFos();
    }

    /**
     * 设置语音合成回调
     *
     * @param callback 语音合成回调
     */
    @Override
    public void setTTSCallback(TTSCallback callback) {
        this.ttsCallback = callback;
    }

    /**
     * 设置语音合成发音人和保存路径
     */
    @Override
    public void setTTSRuleAndPath(String rule, String savePath) {
        Logger.log("tts-> rule = " + rule);
        Logger.log("tts-> savePath = " + savePath);
        this.savePath = savePath;
        // The first call builds the engine with the voice. Later calls change the voice on the
        // same engine with vcn. Either way initTTS then reapplies the format and reopens the file.
        if (tts == null) {
            tts = new OnlineTTS(rule);
        } else {
            tts.vcn(rule);
        }
        initTTS();
    }

    /**
     * 设置语音合成输出格式
     */
    @Override
    public void setTTSOutFormat(String outFormat) {
        // Only stored here. Call it before setTTSRuleAndPath so that initTTS picks it up.
        this.format = outFormat;
    }

    private void closeFos() {
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fos = null;
        }
    }


    void initTTS() {
        //设置格式
        if ("pcm".equals(format)) {
            tts.aue("raw");//设置音频格式
        } else if ("mp3".equalsIgnoreCase(format)) {
            tts.aue("lame");//设置音频格式
            tts.sfl(1);//是否采样输出，仅支持合成音频为mp3格式时生效，默认为0，指非采样输出。设置为1后，合成音频大小减半
        } else {
            tts.aue("raw");
        }
        tts.pitch(50);//度量基频，值越高声音越高
        tts.speed(50);//速度
        tts.bgs(0);//是否带背景音
        try {
            tts.registerCallbacks(ttsCallbacks);//注册回调接口服务
            // Closes any stream from an earlier setup first. FileOutputStream without an append
            // flag truncates an existing file at savePath.
            closeFos();
            if (!TextUtils.isEmpty(savePath))
                fos = new FileOutputStream(savePath);
            else
                fos = null;
        } catch (Exception e) {
            // If opening fails, fos can be left null: no audio is written, but the final chunk
            // still reports savePath.
            e.printStackTrace();
        }
    }
}
