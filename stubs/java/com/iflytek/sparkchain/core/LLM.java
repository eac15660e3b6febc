// Stand-in for iFlytek SparkChain's LLM (served by no registry): no model. A text answer echoes the
// prompt, streamed in pieces (status 0, 1..., 2); an image is a PNG of the asked size filled with
// a colour computed from the prompt. It refuses (SparkChain.ERR_NO_AUTH) without credentials.
package com.iflytek.sparkchain.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class LLM {

    private static final int PIECE = 16;

    private final LLMConfig config;
    private final int width;
    private final int height;
    private LLMCallbacks callbacks;
    /**
     * Bumped by every arun and stop, so a stopped answer sends no more pieces.
     */
    private volatile int session;

    LLM(LLMConfig config, int width, int height) {
        this.config = config;
        this.width = width;
        this.height = height;
    }

    public void registerLLMCallbacks(LLMCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int arun(String prompt) {
        return arun(prompt, null);
    }

    public int arun(String prompt, Object usrContext) {
        if (!SparkChain.getInst().isAuthorized()) {
            return SparkChain.ERR_NO_AUTH;
        }
        final int current = ++session;
        final String sid = UUID.randomUUID().toString();
        final String text = prompt == null ? "" : prompt;
        SparkChain.getInst().reply(() -> {
            if (current != session || callbacks == null) {
                return;
            }
            if (config == null) {
                callbacks.onLLMResult(new LLMResult(sid, null, 2, text.length(), 0, image(text)), usrContext);
                return;
            }
            int pieces = Math.max(1, (text.length() + PIECE - 1) / PIECE);
            for (int i = 0; i < pieces && current == session; i++) {
                String piece = text.substring(i * PIECE, Math.min(text.length(), (i + 1) * PIECE));
                callbacks.onLLMResult(new LLMResult(sid, piece, i == 0 ? 0 : 1, text.length(), 0, null), usrContext);
            }
            if (current == session) {
                callbacks.onLLMResult(new LLMResult(sid, "", 2, text.length(), text.length(), null), usrContext);
            }
        });
        return 0;
    }

    public void stop() {
        session++;
    }

    private byte[] image(String prompt) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | prompt.hashCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
