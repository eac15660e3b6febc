// Stand-in for iFlytek SparkChain's ITSCallbacks (served by no registry).
package com.iflytek.sparkchain.core.its;

public interface ITSCallbacks {

    void onResult(ITS.ITSResult result, Object usrTag);

    void onError(ITS.ITSError error, Object usrTag);
}
