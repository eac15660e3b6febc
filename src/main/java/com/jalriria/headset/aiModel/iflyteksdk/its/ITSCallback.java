package com.jalriria.headset.aiModel.iflyteksdk.its;

/**
 * Receives translation start, each source and target result pair, finish and errors.
 */
public interface ITSCallback {

    void onITSStart();
    void onITSResult(ITSResult itsResult);
    void onITSFinish();
    void onITSError(int errCode,String errMsg);
}
