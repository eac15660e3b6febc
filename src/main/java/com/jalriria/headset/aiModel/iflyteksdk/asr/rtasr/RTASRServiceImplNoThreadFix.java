/*
 * Wraps the same RTASR SDK, but audio from writeByte is queued in pcmList and fed to the SDK by a
 * dedicated writer thread. startInThread resets the buffer state and sets isWorking and
 * isCanAddData at once. It then starts one thread that calls the SDK start and records success in
 * isStartSuccess. A second thread drains pcmList one chunk per pass after that success. stop
 * closes the buffer to new data and sets endPcm, and endPcm decides whether the writer loop, its
 * exit path or cancel issues the SDK stop. start returns -1 immediately, and all results and
 * failures arrive through RTASRCallback.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

class RTASRServiceImplNoThreadFix implements RTASRService {

    private RTASRCallback rtasrCallback;
    private RTASR mRTASR;
    /**
     * Used only by writeFile.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private AtomicBoolean isWorking = new AtomicBoolean(false);
    /**
     * True once the SDK start returned 0. The writer thread writes nothing until then, and stop
     * reads it to pick its branch.
     */
    private AtomicBoolean isStartSuccess = new AtomicBoolean(false);
    /**
     * writeByte accepts chunks only while this is true. startInThread sets it and stop clears it.
     */
    private AtomicBoolean isCanAddData = new AtomicBoolean(false);
    /**
     * Set by whichever of the writer thread and cancel stops the SDK first.
     */
    private AtomicBoolean isSdkStopped = new AtomicBoolean(false);

    private String apiKey = null;
    private String token = null;

    private int strategy = 2;
    private String oriLang = null;
    private String itsLang = null;
    private boolean isUseDefault = false;

    public RTASRServiceImplNoThreadFix() {
        // One random token is made per object and reused for every start.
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
        // The SDK object is built once and reused until cancel nulls it.
        if (mRTASR == null) {
            initInstance();
        }
        startInThread();

        // Returns -1 even when the start later succeeds, so callers must rely on the callbacks.
        return -1;
    }

    //开启线程数据写入
    void startInThread() {
        // Everything is reset before either thread starts, so the writer never sees counters or an
        // endPcm from an earlier session.
        isStartSuccess.set(false);
        isSdkStopped.set(false);
        pcmList.clear();
        totalPcm = 0;
        indexPcm = 0;
        endPcm = -1;
        // isWorking turns true before the SDK start answers, so isRunning reports true and
        // writeFile may proceed during that window.
        isWorking.set(true);
        isCanAddData.set(true);
        new Thread(() -> {
            if (rtasrCallback != null) {
                // START is sent before the SDK start is called, so listeners get it even when the
                // start then fails.
                rtasrCallback.onRTASRResult(ASRStatus.START, null);
            }
            int errorCode = mRTASR.start(token);
            Logger.log(errorCode + " / 开启转写（RTASR）" + this);
            isStartSuccess.set(errorCode == 0);
            if (errorCode != 0) {
                isWorking.set(false);
                Logger.log("开启RTASR失败");
                if (rtasrCallback != null) {
                    rtasrCallback.onRTASRError(errorCode, "errorCode = " + errorCode);
                }
            }
        }).start();


        // Runs until isWorking turns false, whether from stop after a successful start, a stop that
        // found the buffer empty, status 3, or an error. Each pass writes at most one chunk, then
        // sleeps 5 ms.
        final RTASR rtasr = mRTASR;
        new Thread(() -> {
            while (isWorking.get()) {
                if (isStartSuccess.get()) {
                    // endPcm 0 set by a stop before start succeeded, with an empty buffer, lets
                    // the loop exit here once the start succeeds.
                    if (endPcm == 0) {
                        isWorking.set(false);
                    }
                    // The size is re-read on each pass because writeByte appends from another
                    // thread.
                    totalPcm = pcmList.size();
                    if (totalPcm > 0) {
                        if (indexPcm < totalPcm) {
                            byte[] data = pcmList.get(indexPcm);
                            if (data != null) {
                                rtasr.write(data);
                                indexPcm++;
                                // Above 100 chunks the list is cleared once every chunk in it is
                                // written and no stop is pending, and both counters restart at 0.
                                // For example, at 101 chunks the list is emptied after the 101st
                                // is written.
                                synchronized (pcmList) {
                                    if (totalPcm > 100 && endPcm < 0 && indexPcm == pcmList.size()) {
                                        Logger.log("过100，清理一次");
                                        pcmList.clear();
                                        totalPcm = 0;
                                        indexPcm = 0;
                                    }
                                }
                            }
                            try {
                                Thread.sleep(5);
                            } catch (InterruptedException e) {
                                // An interrupt ends the writer thread through this exception.
                                throw new RuntimeException(e);
                            }
                            //结束
                            if (indexPcm == endPcm) {
                                rtasr.stop();
                            }
                        }
                    }
                }
            }
            Logger.log("循环结束了 ，endPcm = " + endPcm);
            // endPcm 0 means stop came after a successful start or found the buffer empty, so the
            // SDK is stopped here. With -1 (no stop yet) or a recorded size, no stop is issued here.
            if (endPcm == 0 && isSdkStopped.compareAndSet(false, true)) {
                rtasr.stop();
            }

        }).start();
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
        if (!isUseDefault) {
            if (!TextUtils.isEmpty(oriLang)) {
                mRTASR.lang(oriLang);
            }
            if (!TextUtils.isEmpty(itsLang)) {
                mRTASR.targetLang(itsLang);
            } else {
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
                int itsCode = result.getTransResult().getStatus();
                Logger.log("rtasr status = " + transCode);
                Logger.log("rtasr->its status = " + itsCode);
                Logger.log("rtasr->sid  = " + result.getSid());
                if (transCode == 3) {
                    // Status 3 ends the writer loop as well as the session.
                    isWorking.set(false);
                }
                if (rtasrCallback != null) {
                    RTASR.RtTransResult transResult = result.getTransResult();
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
                                    if (!TextUtils.isEmpty(oriLang) && !TextUtils.isEmpty(itsLang)) {
                                        rtasrCallback.onRTASRITSResult(ASRStatus.END, null, null);
                                    }
                                    break;
                                default:
                                    rtasrCallback.onRTASRResult(ASRStatus.UNKNOWN, rtascText);
                            }
                        } else {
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
                Logger.log("onError:error = " + this);
                Logger.log("onError:error = " + new Gson().toJson(error));
                // Clearing isWorking also ends the writer loop, and buffered chunks that were not
                // yet written are discarded.
                isWorking.set(false);
                if (rtasrCallback != null) {
                    rtasrCallback.onRTASRError(error.getCode(), error.getErrMsg());
                }
            }
        });

    }

    @Override
    public void stop() {
        Logger.log("stop | " + this);
        Logger.log("调用停止 | isStartSuccess.get() = " + isStartSuccess.get() + " , isWorking.get() = " + isWorking.get());
        isCanAddData.set(false);
        // After a successful start the loop exits at its next check, and chunks not yet written
        // are dropped. Before success, the current buffer size becomes the point at which the
        // writer stops the SDK. An empty buffer gives 0, which takes the exit-path stop instead.
        if (isStartSuccess.get()) {
            isWorking.set(false);
            endPcm = 0;
        } else {
            endPcm = pcmList.size();
        }
    }


    @Override
    public void cancel() {
        // The SDK is stopped and released only when endPcm is 0. Otherwise mRTASR is kept and
        // reused by the next start. The compare-and-set stops the writer exit and cancel from both
        // stopping it.
        if (mRTASR != null && endPcm == 0) {
            if (isSdkStopped.compareAndSet(false, true)) {
                mRTASR.stop();
            }
            mRTASR = null;
        }
        isWorking.set(false);

        // 置空
        oriLang = null;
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


    /**
     * Appends from writeByte race with reads and clears from the writer, so it is a synchronized
     * list, and the writer clears it under its lock.
     */
    private List<byte[]> pcmList = Collections.synchronizedList(new ArrayList<>());
    private int totalPcm = 0;
    /**
     * indexPcm is the next chunk to write. endPcm is -1 before stop, 0 for the exit-path stop, or
     * N for a stop after the Nth chunk.
     */
    private int indexPcm = 0;
    private int endPcm = -1;

    @Override
    public void writeByte(byte[] data) {
        // Only non-null chunks whose length is a multiple of 640 are queued, so 1280 bytes are
        // kept and 1000 bytes are dropped silently. The array reference itself is stored, so the
        // caller must not reuse it.
        if (isCanAddData.get() && data != null && data.length % 640 == 0) {
            pcmList.add(data);
            totalPcm = pcmList.size();
        }
    }

    @Override
    public void writeFile(String path) {
        // File audio goes straight to the SDK, bypassing pcmList and the writer thread.
        executorService.execute(() -> {
            try (FileInputStream fs = new FileInputStream(path)) {
                byte[] data = new byte[1280];
                int len = 0;
                while (true) {
                    len = fs.read(data);
                    if (len == -1) {
                        break;
                    }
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
                mRTASR.stop();
                isWorking.set(false);
            } catch (Exception e) {
                // A failure here only prints the trace, and no stop is issued.
                e.printStackTrace();
            }

        });


    }

    @Override
    public void setRTASRCallback(RTASRCallback callback) {
        rtasrCallback = callback;
    }
}
