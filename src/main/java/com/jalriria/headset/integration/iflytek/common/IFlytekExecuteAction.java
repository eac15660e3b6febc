package com.jalriria.headset.integration.iflytek.common;

/**
 * 枚举 -》 执行动作
 */
public enum IFlytekExecuteAction {
    /** opus语音转pcm语音 **/
    OPUS_TO_PCM,
    /** pcm语音转文本(流式) **/
    PCM_TO_TEXT,
    /** 文本转文本(实时语音翻译) **/
    TEXT_ITS_TEXT,
    /** 文本转文本(对话) **/
    TEXT_CHAT_TEXT,
    /** 文本转语音 **/
    TEXT_TO_PCM,
    /** pcm语音转opus语音 **/
    PCM_TO_OPUS,
    /** 文本转wav语音 **/
    TEXT_TO_WAV,
    /** 文本转mp3语音 **/
    TEXT_TO_MP3;

}
