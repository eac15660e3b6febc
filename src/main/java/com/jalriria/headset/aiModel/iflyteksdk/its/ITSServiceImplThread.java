/*
 * Sends texts to the SparkChain ITS translator with no queue: each put starts its own thread that
 * calls arun, so several texts can be in flight and their send order is not fixed. A single
 * AtomicBoolean is set by start and cleared by any result, any engine error or a rejected arun.
 * Engine errors and rejections both reach onITSError. end only logs, and this class never calls
 * onITSFinish.
 */
package com.jalriria.headset.aiModel.iflyteksdk.its;

import com.jalriria.headset.log.Logger;
import com.google.gson.Gson;
import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.ITSCallbacks;
import com.iflytek.sparkchain.core.its.TransType;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

class ITSServiceImplThread implements ITSService {

    private String token = null;
    /**
     * Atomic because put threads and engine callbacks write it.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private ITS its = null;
    private ITSCallback itsCallback;

    /**
     * Stored on every setITSLang and used only in the log line in aRun.
     */
    private ITSLang inLang;
    private ITSLang outLang;
    public ITSServiceImplThread(){
        token = UUID.randomUUID().toString();
    }

    @Override
    public void setITSLang(ITSLang source, ITSLang target) {
        Logger.log("ITS 翻译 inLang = " + source + " , outLang = " + target+" , "+this);

        this.inLang = source;
        this.outLang = target;

        // The translator is built once; later calls change only the logged languages.
        init(source, target);

    }

    private void init(ITSLang inLang,ITSLang outLang){
        if (its == null){
            its = new ITS(inLang.getVal(),outLang.getVal(),TransType.ITRANS);
            // 注册回调接口
            ITSCallbacks itsCallbacks = new ITSCallbacksImpl(inLang, outLang) {
                @Override
                public void onResult( ITSLang inLang, ITSLang outLang, ITS.ITSResult itsResult, Object usrTag) {
                    Logger.log("itsResult = " + new Gson().toJson(itsResult));
                    Logger.log("o-Token = " + new Gson().toJson(usrTag));

                    // One boolean with no count, so a single result clears it while other put
                    // threads may still be sending.
                    isRunning.set(false);

                    if (itsCallback != null) {
                        ITS.TransResult transResult = itsResult.getTransResult();
                        if (transResult != null) {
                            itsCallback.onITSResult(new ITSResult(transResult.getSrc(), transResult.getDst()));
                        }
                    }

                }

                @Override
                public void onError( ITSLang inLang, ITSLang outLang, ITS.ITSError itsError, Object usrTag) {
                    Logger.log("itsError = " + new Gson().toJson(itsError));
                    Logger.log("o = " + new Gson().toJson(usrTag));

                    isRunning.set(false);

                    if (itsCallback != null) {
                        itsCallback.onITSError(itsError.getCode(), itsError.getErrMsg());
                    }

                }
            };

            its.registerCallbacks(itsCallbacks);
        }
    }

    @Override
    public void start() {
        // Marks the service running before any text is sent; the queued implementation resets the
        // flag to false instead.
        isRunning.set(true);
        if (itsCallback != null) {
            itsCallback.onITSStart();
        }
    }

    @Override
    public void put(String text) {

        // The null check runs on the new thread, so a destroy before it runs drops the text.
        new Thread(()->{
            if (its != null){
                aRun(text);
            }
        }).start();
    }

    @Override
    public void end() {
        // No finish is signalled; only a log line is written.
        Logger.log("isRunning = "+isRunning()+" , 添加结束标识 ");
    }

    @Override
    public void destroy() {
        // Put threads that start later see null and skip the text.
        if (its!= null){
            its = null;
        }

        isRunning.set(false);
    }

    private void aRun(String text) {
        if (its != null) {
            int ret = its.arun(text, token);
            Logger.log("翻译(ITS) ["+inLang+"=>"+outLang+"] ret = " + ret);
            // A refused text gets no engine callback, so the flag is cleared and the error is
            // reported here.
            if (ret != 0) {
                isRunning.set(false);
                if (itsCallback != null) {
                    itsCallback.onITSError(ret, "errorCode = " + ret);
                }
            }
        }
    }

    @Override
    public boolean isRunning() {
        return isRunning.get();
    }

    @Override
    public void setITSCallback(ITSCallback callback) {
        itsCallback = callback;
    }

    /**
     * Adapts the two-argument SDK callbacks into four-argument ones carrying the language pair
     * fixed at construction.
     */
    public static abstract class ITSCallbacksImpl implements ITSCallbacks {

        ITSLang inLang;
        ITSLang outLang;

        public ITSCallbacksImpl(ITSLang inLang,ITSLang outLang){
            this.inLang = inLang;
            this.outLang = outLang;
        }

        @Override
        public void onResult(ITS.ITSResult itsResult, Object usrTag) {
            onResult(inLang, outLang, itsResult, usrTag);
        }

        @Override
        public void onError(ITS.ITSError itsError, Object usrTag) {
            onError(inLang, outLang, itsError, usrTag);
        }

        public abstract void onResult(ITSLang inLang, ITSLang outLang, ITS.ITSResult itsResult, Object usrTag);

        public abstract void onError(ITSLang inLang, ITSLang outLang, ITS.ITSError itsError, Object usrTag);
    }
}
