/*
 * Sends texts to the SparkChain ITS translator one request at a time. put sends a text at once
 * when nothing is in flight and queues it otherwise. Each engine result or error calls nextITS,
 * which sends the oldest queued text. When the queue is empty and end has been called, onITSFinish
 * fires. The ITS instance and its language pair are fixed by the first setITSLang until destroy.
 * An engine error is logged and only advances the queue.
 */
package com.jalriria.headset.aiModel.iflyteksdk.its;

import com.jalriria.headset.log.Logger;
import com.google.gson.Gson;
import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.ITSCallbacks;
import com.iflytek.sparkchain.core.its.TransType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class ITSServiceImpl implements ITSService {

    /**
     * One per service instance, passed as usrTag to every arun.
     */
    private String token = null;
    /**
     * True while one accepted request awaits its result; put queues texts while it is set.
     */
    private boolean isRunning = false;
    private ITS its = null;
    private ITSCallback itsCallback;

    /**
     * Set by end and cleared by start and put; onITSFinish fires only when the queue empties while
     * it is set.
     */
    private boolean isEndFlag = false;
    /**
     * FIFO of texts held back while a request is in flight; nextITS sends them oldest first.
     */
    private List<String> waitITSList = new ArrayList<>();
    public ITSServiceImpl(){
        token = UUID.randomUUID().toString();
    }

    @Override
    public void setITSLang(ITSLang source, ITSLang target) {
        Logger.log("ITS 翻译 inLang = " + source + " , outLang = " + target+" , "+this);

        // The translator is built only on the first call, so later calls keep the first languages
        // but still fire onITSStart.
        init(source, target);

        if (itsCallback!= null){
            itsCallback.onITSStart();
        }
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

                    if (itsCallback != null) {
                        ITS.TransResult transResult = itsResult.getTransResult();
                        if (transResult != null) {
                            itsCallback.onITSResult(new ITSResult(transResult.getSrc(), transResult.getDst()));
                        }
                    }

                    // Sends the next queued text or, if the queue is empty and end was called,
                    // finishes.
                    nextITS(false);
                }

                @Override
                public void onError( ITSLang inLang, ITSLang outLang, ITS.ITSError itsError, Object usrTag) {
                    Logger.log("itsError = " + new Gson().toJson(itsError));
                    Logger.log("o = " + new Gson().toJson(usrTag));

                    // An error ends the current request the same way as a result, with no
                    // onITSError call.
                    nextITS(true);
                }
            };

            its.registerCallbacks(itsCallbacks);
        }
    }

    @Override
    public void start() {
        // Resets both flags but neither clears waitITSList nor calls onITSStart.
        isRunning = false;
        isEndFlag = false;
    }

    @Override
    public void put(String text) {
        // A put after end cancels the pending finish until end is called again.
        isEndFlag = false;

        if (isRunning){
            Logger.log("当前正在翻译 ,wait");
            waitITSList.add(text);
            return;
        }

        // Before setITSLang or after destroy, the text is neither sent nor queued.
        if (its != null) {
            int ret = its.arun(text, token);
            // 请求成功后，后续文本排队等待本次结果返回
            isRunning = ret == 0;
            Logger.log("开启翻译(ITS) ret = " + ret);
        }
    }

    @Override
    public void end() {
        // 结束标识在队列清空后才回调 onITSFinish
        isEndFlag = true;

        Logger.log("isRunning = "+isRunning()+" , 添加结束标识 isEndFlag = " + isEndFlag);

        // When idle, nextITS sees an empty queue and fires onITSFinish at once; otherwise the
        // finish follows the last result.
        if (!isRunning()){
            nextITS(false);
        }
    }

    @Override
    public void destroy() {
        // Dropping the translator lets the next setITSLang build one with new languages; the token
        // is kept.
        if (its!= null){
            its = null;
        }

        isEndFlag = false;
        isRunning = false;
        if (waitITSList!= null){
            waitITSList.clear();
        }
    }

    private void aRun(String text) {
        // Cleared first, so a null translator or a rejected text leaves the flag false for nextITS
        // to skip ahead.
        isRunning = false;
        if (its != null) {
            int ret = its.arun(text, token);
            isRunning = ret == 0;
            Logger.log("继续翻译(ITS) ret = " + ret);
        }
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    private void nextITS(boolean isErrorNeed){
        if (waitITSList.size() > 0){
            // isRunning stays true only if the queued text was accepted; otherwise move on to the next.
            aRun(waitITSList.get(0));
            waitITSList.remove(0);
            // With queue [x, y, z] where x and y are rejected, this recurses until z is accepted;
            // if all are rejected, it falls through to the finish branch.
            if (!isRunning){
                nextITS(isErrorNeed);
            }
        }else{
            isRunning = false;
            
            if (isEndFlag){
                if (itsCallback != null){
                    itsCallback.onITSFinish();
                }
            }
        }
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
