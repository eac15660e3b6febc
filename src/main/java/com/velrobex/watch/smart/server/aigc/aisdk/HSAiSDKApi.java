/*
 * Wraps the PolymerizeAgent SDK behind IAiSDKApi. init sets up the SDK and creates the login and
 * image helpers that onLogin, outLogin and the image methods delegate to, so init has to run
 * before those calls or they hit null fields. SDK callbacks for channel changes, key checks and
 * chat text are re-posted onto the main thread. Sending a chat message arms a 30 s reply timeout.
 * The SDK's streamed reply (start, chunks, end) is accumulated, fed to text-to-speech and passed
 * to every registered OnAiChatTextListener.
 */
package com.velrobex.watch.smart.server.aigc.aisdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrobex.watch.smart.server.aigc.mode.AiAuthMode;
import com.velrobex.watch.smart.server.aigc.mode.AiGcImgMode;
import com.velrobex.watch.smart.tts.AITTSHelper;
import com.dalmeto.android.sdk.polysdk.PolymerizeAgent;
import com.dalmeto.android.sdk.polysdk.callback.IAIChannelChangeCallback;
import com.dalmeto.android.sdk.polysdk.callback.IOnKeyCheckCallback;
import com.dalmeto.android.sdk.polysdk.callback.OnChatMsgListener;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

public final class HSAiSDKApi implements IAiSDKApi {
    /**
     * Listeners that receive every chat event. setAiChatTextListener skips duplicates and outLogin
     * empties the list.
     */
    private List<OnAiChatTextListener> chatTextListeners = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 30 s after each send and cancelled only by a "start" reply. If it fires, listeners
     * get onAiChatText(3, ...) with the timeout text but no onChatTexting call.
     */
    private Runnable runTimeOut = new Runnable() {
        @Override
        public void run() {
            onCallBack(s -> s.onAiChatText(3, "AI Response timeout"));
        }
    };

    private IAiSdkLogin loginApi;
    private IAiGcImgApi gcImgApi;

    @Override
    public void init(Context context, boolean isLog) {
        NpLog.log("init ==>>");
        // isLog is not passed on: the SDK is always initialized with true, true.
        PolymerizeAgent.getInstance().init(context, true, true);
        loginApi = new AiSdkLogin(context);
        gcImgApi = new AiGcImgApi();
    }

    @Override
    public void setAiChannelKey(String channel, String key, IAIChannelChangeCallback callback) {
        NpLog.log("channel = " + channel);
        // Whatever thread the SDK answers on, callback runs on the main thread via handler, and a
        // null callback is skipped.
        PolymerizeAgent.getInstance().getAuthenAPI().setAIChannelKey(channel, key, new IAIChannelChangeCallback() {
            @Override
            public void onChange(boolean isSuccess, String channel) {
                Log.e("onChange: ", "切换状态===" + isSuccess + "=====" + channel);
                handler.post(() -> {
                    if (callback != null) {
                        callback.onChange(isSuccess, channel);
                    }
                });
            }
        });
    }

    @Override
    public void checkGPTKey(String key, OnAiGcCallBack<Boolean> callBack) {
        NpLog.log("checkGPTKey");
        // Only onAiSuccess is called, with true or false; a failed check does not go through
        // onAiFail.
        PolymerizeAgent.getInstance().getAiAPI().checkGPTKey(key, new IOnKeyCheckCallback() {
            @Override
            public void OnKeyCheckResult(boolean result) {
                NpLog.log("result = " + result);
                handler.post(() -> {
                    if (callBack != null) {
                        callBack.onAiSuccess(result);
                    }
                });
            }
        });
    }

    @Override
    public void onLogin(String mac, OnAiGcCallBack<AiAuthMode> back) {
        loginApi.onLogin(mac, back);
    }

    @Override
    public void outLogin() {
        loginApi.outLogin();
        // Once the list is cleared, no chat events reach anyone until listeners are registered
        // again.
        chatTextListeners.clear();
    }

