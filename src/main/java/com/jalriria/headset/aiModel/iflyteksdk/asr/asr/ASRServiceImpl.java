/*
 * Wraps the SDK's ASR engine, built with zh_cn and mandarin settings, behind ASRService. start
 * builds and registers the engine on first use, then opens a session with this instance's fixed
 * token. Audio arrives in one of two ways. writeByte queues chunks for a worker thread that sends
 * them at a paced rate and ends the stream once the queue is empty. writeFile streams a file on a
 * single-thread executor. SDK result statuses are turned into ASRStatus values for the registered
 * ASRCallback, and a final result or an error clears isRunning.
 */
package com.jalriria.headset.aiModel.iflyteksdk.asr.asr;

import android.content.Context;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.log.Logger;
import com.google.gson.Gson;
import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;
import com.iflytek.sparkchain.core.asr.AudioAttributes;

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

class ASRServiceImpl implements ASRService {

    /**
     * Set true only by a successful start; cleared by a failed start, a final result (status 3) or
     * an error.
     */
    private boolean isRunning = false;
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * True while a drain thread is looping; writeByte reads it under the lock to decide whether a
     * new drain thread is needed.
     */
    private AtomicBoolean isStreamWorking = new AtomicBoolean(false);
    /**
     * Pending audio chunks in arrival order. readFull sends and removes the head, and a successful
     * start clears the list.
     */
    List<byte[]> bufferBytes = Collections.synchronizedList(new ArrayList<>());
    private ASRCallback asrCallback;
    private ASR mAsr;
    private String apiKey = null;
    private String token = null;


    public ASRServiceImpl() {
        // One random token per instance, passed to every start call on the same engine.
        token = UUID.randomUUID().toString();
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
        Logger.log("开启转写（ASR）" + this);
        // The engine is built once and kept, so later start calls reuse it and its registered
        // callbacks.
        if (mAsr == null) {
            initInstance();
        }
        int ret = mAsr.start(token);
        if (ret == 0) {
            isRunning = true;
            // Clearing here drops any chunks queued before the session began.
            bufferBytes.clear();
        } else {
            isRunning = false;
        }
        Logger.log("开始转写（ASR） ret = " + ret);
        return ret;
    }

    private void initInstance() {
        mAsr = new ASR("zh_cn", "iat", "mandarin");
        // 融合属性
        AudioAttributes audioAttributes = new AudioAttributes();
        mAsr.start(audioAttributes, "tag");
        mAsr.registerCallbacks(new AsrCallbacks() {
            @Override
            public void onResult(ASR.ASRResult asrResult, Object usrTag) {
                Logger.log("getTransResult:" + new Gson().toJson(asrResult));
                Logger.log("usrTag:" + new Gson().toJson(usrTag));
                //识别状态
                int status = asrResult.getStatus();
                //status=3 代表是最终结果
                if (asrResult.getStatus() == 3) {
                    // isRunning is cleared before the listener is called, so a listener that
                    // checks isRunning() on END already sees false.
                    isRunning = false;
                }
                if (null != asrCallback) {
                    String src = asrResult.getBestMatchText();
                    // Maps SDK status 0 to START, 1 to RUNNING, 2 to PART and 3 to END; any other
                    // value is passed on as UNKNOWN with the same best-match text.
                    switch (status) {
                        case 0:
                            asrCallback.onASRResult(ASRStatus.START, src);
                            break;
                        case 1:
                            asrCallback.onASRResult(ASRStatus.RUNNING, src);
                            break;
                        case 2:
                            asrCallback.onASRResult(ASRStatus.PART, src);
                            break;
                        case 3:
                            asrCallback.onASRResult(ASRStatus.END, src);
                            break;
                        default:
                            asrCallback.onASRResult(ASRStatus.UNKNOWN, src);
                            break;
                    }
                }
            }


            @Override
            public void onError(ASR.ASRError asrError, Object usrTag) {
                Logger.log("errorcode:" + asrError.getCode());
                Logger.log("errortag:" + (String) usrTag);
                // Any error ends the session as far as isRunning is concerned; the SDK's code and
                // message are forwarded unchanged.
                isRunning = false;
                if (null != asrCallback) {
                    asrCallback.onASRError(asrError.getCode(), asrError.getErrMsg());
                }
            }

        });

    }

