/*
 * Listener for the speech pipeline. Errors and finished parts carry the action they belong to.
 * Results arrive as recognition text, recognition paired with translation, translation objects, a
 * final string, and a notice of the current action.
 */
package com.jalriria.headset.integration.iflytek.sli;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSStatus;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;

public interface SLICallback {
    void onError(IFlytekExecuteAction action, int code, String msg);
    void onPartFinish(IFlytekExecuteAction action);

    void onASRResult(ASRStatus status, String content);
    void onASRITSResult(ASRStatus status, String asrText, String itsText);
    void onITSResult(ITSStatus status, ITSResult content);

    void onComplete(String result);
    void onCurrentAction(IFlytekExecuteAction action);
}
