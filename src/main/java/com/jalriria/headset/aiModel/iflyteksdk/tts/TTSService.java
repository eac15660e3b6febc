package com.jalriria.headset.aiModel.iflyteksdk.tts;

/**
 * 在线语音合成接口
 *
 */
public interface TTSService {
    /**
     * 开始语音合成
     *
     * @param text 要合成语音的文本
     */
    void start(String text);

    /**
     * 主动停止语音合成
     */
    void stop();

    /**
     * 释放资源
     */
    void release();

    /**
     * 语音合成回调
     *
     * @param callback 语音合成回调
     */
    void setTTSCallback(TTSCallback callback);

    /**
     * 设置发音人和保存路径
     *
     * @param rule     发音人
     * @param savePath 音频保存路径
     */
    void setTTSRuleAndPath(String rule, String savePath);

    /**
     * 输出格式
     *
     * @param outputFormat 输出格式
     */
    void setTTSOutFormat(String outputFormat);

}