    @Override
    public int stop() {
        // Shares its effect with writeByteEnd: both call mAsr.stop(false) and return nothing more.
        return mAsr.stop(false);
    }

    @Override
    public void writeByte(byte[] data) {
        // readFull's empty-queue check takes the same lock. So a chunk added here is either seen
        // by the running worker on its next pass or, if the worker has already quit, starts a new
        // thread. No chunk is left without a sender.
        synchronized (this) {
            if (isStreamWorking.get()) {
                bufferBytes.add(data);
            } else {
                bufferBytes.add(data);
                startThread();
            }
        }
    }

    @Override
    public void writeByteEnd() {
        mAsr.stop(false);
    }


    @Override
    public void writeFile(String filePath) {
        // Runs on the single-thread executor, so two writeFile calls stream their files one after
        // the other. Any exception, such as a missing file or an interrupt, is printed and ends
        // only that run.
        executorService.execute(() -> {
            try (FileInputStream fis = new FileInputStream(filePath)) {
                // With a 40 ms pause, 1280 bytes per read gives 1280 × 25 = 32000 bytes per
                // second, the same rate readFull uses.
                byte[] buffer = new byte[1280]; // 每次读取最大数
                int bytesRead;
                while ((bytesRead = fis.read(buffer)) != -1) {
                    if (bytesRead > 0) {
                        byte[] currentData = Arrays.copyOf(buffer, bytesRead); // 复制当前读取的数据
                        mAsr.write(currentData);
                        // 暂停一段时间，模拟数据流的到来
                        Thread.sleep(40);
                    }
                }
                fis.close();
                // Waits 2000 ms after the last chunk is written before stopping the session.
                Thread.sleep(2000);
                mAsr.stop(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void setASRCallback(ASRCallback asrCallback) {
        this.asrCallback = asrCallback;
    }

    @Override
    public void destroy() {

    }

    /**
     * Holds the most recent drain thread; startThread replaces it each time the queue is restarted
     * from empty.
     */
    Thread thread = new Thread();

    void startThread() {
        isStreamWorking.set(true);

        // Each drain thread calls readFull repeatedly until readFull finds the queue empty and
        // clears isStreamWorking.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isStreamWorking.get()) {
                    readFull(bufferBytes);
                }
            }
        });
        thread.start();
    }

    /**
     * Sends the head chunk in 320-byte pieces 10 ms apart, then removes it; the drain loop calls
     * again for the next. 320 bytes per 10 ms is again 32000 bytes per second.
     */
    void readFull(List<byte[]> bufferBytes) {
        synchronized (this) {
            // An empty queue clears the flag and calls writeByteEnd, which is mAsr.stop(false). A
            // gap between writeByte calls that lets the queue drain therefore ends the current
            // stream.
            if (null == bufferBytes || bufferBytes.size() < 1) {
                isStreamWorking.set(false);
                writeByteEnd();
                return;
            }
        }

        // 每次取出一个缓存块
        ByteArrayInputStream fis = new ByteArrayInputStream(bufferBytes.get(0));

        byte[] currentData = new byte[320];
        // 分多次发送音频数据，避免阻塞
        int bytesRead;
        try {
            while ((bytesRead = fis.read(currentData)) != -1) {
                if (bytesRead > 0) {
                    byte[] realData = Arrays.copyOf(currentData, bytesRead);
                    mAsr.write(realData);
                    Thread.sleep(10);
                }
            }
            // The head is removed only after all of it has been written, so the next readFull call
            // sends the following chunk.
            if (bufferBytes.size() > 0) {
                // 移出一个缓存块
                bufferBytes.remove(0);
                Thread.sleep(10);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
