// Stand-in for the JNI class of the android-opus-codec library (native "easyopus", renamed into
// com.jaltatec; served by no registry, and no pure-Java Opus codec is on the class path).
// A PLAIN stand-in, not Opus: it keeps the frame sizes the callers expect (decode gives 20 ms of
// 16-bit PCM per packet, e.g. 40 bytes mono -> 640, 80 bytes stereo -> 1280 in 4-byte L/R frames),
// coding each packet byte as the high byte of every 8th sample of a channel (decoding repeats it).
package com.jaltatec.opus;

import com.jaltatec.Application;
import com.jaltatec.Channels;
import com.jaltatec.FrameSize;
import com.jaltatec.SampleRate;

public class Opus {

    private static final int SAMPLES_PER_BYTE = 8;

    private int decodeRate;
    private int decodeChannels;
    private int encodeChannels;

    public int decoderInit(SampleRate sampleRate, Channels channels) {
        decodeRate = sampleRate.v;
        decodeChannels = channels.v;
        return 0;
    }

    public int encoderInit(SampleRate sampleRate, Channels channels, Application application) {
        encodeChannels = channels.v;
        return 0;
    }

    /**
     * @param frameSize the most samples per channel the caller takes
     */
    public byte[] decode(byte[] data, FrameSize frameSize, int fec) {
        int channels = Math.max(1, decodeChannels);
        int samples = Math.min(frameSize.v, decodeRate / 50);
        byte[] pcm = new byte[samples * channels * 2];
        int coarse = data == null ? 0 : data.length / channels;
        for (int s = 0; s < samples && coarse > 0; s++) {
            int k = Math.min(coarse - 1, s / SAMPLES_PER_BYTE);
            for (int c = 0; c < channels; c++) {
                pcm[(s * channels + c) * 2 + 1] = data[k * channels + c];
            }
        }
        return pcm;
    }

    /**
     * @param frameSize samples per channel in pcm
     */
    public byte[] encode(byte[] pcm, FrameSize frameSize) {
        int channels = Math.max(1, encodeChannels);
        int coarse = frameSize.v / SAMPLES_PER_BYTE;
        byte[] packet = new byte[coarse * channels];
        for (int k = 0; k < coarse; k++) {
            for (int c = 0; c < channels; c++) {
                int at = (k * SAMPLES_PER_BYTE * channels + c) * 2 + 1;
                packet[k * channels + c] = at < pcm.length ? pcm[at] : 0;
            }
        }
        return packet;
    }

    public void decoderRelease() {
        decodeChannels = 0;
    }

    public void encoderRelease() {
        encodeChannels = 0;
    }
}
