/*
 * A singleton that feeds raw PCM byte arrays straight into the base class's recognition service.
 * startWithRecord() resets timing, starts recognition and reports PCM_TO_TEXT. receive() writes
 * each chunk only while the service is running. receiveEnd() stops recognition without releasing
 * it, so the same service is reused on the next start.
 */
package com.jalriria.headset.integration.iflytek.talk;

import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;

/**
 * 功能描述：
 * 1.持续接收Pcm音频（流）
 * 2.Pcm音频（流）转文本 （长连接 rtasr）
 */
public class IFlytekAiTalkByStream extends IFlytekAiTalkBase<byte[]> {

    /**
     * Created eagerly at class load, so every caller shares one conversation state.
     */
    private static IFlytekAiTalkByStream manager = new IFlytekAiTalkByStream();
    private IFlytekAiTalkByStream() {}
    public static IFlytekAiTalkByStream getInstance(){
        return manager;
    }

    public void startWithRecord() {
        start();

        work_rtasr_start();

        if(iFlytekAITalkCallback!= null) {
            iFlytekAITalkCallback.onCurrentAction(IFlytekExecuteAction.PCM_TO_TEXT);
        }
    }


    // ************************************** 【长连接 - pcm流】 **************************************

    @Override
    public void receive(byte[] data) {
        pcm_stream_to_text(data);
    }

    @Override
    public void receiveEnd() {
        super.receiveEnd();
        work_rtasr_stop();
    }

    /** pcm音频流 语音转文本 */
    final void pcm_stream_to_text(byte[] pcmPackage) {
        if (rtasrService != null && rtasrService.isRunning()) {
            rtasrService.writeByte(pcmPackage);
        }
    }
}
