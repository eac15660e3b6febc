/*
 * Wraps the SDK's RTASR engine for real-time transcription with optional translation. start waits
 * for any previous sender thread to finish, builds the engine on first use, and opens a session.
 * It then clears the buffer and launches a sender thread. That thread walks streamBuffer by index
 * and writes each chunk in 640-byte pieces. writeByte only appends while isWorking is set. stop
 * clears isWorking, which makes the sender leave its loop and stop the engine. Engine results are
 * split into transcription and translation events and mapped to ASRStatus values for the
 * RTASRCallback.
 */
package com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr;

import android.content.Context;
import android.text.TextUtils;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.log.Logger;
import com.google.gson.Gson;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

class RTASRServiceImpl implements RTASRService {

    /**
     * Set true by a successful start; cleared by a failed start, a final transcription status 3 or
     * an error. stop does not clear it.
     */
    private boolean isRunning = false;
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Gates three things: writeByte accepting data, the sender loop and the writeFile loop. stop,
     * cancel, a failed start and the end of writeFile clear it.
     */
    private AtomicBoolean isWorking = new AtomicBoolean(false);
    private RTASRCallback rtasrCallback;
    private RTASR mRTASR;
    private String apiKey = null;
    private String token = null;

    /**
     * Chunks are never removed as they are sent. The sender reads them by index, so the list holds
     * every chunk of the session until the next successful start resets it.
     */
    List<byte[]> streamBuffer = Collections.synchronizedList(new ArrayList<>());
    private Thread senderThread;
    /**
     * Index of the next chunk the sender will write. It is -1 after reset until the sender thread
     * sets it to 0.
     */
    private int streamBytesIndex = -1;

    /**
     * strategy, oriLang and itsLang are read only in initInstance, so they take effect only when
     * the engine is built.
     */
    private int strategy = 2;      // 翻译延迟的策略
    private String oriLang = null; // 实时转写源语种
    private String itsLang = null; // 实时转写目标语种
    /**
     * Milliseconds to sleep after each piece the sender writes; 0 or less means no pause.
     */
    private int writeDelay = 0;

    public RTASRServiceImpl() {
        // One random token per instance, reused for every start call.
        token = UUID.randomUUID().toString();
        Logger.log("创建对象（RTASR）" + this);
    }

    @Override
    public void setWriteDelay(int writeDelay) {
        this.writeDelay = writeDelay;
    }

