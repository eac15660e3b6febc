/*
 * AI side of the SDK: it covers image compression for Bluetooth transfer and its reverse, network
 * requests answered through AIRequestCallback, and audio conversion to PCM reported through
 * IAudioConvertListener. Its streaming groups for transcription, chat and speech synthesis return
 * results only on listeners registered by setter, each paired with start, send or stop calls.
 */
package com.dalmeto.android.sdk.polysdk.callback;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalmeto.android.sdk.polysdk.entity.AigcQuery;
import com.dalmeto.android.sdk.polysdk.entity.AigcTask;

import java.io.File;

public interface IPolyAiAPI {
    void init(Context context);

    /**
     * 人脸图像压缩，供蓝牙传输
     *
     * @param bmp      图片
     * @param callback 回调
     */
    void picCompress(Bitmap bmp, IPicCompressCallback callback);

    /**
     * 图片解压
     *
     * @param pathname 原始文件路径
     * @param callback 回调
     */
    void picDeCompress(String pathname, IPicDecompressCallback callback);

    /**
     * ChatGpt等网络相关接口
     */
    void speechRecognition(String format, String sampleRate, String lang, File file, AIRequestCallback callback);

    void detectLanguage(String content, AIRequestCallback callback);

    void translate(String targetLang, String text, AIRequestCallback callback);

    void getSupportLan(AIRequestCallback callback);

    /**
     * The int type is passed through as given; this interface does not define its values.
     */
    void getAigcModeList(int type, AIRequestCallback callback);

    /**
     * creatAigcImg submits an AigcTask and queryTaskState checks it with an AigcQuery, both
     * answering through AIRequestCallback.
     */
    void creatAigcImg(AigcTask task, AIRequestCallback callback);

    void queryTaskState(AigcQuery query, AIRequestCallback callback);

    /**
     * 检测ChatGpt key是否可用
     */
    void checkGPTKey(String key, IOnKeyCheckCallback callback);

    /**
     * setGPTModel and getGPTModel form a plain string pair for the chat model name.
     */
    void setGPTModel(String model);

    String getGPTModel();

    /**
     * Returns a boolean login state.
     */
    boolean isLogined();

    //msbc转成pcm
    void convertAudioMsbcToPcm(String inpath, String outpath, String sampleRate, String channelCount, IAudioConvertListener callback);

    /**
     * Byte-array overload of the path-based conversion; the sample rate and channel count are
     * still passed as strings.
     */
    void convertAudioMsbcToPcm(byte[] bytes, String sampleRate, String channelCount, IAudioConvertListener callback);

    //sbc转为pcm
    void convertAudioSbcToPcm(byte[] bytes,String sampleRate, String channelCount, IAudioConvertListener callback);

    /**
     * realtime api
     */
    void sendTransByte(byte[] bytes);
    /**
     * Transcription results only reach the caller through this listener, so it must be set for
     * startTrans output to be seen.
     */
    void setOnTranscriptionDataChange(OnTranscriptionDataChange callback);//当前为返回string格式结果
    void startTrans();
    void stopTrans();
    boolean getConnectState(int type);//type为api类型
    String getAIChannel();//获取当前连接通道

    /**
     * Chat replies arrive as role and value string pairs, the same shape that
     * OnTranscriptionDataChange.onChange uses.
     */
    void setOnChatMsgListener(OnChatMsgListener listener);
    void sendChatMsg(String prompt);
    void cancleChat();//允许用户打断

    /**
     * 长文本语音合成
     */
    void sendLongTextStream(String text, String format, int sampleRate);

    /**
     * 单文本语音合成
     */
    void runSynthesis(String text);//返回byte格式音频

    /**
     * 流式语音合成
     */
    void startSynthesis(String format, int sampleRate);
    /**
     * OnTTSDataChange keeps streamed synthesis bytes apart from long-text bytes and also carries
     * end and failure events.
     */
    void setOnTTSDataChange(OnTTSDataChange callback);//返回byte格式音频
    void stopSynthesis();
    /**
     * An overload of sendChatMsg that also passes a system message.
     */
    void sendChatMsg(String systemMessage, String text);
}
