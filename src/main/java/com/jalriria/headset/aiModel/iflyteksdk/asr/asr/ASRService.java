/*
 * Sets the speech-to-text lifecycle: init with a key, register a callback, start, feed audio as
 * byte chunks or a file, then end input or stop.
 */
package com.jalriria.headset.aiModel.iflyteksdk.asr.asr;

import android.content.Context;

public interface ASRService {

    void init(Context context, String appKey);

    /**
     * 启动服务
     */
    int start();

    int stop();

    boolean isRunning();

    void writeByte(byte[] data);

    void writeByteEnd();

    /**
     * @param filePath 读取的文件路径
     */
    void writeFile(String filePath);

    void setASRCallback(ASRCallback asrCallback);

    void destroy();

}