    @Override
    public void init(Context context, String appKey) {
        apiKey = appKey;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public int start() {
        // Clearing isWorking makes the old sender leave its loop and stop the engine. The join
        // waits for that to finish. Without it, the old thread could see isWorking set true again
        // below and keep sending from the same buffer next to the new thread.
        Thread previous = senderThread;
        if (previous != null && previous.isAlive()) {
            isWorking.set(false);
            try {
                previous.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The engine is reused until cancel nulls it. Strategy or language changes made while it
        // exists apply only after a cancel and the next start.
        if (mRTASR == null) {
            initInstance();
        }
        int ret = mRTASR.start(token);
        Logger.log(ret + " / " + "开启转写（RTASR）" + this);
        if (ret == 0) {
            if (rtasrCallback != null) {
                // START is reported with null text before isWorking is set and the sender thread
                // launched.
                rtasrCallback.onRTASRResult(ASRStatus.START, null);
            }
            isRunning = true;
            isWorking.set(true);
            // Empties chunks left from the previous session, so the new sender starts at index 0
            // of a fresh list.
            reset();
            cycleWriteStreamBytes();
        } else {
            isRunning = false;
            // With isWorking false, writeByte drops all audio until a later start succeeds; the
            // SDK return code is also reported as the error code.
            isWorking.set(false);
            Logger.log("开启RTASR失败");
            if (rtasrCallback != null) {
                rtasrCallback.onRTASRError(ret, "errorCode = " + ret);
            }
        }
        Logger.log("开始转写（RTASR） ret = " + ret);
        return ret;
    }

    private void initInstance() {
        mRTASR = new RTASR(apiKey);
        mRTASR.transType("normal");
        mRTASR.transStrategy(strategy);

        // 源语种和目标语种都设置时才开启翻译
        if (!TextUtils.isEmpty(oriLang) && !TextUtils.isEmpty(itsLang)) {
            mRTASR.lang(oriLang);
            mRTASR.targetLang(itsLang);
        }

        mRTASR.registerCallbacks(new RTASRCallbacks() {
            @Override
            public void onResult(RTASR.RtAsrResult rtAsrResult, Object usrTag) {
                // Top-level transcription status; the translation branch below logs it but
                // switches on the translation result's own status.
                int status = rtAsrResult.getStatus();
                Logger.log("status = " + status);
                Logger.log("result.getTransResult().getStatus() = "
                        + (rtAsrResult.getTransResult() != null ? rtAsrResult.getTransResult().getStatus() : null));

                //status=3 代表是最终结果
                if (rtAsrResult.getStatus() == 3) {
                    isRunning = false;
                }

                if (null != rtasrCallback) {
                    RTASR.RtTransResult rtTransResult = rtAsrResult.getTransResult();
                    // A null translation result means nothing reaches the listener for this event,
                    // although status 3 has already cleared isRunning.
                    if (rtTransResult != null) {
                        if (rtTransResult.getStatus() == 0) {     // 转写结果
                            String result = rtAsrResult.getData();

                            // Statuses 0 and 3 are delivered even with empty text. Statuses 1 and
                            // 2 are skipped when the text is empty, and any other status goes out
                            // as UNKNOWN.
                            switch (status) {
                                case 0:
                                    rtasrCallback.onRTASRResult(ASRStatus.START, result);
                                    break;
                                case 1:
                                    if (!TextUtils.isEmpty(result)) {
                                        rtasrCallback.onRTASRResult(ASRStatus.RUNNING, result);
                                    }
                                    break;
                                case 2:
                                    if (!TextUtils.isEmpty(result)) {
                                        rtasrCallback.onRTASRResult(ASRStatus.PART, result);
                                    }
                                    break;
                                case 3:
                                    rtasrCallback.onRTASRResult(ASRStatus.END, result);
                                    // When both languages are set, the translation listener also
                                    // gets END with null texts. The languages are checked at
                                    // callback time, so after cancel has cleared them this extra
                                    // call does not happen.
                                    if (!TextUtils.isEmpty(oriLang) && !TextUtils.isEmpty(itsLang)) {
                                        rtasrCallback.onRTASRITSResult(ASRStatus.END, null, null);
                                    }
                                    break;
                                default:
                                    rtasrCallback.onRTASRResult(ASRStatus.UNKNOWN, result);
                                    break;
                            }
                        } else {    // 翻译结果
                            Logger.log("实时转写后的翻译");
                            String src = rtTransResult.getSrc();
                            String dst = rtTransResult.getDst();
                            Logger.log("status = " + status);
                            Logger.log("src = " + src);
                            Logger.log("dst = " + dst);

                            int ret = rtTransResult.getStatus();
                            // Translation status 1 maps to RUNNING and 2 to PART, and both need
                            // non-empty source and target. Status 3 sends END with nulls, and any
                            // other value is ignored.
                            switch (ret) {
                                case 1:
                                    if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(dst)) {
                                        rtasrCallback.onRTASRITSResult(ASRStatus.RUNNING, src, dst);
                                    }
                                    break;
                                case 2:
                                    if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(dst)) {
                                        rtasrCallback.onRTASRITSResult(ASRStatus.PART, src, dst);
                                    }
                                    break;
                                case 3:
                                    rtasrCallback.onRTASRITSResult(ASRStatus.END, null, null);
                                    break;
                                default:

                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(RTASR.RtAsrError rtAsrError, Object usrTag) {
                Logger.log("onError:" + new Gson().toJson(rtAsrError));
                // isWorking is left as is, so the sender thread keeps looping until stop or cancel
                // clears it.
                isRunning = false;
                if (null != rtasrCallback) {
                    rtasrCallback.onRTASRError(rtAsrError.getCode(), rtAsrError.getErrMsg());
                }
            }

        });

    }

    @Override
    public void stop() {   // 结束流式写入
        Logger.log("调用停止");
        // The sender finishes the chunk in progress, leaves its loop and calls mRTASR.stop.
        // isRunning stays true until the final result or an error arrives.
        isWorking.set(false);
    }

    @Override
    public void cancel() {
        // When a session is working, the engine is stopped directly, then dropped so the next
        // start rebuilds it with the current settings. The sender's null checks then skip any
        // further writes and its final stop.
        if (mRTASR != null) {
            if (isWorking.get()) {
                mRTASR.stop();
            }
            mRTASR = null;
        }
        isWorking.set(false);
        // Clearing both languages means the next engine is built without translation unless
        // setInLang and setOutLang are called again.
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

    @Override
    public void writeByte(byte[] data) {
        // Audio arriving while no session is working is dropped, not buffered for a later start.
        if (isWorking.get()) {
            streamBuffer.add(data);
        }
    }

    @Override
    public void writeFile(String filePath) {
        // Writes straight to the engine and bypasses streamBuffer. Reading 1280 bytes every 40 ms
        // is 32000 bytes per second. After EOF or a cleared isWorking, it stops the engine and
        // clears isWorking.
        executorService.execute(() -> {
            try (FileInputStream fis = new FileInputStream(filePath)) {
                byte[] buffer = new byte[1280]; // 每次读取最大数
                int bytesRead;
                // The read happens before isWorking is checked, so the chunk read right after a
                // stop is discarded unsent.
                while ((bytesRead = fis.read(buffer)) != -1 && isWorking.get()) {
                    if (bytesRead > 0) {
                        byte[] currentData = Arrays.copyOf(buffer, bytesRead); // 复制当前读取的数据
                        mRTASR.write(currentData);
                        // 暂停一段时间，模拟数据流的到来
                        Thread.sleep(40);
                    }
                }
                fis.close();
                mRTASR.stop();
                isWorking.set(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void setRTASRCallback(RTASRCallback rtasrCallback) {
        this.rtasrCallback = rtasrCallback;
    }

    @Override
    public void isUseDefault(boolean isUseDefault) {
    }


    void cycleWriteStreamBytes() {
        Logger.log("执行线程");
        senderThread = new Thread(() -> {
            try {
                // 空闲循环等待
                streamBytesIndex = 0;
                // Polls every 2 ms for new chunks. Once isWorking is cleared, the loop ends after
                // the chunk in progress, so chunks still queued past the index are not written.
                while (isWorking.get()) {
                    if (streamBytesIndex < streamBuffer.size()) {
                        // 每次取出一个缓存块
                        ByteArrayInputStream fis = new ByteArrayInputStream(streamBuffer.get(streamBytesIndex));
                        // Each write is at most 640 bytes; with writeDelay 20 that gives 32000 bytes per
                        // second.
                        byte[] currentData = new byte[640];
                        // 分多次发送音频数据，避免阻塞
                        int bytesRead;
                        // For example, a 1500-byte chunk is written as 640, 640 and 220 bytes;
                        // with writeDelay 20 that takes about 60 ms.
                        while ((bytesRead = fis.read(currentData)) != -1) {
                            if (bytesRead > 0 && mRTASR != null) {
                                byte[] realData = Arrays.copyOf(currentData, bytesRead);
                                mRTASR.write(realData);
                                Logger.log("rtasr写音频数据流 = 【" + realData.length + "】");

                                if (writeDelay > 0) {
                                    Thread.sleep(writeDelay);
                                }
                            }
                        }
                        // 指向下一个流
                        streamBytesIndex++;
                    }
                    Thread.sleep(2);
                }
                // The engine is stopped only if cancel has not already dropped it.
                if (mRTASR != null) {
                    //结束流式写入，可以调用停止
                    Logger.log("结束流式写入，可以调用停止 = " + this);
                    mRTASR.stop();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        senderThread.start();

    }

    private void reset() {
        // -1 marks "no sender position yet"; the new sender thread sets it to 0 when it begins.
        streamBytesIndex = -1;
        streamBuffer.clear();
    }
}
