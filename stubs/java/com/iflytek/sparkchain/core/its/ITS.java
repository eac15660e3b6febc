// Stand-in for iFlytek SparkChain's ITS machine translation (served by no registry): no model, the
// "translation" is the source text tagged with the target language, "[to] text". It refuses
// (SparkChain.ERR_NO_AUTH) without credentials.
package com.iflytek.sparkchain.core.its;

import com.iflytek.sparkchain.core.SparkChain;

public class ITS {

    private final String from;
    private final String to;
    private ITSCallbacks callbacks;

    /**
     * The from language and transType are ignored in this stub; SparkChain's ITS translates from
     * the source to the target language with them.
     */
    public ITS(String from, String to, TransType transType) {
        this.from = from;
        this.to = to;
    }

    public void registerCallbacks(ITSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int arun(String text, Object usrTag) {
        if (!SparkChain.getInst().isAuthorized()) {
            return SparkChain.ERR_NO_AUTH;
        }
        SparkChain.getInst().reply(() -> {
            if (callbacks != null) {
                callbacks.onResult(new ITSResult(new TransResult(text, "[" + to + "] " + text)), usrTag);
            }
        });
        return 0;
    }

    public static class ITSResult {
        private final TransResult transResult;

        ITSResult(TransResult transResult) {
            this.transResult = transResult;
        }

        public TransResult getTransResult() {
            return transResult;
        }
    }

    public static class TransResult {
        private final String src;
        private final String dst;

        TransResult(String src, String dst) {
            this.src = src;
            this.dst = dst;
        }

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }

    public static class ITSError {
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
