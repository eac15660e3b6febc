/*
 * Same header-plus-payload shape as ChatBean, but its header is a HeaderBean rather than a
 * VoiceChatHeader, so neither type can stand in for the other.
 */
package com.dalmeto.android.sdk.polysdk.bean.voicechat;

public class ReqResult {
    private HeaderBean header;
    private ChatPayload payload;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public ChatPayload getPayload() {
        return payload;
    }

    public void setPayload(ChatPayload payload) {
        this.payload = payload;
    }
}
