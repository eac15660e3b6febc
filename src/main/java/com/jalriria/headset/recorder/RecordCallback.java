package com.jalriria.headset.recorder;

/**
 * onStream delivers chunks while recording; onComplete gives the path of the saved file.
 */
public interface RecordCallback {
    /**
     * 流数据
     *
     * @param stream 数据流
     */
    void onStream(byte[] stream);

    /**
     * 完成
     *
     * @param filepath 文件存放地址
     */
    void onComplete(String filepath);
}
