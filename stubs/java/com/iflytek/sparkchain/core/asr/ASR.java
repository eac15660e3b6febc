// Stand-in for iFlytek SparkChain's ASR one-shot dictation (served by no registry): no model, stop
// answers once (status 3) with text computed from all the audio written (SparkChain.recognise).
// It refuses (SparkChain.ERR_NO_AUTH) without credentials.
package com.iflytek.sparkchain.core.asr;

import com.iflytek.sparkchain.core.SparkChain;

import java.io.ByteArrayOutputStream;

public class ASR {

    private AsrCallbacks callbacks;
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private boolean started;
    private Object usrTag;

    /**
     * Language, domain and accent are ignored in this stub; SparkChain's ASR sets up recognition
     * with them.
     */
    public ASR(String language, String domain, String accent) {
    }

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Attributes are ignored here, so audio always counts as 16 kHz 16-bit mono; SparkChain takes
     * the format from them.
     */
    public int start(AudioAttributes attributes, Object usrTag) {
        return start(usrTag);
    }

    public synchronized int start(Object usrTag) {
        if (!SparkChain.getInst().isAuthorized()) {
            return SparkChain.ERR_NO_AUTH;
        }
        this.usrTag = usrTag;
        audio.reset();
        started = true;
        return 0;
    }

    public synchronized int write(byte[] data) {
        if (!started || data == null) {
            return -1;
        }
        audio.write(data, 0, data.length);
        return 0;
    }

    public synchronized int stop(boolean immediate) {
        if (!started) {
            return -1;
        }
        started = false;
        final ASRResult result = new ASRResult(3, audio.size() == 0 ? "" : SparkChain.recognise(audio.toByteArray()));
        final AsrCallbacks to = callbacks;
        final Object tag = usrTag;
        SparkChain.getInst().reply(() -> {
            if (to != null) {
                to.onResult(result, tag);
            }
        });
        return 0;
    }

    public static class ASRResult {
        private final int status;
        private final String bestMatchText;

        ASRResult(int status, String bestMatchText) {
            this.status = status;
            this.bestMatchText = bestMatchText;
        }

        public int getStatus() {
            return status;
        }

        public String getBestMatchText() {
            return bestMatchText;
        }
    }

    public static class ASRError {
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
