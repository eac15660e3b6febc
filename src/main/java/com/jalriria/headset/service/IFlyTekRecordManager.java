/*
 * Receives audio packets, decodes them to 16-bit stereo PCM and feeds the left and right channels
 * to two separate real-time speech recognition services, while appending the full stereo PCM to a
 * per-call file on a background thread. Call initService to create and start both recognizers and
 * formatFileCfg to open the output file before packets arrive through receiveOpusData. Recognition
 * text for each channel is collected in its own StringBuffer and pushed to the single registered
 * OnGetRTASRCallback. stopEndReceive stops both recognizers after a short delay, and release
 * cancels them and frees the Opus decoder.
 */
package com.jalriria.headset.service;

import android.content.Context;
import android.os.Handler;

import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr.RTASRCallback;
import com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr.RTASRService;
import com.jalriria.headset.log.Logger;
import com.jaltatec.opus.OPusUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IFlyTekRecordManager {

    /**
     * Eagerly created singleton, so every caller shares the same services, buffers and output
     * file.
     */
    private static IFlyTekRecordManager manager = new IFlyTekRecordManager();

    /**
     * One worker thread, so file writes queued from successive packets run strictly in arrival
     * order and never overlap.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static IFlyTekRecordManager getInstance() {
        return manager;
    }

    /**
     * Single listener shared by both channels; a later set call replaces the earlier one, and null
     * silences all text and error delivery.
     */
    private OnGetRTASRCallback onGetRTASRCallback;

    public void setOnGetRTASRCallback(OnGetRTASRCallback onGetRTASRCallback) {
        this.onGetRTASRCallback = onGetRTASRCallback;
    }

    private IFlyTekRecordManager() {
    }

    private RTASRService serviceLeft = null;
    private RTASRService serviceRight = null;

    /**
     * Committed text per channel, built from PART segments and cleared on each START, so
     * getLeftText and getRightText return the current session's finished text.
     */
    private StringBuffer bufferLeft = new StringBuffer();
    private StringBuffer bufferRight = new StringBuffer();

    /**
     * Resets both text buffers, then builds the two recognizers with identical settings and starts
     * them; calling it again replaces the previous service references without stopping them here.
     */
    public void initService() {
        bufferLeft = new StringBuffer();
        bufferRight = new StringBuffer();
        serviceLeft = IFlytekSDK.newInstance().getRTASRAPIByNoThreadFix();
        serviceLeft.isUseDefault(true);
        serviceLeft.setWriteDelay(0);
        // START clears the committed text; RUNNING reports the committed text plus the interim
        // fragment without storing it; PART stores the finished segment; END reports the stored
        // text once more.
        serviceLeft.setRTASRCallback(new RTASRCallback() {
            @Override
            public void onRTASRResult(ASRStatus status, String rtasrText) {
                Logger.log("status = " + status + " = " + rtasrText);
                if (status == ASRStatus.START) {
                    //开始
                    bufferLeft = new StringBuffer();
                } else if (status == ASRStatus.RUNNING) {
                    //过程
                    if (onGetRTASRCallback != null) {
                        // Example: committed "hello " and interim "wor" are reported as "hello
                        // wor", while the buffer stays "hello ".
                        onGetRTASRCallback.onGetLeft(bufferLeft.toString() + rtasrText);
                    }
                } else if (status == ASRStatus.PART) {
                    bufferLeft.append(rtasrText);
                    //话切换
                    if (onGetRTASRCallback != null) {
                        onGetRTASRCallback.onGetLeft(bufferLeft.toString());
                    }
                } else if (status == ASRStatus.END) {
                    //结束
                    if (onGetRTASRCallback != null) {
                        onGetRTASRCallback.onGetLeft(bufferLeft.toString());
                    }
                }
            }

            @Override
            public void onRTASRITSResult(ASRStatus status, String rtasrText, String itsResultText) {

            }

            @Override
            public void onRTASRError(int errCode, String error) {
                Logger.log(errCode + " = " + error);
                if (onGetRTASRCallback != null) {
                    onGetRTASRCallback.onError(errCode, error);
                }
            }
        });
        serviceLeft.start();

        //右声道
        serviceRight = IFlytekSDK.newInstance().getRTASRAPIByNoThreadFix();
        serviceRight.isUseDefault(true);
        serviceRight.setWriteDelay(0);
        // Same handling as the left channel, except that onRTASRITSResult is logged here.
        serviceRight.setRTASRCallback(new RTASRCallback() {
            @Override
            public void onRTASRResult(ASRStatus status, String rtasrText) {
                Logger.log("status = " + status + " = " + rtasrText);
                if (status == ASRStatus.START) {
                    //开始
                    bufferRight = new StringBuffer();
                } else if (status == ASRStatus.RUNNING) {
                    //过程
                    if (onGetRTASRCallback != null) {
                        onGetRTASRCallback.onGetRight(bufferRight.toString() + rtasrText);
                    }
                } else if (status == ASRStatus.PART) {
                    //话切换
                    bufferRight.append(rtasrText);
                    if (onGetRTASRCallback != null) {
                        onGetRTASRCallback.onGetRight(bufferRight.toString());
                    }
                } else if (status == ASRStatus.END) {
                    //结束
                    if (onGetRTASRCallback != null) {
                        onGetRTASRCallback.onGetRight(bufferRight.toString());
                    }
                }
            }

            @Override
            public void onRTASRITSResult(ASRStatus status, String rtasrText, String itsResultText) {
                Logger.log(status + " = " + itsResultText);

            }

            @Override
            public void onRTASRError(int errCode, String error) {
                Logger.log(errCode + " = " + error);
                if (onGetRTASRCallback != null) {
                    onGetRTASRCallback.onError(errCode, error);
                }
            }
        });
        serviceRight.start();
    }

    /**
     * Open stream to the current call's PCM file; written only from the executor thread.
     */
    public FileOutputStream fileWriterAll = null;

    public File pcmFile = null;

    /**
     * Opens a fresh output file named after the call id, closing any stream left from a previous
     * call first so its handle is not leaked. FileOutputStream truncates an existing file with the
     * same name, and an open failure is rethrown unchecked.
     */
    public void formatFileCfg(Context context, long acceptCallId) {
        File dir = context.getExternalFilesDir("call");
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (fileWriterAll != null) {
            try {
                fileWriterAll.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            pcmFile = new File(dir, "chanel2_" + acceptCallId + ".pcm");
            fileWriterAll = new FileOutputStream(pcmFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void receiveOpusData(byte[] data) {
        decodePcmAndSave(data);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread; the 200 ms delay lets packets already being written reach the
     * recognizers before they stop.
     */
    public void stopEndReceive() {
        new Handler().postDelayed(() -> {
            if (serviceLeft != null) serviceLeft.stop();
            if (serviceRight != null) serviceRight.stop();
        }, 200);
    }

    public String getLeftText() {
        return bufferLeft.toString();
    }

    public String getRightText() {
        return bufferRight.toString();
    }

    /**
     * Valid only after formatFileCfg has set pcmFile.
     */
    public String getPcmFilePath() {
        return pcmFile.getPath();
    }

    /**
     * Any failure, including a packet shorter than 98 bytes, is caught and logged, so a bad packet
     * is dropped without affecting later ones.
     */
    void decodePcmAndSave(byte[] opusResult) {
        try {
            // Takes exactly 80 bytes starting at offset 18 of the packet as the encoded frame
            // passed to the decoder.
            byte[] opusData = new byte[80];
            System.arraycopy(opusResult, 18, opusData, 0, opusData.length);
            byte[] audioData = OPusUtils.decode(opusData);
            //左右声道数据分离
            ByteArrayOutputStream left = new ByteArrayOutputStream();
            ByteArrayOutputStream right = new ByteArrayOutputStream();
            // Treats the decoded bytes as interleaved 16-bit stereo frames of 4 bytes: bytes 0-1
            // go left, 2-3 go right. Example: 640 decoded bytes give 160 frames and 320 bytes per
            // channel; leftover bytes beyond a multiple of 4 are dropped.
            for (int i = 0; i < audioData.length / 4; i++) {
                left.write(audioData[i * 4]);
                left.write(audioData[i * 4 + 1]);
                right.write(audioData[i * 4 + 2]);
                right.write(audioData[i * 4 + 3]);
            }
            byte[] lb = left.toByteArray();
            byte[] rb = right.toByteArray();
            // Null checks let packets arriving before initService or after release still be saved
            // without being recognized.
            if (serviceLeft != null) {
                serviceLeft.writeByte(lb);
            }
            if (serviceRight != null) {
                serviceRight.writeByte(rb);
            }

            // The unsplit stereo data is saved, and the write runs off the caller's thread so slow
            // storage does not delay recognition.
            executorService.execute(() -> {
                try {
                    fileWriterAll.write(audioData);
                    fileWriterAll.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the services after cancel stops decodePcmAndSave from writing to them.
     */
    public void release() {
        OPusUtils.release();
        if (serviceLeft != null) {
            serviceLeft.cancel();
            serviceLeft = null;
        }
        if (serviceRight != null) {
            serviceRight.cancel();
            serviceRight = null;
        }
    }

    public interface OnGetRTASRCallback {
        void onGetLeft(String data);

        void onGetRight(String data);

        void onError(int code, String msg);
    }

}
