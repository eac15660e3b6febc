/*
 * Wraps an RTASR real-time transcription SDK object behind RTASRService and turns its numeric
 * transcription and translation statuses into ASRStatus callbacks. The settings apiKey, strategy,
 * the two languages and isUseDefault are read only when initInstance builds the SDK object. start
 * builds it lazily, so these settings must be set before the first start or after cancel. start
 * queues the SDK start on a single-thread executor and returns at once, and the outcome arrives
 * later through the callback and the isWorking flag. isWorking gates writeByte and writeFile, and
 * it is cleared by stop, cancel, an SDK error or transcription status 3.
 */
package com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr;

import android.content.Context;
import android.text.TextUtils;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.log.Logger;
import com.google.gson.Gson;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

class RTASRServiceImplNoThread implements RTASRService {

    private RTASRCallback rtasrCallback;
    private RTASR mRTASR;
    /**
     * start and writeFile share this single worker thread, so a file queued after start is read
     * only once the SDK start call has returned.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Set true only after the SDK start returned 0. It is read and written from the caller, the
     * executor and SDK callbacks.
     */
    private AtomicBoolean isWorking = new AtomicBoolean(false);

    private String apiKey = null;
    private String token = null;

    private int strategy = 2;
    private String oriLang = null;
    private String itsLang = null;
    private boolean isUseDefault = false;

    public RTASRServiceImplNoThread() {
        // One random token is made per object and passed to every start call of this instance.
        token = UUID.randomUUID().toString();
        Logger.log("创建对象（RTASR）" + this);
    }

    private int writeDelay = 0;

    @Override
    public void setWriteDelay(int delay) {
        writeDelay = delay;
    }


