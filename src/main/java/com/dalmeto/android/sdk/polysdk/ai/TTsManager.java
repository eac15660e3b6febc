/*
 * Keeps one websocket connection to a text-to-speech streaming endpoint and sends each request
 * over it as JSON with a header and a payload. Two modes share the socket, each tracked by a flag.
 * In a start/run/stop synthesis session, binary frames go straight to the listener. In long-text
 * mode, frames are concatenated into one buffer that is delivered when the server reports
 * EndSynthesis, and further texts are queued and sent one after another. A worker-thread Handler
 * reconnects after a close or failure and pings every 5000 ms. init() must open the socket first;
 * until then the send methods only log.
 */
package com.dalmeto.android.sdk.polysdk.ai;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dalmeto.android.sdk.polysdk.bean.AsrHeader;
import com.dalmeto.android.sdk.polysdk.bean.AsrPayload;
import com.dalmeto.android.sdk.polysdk.bean.AsrReply;
import com.dalmeto.android.sdk.polysdk.callback.OnTTSDataChange;
import com.dalmeto.android.sdk.polysdk.socket.JWebSocketClient;
import com.dalmeto.android.sdk.polysdk.util.ByteTools;
import com.dalmeto.android.sdk.polysdk.util.JsonUtils;
import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.dalmeto.android.sdk.polysdk.util.SobLog;
import com.dalmeto.android.sdk.polysdk.util.SpUtils;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class TTsManager {

    private String TAG = TTsManager.class.getSimpleName();

    /**
     * Replaced on every connect and set to null by close(); onClose compares itself against this
     * field to decide whether to reconnect.
     */
    private volatile JWebSocketClient ttsClient;
    /**
     * The two mode flags exclude each other: startSynthesis refuses while long text runs, and
     * sendLongTextStream refuses while a synthesis session runs.
     */
    private volatile boolean isStartSynthesis = false;
    private volatile boolean isLongTextStream = false;
    private OnTTSDataChange onTTSDataChange;

    private final int MSG_RECONNECT = 101;
    private final int MSG_SENDPING = 102;

    /**
     * Bound to a worker looper, so reconnects and pings run on that thread, neither on the main
     * thread nor on the socket's callback thread.
     */
    private Handler handler = new Handler(startWorkerLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both flags are cleared because a session begun on the old socket cannot continue
                // on the new one.
                case MSG_RECONNECT:
                    SobLog.d(TAG, "MSG_RECONNECT");
                    isLongTextStream = false;
                    isStartSynthesis = false;
                    connectTTS();
                    break;
                case MSG_SENDPING:
                    // MSG_SENDPING does not reschedule itself; only onOpen and each pong schedule
                    // the next ping, so pings stop after a pong fails to arrive until the next
                    // open.
                    if (ttsClient != null && ttsClient.isOpen()) {
                        ttsClient.sendPing();
                    }
                    break;
            }

        }
    };

    /**
     * getLooper() waits until the new thread has prepared its looper, so the Handler field gets a
     * live looper.
     */
    private static Looper startWorkerLooper() {
        HandlerThread thread = new HandlerThread("TTsManager");
        thread.start();
        return thread.getLooper();
    }

    private static TTsManager sInstance;

    /**
     * Creates the single instance on first use; the second check under the class lock keeps two
     * racing first calls from building two instances.
     */
    public static TTsManager getInstance() {
        if (sInstance == null) {
            synchronized (TTsManager.class) {
                if (sInstance == null) {
                    sInstance = new TTsManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        SobLog.d(TAG, "-----init--");
        connectTTS();
    }

    private void connectTTS() {
        SpUtils.getInstance().getStringValue("key_channel");
        // Drops any queued reconnect so this connect and a pending one do not both run.
        handler.removeMessages(MSG_RECONNECT);
        String url = MyConfig.TTS_HOST + "/tts/stream?is_auth=1&dt=" + MyConfig.TOKEN + "&platform=aliyun";
        // The token is masked in the log while the real URL still carries it.
        SobLog.d(TAG, "url--" + url.replace("dt=" + MyConfig.TOKEN, "dt=***"));
        URI uri = URI.create(url);
        final JWebSocketClient oldClient = ttsClient;
        ttsClient = new JWebSocketClient(uri) {
            @Override
            public void onMessage(ByteBuffer bytes) {
                super.onMessage(bytes);
                // Copies the bytes between the buffer's position and limit into a new array handed
                // to the listener or buffer.
                byte[] byteData = new byte[bytes.remaining()];
                bytes.get(byteData);
                SobLog.d(TAG, "ttsClient onMessage byte:" + isStartSynthesis + "/" + isLongTextStream);
                // Synthesis mode is checked first; frames that arrive while neither flag is set
                // are dropped.
                if (isStartSynthesis) {
                    if (onTTSDataChange != null) {
                        onTTSDataChange.onSynthesisChange(byteData);
                    }
                } else if (isLongTextStream) {
                    if (longMsg == null) {
                        longMsg = byteData;
                    } else {
                        // Each frame is appended to the end, so frames of 3200 and 1600 bytes
                        // leave longMsg at 4800 bytes.
                        longMsg = ByteTools.concatAll(longMsg, byteData);
                    }
                    Log.e(TAG, "ttsClient onMessage-LongTextStream:longMsg--" + longMsg.length);
                }
            }

            @Override
            public void onMessage(String message) {
                SobLog.d(TAG, "ttsClient: " + message);
                if (TextUtils.isEmpty(message)) return;
                try {
                    JSONObject object = new JSONObject(message);
                    // Only text messages with a header object are handled; the header alone is
                    // parsed into AsrReply.
                    if (!object.has("header")) return;
                    AsrReply reply;
                    reply = JsonUtils.stringToObject(object.getJSONObject("header").toString(), AsrReply.class);
                    if (reply == null || TextUtils.isEmpty(reply.getEvent())) return;
                    if (reply.getEvent().equals("EndSynthesis") && reply.getStatus() == 20000000) {
                        // The buffer is delivered whatever the mode flags say, and it is not
                        // cleared here; sendLongTextStream clears it when the next request starts.
                        if (onTTSDataChange != null && longMsg != null)
                            onTTSDataChange.onLongTextStreamChange(longMsg);
                        SobLog.d(TAG, "longMsg:" + isLongTextStream + "--longTextList--" + longTextList.size());
                        // Takes the same monitor as the synchronized sendLongTextStream, so the
                        // queue and flags change together; the lock is reentrant, so the nested
                        // call below does not block.
                        synchronized (TTsManager.this) {
                        if (isLongTextStream && longTextList.size() > 0) {
                            // Cleared first so the nested sendLongTextStream call takes its "start
                            // new request" branch instead of queuing the text again. Example: "a"
                            // ends with queue ["b","c"]: "b" is sent and the queue becomes ["c"].
                            isLongTextStream = false;
                            sendLongTextStream(longTextList.get(0), longformat, longRate);
                            longTextList.remove(0);
                        } else if (isStartSynthesis) {
                            if (onTTSDataChange != null) {
                                onTTSDataChange.onSynthesisEnd();
                            }
                            isStartSynthesis = false;
                        } else {
                            isLongTextStream = false;
                        }
                        }
                    } else if (reply.getEvent().equals("SynthesisCompleted") && reply.getStatus() == 20000000) {
                        // SynthesisCompleted ends a start/run/stop session; the listener hears of
                        // it only if a session was running.
                        if (onTTSDataChange != null && isStartSynthesis) {
                            onTTSDataChange.onSynthesisEnd();
                        }
                        isStartSynthesis = false;
                    } else if (reply.getEvent().equals("Failed")) {
                        // A failure reaches the listener only while a mode is active. A reconnect
                        // then follows after 500 ms and replaces any one already pending.
                        if (onTTSDataChange != null && (isStartSynthesis || isLongTextStream)) {
                            onTTSDataChange.onFail(reply.getStatus() + ":" + reply.getMsg());
                        }
                        isStartSynthesis = false;
                        isLongTextStream = false;
                        handler.removeMessages(MSG_RECONNECT);
                        handler.sendEmptyMessageDelayed(MSG_RECONNECT, 500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                SobLog.i(TAG, "onOpen:" + "ttsClient");
                // First ping goes out 5 s after the handshake; pending reconnects are cancelled
                // because the link is up.
                handler.sendEmptyMessageDelayed(MSG_SENDPING, 5000);
                handler.removeMessages(MSG_RECONNECT);
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {
                super.onWebsocketPong(conn, f);
                // Each pong restarts the 5 s timer, so one ping is outstanding at a time.
                handler.removeMessages(MSG_SENDPING);
                handler.sendEmptyMessageDelayed(MSG_SENDPING, 5000);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                SobLog.i(TAG, "onClose:ttsClient" + "-" + code + "-reason-" + reason);
                // A client already replaced by a newer one, or shut by close(), schedules no
                // reconnect.
                if (ttsClient != this) return;
                handler.removeMessages(MSG_RECONNECT);
                // a cancelled session reconnects at once, otherwise after a delay
                if (isCancle) {
                    handler.sendEmptyMessage(MSG_RECONNECT);
                    isCancle = false;
                } else {
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, 2000);
                }
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                // Errors are only logged; reconnection is left to onClose.
                SobLog.i(TAG, "onError:" + "ttsClient--" + ex.getMessage());
            }
        };
        // The replaced client is closed so its socket does not stay open.
        if (oldClient != null) {
            oldClient.close();
        }

        try {
            // Blocks the calling thread until the handshake finishes or fails. When the call
            // comes from MSG_RECONNECT this is the handler's worker thread. An interrupt is only logged.
            ttsClient.connectBlocking();
        } catch (InterruptedException e) {
            SobLog.d(TAG, "InterruptedException--" + e.getMessage());
        }
    }

    /**
     * Texts waiting while a long-text request runs; EndSynthesis sends them in arrival order.
     */
    private ArrayList<String> longTextList = new ArrayList<>();
    private byte[] longMsg;
    /**
     * Format and rate of the request now running; queued texts are later sent with these values.
     */
    private String longformat;
    private int longRate;

    /**
     * Starts a long-text request, or queues the text if one is already running. Synchronized with
     * the EndSynthesis handler, which takes from the queue.
     */
    public synchronized void sendLongTextStream(String text, String format, int sampleRate) {
        if (ttsClient != null && ttsClient.isOpen()) {
            if (isStartSynthesis) {
                SobLog.d(TAG, "sendLongTextStream--fail--arsTransStart or isStartSynthesis");
                return;
            }
            Log.e(TAG, "sendLongTextStream:isLongTextStream-" + isLongTextStream);
            if (isLongTextStream) {
                // Only the text is kept; this call's format and sampleRate are ignored for queued
                // texts.
                longTextList.add(text);
            } else {
                longformat = format;
                longRate = sampleRate;
                isLongTextStream = true;
                // Cleared so audio from an earlier request is not mixed into this one.
                longMsg = null;
                HashMap<String, Object> map = new HashMap<>();
                AsrHeader header = new AsrHeader();
                // The trace id is the MD5 of the current millisecond string, so two requests in
                // the same millisecond share an id.
                String id = "" + System.currentTimeMillis();
                String traceId = ByteTools.encryptMD5(id);
                header.setEvent("LongTextStream");
                header.setTrace_id(traceId);
                AsrPayload payload = new AsrPayload();
                payload.setVoice("xiaoyun");
                payload.setFormat(format);
                payload.setVolume(100);
                payload.setText(text);
                payload.setSample_rate(sampleRate);
                payload.setSpeech_rate(0);
                map.put("header", header);
                map.put("payload", payload);
                Gson gson = new Gson();
                String send = gson.toJson(map);
                ttsClient.send(send);
            }
        } else {
            SobLog.d(TAG, "sendLongTextStream--fail--ttsClient is close");
        }

    }

    /**
     * Opens a synthesis session; text is then sent with runSynthesis and the session is ended with
     * stopSynthesis.
     */
    public void startSynthesis(String format, int sampleRate) {
        if (ttsClient != null && ttsClient.isOpen()) {
            if (isLongTextStream) {
                SobLog.d(TAG, "startSynthesis--fail--arsTransStart or isStartSynthesis");
                return;
            }
            // Set before sending so binary frames that arrive right after are routed to the
            // listener.
            isStartSynthesis = true;
            HashMap<String, Object> map = new HashMap<>();
            AsrHeader header = new AsrHeader();
            String id = "" + System.currentTimeMillis();
            String traceId = ByteTools.encryptMD5(id);
            header.setEvent("StartSynthesis");
            header.setTrace_id(traceId);
            AsrPayload payload = new AsrPayload();
            payload.setVoice("xiaoyun");
            payload.setFormat(format);
            payload.setVolume(100);
            payload.setSample_rate(sampleRate);
            payload.setSpeech_rate(0);
            map.put("header", header);
            map.put("payload", payload);
            Gson gson = new Gson();
            String send = gson.toJson(map);
            SobLog.d(TAG, "startSynthesis send--" + send);
            ttsClient.send(send);
        } else {
            SobLog.d(TAG, "startSynthesis--fail--ttsClient is close");
        }
    }

    /**
     * Sends one chunk of text with only a text payload; it does not check whether a session is
     * active.
     */
    public void runSynthesis(String input) {
        if (ttsClient != null && ttsClient.isOpen()) {
            SobLog.d(TAG, "runSynthesis--");
            HashMap<String, Object> map = new HashMap<>();
            AsrHeader header = new AsrHeader();
            String id = "" + System.currentTimeMillis();
            String traceId = ByteTools.encryptMD5(id);
            header.setEvent("RunSynthesis");
            header.setTrace_id(traceId);
            AsrPayload payload = new AsrPayload();
            payload.setText(input);
            map.put("header", header);
            map.put("payload", payload);
            Gson gson = new Gson();
            String send = gson.toJson(map);
            SobLog.d(TAG, "runSynthesis send--" + map);
            ttsClient.send(send);
        } else {
            SobLog.d(TAG, "runSynthesis--fail--ttsClient is close");
        }
    }

    public void stopSynthesis() {
        if (ttsClient != null && ttsClient.isOpen()) {
            SobLog.d(TAG, "stopSynthesis--" + isStartSynthesis);
            // Sends nothing unless a session is active; the flag itself is cleared later, when
            // SynthesisCompleted or EndSynthesis arrives.
            if (!isStartSynthesis) return;
            HashMap<String, Object> map = new HashMap<>();
            AsrHeader header = new AsrHeader();
            String id = "" + System.currentTimeMillis();
            String traceId = ByteTools.encryptMD5(id);
            header.setEvent("StopSynthesis");
            header.setTrace_id(traceId);
            map.put("header", header);
            Gson gson = new Gson();
            String send = gson.toJson(map);
            SobLog.d(TAG, "stopSynthesis--send--" + send);
            ttsClient.send(send);
        } else {
            SobLog.d(TAG, "stopSynthesis--fail--ttsClient is close");
        }
    }

    public void close() {
        isLongTextStream = false;
        isStartSynthesis = false;
        if (ttsClient != null) {
            ttsClient.close();
            // Nulling the field after close makes the old client's onClose see ttsClient != this,
            // so no reconnect is scheduled.
            ttsClient = null;
        }
        handler.removeMessages(MSG_RECONNECT);
    }

    /**
     * Set by cancleTTS and read and reset in onClose to pick the immediate reconnect.
     */
    private boolean isCancle = false;

    public void cancleTTS() {
        SobLog.d(TAG, "cancleTTS---" + isStartSynthesis + "/" + isLongTextStream);
        // Nothing happens when no mode is active.
        if (!isStartSynthesis && !isLongTextStream) return;
        // Set before the socket is closed so that onClose sees it and reconnects without the
        // 2000 ms delay. The flags are cleared as in close(), but the client is kept so that its
        // onClose still reconnects.
        isCancle = true;
        isLongTextStream = false;
        isStartSynthesis = false;
        if (ttsClient != null) ttsClient.close();
    }

    /**
     * Reports false for the channel value tested below whatever the socket's state; otherwise
     * reports whether the current client is open.
     */
    public boolean getConnectState() {
        String currentChannel = SpUtils.getInstance().getStringValue("key_channel");
        if (currentChannel.equals("CHAT GPT")) return false;
        if (ttsClient != null) return ttsClient.isOpen();
        return false;
    }


    /**
     * One listener at a time, replaced on each call; null is allowed because every use checks for
     * it.
     */
    public void setOnTTSDataChange(OnTTSDataChange onTTSDataChange) {
        this.onTTSDataChange = onTTSDataChange;
    }
}
