package com.jalriria.headset.integration.iflytek.talk;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatStatus;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;

/**
 * For ASR and chat, END delivers the full joined text, and the chat reply at END has had its
 * replacements applied; every other status delivers only the current piece.
 */
public interface IFlytekAITalkCallback {
    /**
     * 错误回调
     * @param action 错误动作
     * @param code 错误码
     * @param msg 错误信息
     */
    void onError(IFlytekExecuteAction action, int code, String msg);

    /** 分段完成动作 */
    void onPartFinish(IFlytekExecuteAction action);

    /**
     * ASR识别结果回调
     * @param status 状态
     * @param content 内容
     */
    void onAudioToText(ASRStatus status, String content);

    /** Ai回复回调 */
    void onAiResponse(ChatStatus status, String content);

    /** 当前执行任务动作*/
    void onCurrentAction(IFlytekExecuteAction action);
}
