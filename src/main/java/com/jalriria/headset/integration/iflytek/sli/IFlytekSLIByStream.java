/*
 * Decodes a stream of Opus packets to PCM and writes each decoded chunk into the recognition
 * service held by IFlytekSLIBase. start() runs the base start, opens a receive gate unless a
 * cancel is already pending, and then starts recognition. receiveOpusStream() decodes and forwards
 * packets only while that gate is open. endOpusStreamReceive() closes the gate, reports
 * OPUS_TO_PCM as finished to sliCallback and stops recognition. The expected order is start, any
 * number of receives, then end or cancel.
 */
package com.jalriria.headset.integration.iflytek.sli;

import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.log.Logger;
import com.jaltatec.opus.OPusUtils;

/**
 * 讯飞语音意图识别
 * 功能描述：
 * 持续接收APP发送的Opus音频（Opus音频(流) -> pcm音频(流) -> 语音转文本（长连接） ）
 * 流程：
 * 1.接收Opus音频（流）
 * 2.Opus音频（流）转 Pcm音频（流）
 * 3.Pcm音频（流）转文本 （长连接 rtasr）
 */
public class IFlytekSLIByStream extends IFlytekSLIBase {
    /**
     * Filled lazily by getInstance(); newInstance() returns a separate object and never touches
     * this field.
     */
    private static IFlytekSLIByStream sliByStream;
    /**
     * Receive gate: packets that arrive while it is false are dropped before decoding.
     */
    private boolean isReceiveOpusStream = false;

    private IFlytekSLIByStream() {
        Logger.log("ttsService = " + ttsService);
    }

    public static IFlytekSLIByStream getInstance() {
        if (sliByStream == null) {
            sliByStream = new IFlytekSLIByStream();
        }
        return sliByStream;
    }

    //强制新建对象
    public static IFlytekSLIByStream newInstance(){
        return new IFlytekSLIByStream();
    }


    @Override
    public void start() {
        super.start();
        //转码
        work_opus_stream_to_pcm_stream_start();
        //语音识别
        work_rtasr_start();
    }


    private void work_opus_stream_to_pcm_stream_start() {
        //****************************    转码部分    ***************************
        debugFuncInfo("work_opus_stream_to_pcm_stream_start");
        // With a cancel pending the gate stays closed, so every later packet is ignored.
        if (isCallCancel()) return;
        isReceiveOpusStream = true;
    }

    private void work_opus_stream_to_pcm_stream_stop() {
        // The gate is cleared before recognition is stopped, so packets arriving in the meantime
        // are no longer written.
        isReceiveOpusStream = false;
        if(this.sliCallback != null) {
            sliCallback.onPartFinish(IFlytekExecuteAction.OPUS_TO_PCM);
        }
        work_opus_stream_to_pcm_stream_destroy();
        work_rtasr_stop();
    }

    public void receiveOpusStream(byte[] opusPackages) {
        if(isReceiveOpusStream) {
            opus_stream_to_pcm_stream(opusPackages);
        }
    }

    public void endOpusStreamReceive() {
        work_opus_stream_to_pcm_stream_stop();
    }

    /** opus音频 转pcm音频 */
    private void opus_stream_to_pcm_stream(byte[] opusPackages) {
        Logger.log("接收opus音频【" + opusPackages.length +"】" + this);
        byte[] result = OPusUtils.decode(opusPackages);
        Logger.log("opus 转pcm音频【" + result.length +"】" + this);
        pcm_stream_to_text(result);
    }

    /** pcm音频流 语音转文本 */
    private void pcm_stream_to_text(byte[] pcmPackage) {
        // Decoded PCM is discarded when the service is absent or not running.
        if (rtasrService != null && rtasrService.isRunning()) {
            rtasrService.writeByte(pcmPackage);
        }
    }

    @Override
    public void cancel() {
        Logger.log("调用cancel");
        work_opus_stream_to_pcm_stream_destroy();
        super.cancel();
    }

    private void work_opus_stream_to_pcm_stream_destroy() {
    }
}
