// Stand-in for iFlytek SparkChain's TTS (served by no registry): no voice. The "speech" is silence,
// 16 kHz 16-bit mono, 150 ms per character of the text (half the bytes when aue "lame" asks for
// sampled output, sfl 1), sent in 3200-byte chunks, the last with status 2. It refuses
// (SparkChain.ERR_NO_AUTH) without credentials.
package com.iflytek.sparkchain.core.tts;

import com.iflytek.sparkchain.core.SparkChain;

public abstract class TTS {

    private static final int BYTES_PER_CHAR = 4800;
    private static final int CHUNK = 3200;

    private String aue = "raw";
    private int sfl = 0;
    private TTSCallbacks callbacks;
    /**
     * Bumped by every aRun and stop, so a stopped synthesis sends no more chunks.
     */
    private volatile int session;

    public void vcn(String vcn) {
    }

    public void aue(String aue) {
        this.aue = aue;
    }

    public void sfl(int sfl) {
        this.sfl = sfl;
    }

    public void pitch(int pitch) {
    }

    public void speed(int speed) {
    }

    public void bgs(int bgs) {
    }

    public void registerCallbacks(TTSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int aRun(String text, Object usrContext) {
        if (!SparkChain.getInst().isAuthorized()) {
            return SparkChain.ERR_NO_AUTH;
        }
        final int current = ++session;
        int total = (text == null ? 0 : text.length()) * BYTES_PER_CHAR;
        if ("lame".equals(aue) && sfl == 1) {
            total /= 2;
        }
        final int size = total;
        SparkChain.getInst().reply(() -> {
            int sent = 0;
            do {
                TTSCallbacks to = callbacks;
                if (current != session || to == null) {
                    return;
                }
                int len = Math.min(CHUNK, size - sent);
                sent += len;
                int status = sent >= size ? 2 : (sent == len ? 0 : 1);
                to.onResult(new TTSResult(new byte[len], status), usrContext);
            } while (sent < size);
        });
        return 0;
    }

    public void stop() {
        session++;
    }

    public static class TTSResult {
        private final byte[] data;
        private final int status;

        TTSResult(byte[] data, int status) {
            this.data = data;
            this.status = status;
        }

        public byte[] getData() {
            return data;
        }

        /**
         * 0 first chunk, 1 middle, 2 last
         */
        public int getStatus() {
            return status;
        }
    }

    public static class TTSError {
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
