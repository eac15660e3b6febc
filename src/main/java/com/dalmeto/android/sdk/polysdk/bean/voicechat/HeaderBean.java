/*
 * Dialog settings made of prompt, model id and voice strings plus a voice-detection flag, each
 * stored and returned without checks.
 */
package com.dalmeto.android.sdk.polysdk.bean.voicechat;

public class HeaderBean {
    private String prompt;
    private String model_id;
    private String voice;
    /**
     * This is a primitive boolean, so it reads false until set and, unlike the string fields, can
     * never be null.
     */
    private boolean voice_detection_enabled;

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public boolean getVoice_detection_enabled() {
        return voice_detection_enabled;
    }

    public void setVoice_detection_enabled(boolean voice_detection_enabled) {
        this.voice_detection_enabled = voice_detection_enabled;
    }
}
