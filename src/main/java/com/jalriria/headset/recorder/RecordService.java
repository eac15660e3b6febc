package com.jalriria.headset.recorder;

/**
 * Both factories used by RecorderManager return this type, so either backend is driven the same
 * way.
 */
public interface RecordService {
    /**
     * 开始
     */
    void start();

    /**
     * 停止
     */
    void stop();

    /**
     * 当前是否正在录制
     */
    boolean isRunning();

    /**
     * 是否支持流
     */
    boolean isSupportStream();

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    void setCallback(RecordCallback callback);
}
