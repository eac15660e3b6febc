/*
 * Records the microphone with MediaRecorder, AAC-encoded in an MPEG-4 container, into one fixed
 * file under the app's external files directory. start creates and configures a recorder, then
 * prepares and starts it; any failure there releases the recorder and leaves the field null. stop
 * stops and releases the recorder, then hands the file path to the callback. No audio chunks are
 * delivered while recording, which matches isSupportStream returning false.
 */
package com.jalriria.headset.recorder.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import com.jalriria.headset.recorder.RecordCallback;
import com.jalriria.headset.recorder.RecordService;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

class MediaRecordImpl implements RecordService {
    Context context;
    RecordCallback callback;
    private File outputFile = null;
    MediaRecorder mediaRecorder = null;
    AtomicBoolean isRecording = new AtomicBoolean(false);


    public MediaRecordImpl(Context context) {
        File outputDir = context.getExternalFilesDir("talk/recorder/media");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        // The name ends in .mp3, but start writes MPEG-4/AAC content here. Every recording
        // overwrites this same file.
        outputFile = new File(outputDir, "record.mp3");
    }

    public void start() {
        // The recorder is created on demand and released when recording ends. Source, format, encoder and output are set
        // again on every start, in the order MediaRecorder requires.
        if (this.mediaRecorder == null) {
            this.mediaRecorder = new MediaRecorder();
        }
        isRecording.set(true);
        this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置麦克风
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);  // 设置格式 mp4
        this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 设置保存的文件地址
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Overloads that take a File exist only from API 26; older versions take the path
            // string.
            this.mediaRecorder.setOutputFile(this.outputFile);
        } else {
            this.mediaRecorder.setOutputFile(this.outputFile.getPath());
        }
        try {
            // prepare must come after all the setters and before start. If either call throws, the
            // recorder is released and nulled, so the next start builds a fresh one.
            this.mediaRecorder.prepare();
            this.mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            isRecording.set(false);
            this.mediaRecorder.release();
            this.mediaRecorder = null;
        }
    }

    public void stop() {
        isRecording.set(false);
        // With no recorder, for example after a failed start or a second stop, the method returns
        // without calling onComplete.
        if (this.mediaRecorder == null) {
            return;
        }
        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured; here it
        // reaches the caller, and release and onComplete are skipped.
        this.mediaRecorder.stop();
        this.mediaRecorder.release();
        this.mediaRecorder = null;

        if (this.callback != null) {
            this.callback.onComplete(this.outputFile.getPath());
        }
    }

    @Override
    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isSupportStream() {
        return false;
    }
}
