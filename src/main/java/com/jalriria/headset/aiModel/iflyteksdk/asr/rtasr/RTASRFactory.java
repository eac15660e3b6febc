/*
 * Builds one of three RTASRService implementations on demand. Each method creates a new instance,
 * logs it, and returns it typed as the interface, so callers choose the variant only by which
 * method they call.
 */
package com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr;

import com.jalriria.headset.log.Logger;

public class RTASRFactory {

    public static RTASRService create() {
        RTASRService rtasrService = new RTASRServiceImpl();
        Logger.log("create（RTASR）" + rtasrService);
        return rtasrService;
    }

    public static RTASRService createByNoThread() {
        RTASRService rtasrService = new RTASRServiceImplNoThread();
        Logger.log("create（RTASR）" + rtasrService);
        return rtasrService;
    }

    public static RTASRService createByNoThreadFix() {
        RTASRService rtasrService = new RTASRServiceImplNoThreadFix();
        Logger.log("create（RTASR）" + rtasrService);
        return rtasrService;
    }

}
