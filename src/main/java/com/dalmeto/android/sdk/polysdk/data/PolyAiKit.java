/*
 * A lazily created, process-wide singleton that fronts the SDK's AI features. It makes HTTP calls
 * for speech recognition, translation, language lists, language detection and image-generation
 * tasks, and passes other calls on to the chat, streaming transcription, speech synthesis, audio
 * conversion and picture managers. Many entry points first apply the same gate: the call goes
 * ahead if AuthReceiverHandler reports a login or the stored "key_channel" preference equals "CHAT
 * GPT". The HTTP methods append is_auth=1 and MyConfig.TOKEN as dt, read the "data" member of the
 * JSON reply, and give the extracted value, or the parse error's message, to the
 * AIRequestCallback.
 */
package com.dalmeto.android.sdk.polysdk.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dalmeto.android.sdk.polysdk.ai.ChatManager;
import com.dalmeto.android.sdk.polysdk.ai.TTsManager;
import com.dalmeto.android.sdk.polysdk.ai.TranscriptionManager;
import com.dalmeto.android.sdk.polysdk.authentication.AuthReceiverHandler;
import com.dalmeto.android.sdk.polysdk.callback.AIRequestCallback;
import com.dalmeto.android.sdk.polysdk.callback.HttRequestCallback;
import com.dalmeto.android.sdk.polysdk.callback.IAudioConvertListener;
import com.dalmeto.android.sdk.polysdk.callback.IOnKeyCheckCallback;
import com.dalmeto.android.sdk.polysdk.callback.IPicCompressCallback;
import com.dalmeto.android.sdk.polysdk.callback.IPicDecompressCallback;
import com.dalmeto.android.sdk.polysdk.callback.IPolyAiAPI;
import com.dalmeto.android.sdk.polysdk.callback.OnChatMsgListener;
import com.dalmeto.android.sdk.polysdk.callback.OnTTSDataChange;
import com.dalmeto.android.sdk.polysdk.callback.OnTranscriptionDataChange;
import com.dalmeto.android.sdk.polysdk.entity.AigcQuery;
import com.dalmeto.android.sdk.polysdk.entity.AigcStyle;
import com.dalmeto.android.sdk.polysdk.entity.AigcTask;
import com.dalmeto.android.sdk.polysdk.entity.AigcTaskResult;
import com.dalmeto.android.sdk.polysdk.entity.SupportLanguage;
import com.dalmeto.android.sdk.polysdk.gpt.ChatGPTClient;
import com.dalmeto.android.sdk.polysdk.http.HttpUtil;
import com.dalmeto.android.sdk.polysdk.util.AudioConvertManage;
import com.dalmeto.android.sdk.polysdk.util.JsonUtils;
import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.dalmeto.android.sdk.polysdk.util.PicManager;
import com.dalmeto.android.sdk.polysdk.util.SobLog;
import com.dalmeto.android.sdk.polysdk.util.SpUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolyAiKit implements IPolyAiAPI {
    private String TAG = "PolyAiKit";
    /**
     * Volatile so that a thread reading a non-null reference outside the lock in getInstance sees
     * a fully constructed object.
     */
    private static volatile PolyAiKit sInstance;

    /**
     * Double-checked locking. The unlocked null test keeps later calls lock-free, and the second
     * test inside the lock stops two threads that both saw null from creating two instances.
     */
    public static PolyAiKit getInstance() {
        if (sInstance == null) {
            synchronized (PolyAiKit.class) {
                if (sInstance == null) {
                    sInstance = new PolyAiKit();
                }
            }
        }
        return sInstance;
    }

    /**
     * Set by init; the other methods here work through other singletons rather than this context.
     */
    private Context mContext;
    /**
     * Passed to onFail or onError, or only logged, whenever the login/channel gate turns a request
     * away.
     */
    private String NOTLOGIN_TIP = "No permission to use AI,please login first";


    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void speechRecognition(String format, String sampleRate, String lang, File file, AIRequestCallback callback) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            callback.onFail(NOTLOGIN_TIP);
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        Log.i(TAG, "speechRecognition--" + file.getPath());
        // The three caller values go through encodeParam, while the token is appended as it
        // stands. For example, format "pcm", rate "16000" and lang "en US" give
        // "format=pcm&sample_rate=16000&lang=en+US&is_auth=1&dt=" followed by the token.
        String params = "format=" + encodeParam(format) + "&sample_rate=" + encodeParam(sampleRate) + "&lang=" + encodeParam(lang) + "&is_auth=1" + "&dt=" + MyConfig.TOKEN;
        // The file is uploaded to /asr/sentence-recognize. Unlike the other HTTP methods, the raw
        // reply string is handed on without any JSON parsing.
        HttpUtil.upload(MyConfig.AI_API_HOST + "/asr/sentence-recognize?" + params, file, new HttRequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    /**
     * URL-encodes one query value as UTF-8. String.valueOf turns null into the text "null", and
     * spaces become "+". UTF-8 is always available in Java, so the checked exception is only
     * rethrown unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void translate(String tl, String text, AIRequestCallback callback) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            callback.onFail(NOTLOGIN_TIP);
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        // The source language is always sent as "auto"; only the target and the text come from the
        // caller.
        Map<String, String> params = new HashMap<>();
        params.put("sl", "auto");
        params.put("tl", tl);
        params.put("text", text);
        // The map is serialised to a JSON object body such as {"sl":"auto","tl":"fr","text":"hi"}.
        // Key order follows the HashMap and is not fixed.
        HttpUtil.CallHttp("POST", MyConfig.AI_API_HOST + "/translate/general?is_auth=1" + "&dt=" + MyConfig.TOKEN, new Gson().toJson(params), new HttRequestCallback() {
            @Override
            public void onSuccess(String result) {
                SobLog.d(TAG, "translate--result-" + result);
                try {
                    // A reply without a "data" object, or without "translated" inside it, throws
                    // JSONException and is reported through onFail with the exception message.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    if (callback != null) {
                        callback.onSuccess(jsonObject1.getString("translated"));
                    }
                } catch (JSONException e) {
                    SobLog.d(TAG, "translate--" + e.getMessage());
                    if (callback != null) {
                        callback.onFail(e.getMessage());
                    }
                }
            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    @Override
    public void getSupportLan(AIRequestCallback callback) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            callback.onFail(NOTLOGIN_TIP);
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        // The POST is made with a null body, so the request carries only the query parameters.
        HttpUtil.CallHttp("POST", MyConfig.AI_API_HOST + "/translate/languages?is_auth=1" + "&dt=" + MyConfig.TOKEN, null, new HttRequestCallback() {
            @Override
            public void onSuccess(String result) {
                SobLog.d(TAG, "getSupportLan--result-" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The "data" array is re-serialised and mapped element by element to
                    // SupportLanguage through JsonUtils.
                    List<SupportLanguage> languages = JsonUtils.stringToList(jsonArray.toString(), SupportLanguage.class);
                    if (callback != null) {
                        callback.onSuccess(languages);
                    }
                } catch (JSONException e) {
                    SobLog.d(TAG, "translate--" + e.getMessage());
                    if (callback != null) {
                        callback.onFail(e.getMessage());
                    }
                }
            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    @Override
    public void detectLanguage(String text, AIRequestCallback callback) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            callback.onFail(NOTLOGIN_TIP);
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        HttpUtil.CallHttp("POST", MyConfig.AI_API_HOST + "/translate/detect-language?is_auth=1" + "&dt=" + MyConfig.TOKEN, new Gson().toJson(params), new HttRequestCallback() {
            @Override
            public void onSuccess(String result) {
                SobLog.d(TAG, "detectLanguage--result-" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    if (callback != null) {
                        callback.onSuccess(jsonObject1.toString());
                    }
                } catch (JSONException e) {
                    SobLog.d(TAG, "translate--" + e.getMessage());
                    if (callback != null) {
                        callback.onFail(e.getMessage());
                    }
                }
            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    @Override
    public void getAigcModeList(int type, AIRequestCallback callback) {
        if (!AuthReceiverHandler.getInstance().isLogined()) {
            callback.onFail(NOTLOGIN_TIP);
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        // Values are typed Integer so Gson writes the type as a JSON number, e.g. {"type":2}, not
        // a string.
        Map<String, Integer> params = new HashMap<>();
        params.put("type", type);
        HttpUtil.CallHttp("POST", MyConfig.AI_API_HOST + "/aigc/get-style?is_auth=1" + "&dt=" + MyConfig.TOKEN, new Gson().toJson(params), new HttRequestCallback() {
            @Override
            public void onSuccess(String result) {
                SobLog.d(TAG, "getAigcModeList--result-" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each element of the "data" array becomes an AigcStyle; an empty array yields
                    // an empty list.
                    List<AigcStyle> styles = JsonUtils.stringToList(jsonArray.toString(), AigcStyle.class);
                    if (callback != null) {
                        callback.onSuccess(styles);
                    }
                } catch (JSONException e) {
                    SobLog.d(TAG, "translate--" + e.getMessage());
                    if (callback != null) {
                        callback.onFail(e.getMessage());
                    }
                }
            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    @Override
    public void creatAigcImg(AigcTask task, AIRequestCallback callback) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            callback.onFail(NOTLOGIN_TIP);
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        HttpUtil.CallHttp("POST", MyConfig.AI_API_HOST + "/aigc/create-image?is_auth=1" + "&dt=" + MyConfig.TOKEN, new Gson().toJson(task), new HttRequestCallback() {
            @Override
            public void onSuccess(String result) {
                SobLog.d(TAG, "creatAigcImg--result-" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    if (callback != null) {
                        // Only data.task_id is passed on, as a string. A reply without it fails
                        // through onFail.
                        callback.onSuccess(jsonObject1.getString("task_id"));
                    }
                } catch (JSONException e) {
                    SobLog.d(TAG, "translate--" + e.getMessage());
                    if (callback != null) {
                        callback.onFail(e.getMessage());
                    }
                }
            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    @Override
    public void queryTaskState(AigcQuery query, AIRequestCallback callback) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            callback.onFail(NOTLOGIN_TIP);
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        HttpUtil.CallHttp("POST", MyConfig.AI_API_HOST + "/aigc/get-result?is_auth=1" + "&dt=" + MyConfig.TOKEN, new Gson().toJson(query), new HttRequestCallback() {
            @Override
            public void onSuccess(String result) {
                SobLog.d(TAG, "queryTaskState--result-" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // The "data" object is mapped onto AigcTaskResult through JsonUtils rather
                    // than read field by field.
                    AigcTaskResult taskResult = JsonUtils.stringToObject(jsonObject1.toString(), AigcTaskResult.class);
                    if (callback != null) {
                        callback.onSuccess(taskResult);
                    }
                } catch (JSONException e) {
                    SobLog.d(TAG, "translate--" + e.getMessage());
                    if (callback != null) {
                        callback.onFail(e.getMessage());
                    }
                }
            }

            @Override
            public void onFail(String result) {
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        });
    }

    @Override
    public void sendChatMsg(String message) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        ChatManager.getInstance().sendChat(message);
    }

    @Override
    public void cancleChat() {
        ChatManager.getInstance().cancleChat();
        TTsManager.getInstance().cancleTTS();
    }

    @Override
    public void setGPTModel(String model) {
        SobLog.d(TAG, "setGPTModel=" + model);
        SpUtils.getInstance().saveValue("key_chat_model", model);
    }

    @Override
    public String getGPTModel() {
        return SpUtils.getInstance().getChatModel();
    }

    @Override
    public String getAIChannel() {
        return SpUtils.getInstance().getStringValue("key_channel");
    }

    @Override
    public void checkGPTKey(String key, IOnKeyCheckCallback callback) {
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.OnKeyCheckResult(false);
            }
            return;
        }
        ChatGPTClient.getInstance().checkAIKey(key, callback);
    }

    @Override
    public void sendChatMsg(String systemMessage, String text) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        ChatManager.getInstance().sendChat(systemMessage, text);
    }

    @Override
    public void setOnChatMsgListener(OnChatMsgListener listener) {
        if (!AuthReceiverHandler.getInstance().isLogined()) {
            SobLog.d(TAG, NOTLOGIN_TIP);
        }
        ChatManager.getInstance().setOnChatMsgListener(listener);
    }

    @Override
    public void startTrans() {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        TranscriptionManager.getInstance().startTrans();
    }

    @Override
    public void stopTrans() {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        TranscriptionManager.getInstance().stopTrans();
    }

    @Override
    public void sendTransByte(byte[] audioByte) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        TranscriptionManager.getInstance().sendTransByte(audioByte);
    }

    @Override
    public void setOnTranscriptionDataChange(OnTranscriptionDataChange listener) {
        if (!AuthReceiverHandler.getInstance().isLogined()) {
            SobLog.d(TAG, NOTLOGIN_TIP);
        }
        TranscriptionManager.getInstance().setOnTranscriptionDataChange(listener);
    }

    @Override
    public void startSynthesis(String format, int sampleRate) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        TTsManager.getInstance().startSynthesis(format, sampleRate);
    }

    @Override
    public void sendLongTextStream(String text, String format, int sampleRate) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        TTsManager.getInstance().sendLongTextStream(text, format, sampleRate);
    }

    @Override
    public void runSynthesis(String text) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        TTsManager.getInstance().runSynthesis(text);
    }

    @Override
    public void stopSynthesis() {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            SobLog.d(TAG, NOTLOGIN_TIP);
            return;
        }
        TTsManager.getInstance().stopSynthesis();
    }

    @Override
    public void setOnTTSDataChange(OnTTSDataChange listener) {
        if (!AuthReceiverHandler.getInstance().isLogined()) {
            SobLog.d(TAG, NOTLOGIN_TIP);
        }
        TTsManager.getInstance().setOnTTSDataChange(listener);
    }

    @Override
    public void convertAudioMsbcToPcm(String msbcSource, String pcmTarget, String sampleRate, String channelCount, IAudioConvertListener listener) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            listener.onError(NOTLOGIN_TIP);
            return;
        }
        AudioConvertManage.getInstance().convertAudioMsbcToPcm(msbcSource, pcmTarget, sampleRate, channelCount, listener);
    }

    @Override
    public void picCompress(Bitmap bm, IPicCompressCallback callback) {
        PicManager.getInstance().compress(bm, callback);
    }

    @Override
    public void picDeCompress(String file, IPicDecompressCallback callback) {
        PicManager.getInstance().decompress(file, callback);
    }

    @Override
    public void convertAudioMsbcToPcm(byte[] msbcSource, String sampleRate, String channelCount, IAudioConvertListener listener) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            listener.onError(NOTLOGIN_TIP);
            return;
        }
        AudioConvertManage.getInstance().convertAudioMsbcToPcm(msbcSource, sampleRate, channelCount, listener);
    }

    @Override
    public boolean isLogined() {
        return AuthReceiverHandler.getInstance().isLogined();
    }

    @Override
    public boolean getConnectState(int type) {
        if (type == 1) {
            return TranscriptionManager.getInstance().getConnectState();
        } else if (type == 2) {
            return ChatManager.getInstance().getConnectState();
        } else if (type == 3) {
            return TTsManager.getInstance().getConnectState();
        }
        return false;
    }

    @Override
    public void convertAudioSbcToPcm(byte[] sbcSource, String sampleRate, String channelCount, IAudioConvertListener listener) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        if (!AuthReceiverHandler.getInstance().isLogined() && !channel.equals("CHAT GPT")) {
            listener.onError(NOTLOGIN_TIP);
            return;
        }
        AudioConvertManage.getInstance().convertAudioSbcToPcm(sbcSource, sampleRate, channelCount, listener);
    }
}
