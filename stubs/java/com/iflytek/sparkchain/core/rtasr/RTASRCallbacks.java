// Stand-in for iFlytek SparkChain's RTASRCallbacks (served by no registry).
package com.iflytek.sparkchain.core.rtasr;

public interface RTASRCallbacks {

    void onResult(RTASR.RtAsrResult result, Object usrTag);

    void onError(RTASR.RtAsrError error, Object usrTag);
}
