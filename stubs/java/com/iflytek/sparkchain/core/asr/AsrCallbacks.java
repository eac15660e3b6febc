// Stand-in for iFlytek SparkChain's AsrCallbacks (served by no registry).
package com.iflytek.sparkchain.core.asr;

public interface AsrCallbacks {

    void onResult(ASR.ASRResult result, Object usrTag);

    void onError(ASR.ASRError error, Object usrTag);
}
