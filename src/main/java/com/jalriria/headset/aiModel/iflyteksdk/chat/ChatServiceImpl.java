/*
 * Wraps text generation from the SparkChain LLM and turns its streamed results into ChatCallback
 * calls. startChat builds the LLM lazily and then submits arun to a single worker thread, so the
 * caller never blocks. Results come back through llmCallbacks: each status is mapped to a
 * ChatStatus, and a final result or an error clears isChatting and reports onFinish. stopChat
 * cancels through llm.stop and reports HAND_CAL. The isChatting flag is written by the caller, the
 * worker and the engine callbacks.
 */
package com.jalriria.headset.aiModel.iflyteksdk.chat;

import android.content.Context;

import com.jalriria.headset.log.Logger;
import com.google.gson.Gson;
import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMConfig;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.LLMResult;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ChatServiceImpl implements ChatService {

    /**
     * Created together with each new LLM instance and passed to arun as its usrContext, so destroy
     * followed by startChat uses a fresh value.
     */
    private String uuidToken = null;
    private ChatCallback chatCallback;

    /**
     * Set true by the worker and cleared by the final result, an engine error, a rejected arun or
     * stopChat.
     */
    private boolean isChatting = false;

    public ChatServiceImpl() {

    }
    /**
     * Requests run one at a time in submission order, and startChat returns before arun is called.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    LLMCallbacks llmCallbacks = new LLMCallbacks() {
        @Override
        public void onLLMResult(LLMResult llmResult, Object usrContext) {
            Logger.log("usrContext = " + new Gson().toJson(usrContext));
            Logger.log("onLLMResult , llmResult = " + new Gson().toJson(llmResult));
            Logger.log("onLLMResult\n");
            // 获取sid
            Logger.log("onLLMResult sid:" + llmResult.getSid());
            // 获取返回内容
            String content = llmResult.getContent();
            Logger.log("onLLMResult:" + content);

            int status = llmResult.getStatus();   //返回的数据状态，0-初始，1-中间状态，2-最后一个结果

            // A stream with statuses 0, 1, 1, 2 gives START, CHATTING, CHATTING and END, followed
            // by onFinish(CHAT_END); any other status gives UNKNOWN and does not finish.
            if (chatCallback != null) {
                if (status == 0) {
                    chatCallback.onChatResponse(ChatStatus.START, content);
                } else if (status == 1) {
                    chatCallback.onChatResponse(ChatStatus.CHATTING, content);
                } else if (status == 2) {
                    chatCallback.onChatResponse(ChatStatus.END, content);
                } else {
                    chatCallback.onChatResponse(ChatStatus.UNKNOWN, content);
                }
            }

            if (status == 2) {
                // 最后一个结果会携带token用量
                Logger.log("completionTokens:" + llmResult.getCompletionTokens() +
                        "promptTokens:" + llmResult.getPromptTokens() +
                        "totalTokens:" + llmResult.getTotalTokens());
                // The flag is cleared before onFinish, so isChatting() already returns false
                // inside that callback.
                isChatting = false;
                if (chatCallback != null) {
                    chatCallback.onFinish(CHAT_END);
                }
            }
            }
        @Override
        public void onLLMEvent(LLMEvent llmEvent, Object usrContext) {
            Logger.log("onLLMEvent\n");

            Logger.log("onLLMEvent: " + llmEvent.getEventID()+ " " + llmEvent.getEventMsg());
        }
        @Override
        public void onLLMError(LLMError llmError, Object usrContext) {
            Logger.log("onLLMError\n");
            Logger.log("onLLMError sid:" + llmError.getSid());
            Logger.log("errCode:" + llmError.getErrCode() + "errDesc:" + llmError.getErrMsg());
            // Same order as the final result: onError first, then the flag is cleared, then
            // onFinish(ERROR).
            if (chatCallback != null) {
                chatCallback.onError(llmError.getErrCode(), llmError.getErrMsg());
            }
            isChatting = false;
            if (chatCallback != null) {
                chatCallback.onFinish(ERROR);
            }
        }
    };

    private LLM llm;

    @Override
    public void init(Context context) {
        initInstance();
    }

    private void initInstance(){
        // Built once and reused until destroy drops it; the config is fixed in code.
        if (llm == null){
            uuidToken = UUID.randomUUID().toString();
            LLMConfig config = LLMConfig.builder()
                        .domain("generalv3.5")
                        .url("ws(s)://spark-api.xf-yun.com/v3.5/chat");
                llm = LLMFactory.textGeneration(config);
            llm.registerLLMCallbacks(llmCallbacks);
        }
    }

    @Override
    public void startChat(String prompt) {
        // Lets startChat work without init and after destroy.
        initInstance();
        startInThread(prompt);
    }

    void startInThread(String prompt){
        executorService.execute(()->{
            // ret 0 means the request was accepted; any other value is passed to onError as the
            // code, after onStartChat.
            // Set on the worker just before arun, so isChatting() can read false just after
            // startChat returns.
            isChatting = true;
            int ret = llm.arun(prompt,uuidToken);
            Logger.log("发起对话 ， ret = " + ret + " ,message = " + prompt);

            if (chatCallback != null) {
                chatCallback.onStartChat(prompt);
            }
            if (ret != 0){
                if (chatCallback != null) {
                    chatCallback.onError(ret, "发起对话失败！");
                }
                isChatting = false;
                if (chatCallback != null) {
                    chatCallback.onFinish(ERROR);
                }
            }

        });
    }

    @Override
    public void stopChat() {

        if (llm == null) {
            Logger.log("startChat failed,please setLLMConfig before!");
            return;
        }
        // Does nothing when no chat is running, so no HAND_CAL is reported then; onFinish runs
        // before the flag is cleared, so isChatting() is still true inside it.
        if (isChatting()) {
            llm.stop();

            if (chatCallback != null) {
                chatCallback.onFinish(HAND_CAL);
            }
            isChatting = false;
        }
    }

    @Override
    public void destroy() {
        // Only the reference is dropped; the next init or startChat builds a new LLM with a new
        // token.
        if (llm != null){
            llm = null;
        }
    }

    @Override
    public boolean isChatting() {
        return isChatting;
    }

    @Override
    public void setChatCallback(ChatCallback callback) {
        // May be null: every call site checks for null, so a null callback silences all
        // notifications.
        chatCallback = callback;
    }

}
