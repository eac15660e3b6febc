package com.dalmeto.android.sdk.polysdk.bean;

/**
 * A websocket reply: {"event", "status" (20000000 = ok), "msg", "header":{...}, "result":{"result"}}.
 * TTS parses only the reply's header object into it; ASR parses the whole message.
 */
public class AsrReply {
    private String event;
    private int status;
    private String msg;
    private AsrHeader header;
    private ResultBean result;

    public String getEvent() {
        return event;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public AsrHeader getHeader() {
        return header;
    }

    /**
     * Never null, so a reply without a result gives a null sentence rather than an NPE.
     */
    public ResultBean getResult() {
        return result == null ? new ResultBean() : result;
    }

    public static class ResultBean {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
