package com.jalriria.headset.aiModel.iflyteksdk.asr;

/**
 * 开始转写 -> 正在转写 -> 某段转写 -> 正在转写 -> 某段转写 -> 正在转写 -> ... -> 结束转写
 */
public enum ASRStatus  {

    /**
     * Initialization outcome; none of the services shown here report it.
     */
    INIT_SUCCESS,    // 服务初始化成功

    START,          // 开始语音转文字

    RUNNING,        // 语音转文字中

    PART,           // 语音转文字中 - 某段结果

    END,            // 语音转文字结束

    UNKNOWN;        // 未知状态

}
