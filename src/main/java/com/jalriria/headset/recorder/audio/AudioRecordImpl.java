/*
 * Records the microphone as raw 16 kHz, mono, 16-bit PCM into one file under the app's external
 * files directory, and passes the same bytes to a callback as they are read. The constructor sizes
 * the buffer and creates the AudioRecord once, and every start reuses it. start runs a background
 * thread that reads, writes and forwards chunks until the shared isRecording flag is cleared. stop
 * clears that flag after a short pause, and the thread then reports the file path through
 * onComplete. Each start opens the file without append, so it overwrites the previous recording.
 */
package com.jalriria.headset.recorder.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.jalriria.headset.recorder.RecordCallback;
import com.jalriria.headset.recorder.RecordService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("MissingPermission")
class AudioRecordImpl implements RecordService {

    Context context;

    // 音频参数设置
    int sampleRateInHz = 16000; // 采样率
    int channelConfig = AudioFormat.CHANNEL_IN_MONO; // 单声道
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // PCM 格式 16B
    /**
     * Set to the platform minimum for these parameters. The same value sizes the recorder's
     * internal buffer and each read chunk; at 16000 samples/s × 2 bytes, one second of audio is
     * 32000 bytes.
     */
    int bufferSizeInBytes;

    // 标志变量
    AtomicBoolean isRecording = new AtomicBoolean(false);

    // AudioRecord 对象
    AudioRecord audioRecord = null;
    private File outputFile = null;

    /**
     * May be null. It is checked before every use on the recording thread, and when it is null,
     * audio is only written to the file.
     */
    private RecordCallback callback;

    public AudioRecordImpl(Context context) {
        bufferSizeInBytes = AudioRecord.getMinBufferSize(
                sampleRateInHz,
                channelConfig,
                audioFormat
        );

        this.context = context;
        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC, // 可以选择 MIC 或 VOICE_RECOGNITION 等
                sampleRateInHz,
                channelConfig,
                audioFormat,
                bufferSizeInBytes
        );

        File outputDir = context.getExternalFilesDir("talk/recorder/audio");
        if (!outputDir.exists()) {
            // Creates the nested talk/recorder/audio path if it is missing, so opening the output
            // stream does not fail for lack of a directory.
            outputDir.mkdirs();
        }
        // 输出 PCM 文件
        outputFile = new File(outputDir, "record.pcm");
    }

    public void start() {
        isRecording.set(true);

        // read blocks until audio arrives, so capture runs off the caller's thread, and start
        // returns at once.
        new Thread(() -> {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outputFile);
                byte[] buffer = new byte[bufferSizeInBytes];
                // Recording begins only after the file is open, so a failure to open the file
                // never starts the microphone.
                audioRecord.startRecording();

                while (isRecording.get()) {
                    int readResult = audioRecord.read(buffer, 0, bufferSizeInBytes);
                    // A negative value is an AudioRecord error code. Throwing leaves the loop, so
                    // onComplete is not reached.
                    if (readResult < 0) {
                        throw new IllegalStateException("AudioRecord read failed: " + readResult);
                    }
                    // Only readResult bytes are written. If a read returns 640 of 1280 requested
                    // bytes, the stale tail from the previous read is not written.
                    fos.write(buffer, 0, readResult);
                    if (callback != null) {
                        // The next read reuses buffer, so each callback receives its own copy of
                        // the bytes read.
                        callback.onStream(Arrays.copyOf(buffer, readResult));
                    }
                }
                fos.flush();
                // The recorder is stopped but not released, so the next start can call
                // startRecording on the same object.
                audioRecord.stop();

                if (callback != null) {
                    callback.onComplete(outputFile.getPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clears the flag so that isRunning reports false after a failure. The recorder is
                // stopped only if it is in the recording state, because the exception may have
                // come before startRecording, for example when the file could not be opened.
                isRecording.set(false);
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            } finally {
                // fos is still null when the FileOutputStream constructor threw, so there is
                // nothing to close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    // 停止录音方法
    public void stop() {
        // 稍等片刻后再停止录音
        try {
            // The loop keeps capturing during this pause, about 3200 extra bytes at 32000 bytes/s.
            // Clearing the flag does not wait for the thread, so stop returns before onComplete
            // runs. If the sleep is interrupted, the flag stays set and recording continues.
            Thread.sleep(100);  // 根据情况调整时间
            isRecording.set(false);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isRunning() {
        // Reflects only the flag. It turns false as soon as stop clears it, which can be before
        // the thread has flushed and called onComplete.
        return isRecording.get();
    }

    @Override
    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isSupportStream() {
        return true;
    }
}
