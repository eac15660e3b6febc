/*
 * Generates an image from a text prompt through the SparkChain image LLM. init creates the
 * generator and registers mLLMCallbacksListener, start submits the prompt to a single worker
 * thread, and the listener forwards the image bytes, events and errors to the ImgCallback. The llm
 * field is set only by init, so start and stop need init first.
 */
package com.jalriria.headset.aiModel.iflyteksdk.img;

import com.jalriria.headset.log.Logger;
import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.LLMResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImgServiceImpl implements  ImgService {

    LLM llm;

    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Override
    public void init(){

        // Each call creates a new generator and registers the same listener on it.
        llm = LLMFactory.imageGeneration(512, 512);

        llm.registerLLMCallbacks(mLLMCallbacksListener);
    }

    @Override
    public void start(String prompt) {

        // The return code of arun is only logged and is not passed to the callback; prompts run
        // one after another on the worker.
        executorService.execute(()->{
            Logger.log(llm.arun(prompt) + " / 文生图 ");
        });
    }

    @Override
    public void stop() {

        llm.stop();
    }

    private ImgCallback imgCallback;
    @Override
    public void setCallback(ImgCallback imgCallback) {
        this.imgCallback = imgCallback;
    }

    private LLMCallbacks mLLMCallbacksListener = new LLMCallbacks() {
        @Override
        public void onLLMResult(LLMResult result, Object usrTag) {
            result.getImage();
            Logger.log("图片生成结束。");

            // The image bytes are handed over as the result returns them.
            if (imgCallback != null){
                imgCallback.onResult(result.getImage());
            }

        }

        @Override
        public void onLLMEvent(LLMEvent event, Object usrTag) {
            // Engine events are passed through unchanged.
            if (imgCallback != null){
                imgCallback.onLLMEvent(event);
            }
        }

        @Override
        public void onLLMError(LLMError error, Object usrTag) {
            Logger.log("出错了，错误码：" + error.getErrCode() + ",错误信息：" + error.getErrMsg());
            if (imgCallback != null){
                imgCallback.onError(error.getErrCode(),error.getErrMsg());
            }
        }
    };
}
