// Stand-in for iFlytek SparkChain's RTASR real-time transcription (served by no registry): no model.
// Every second of written audio (16 kHz 16-bit mono) comes back as one sentence (status 2) whose
// text is computed from it (SparkChain.recognise); with a target language each sentence is also
// "translated" as "[lang] text" (translation status 2); stop sends the rest and the end (status 3).
// It refuses (SparkChain.ERR_NO_AUTH) without SparkChain credentials or without its own apiKey.
package com.iflytek.sparkchain.core.rtasr;

import android.text.TextUtils;

import com.iflytek.sparkchain.core.SparkChain;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class RTASR {

    private static final int SENTENCE_BYTES = 32000;

    private final String apiKey;
    private String targetLang;
    private RTASRCallbacks callbacks;
    private final ByteArrayOutputStream sentence = new ByteArrayOutputStream();
    private boolean started;
    private Object usrTag;
    private String sid;

    public RTASR(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * transType, transStrategy and lang drop their arguments in this stub, while SparkChain
     * applies them to the transcription request.
     */
    public void transType(String transType) {
    }

    public void transStrategy(int strategy) {
    }

    public void lang(String lang) {
    }

    public void targetLang(String targetLang) {
        this.targetLang = targetLang;
    }

    public void registerCallbacks(RTASRCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public synchronized int start(Object usrTag) {
        if (!SparkChain.getInst().isAuthorized() || TextUtils.isEmpty(apiKey)) {
            return SparkChain.ERR_NO_AUTH;
        }
        this.usrTag = usrTag;
        sid = UUID.randomUUID().toString();
        sentence.reset();
        started = true;
        return 0;
    }

    public synchronized int write(byte[] data) {
        if (!started || data == null) {
            return -1;
        }
        sentence.write(data, 0, data.length);
        if (sentence.size() >= SENTENCE_BYTES) {
            sendSentence();
        }
        return 0;
    }

    public synchronized int stop() {
        if (!started) {
            return -1;
        }
        started = false;
        if (sentence.size() > 0) {
            sendSentence();
        }
        send(new RtAsrResult(3, "", sid, new RtTransResult(0, null, null)));
        return 0;
    }

    private void sendSentence() {
        String text = SparkChain.recognise(sentence.toByteArray());
        sentence.reset();
        send(new RtAsrResult(2, text, sid, new RtTransResult(0, null, null)));
        if (!TextUtils.isEmpty(targetLang)) {
            send(new RtAsrResult(1, null, sid, new RtTransResult(2, text, "[" + targetLang + "] " + text)));
        }
    }

    private void send(RtAsrResult result) {
        final RTASRCallbacks to = callbacks;
        final Object tag = usrTag;
        SparkChain.getInst().reply(() -> {
            if (to != null) {
                to.onResult(result, tag);
            }
        });
    }

    public static class RtAsrResult {
        private final int status;
        private final String data;
        private final String sid;
        private final RtTransResult transResult;

        RtAsrResult(int status, String data, String sid, RtTransResult transResult) {
            this.status = status;
            this.data = data;
            this.sid = sid;
            this.transResult = transResult;
        }

        /**
         * 0 start, 1 running, 2 sentence end, 3 final
         */
        public int getStatus() {
            return status;
        }

        public String getData() {
            return data;
        }

        public String getSid() {
            return sid;
        }

        public RtTransResult getTransResult() {
            return transResult;
        }
    }

    public static class RtTransResult {
        private final int status;
        private final String src;
        private final String dst;

        RtTransResult(int status, String src, String dst) {
            this.status = status;
            this.src = src;
            this.dst = dst;
        }

        /**
         * 0 this is a transcription, 1/2/3 translation progress, part, end
         */
        public int getStatus() {
            return status;
        }

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }

    public static class RtAsrError {
        private int code;
        private String errMsg;

        public int getCode() {
            return code;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }
}
