/*
 * Sets the real-time transcription contract. A caller sets the key, callback, delay strategy,
 * source and target languages and write delay. It then starts a session, feeds audio as byte
 * chunks or a file, and ends it with stop or cancel.
 */
package com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr;

import android.content.Context;

public interface RTASRService {

    void init(Context context, String apiKey);

    /**
     * 启动服务
     */
    int start();

    void stop();

    void cancel();

    boolean isRunning();

    void writeByte(byte[] data);

    /**
     * @param filePath 读取的文件路径
     */
    void writeFile(String filePath);

    void setRTASRCallback(RTASRCallback asrCallback);

    /**
     * 设置翻译延迟的策略
     */
    void setStrategy(int strategy);

    /**
     * 设置实时转写源语言
     */
    void setInLang(String oriLang);

    /**
     * 设置实时转写目标语言
     */
    void setOutLang(String itsLang);


    /**
     * 是否使用默认方式
     */
    void isUseDefault(boolean isUseDefault);

    void setWriteDelay(int writeDelay);

}
