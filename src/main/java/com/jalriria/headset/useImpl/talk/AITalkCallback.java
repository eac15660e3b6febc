package com.jalriria.headset.useImpl.talk;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatStatus;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;

/**
 * Ai对话回调：END 带完整的文本，其余状态只带当前片段
 */
public interface AITalkCallback {

    /**
     * 语音转文本
     */
    void onAudioToText(ASRStatus status, String content);

    /**
     * Ai回复
     */
    void onAiResponse(ChatStatus status, String content);

    /**
     * 当前执行任务动作
     */
    void onCurrentAction(IFlytekExecuteAction action);

    /**
     * 错误回调
     */
    void onError(IFlytekExecuteAction action, int code, String msg);
}
