/*
 * create gives the queued implementation; createWithThread gives one that sends each text on its
 * own thread.
 */
package com.jalriria.headset.aiModel.iflyteksdk.its;

public class ITSFactory {
    public static ITSService create() {
        return new ITSServiceImpl();
    }

    public static ITSService createWithThread(){
        return new ITSServiceImplThread();
    }
}
