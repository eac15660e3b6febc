// Stand-in for JieLi jl_audio_decode's OpusOption (JieLi's AAR, served by no registry): 16 kHz mono,
// 40-byte packets, no header by default.
package com.jieli.jl_audio_decode.opus.model;

public class OpusOption {
    private int sampleRate = 16000;
    private boolean hasHead = false;
    private int packetSize = 40;
    private int channel = 1;

    public OpusOption setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public OpusOption setHasHead(boolean hasHead) {
        this.hasHead = hasHead;
        return this;
    }

    public OpusOption setPacketSize(int packetSize) {
        this.packetSize = packetSize;
        return this;
    }

    public OpusOption setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public int getChannel() {
        return channel;
    }

    public int getPacketSize() {
        return packetSize;
    }
}
