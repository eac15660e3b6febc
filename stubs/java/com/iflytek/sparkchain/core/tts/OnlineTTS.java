// Stand-in for iFlytek SparkChain's OnlineTTS (served by no registry); the work is in TTS.
package com.iflytek.sparkchain.core.tts;

public class OnlineTTS extends TTS {

    public OnlineTTS(String vcn) {
        vcn(vcn);
    }
}
