package com.dalmeto.android.sdk.polysdk.bean;

/**
 * Payload of the ASR / TTS requests. Numbers are boxed so that a field never set (e.g. volume
 * in StartTranscription) is left out of the JSON instead of being sent as 0.
 */
public class AsrPayload {
    private String format;
    private Integer sample_rate;
    private String voice;
    private Integer volume;
    private String text;
    private Integer speech_rate;

    public void setFormat(String format) {
        this.format = format;
    }

    public void setSample_rate(int sample_rate) {
        this.sample_rate = sample_rate;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSpeech_rate(int speech_rate) {
        this.speech_rate = speech_rate;
    }
}
