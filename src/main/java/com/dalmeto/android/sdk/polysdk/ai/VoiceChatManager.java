/*
 * Keeps one WebSocket session to a voice-chat service. It connects, turns the server's JSON events
 * and binary audio into IVoiceChatCallback calls, and sends control commands and raw PCM upstream.
 * connectChat() builds a new JWebSocketClient each time and stores it in chatClient; every sender
 * checks that field before writing, and onClose compares it with itself to decide whether to
 * reconnect. A main-thread Handler drives the 5 s ping heartbeat and the 2 s delayed reconnect.
 * The dialog_id taken from the Started event is echoed in the SendSpeech, StopSpeech and
 * RequestToSpeak payloads, so those carry an empty id until Started arrives.
 */
package com.dalmeto.android.sdk.polysdk.ai;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.dalmeto.android.sdk.polysdk.bean.AsrHeader;
import com.dalmeto.android.sdk.polysdk.bean.VoiceChatPayload;
import com.dalmeto.android.sdk.polysdk.callback.IVoiceChatCallback;
import com.dalmeto.android.sdk.polysdk.callback.OnChatMsgListener;
import com.dalmeto.android.sdk.polysdk.socket.JWebSocketClient;
import com.dalmeto.android.sdk.polysdk.util.ByteTools;
import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.dalmeto.android.sdk.polysdk.util.SobLog;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceChatManager {

    /**
     * Created lazily by getInstance(); volatile so the double-checked lock publishes a fully built
     * object. The constructor is public, so other instances can still be made.
     */
    private static volatile VoiceChatManager sInstance;
    private String TAG = "VoiceChatManager";
    private OnChatMsgListener onChatMsgListener;
    private IVoiceChatCallback iVoiceChatCallback;
    /**
     * Replaced on every connectChat() and nulled by close(); volatile because it is written on the
     * connecting thread and read from WebSocket callbacks and the main-thread handler.
     */
    private volatile JWebSocketClient chatClient;
    private final int MSG_RECONNECT = 101; // 重新连接
    private final int MSG_SENDPING = 102; // 发送心跳

    private String chatEvent = "";
    /**
     * Filled from the Started event's payload; it stays empty until then.
     */
    private String dialog_id = "";
    private String task_id;
    private String dialogState = "";
    private boolean isStart = false;
    /**
     * Set by reConnect() and cleared in onOpen. While it is true, a close of the current client
     * schedules no automatic reconnect.
     */
    private boolean isReConnect = false;

    /**
     * Bound to the main looper, so reconnect and ping messages run on the UI thread. MSG_RECONNECT
     * hands connectChat() to a new thread because connectBlocking() waits for the handshake.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_RECONNECT:
                    SobLog.d(TAG, "MSG_RECONNECT");
                    // Closing first nulls chatClient, so the old client's onClose sees it is no
                    // longer current and does not queue another reconnect.
                    close();
                    new Thread(() -> connectChat()).start();
                    break;
                case MSG_SENDPING:
                    // Skipped when the socket is not open. The next ping is only scheduled by
                    // onOpen or by a pong, so a missing pong stops the heartbeat until a
                    // connection opens again.
                    if (chatClient != null && chatClient.isOpen()) {
                        chatClient.sendPing();
                    }
                    break;
            }
        }
    };

    public static VoiceChatManager getInstance() {
        if (sInstance == null) {
            synchronized (VoiceChatManager.class) {
                if (sInstance == null) {
                    sInstance = new VoiceChatManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 构造方法
     */
    public VoiceChatManager() {
        SobLog.d(TAG, "-----VoiceChatManager---creat--");
    }

    /**
     * 初始化
     */
    public void init() {
        SobLog.d(TAG, "-----VoiceChatManager---init--");
        // Runs on the caller's thread and blocks it until the handshake succeeds or fails.
        connectChat();
    }

    /**
     * 连接
     */
    private void connectChat() {
        // The token is appended to the query string as is, with no URL encoding.
        URI uri = URI.create(MyConfig.VOICE_CHAT_HOST + "/voice-chat/ws?is_auth=0&dt="+ MyConfig.TOKEN + "&platform=aliyun");
        chatClient = new JWebSocketClient(uri) {
            @Override
            public void onMessage(ByteBuffer bytes) {
                super.onMessage(bytes);
                // remaining() counts the bytes from the buffer's position to its limit, so only
                // the unread part of the frame is copied and passed to OnSpeech.
                int len = bytes.remaining();
                byte[] data = new byte[len];
                bytes.get(data);//bytebuffter to bytes
                Log.d(TAG, "voicechatClient:" + len);
                if (iVoiceChatCallback != null) {
                    iVoiceChatCallback.OnSpeech(data);
                }
            }

            @Override
            public void onMessage(String s) {
                super.onMessage(s);
                Log.d(TAG, "voicechatClient:onMessage--" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    chatEvent = jsonObject.getString("event");
                    // getJSONObject throws if payload is missing or is not an object; the catch
                    // below then drops the whole message, so no callback fires for it.
                    JSONObject payload = jsonObject.getJSONObject("payload");
                    if (chatEvent.equals("Started")) {
                        isStart = true;
                        dialog_id = payload.getString("dialog_id");
                        if (iVoiceChatCallback != null) {
                            iVoiceChatCallback.OnEventChange(chatEvent);
                        }
                    } else if (chatEvent.equals("SpeechContent")) {
                        String text = payload.getString("text");
                        if (iVoiceChatCallback != null) {
                            iVoiceChatCallback.OnAsr(text);
                        }
                    }else if (chatEvent.equals("RespondingContent")) {
                        String text = payload.getString("text");
                        if (iVoiceChatCallback != null) {
                            iVoiceChatCallback.OnRespond(text);
                        }
                    }if (chatEvent.equals("DialogStateChanged")) {
                        dialogState = payload.getString("state");
                        if (iVoiceChatCallback != null) {
                            iVoiceChatCallback.OnDialogStateChange(dialogState);
                        }
                    }

                    // These lifecycle events are passed on by name through OnEventChange,
                    // separately from the content branches above.
                    if (chatEvent.equals("Started") || chatEvent.equals("SpeechEnded")
                            || chatEvent.equals("RespondingStarted") || chatEvent.equals("RespondingEnded")
                    ) {
                        if (iVoiceChatCallback != null) {
                            iVoiceChatCallback.OnEventChange(chatEvent);
                        }
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "voicechatClient:onMessage--" + e.getMessage());
                }
            }

            @Override
            public void onOpen(ServerHandshake handshake) {
                super.onOpen(handshake);
                Log.e(TAG, "onOpen: voicechatClient");
                // A successful open ends a reConnect() attempt, so later closes can again schedule
                // automatic reconnects.
                isReConnect = false;
                // Starts the heartbeat: the first ping goes 5 s after opening, and then one goes 5
                // s after each pong.
                handler.sendEmptyMessageDelayed(MSG_SENDPING, 5000);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                SobLog.d(TAG, "onClose:voicechatClient-" + code + "-reason-" + reason);
                // A client replaced by a newer one, or shut by close(), schedules no reconnect.
                if (chatClient != this) return;
                // If a reConnect() attempt fails before onOpen, isReConnect stays true and this
                // close schedules nothing. The session then stays down until reConnect() or init()
                // is called again.
                if (!isReConnect) {
                    // Removing the pending message first keeps at most one reconnect queued, so
                    // several closes within the 2 s window lead to one attempt.
                    handler.removeMessages(MSG_RECONNECT);
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, 2000);
                }
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {
                super.onWebsocketPong(conn, f);
                handler.removeMessages(MSG_SENDPING);
                handler.sendEmptyMessageDelayed(MSG_SENDPING, 5000);

            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "onError:" + e.getMessage());
            }
        };
        try {
            // Blocks until the handshake ends. If the thread is interrupted, only a log line is
            // written and chatClient keeps the unconnected client.
            chatClient.connectBlocking();
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException--" + e.getMessage());
        }
    }

    public void start(){
        // Does nothing when there is no client or the client has closed.
        if (chatClient != null && !chatClient.isClosed()) {
            Map<String, Object> request = new HashMap<>();
            AsrHeader asrHeader = new AsrHeader();
            String timestamp = "" + System.currentTimeMillis();
            // The trace id is the MD5 of the current millisecond timestamp, so two commands built
            // in the same millisecond share one id.
            String trace_id = ByteTools.encryptMD5(timestamp);
            asrHeader.setEvent("Start");
            asrHeader.setTrace_id(trace_id);
            VoiceChatPayload voiceChatPayload = new VoiceChatPayload();
            voiceChatPayload.setDevice_id(MyConfig.DEVICE_ID);
            voiceChatPayload.setUser_agent("python");
            // Requests 16 kHz PCM for both uploaded and returned audio, so sendVoice() input
            // should match that format.
            voiceChatPayload.setIn_format("pcm");
            voiceChatPayload.setIn_sample_rate(16000);
            voiceChatPayload.setOut_format("pcm");
            voiceChatPayload.setSample_rate(16000);
            voiceChatPayload.setSpace_time(100);
            voiceChatPayload.setVolume("100");
            request.put("header", asrHeader);
            request.put("payload", voiceChatPayload);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(request);
            SobLog.d(TAG,"start:voicechatClient-"+jsonStr);
            chatClient.send(jsonStr);
        }
    }

    public void startSend(){
        if (chatClient != null && !chatClient.isClosed()) {
            Map<String, Object> request = new HashMap<>();
            AsrHeader asrHeader = new AsrHeader();
            String timestamp = "" + System.currentTimeMillis();
            String trace_id = ByteTools.encryptMD5(timestamp);
            asrHeader.setEvent("SendSpeech");
            asrHeader.setTrace_id(trace_id);
            JSONObject voiceChatPayload = new JSONObject();
            try {
                voiceChatPayload.put("dialog_id", dialog_id);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            request.put("header", asrHeader);
            // Parsing the org.json text into a Gson JsonElement lets Gson write the payload as a
            // nested JSON object rather than reflecting over JSONObject's Java fields.
            request.put("payload", JsonParser.parseString(voiceChatPayload.toString()));
            Gson gson = new Gson();
            String jsonStr = gson.toJson(request);
            chatClient.send(jsonStr);
        }
    }

    /**
     * Same request shape as startSend, but with the StopSpeech event.
     */
    public void stopSend(){
        if (chatClient != null && !chatClient.isClosed()) {
            Map<String, Object> request = new HashMap<>();
            AsrHeader asrHeader = new AsrHeader();
            String timestamp = "" + System.currentTimeMillis();
            String trace_id = ByteTools.encryptMD5(timestamp);
            asrHeader.setEvent("StopSpeech");
            asrHeader.setTrace_id(trace_id);
            JSONObject voiceChatPayload = new JSONObject();
            try {
                voiceChatPayload.put("dialog_id", dialog_id);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            request.put("header", asrHeader);
            request.put("payload", JsonParser.parseString(voiceChatPayload.toString()));
            Gson gson = new Gson();
            String jsonStr = gson.toJson(request);
            chatClient.send(jsonStr);
        }
    }

    /**
     * Same request shape again, with the RequestToSpeak event and the stored dialog_id.
     */
    public void RequestToSpeak(){
        if (chatClient != null && !chatClient.isClosed()) {
            Map<String, Object> request = new HashMap<>();
            AsrHeader asrHeader = new AsrHeader();
            String timestamp = "" + System.currentTimeMillis();
            String trace_id = ByteTools.encryptMD5(timestamp);
            asrHeader.setEvent("RequestToSpeak");
            asrHeader.setTrace_id(trace_id);
            JSONObject voiceChatPayload = new JSONObject();
            try {
                voiceChatPayload.put("dialog_id", dialog_id);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            request.put("header", asrHeader);
            request.put("payload", JsonParser.parseString(voiceChatPayload.toString()));
            Gson gson = new Gson();
            String jsonStr = gson.toJson(request);
            chatClient.send(jsonStr);
        }
    }
    public void sendVoice(byte[] pcm) {
        if (chatClient != null && !chatClient.isClosed()) {
            // Sent as a binary frame with no header; the bytes are the audio itself.
            chatClient.send(pcm);
        }
    }

    // 生成一个唯一的字符串
    private String generateUniqueString() {
        // Produces 32 hexadecimal characters, which is the UUID text with its four hyphens
        // removed.
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replace("-", "");
    }

    /**
     * <p>设置接收数据监听器</p>
     *
     */
    public void setOnChatMsgListener(OnChatMsgListener onChatMsgListener) {
        this.onChatMsgListener = onChatMsgListener;
    }

    /**
     * <p>关闭连接</p>
     */
    public void close() {
        if (null != chatClient) {
            // close() starts the closing handshake. Nulling the field right after makes the later
            // onClose see a stale client and skip the reconnect.
            chatClient.close();
            chatClient = null;
        }
        handler.removeMessages(MSG_RECONNECT);
    }

    /**
     * Flags the attempt so that its own failure does not trigger an automatic reconnect, drops the
     * old client, then connects on the calling thread and blocks it until the handshake ends.
     */
    public void reConnect(){
        isReConnect = true;
        close();
        handler.removeMessages(MSG_RECONNECT);
        connectChat();
    }

    public void setiVoiceChatCallback(IVoiceChatCallback iVoiceChatCallback) {
        // Read on the WebSocket thread for every incoming event. If it is null, events are still
        // parsed but not delivered.
        this.iVoiceChatCallback = iVoiceChatCallback;
    }
}
