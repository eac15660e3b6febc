// Stand-in for iFlytek SparkChain's SDK entry (SparkChain.aar, served by no registry): it keeps the
// credentials it was initialised with; every engine of this stand-in refuses to run without them.
// The engines answer on one "cloud" thread, computed plainly from the request (no model).
package com.iflytek.sparkchain.core;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SparkChain {

    /**
     * Returned by init and by every engine while no credentials were given. The app's screens read
     * this code as an authorisation failure.
     */
    public static final int ERR_NO_AUTH = 18020;

    private static final SparkChain inst = new SparkChain();

    private final ScheduledExecutorService cloud = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "SparkChain-cloud");
        thread.setDaemon(true);
        return thread;
    });
    private SparkChainConfig config;

    public static SparkChain getInst() {
        return inst;
    }

    /**
     * @return 0, or ERR_NO_AUTH when appID, apiKey or apiSecret is missing (nothing is then kept)
     */
    public synchronized int init(Context context, SparkChainConfig config) {
        if (config == null || TextUtils.isEmpty(config.appID) || TextUtils.isEmpty(config.apiKey)
                || TextUtils.isEmpty(config.apiSecret)) {
            this.config = null;
            return ERR_NO_AUTH;
        }
        this.config = config;
        return 0;
    }

    /**
     * (stand-in's own) whether an engine may run: init was given all three credentials.
     */
    public synchronized boolean isAuthorized() {
        return config != null;
    }

    /**
     * (stand-in's own) delivers an engine's reply on the cloud thread, after a short latency, as a
     * network reply would come.
     */
    public void reply(Runnable runnable) {
        cloud.schedule(runnable, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * (stand-in's own) the "recognised" text of 16 kHz 16-bit mono PCM: a marker written into the
     * audio as ASCII between "<<" and ">>" when there is one, else its length, "[speech 1.5s]".
     */
    public static String recognise(byte[] pcm) {
        String raw = new String(pcm, StandardCharsets.ISO_8859_1);
        int start = raw.indexOf("<<");
        int end = start < 0 ? -1 : raw.indexOf(">>", start + 2);
        if (end > start) {
            return raw.substring(start + 2, end);
        }
        return String.format(Locale.US, "[speech %.1fs]", pcm.length / 32000f);
    }
}
