/*
 * Runs the same Opus-to-PCM streaming path as IFlytekSLIByStream, but as its own class with its
 * own singleton and receive gate. start() runs the base start, sets the gate unless a cancel is
 * pending, and then starts recognition. Each packet passed to receiveOpusStream() is decoded by
 * OPusUtils.decode and written to the recognition service, as long as the gate is open and the
 * service is running. endOpusStreamReceive() clears the gate, reports OPUS_TO_PCM finished and
 * stops recognition. cancel() logs through debugFlagInfo and then runs the base cancel.
 */
package com.jalriria.headset.integration.iflytek.sli;

import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.log.Logger;
import com.jaltatec.opus.OPusUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IFlytekSLIFastByStream extends IFlytekSLIBase {
    private static IFlytekSLIFastByStream sliByStream;

    private static ExecutorService executorService = Executors.newSingleThreadExecutor();
    private boolean isReceiveOpusStream = false;

    private IFlytekSLIFastByStream() {
        Logger.log("ttsService = " + ttsService);
    }

    public static IFlytekSLIFastByStream getInstance() {
        if (sliByStream == null) {
            sliByStream = new IFlytekSLIFastByStream();
        }
        return sliByStream;
    }

    //强制新建对象
    public static IFlytekSLIFastByStream newInstance(){
        return new IFlytekSLIFastByStream();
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
        // A pending cancel leaves the gate closed, so every later packet is ignored.
        if (isCallCancel()) return;
        isReceiveOpusStream = true;
    }

    private void work_opus_stream_to_pcm_stream_stop() {
        // The finished-part notice and the recognition stop run even if start was never called.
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
        byte[] result = OPusUtils.decode(opusPackages);
        // Writes one log line per packet, with the Opus and PCM byte counts.
        Logger.log("opus【" + opusPackages.length +"】 转pcm【" + result.length +"】");
        pcm_stream_to_text(result);
    }

    /** pcm音频流 语音转文本 */
    private void pcm_stream_to_text(byte[] pcmPackage) {
        // PCM is dropped unless the service exists and reports that it is running.
        if (rtasrService != null && rtasrService.isRunning()) {
            rtasrService.writeByte(pcmPackage);
        }
    }

    @Override
    public void cancel() {
        debugFlagInfo("调用cancel");
        work_opus_stream_to_pcm_stream_destroy();
        super.cancel();
    }

    private void work_opus_stream_to_pcm_stream_destroy() {
    }
}
