package com.jalriria.headset.jl.audio.utils;

import com.jalriria.headset.log.Logger;
import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback;
import com.jieli.jl_audio_decode.callback.OnStateCallback;
import com.jieli.jl_audio_decode.exceptions.OpusException;
import com.jieli.jl_audio_decode.opus.OpusManager;
import com.jieli.jl_audio_decode.opus.model.OpusOption;

/**
 * Opus 编解码
 */
public class JLOpusImpl {
    /**
     * Stream-decode option read by opus_to_pcm only when it creates the manager. Null means a
     * default OpusOption is built then.
     */
    static OpusOption opusOption;
    /**
     * Used by opus_to_pcm for stream decoding. It is set back to null after release, so the
     * next call builds a new one.
     */
    static OpusManager opusManager;

    /**
     * 将 Opus 文件转为 PCM
     */
    public static final void opus_file_to_pcm_file(String opus_file, String pcm_file, OpusOption opusOption, OnStateCallback callback) {
        try {
            OpusManager opusManager = new OpusManager();
            // The parameter hides the static field, so the field is not read here. A null option
            // falls back to defaults.
            if (opusOption == null) opusOption = new OpusOption();
            opusManager.decodeFile(opus_file, pcm_file, opusOption, releasing(opusManager, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将 PCM 文件转为 Opus 文件
     */
    public static void pcm_file_to_opus_file(String pcm_file, String opus_file, OnStateCallback callback) {
        try {
            OpusManager opusManager = new OpusManager();
            opusManager.encodeFile(pcm_file, opus_file, releasing(opusManager, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes a file job's events on to the caller (decoded PCM too, to a stream callback) and
     * releases the job's own manager once the caller has heard of its end.
     */
    private static OnDecodeStreamCallback releasing(OpusManager manager, OnStateCallback callback) {
        return new OnDecodeStreamCallback() {
            @Override
            public void onDecodeStream(byte[] pcm) {
                if (callback instanceof OnDecodeStreamCallback) ((OnDecodeStreamCallback) callback).onDecodeStream(pcm);
            }

            @Override
            public void onStart() {
                if (callback != null) callback.onStart();
            }

            @Override
            public void onComplete(String dst) {
                if (callback != null) callback.onComplete(dst);
                manager.release();
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null) callback.onError(i, s);
                manager.release();
            }
        };
    }

    /**
     * 设置流解码参数
     */
    public static void setOpusOption(OpusOption option) {
        opusOption = option;
    }

    /**
     * Opus 流解码为 PCM，传入 null 时结束解码并释放
     *
     * @param data 待解码的数据
     */
    public static void opus_to_pcm(byte[] data, OnDecodeStreamCallback callBack) {
        try {
            if (opusManager == null) {
                opusManager = new OpusManager();
                // The stream is started only when the manager is created. Later calls just write,
                // and the callback they pass is ignored. setOpusOption must run before the first
                // chunk to take effect.
                opusManager.startDecodeStream(opusOption == null ? new OpusOption() : opusOption, callBack);
            }
            // Null data marks the end: stop, release and drop the manager. A null on the first
            // call starts a stream and stops it at once.
            if (data == null) {
                Logger.log("OPUS \u8f6c\u7801\u7ed3\u675f");
                opusManager.stopDecodeStream();
                opusManager.release();
                opusManager = null;
            } else {
                opusManager.writeAudioStream(data);
            }
        } catch (OpusException e) {
            throw new RuntimeException(e);
        }

    }


}
