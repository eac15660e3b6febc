// Stand-in for iFlytek SparkChain's LLMEvent (served by no registry); this stand-in sends none.
package com.iflytek.sparkchain.core;

public class LLMEvent {
    private int eventID;
    private String eventMsg;

    public int getEventID() {
        return eventID;
    }

    public String getEventMsg() {
        return eventMsg;
    }
}
