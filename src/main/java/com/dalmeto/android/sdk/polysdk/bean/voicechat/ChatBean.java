/*
 * Envelope pairing a VoiceChatHeader with a ChatPayload; the accessors store and return the
 * references unchanged, so either part is null until it is set.
 */
package com.dalmeto.android.sdk.polysdk.bean.voicechat;

import com.dalmeto.android.sdk.polysdk.bean.VoiceChatHeader;

public class ChatBean {
    private VoiceChatHeader header;
    private ChatPayload payload;

    public VoiceChatHeader getHeader() {
        return header;
    }

    public void setHeader(VoiceChatHeader header) {
        this.header = header;
    }

    public ChatPayload getPayload() {
        return payload;
    }

    public void setPayload(ChatPayload payload) {
        this.payload = payload;
    }
}
