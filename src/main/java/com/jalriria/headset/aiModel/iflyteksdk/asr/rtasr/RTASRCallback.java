/*
 * Defines how real-time transcription text, source and target translation pairs, and error codes
 * with messages are reported to a listener.
 */
package com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;

public interface RTASRCallback {

    void onRTASRResult(ASRStatus status, String text);

    void onRTASRITSResult(ASRStatus status, String src, String dst);

    void onRTASRError(int errCode, String errMsg);

}
