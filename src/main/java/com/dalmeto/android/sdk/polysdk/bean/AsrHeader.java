package com.dalmeto.android.sdk.polysdk.bean;

/**
 * Header of the ASR / TTS / voice-chat websocket JSON. Sent with event and trace_id; a TTS
 * reply header also carries status and msg. Unset fields are null, so Gson leaves them out.
 */
public class AsrHeader {
    private String event;
    private String trace_id;
    private Integer status;
    private String msg;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public int getStatus() {
        return status == null ? 0 : status;
    }

    public String getMsg() {
        return msg;
    }
}
