/*
 * Listener for the two-ear session: the same events as SLICallback, each tagged with the ear that
 * produced it. All methods have empty bodies, so a subclass overrides only the ones it needs.
 */
package com.jalriria.headset.useImpl.sli;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSStatus;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;

public abstract class SimultaneousInterpretCallback {

    /**
     * LEFT marks events from the port built with the left config, RIGHT those from the right one.
     */
    public enum Direction {HEADSET_LEFT, HEADSET_RIGHT}

    public void onCurrentAction(Direction direction, IFlytekExecuteAction action) {}

    public void onASRResult(Direction direction, ASRStatus asrStatus, String text) {}

    public void onASRITSResult(Direction direction, ASRStatus asrStatus, String text1,String text2) {}

    public void onITSResult(Direction direction, ITSStatus itsStatus, ITSResult result) {}

    public void onError(Direction direction, IFlytekExecuteAction action, int errorCode, String errorInfo) {}

    public void onPartFinish(Direction direction, IFlytekExecuteAction action) {}

    public void onComplete(Direction direction, String outFilePcmToOpusPath) {}
}
