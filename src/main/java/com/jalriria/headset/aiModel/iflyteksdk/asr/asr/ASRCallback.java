/*
 * Defines how results of one speech-to-text session are reported: recognized text tagged with an
 * ASRStatus stage, and errors as a code with a message.
 */
package com.jalriria.headset.aiModel.iflyteksdk.asr.asr;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;

public interface ASRCallback {

    void onASRResult(ASRStatus status, String text);

    void onASRError(int errCode, String errMsg);

}
