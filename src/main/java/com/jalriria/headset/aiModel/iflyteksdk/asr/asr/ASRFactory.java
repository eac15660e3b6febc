/*
 * Returns a new ASRServiceImpl for each call, typed as ASRService.
 */
package com.jalriria.headset.aiModel.iflyteksdk.asr.asr;

public class ASRFactory {

    public static ASRService create() {
        return new ASRServiceImpl();
    }

}
