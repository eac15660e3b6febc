// Stand-in for JieLi jl_audio_decode's OpusManager (JieLi's AAR with the native jl_opus, served by no
// registry). A PLAIN stand-in, not Opus: it keeps the frame sizes the callers and the earbuds expect
// (20 ms of 16 kHz 16-bit PCM per channel <-> one packet of 40 bytes per channel, e.g. 640 <-> 40
// mono, 1280 <-> 80 stereo), coding each packet byte as the high byte of every 8th sample of a
// channel (decoding repeats it 8 times). Headers (hasHead) are neither written nor read.
package com.jieli.jl_audio_decode.opus;

import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback;
import com.jieli.jl_audio_decode.callback.OnStateCallback;
import com.jieli.jl_audio_decode.exceptions.OpusException;
import com.jieli.jl_audio_decode.opus.model.OpusOption;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class OpusManager {

    private static final int SAMPLES_PER_BYTE = 8;
    /** 16-bit samples of one channel in one 20 ms packet at 16 kHz */
    private static final int FRAME_SAMPLES = 320;

    private OpusOption streamOption;
    private OnDecodeStreamCallback streamCallback;
    private final ByteArrayOutputStream streamBuffer = new ByteArrayOutputStream();

    public OpusManager() throws OpusException {
    }

    public void encodeFile(String pcmIn, String opusOut, OnStateCallback callback) {
        new Thread(() -> {
            if (callback != null) callback.onStart();
            int frame = FRAME_SAMPLES * 2;
            try (InputStream in = new FileInputStream(pcmIn); OutputStream out = new FileOutputStream(opusOut)) {
                byte[] pcm = new byte[frame];
                int len;
                while ((len = in.readNBytes(pcm, 0, frame)) > 0) {
                    for (int i = len; i < frame; i++) pcm[i] = 0;
                    byte[] packet = new byte[FRAME_SAMPLES / SAMPLES_PER_BYTE];
                    for (int i = 0; i < packet.length; i++) {
                        packet[i] = pcm[i * SAMPLES_PER_BYTE * 2 + 1];
                    }
                    out.write(packet);
                }
            } catch (Exception e) {
                if (callback != null) callback.onError(-1, String.valueOf(e.getMessage()));
                return;
            }
            if (callback != null) callback.onComplete(opusOut);
        }).start();
    }

    public void decodeFile(String opusIn, String pcmOut, OpusOption option, OnStateCallback callback) {
        new Thread(() -> {
            if (callback != null) callback.onStart();
            try (InputStream in = new FileInputStream(opusIn); OutputStream out = new FileOutputStream(pcmOut)) {
                byte[] packet = new byte[option.getPacketSize()];
                while (in.readNBytes(packet, 0, packet.length) == packet.length) {
                    byte[] pcm = decode(packet, option.getChannel());
                    out.write(pcm);
                    if (callback instanceof OnDecodeStreamCallback) {
                        ((OnDecodeStreamCallback) callback).onDecodeStream(pcm);
                    }
                }
            } catch (Exception e) {
                if (callback != null) callback.onError(-1, String.valueOf(e.getMessage()));
                return;
            }
            if (callback != null) callback.onComplete(pcmOut);
        }).start();
    }

    public void startDecodeStream(OpusOption option, OnDecodeStreamCallback callback) {
        synchronized (streamBuffer) {
            streamOption = option;
            streamCallback = callback;
            streamBuffer.reset();
        }
        if (callback != null) callback.onStart();
    }

    public void writeAudioStream(byte[] data) {
        synchronized (streamBuffer) {
            if (streamOption == null || data == null) {
                return;
            }
            streamBuffer.write(data, 0, data.length);
            byte[] all = streamBuffer.toByteArray();
            int size = streamOption.getPacketSize();
            int whole = all.length / size * size;
            for (int off = 0; off < whole; off += size) {
                byte[] packet = new byte[size];
                System.arraycopy(all, off, packet, 0, size);
                if (streamCallback != null) streamCallback.onDecodeStream(decode(packet, streamOption.getChannel()));
            }
            streamBuffer.reset();
            streamBuffer.write(all, whole, all.length - whole);
        }
    }

    public void stopDecodeStream() {
        OnDecodeStreamCallback callback;
        synchronized (streamBuffer) {
            callback = streamCallback;
            streamOption = null;
            streamCallback = null;
            streamBuffer.reset();
        }
        if (callback != null) callback.onComplete(null);
    }

    public void release() {
        stopDecodeStream();
    }

    /**
     * One packet (channels interleaved byte by byte) to 20 ms of interleaved 16-bit PCM.
     */
    private static byte[] decode(byte[] packet, int channel) {
        int channels = Math.max(1, channel);
        byte[] pcm = new byte[FRAME_SAMPLES * channels * 2];
        int coarse = packet.length / channels;
        for (int s = 0; s < FRAME_SAMPLES && coarse > 0; s++) {
            int k = Math.min(coarse - 1, s / SAMPLES_PER_BYTE);
            for (int c = 0; c < channels; c++) {
                pcm[(s * channels + c) * 2 + 1] = packet[k * channels + c];
            }
        }
        return pcm;
    }
}
