/*
 * Streaming translation contract: set the languages, start, put texts, end, then destroy; results
 * and finish arrive through the callback.
 */
package com.jalriria.headset.aiModel.iflyteksdk.its;

public interface ITSService {

    void setITSLang(ITSLang source,ITSLang target);

    void start();

    void put(String text);

    void end();

    void destroy();

    boolean isRunning();

    void setITSCallback(ITSCallback callback);
}
