package com.jalriria.headset.aiModel.iflyteksdk.tts;

/**
 * 语音合成回调
 *
 */
public interface TTSCallback {
    /**
     * 合成成功
     * @param result 语音合成结果
     */
    void onTTSSuccess(String result);

    /**
     * TTS音频开始播放
     */
    void onTTSStart(String textBuffer, int iLen);

    /**
     * TTS音频播放完成
     */
    void onTTSFinish(int errorCode);

    /**
     * 合成回调错误
     *
     * @param errorCode 错误码
     * @param errorInfo 错误信息
     */
    void onTTSError(int errorCode, String errorInfo);
}