    @Override
    public void sendChatMsg(String msg) {
        sendChatText(msg);
    }

    private void sendChatText(String text) {
        try {
            // Removing first keeps at most one pending timeout, so each send restarts the 30 s
            // window. The timer is armed before the SDK call, so if that call throws, the
            // exception is only printed and listeners still get the timeout reply 30 s later.
            handler.removeCallbacks(runTimeOut);
            handler.postDelayed(runTimeOut, 30 * 1000);
            PolymerizeAgent.getInstance().getAiAPI().sendChatMsg(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void creatAigcImg(String promptStr, int n) {
        gcImgApi.creatAigcImg(promptStr, n);
    }


    @Override
    public void onCreatAigcImg(int code, String message, int curr, String promptStr) {
        gcImgApi.onCreatAigcImg(code, message, curr, promptStr);
    }

    @Override
    public void setOnAiGcImgCallBack(OnAiGcCallBack<AiGcImgMode> back) {
        gcImgApi.setOnAiGcImgCallBack(back);
    }

    @Override
    public void setAiChatTextListener(OnAiChatTextListener listener) {
        try {
            // Registers the same shared SDK listener on every call, so all SDK replies go through
            // onChatMsgListener however many listeners are added.
            PolymerizeAgent.getInstance().getAiAPI().setOnChatMsgListener(onChatMsgListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!chatTextListeners.contains(listener)) {
            chatTextListeners.add(listener);
        }
    }

    @Override
    public void removeAiChatTextListener(OnAiChatTextListener listener) {
        chatTextListeners.remove(listener);
    }

    /**
     * Receives the SDK reply stream. sp holds the text so far: it is cleared on "start", extended
     * by each chunk, and left as-is on "end" until the next start. onChatTexting gets the raw
     * piece and onAiChatText the accumulated text. For example, chunks "Hel" then "lo" yield
     * onAiChatText(2, "Hel"), then (2, "Hello"), then (3, "Hello") on end.
     */
    private OnChatMsgListener onChatMsgListener = new OnChatMsgListener() {
        private StringBuilder sp = new StringBuilder();

        @Override
        public void onChange(String state, String text) {
            NpLog.log("type =" + state + " , Ai回复==" + text);
            if ("start".equals(state)) {
                // Only a start reply cancels the 30 s timeout. startText is always empty because
                // sp is cleared just before it is read.
                handler.removeCallbacks(runTimeOut);
                sp.setLength(0);
                AITTSHelper.getInstance().startTTS();
                onCallBack(s -> s.onChatTexting(1, text));
                // The text is captured before posting, so later chunks do not leak into it.
                final String startText = sp.toString();
                onCallBack(s -> s.onAiChatText(1, startText));
            } else if ("end".equals(state)) {
                AITTSHelper.getInstance().stopTTS();
                onCallBack(s -> s.onChatTexting(3, text));
                final String endText = sp.toString();
                onCallBack(s -> s.onAiChatText(3, endText));
            } else {
                // Any state other than start or end is treated as a text chunk and spoken through
                // runTTSSynthesis.
                AITTSHelper.getInstance().runTTSSynthesis(text);
                sp.append(text);
                onCallBack(s -> s.onChatTexting(2, text));
                final String chunkText = sp.toString();
                onCallBack(s -> s.onAiChatText(2, chunkText));
            }
        }
    };

    private void onCallBack(ChatTextAction action) {
        // Delivery always happens on the main thread, and null entries in the list are skipped.
        handler.post(() -> {
            synchronized (chatTextListeners) {
                for (OnAiChatTextListener listener : chatTextListeners) {
                    if (listener != null) {
                        action.run(listener);
                    }
                }
            }
        });
    }


    /**
     * Lets onCallBack apply one listener call to each registered listener.
     */
    private interface ChatTextAction {
        void run(OnAiChatTextListener text);
    }
}