    @Override
    public void init(Context context, String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public boolean isRunning() {
        return isWorking.get();
    }

    @Override
    public int start() {
        Logger.log("start");
        // Later starts reuse the existing SDK object, so language or strategy changes take effect
        // only after cancel has nulled mRTASR.
        if (mRTASR == null) {
            initInstance();
        }
        executorService.execute(() -> {
            // The field is read into a local so that a cancel which nulls mRTASR after queueing
            // makes the task return rather than dereference null.
            RTASR rtasr = mRTASR;
            if (rtasr == null) {
                return;
            }
            int errorCode = rtasr.start(token);
            Logger.log(errorCode + " / 开启转写（RTASR）" + this);
            // START is reported before isWorking turns true, so writeByte calls made before this
            // point are dropped.
            if (errorCode == 0) {
                if (rtasrCallback != null) {
                    rtasrCallback.onRTASRResult(ASRStatus.START, null);
                }
                isWorking.set(true);
            } else {
                isWorking.set(false);
                Logger.log("开启RTASR失败");
                if (rtasrCallback != null) {
                    rtasrCallback.onRTASRError(errorCode, "errorCode = " + errorCode);
                }
            }
        });

        // Returns 0 whatever the SDK answers; a failed start shows up only through onRTASRError.
        return 0;
    }

    @Override
    public void isUseDefault(boolean isUseDefault) {
        this.isUseDefault = isUseDefault;
    }

    private void initInstance() {
        Logger.log("initInstance");
        mRTASR = new RTASR(apiKey);
        mRTASR.transType("normal");
        mRTASR.transStrategy(strategy);
        Logger.log("oriLang = " + oriLang +
                " , itsLang = " + itsLang);
        // With isUseDefault true neither language is passed, and the SDK keeps its own defaults.
        if (!isUseDefault) {
            if (!TextUtils.isEmpty(oriLang)) {
                mRTASR.lang(oriLang);
            }
            if (!TextUtils.isEmpty(itsLang)) {
                mRTASR.targetLang(itsLang);
            } else {
                // Without an output language an empty string is still passed as the target.
                mRTASR.targetLang("");
            }
        }
        mRTASR.registerCallbacks(new RTASRCallbacks() {

            /**
             * 返回的结果
             * @param result
             * @param usrTag
             */
            @Override
            public void onResult(RTASR.RtAsrResult result, Object usrTag) {
                // 转写结果
                int transCode = result.getStatus();
                // 翻译结果
                int itsCode = result.getTransResult() != null ? result.getTransResult().getStatus() : -1;
                Logger.log("rtasr status = " + transCode);
                Logger.log("rtasr->its status = " + itsCode);
                Logger.log("rtasr->sid  = " + result.getSid());
                // Status 3 ends the session whether or not a callback is registered.
                if (transCode == 3) {
                    isWorking.set(false);
                }
                if (rtasrCallback != null) {
                    RTASR.RtTransResult transResult = result.getTransResult();
                    // A result without a translation part produces no callback at all. itsCode 0
                    // marks a transcription payload, for example status 1 with text "abc" gives
                    // RUNNING "abc".
                    if (transResult != null) {
                        if (itsCode == 0) {
                            String rtascText = result.getData();
                            Logger.log("实时转写的内容 = " + rtascText);
                            switch (transCode) {
                                case 0:
                                    rtasrCallback.onRTASRResult(ASRStatus.START, rtascText);
                                    break;
                                case 1:
                                    if (!TextUtils.isEmpty(rtascText)) {
                                        rtasrCallback.onRTASRResult(ASRStatus.RUNNING, rtascText);
                                    }
                                    break;
                                case 2:
                                    if (!TextUtils.isEmpty(rtascText)) {
                                        rtasrCallback.onRTASRResult(ASRStatus.PART, rtascText);
                                    }
                                    break;
                                case 3:
                                    rtasrCallback.onRTASRResult(ASRStatus.END, rtascText);
                                    // When both languages are set, the translation stream is also
                                    // closed with END, because a final transcription may arrive
                                    // without a separate translation status 3.
                                    if (!TextUtils.isEmpty(oriLang) && !TextUtils.isEmpty(itsLang)) {
                                        rtasrCallback.onRTASRITSResult(ASRStatus.END, null, null);
                                    }
                                    break;
                                default:
                                    rtasrCallback.onRTASRResult(ASRStatus.UNKNOWN, rtascText);
                            }
                        } else {
                            // This is a translation payload. Any itsCode other than 1, 2 or 3 is
                            // ignored.
                            String itsSrc = transResult.getSrc();
                            String itsDst = transResult.getDst();
                            Logger.log("实时转写后的翻译");
                            Logger.log("src = " + itsSrc);
                            Logger.log("dst = " + itsDst);
                            switch (itsCode) {
                                case 1:
                                    if (!TextUtils.isEmpty(itsSrc) && !TextUtils.isEmpty(itsDst)) {
                                        rtasrCallback.onRTASRITSResult(ASRStatus.RUNNING, itsSrc, itsDst);
                                    }
                                    break;
                                case 2:
                                    if (!TextUtils.isEmpty(itsSrc) && !TextUtils.isEmpty(itsDst)) {
                                        rtasrCallback.onRTASRITSResult(ASRStatus.PART, itsSrc, itsDst);
                                    }
                                    break;
                                case 3:
                                    rtasrCallback.onRTASRITSResult(ASRStatus.END, null, null);
                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(RTASR.RtAsrError error, Object usrTag) {
                Logger.log("onError:error = " + new Gson().toJson(error));
                // Clearing the flag makes writeByte and writeFile drop further audio after an
                // error.
                isWorking.set(false);
                if (rtasrCallback != null) {
                    rtasrCallback.onRTASRError(error.getCode(), error.getErrMsg());
                }
            }
        });

    }

    @Override
    public void stop() {
        Logger.log("调用停止");
        // The SDK stop is called only for a running session, and the flag is cleared either way.
        if (isWorking.get()) {
            mRTASR.stop();
        }
        isWorking.set(false);
    }


    @Override
    public void cancel() {
        if (mRTASR != null) {
            if (isWorking.get()) {
                mRTASR.stop();
            }
            // Dropping the object makes the next start build a fresh one from the current
            // settings.
            mRTASR = null;
        }
        isWorking.set(false);

        // 置空
        oriLang = null;
        // The languages must be set again before the next start.
        itsLang = null;
    }

    @Override
    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    @Override
    public void setInLang(String oriLang) {
        this.oriLang = oriLang;
    }

    @Override
    public void setOutLang(String itsLang) {
        this.itsLang = itsLang;
    }

    @Override
    public void writeByte(byte[] data) {

        // Audio arriving while no session is running is dropped, not buffered.
        if(isWorking.get()){
            mRTASR.write(data);
        }
    }

    @Override
    public void writeFile(String path) {
        executorService.execute(() -> {
            try (FileInputStream fs = new FileInputStream(path)) {
                // The file is fed in 1280-byte chunks, each followed by a 40 ms pause to pace it
                // like live input.
                byte[] data = new byte[1280];
                int len = 0;
                while (true) {
                    len = fs.read(data);
                    if (len == -1) {
                        break;
                    }
                    // Reading ends early once the session has ended by stop, error or status 3.
                    if (!isWorking.get()) {
                        break;
                    }
                    if (len > 0) {
                        byte[] rdata = Arrays.copyOf(data, len);
                        mRTASR.write(rdata);
                        Thread.sleep(40);
                    }
                }
                fs.close();
                // Reached after end of file or an early break, and it stops the SDK even if the
                // session already ended.
                mRTASR.stop();
                isWorking.set(false);
            } catch (Exception e) {
                e.printStackTrace();
                // Any read, write or interrupt failure falls back to stop().
                stop();
            }

        });


    }

    @Override
    public void setRTASRCallback(RTASRCallback callback) {
        rtasrCallback = callback;
    }
}
