/*
 * Keeps one shared TTSServiceImpl in a static field: create builds it on the first call and
 * returns that same object on every later call, while createNew returns a separate instance on
 * each call.
 */
package com.jalriria.headset.aiModel.iflyteksdk.tts;

public class TTSFactory {

    static TTSServiceImpl ttsService;

    /**
     * 获取语音合成 单例
     *
     * @return {@link TTSService}
     */
    public static TTSService create() {
        if(ttsService==null){
            ttsService = new TTSServiceImpl();
        }
        return ttsService;
    }

    /**
     * 创建新的实例
     *
     * @return {@link TTSService}
     */
    public static TTSService createNew() {
        return new TTSServiceImpl();
    }
}
