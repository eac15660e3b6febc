/*
 * Speech transcription through one of two routes, chosen by the "key_channel" preference. When it
 * equals "CHAT GPT", audio given to sendTransByte is held in memory, and on stop it is converted
 * from PCM to MP3 and uploaded through ChatGPTClient, with up to three attempts. Otherwise a
 * websocket to the ASR host carries StartTranscription and StopTranscription JSON messages and
 * chunked PCM, and forwards server events to the listener. A main-looper handler orders
 * reconnects, conversion, upload retries and keepalive pings. The flags arsTransStart, isStarting
 * and isStoping block repeated start or stop requests; server events and onClose reset them.
 */
package com.dalmeto.android.sdk.polysdk.ai;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dalmeto.android.sdk.polysdk.bean.AsrHeader;
import com.dalmeto.android.sdk.polysdk.bean.AsrPayload;
import com.dalmeto.android.sdk.polysdk.bean.AsrReply;
import com.dalmeto.android.sdk.polysdk.callback.HttRequestCallback;
import com.dalmeto.android.sdk.polysdk.callback.IAudioConvertListener;
import com.dalmeto.android.sdk.polysdk.callback.OnTranscriptionDataChange;
import com.dalmeto.android.sdk.polysdk.gpt.ChatGPTClient;
import com.dalmeto.android.sdk.polysdk.socket.JWebSocketClient;
import com.dalmeto.android.sdk.polysdk.util.AudioConvertManage;
import com.dalmeto.android.sdk.polysdk.util.ByteTools;
import com.dalmeto.android.sdk.polysdk.util.JsonUtils;
import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.dalmeto.android.sdk.polysdk.util.SobLog;
import com.dalmeto.android.sdk.polysdk.util.SpUtils;

import java.io.File;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 语音识别(可切换在线识别和openai)
 */
public class TranscriptionManager {
    /**
     * Created on the first call to getInstance under the class lock; later calls return the same
     * object.
     */
    private static TranscriptionManager sInstance;
    private String TAG = "TranscriptionManager";
    /**
     * Replaced by every connectTran and set to null by close and MSG_RECONNECT; onClose compares
     * against it to ignore clients that have already been replaced.
     */
    private volatile JWebSocketClient tranClient;
    /**
     * True from TranscriptionStarted (or a GPT start) until TranscriptionCompleted, a GPT stop or
     * a socket close; every onStartChange call reports this value.
     */
    private boolean arsTransStart = false;
    private OnTranscriptionDataChange onTranscriptionDataChange;
    private final int MSG_RECONNECT = 101;//断开重连
    private final int MSG_CONVERT_GPT = 102;//开始转码
    private final int MSG_TRANS_GPT = 103;//开始识别
    private final int MSG_SENDPING = 104;//发ping
    /**
     * Set to 0 after each successful conversion and increased by every MSG_TRANS_GPT, so values 1
     * to 3 upload and 4 reports failure.
     */
    private int trans_num = 0;//attempts up to three times.


    /**
     * The handler runs on the main looper, so reconnect scheduling, conversion, upload retries and
     * pings all run on the main thread. The reconnect itself runs on a worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RECONNECT://断开重连
                    SobLog.d(TAG,"MSG_RECONNECT");
                    // Both branches run connectTran(false) on a new thread, because
                    // connectBlocking would otherwise hold the main looper; false keeps a client
                    // that is already open.
                    if (tranClient!=null){
                        tranClient.close();
                        tranClient=null;
                        new Thread(() -> connectTran(false)).start();
                    }else {
                        new Thread(() -> connectTran(false)).start();
                    }
                    break;
                case MSG_CONVERT_GPT://开始转码
                    // Every callback empties cacheAudio, so the next recording starts from an
                    // empty buffer.
                    AudioConvertManage.getInstance().convertAudioPcmToMp3(cacheAudio, new IAudioConvertListener() {
                        @Override
                        public void onSuccess(int index,int count,byte[] data) {
                            cacheAudio = new byte[0];
                        }

                        @Override
                        public void onSuccess(String path) {
                            SobLog.d(TAG, "convertAudioPcmToMp3--onSuccess--" + path);
                            // Resets the counter so the new MP3 file gets three fresh attempts.
                            trans_num = 0;
                            cacheAudio = new byte[0];
                            Message message = new Message();
                            message.what = MSG_TRANS_GPT;
                            message.obj = path;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onError(String mes) {
                            cacheAudio = new byte[0];
                            SobLog.d(TAG, "convertAudioPcmToMp3--onError--" + mes);
                            if (onTranscriptionDataChange != null) {
                                onTranscriptionDataChange.onChange("fail", mes);
                            }
                        }
                    });
                    break;
                case MSG_TRANS_GPT:
                    // Trace: the first upload message sets 1; each onFail posts again 500 ms later
                    // for 2 and 3; the fourth message reaches 4 and reports "fail" without
                    // uploading.
                    trans_num++;
                    SobLog.d(TAG, "convertAudioPcmToMp3--MSG_TRANS_GPT--" + trans_num);
                    if (trans_num < 4) {
                        String path = (String) msg.obj;
                        ChatGPTClient.getInstance().sendAudioForCompletion(new File(path), new HttRequestCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                // An empty reply is reported as "fail" and is not retried; only
                                // onFail retries.
                                if (!TextUtils.isEmpty(msg)) {
                                    if (onTranscriptionDataChange != null) {
                                        onTranscriptionDataChange.onChange("end", msg);
                                    }
                                } else {
                                    if (onTranscriptionDataChange != null) {
                                        onTranscriptionDataChange.onChange("fail","Data parsing failed");
                                    }
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                Message message = new Message();
                                message.what = MSG_TRANS_GPT;
                                message.obj = path;
                                // Retries the same file path 500 ms later, still on the main
                                // thread.
                                handler.sendMessageDelayed(message, 500);
                            }
                        });
                    } else {
                        if (onTranscriptionDataChange != null) {
                            onTranscriptionDataChange.onChange("fail","Data parsing failed");
                        }
                    }
                    break;
                case MSG_SENDPING://发ping
                    // Pings go out only while the socket is open; the pong handler schedules the
                    // next one.
                    if (tranClient!=null&&tranClient.isOpen()){
                        tranClient.sendPing();
                    }
                    break;
            }
        }
    };

    public TranscriptionManager() {

    }

    public static TranscriptionManager getInstance() {
        if (sInstance == null) {
            synchronized (TranscriptionManager.class) {
                if (sInstance == null) {
                    sInstance = new TranscriptionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears isStarting and passes isFirst true, so any existing client is closed and replaced.
     * The caller waits until the handshake finishes.
     */
    public void init() {
        SobLog.d(TAG, "-----init--");
        isStarting = false;
        connectTran(true);
    }

    public void connectTran(boolean isFirst) {
        // GPT mode needs no socket, so nothing connects.
        if (SpUtils.getInstance().getStringValue("key_channel").equals("CHAT GPT")) {
            return;
        }
        // When isFirst is false and the socket is already open, the call does nothing, so a queued
        // reconnect cannot replace a live client.
        if (tranClient != null && tranClient.isOpen() && !isFirst) {
            SobLog.d(TAG, "tranClient isOpen return");
            return;
        }
        // Drops any pending reconnect, since this call is doing the connection now.
        handler.removeMessages(MSG_RECONNECT);
        if (tranClient != null) {
            tranClient.close();
        }
        String mUrl=MyConfig.ASR_HOST + "/asr/ws?platform=aliyun&is_auth=1&dt="+ MyConfig.TOKEN;
        // The log stops at "&dt=", so the token is left out of it.
        SobLog.d(TAG, "url--" + mUrl.substring(0, mUrl.indexOf("&dt=")));
        URI arsUri = URI.create(mUrl);
        tranClient = new JWebSocketClient(arsUri) {
            @Override
            public void onMessage(String message) {
                SobLog.d(TAG, "arsClient:" + message);
                AsrReply asrReply = JsonUtils.stringToObject(message, AsrReply.class);
                if (asrReply != null && !TextUtils.isEmpty(asrReply.getEvent())) {
                    // Each named event is handled here only when its status is 20000000. Any other
                    // combination goes to the last branch, which forwards the raw event name and
                    // leaves the flags unchanged.
                    if (asrReply.getEvent().equals("TranscriptionStarted") && asrReply.getStatus() == 20000000) {
                        // Clearing isStarting lets a later startTrans send again once the server
                        // has confirmed.
                        arsTransStart = true;
                        isStarting = false;
                        isStoping=false;
                        if (onTranscriptionDataChange != null) {
                            onTranscriptionDataChange.onStartChange(1, arsTransStart);
                        }
                    } else if (asrReply.getEvent().equals("TranscriptionCompleted") && asrReply.getStatus() == 20000000) {
                        arsTransStart = false;
                        isStoping=false;
                        isStarting = false;
                        if (onTranscriptionDataChange != null) {
                            onTranscriptionDataChange.onStartChange(2, arsTransStart);
                        }
                    } else if (asrReply.getEvent().equals("SentenceEnd") && asrReply.getStatus() == 20000000) {
                        if (onTranscriptionDataChange != null) {
                            String sentence = asrReply.getResult().getResult();
                            onTranscriptionDataChange.onChange("end", sentence);
                        }
                    } else if (asrReply.getEvent().equals("Changed") && asrReply.getStatus() == 20000000) {
                        if (onTranscriptionDataChange != null) {
                            String sentence = asrReply.getResult().getResult();
                            onTranscriptionDataChange.onChange("Changed", sentence);
                        }
                    } else {
                        if (onTranscriptionDataChange != null) {
                            String sentence = asrReply.getResult().getResult();
                            onTranscriptionDataChange.onChange(asrReply.getEvent(), sentence);
                        }
                    }
                } else {
                    // A reply with no event but with a header is treated as an error, and its msg
                    // is passed on as "fail". A message that fails to parse is ignored.
                    AsrHeader asrHeader = asrReply != null ? asrReply.getHeader() : null;
                    if (asrHeader != null) {
                        //报错走这里
                        if (onTranscriptionDataChange != null) {
                            String msg = asrHeader.getMsg();
                            onTranscriptionDataChange.onChange("fail", msg);
                        }
                    }
                }
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                super.onMessage(bytes);
                // Binary frames are only logged as hex, not processed.
                byte[] arr = new byte[bytes.remaining()];
                bytes.get(arr);
                Log.e(TAG, "arsClient onMessage:" + ByteTools.byteArrToHex(arr));
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                SobLog.d(TAG, "arsClient onError:" + ex.getMessage());
            }

            @Override
            public void onOpen(ServerHandshake handshake) {
                super.onOpen(handshake);
                SobLog.d(TAG, "onOpen:asrClient");
                // The first ping goes out 5 s after open, and any pending reconnect is dropped
                // because the link is up.
                handler.sendEmptyMessageDelayed(MSG_SENDPING, 5000);
                handler.removeMessages(MSG_RECONNECT);
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {
                super.onWebsocketPong(conn, f);
                // Each pong clears and requeues the ping, so at most one ping waits at a time and
                // pings continue only while pongs return.
                handler.removeMessages(MSG_SENDPING);
                handler.sendEmptyMessageDelayed(MSG_SENDPING, 5000);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                SobLog.d(TAG, "onClose:tranClient-" + code+"-reason-"+reason);
                // A client already replaced by a newer one neither resets state nor reconnects.
                if (tranClient != null && tranClient != this) return;
                // Clears the session flags and any buffered GPT audio, so a new session can start
                // after a reconnect.
                arsTransStart = false;
                isStoping=false;
                isStarting = false;
                cacheAudio=new byte[0];
                // When isReconnect is true, a reconnect is scheduled 2 s later. When it is false,
                // this close is skipped and the flag goes back to true, so close(false) suppresses
                // exactly one reconnect.
                if (isReconnect){
                    handler.removeMessages(MSG_RECONNECT);
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, 2000);
                }else {
                    isReconnect=true;
                }
            }
        };
        try {
            // This waits on the calling thread until the handshake succeeds or fails. Reconnects
            // run on a worker thread started from the handler.
            tranClient.connectBlocking();
        } catch (InterruptedException e) {
            // An interrupt is only logged; tranClient stays assigned even if it never opened.
            Log.e(TAG, "InterruptedException--" + e.getMessage());
        }
    }

    /**
     * Set on every startTrans from the preference; sendTransByte and stopTrans branch on it.
     */
    private boolean isGpt = false;
    /**
     * Set when StartTranscription is sent. Cleared by the server's Started or Completed event, by
     * onClose, by a GPT start or stop, and by init.
     */
    private boolean isStarting = false;//防连点
    private boolean isStoping = false;//防连点

    /**
     * 开始转译
     */
    public void startTrans() {
        String use_channel = SpUtils.getInstance().getStringValue("key_channel");
        String use_channel_key = SpUtils.getInstance().getStringValue("key_channel_key");
        // The GPT route needs no server round trip, so it reports started (code 1, true) at once.
        if (!TextUtils.isEmpty(use_channel) && use_channel.equals("CHAT GPT")) {
            ChatGPTClient.getInstance().setAPI_KEY(use_channel_key);
            SobLog.d(TAG, "startTrans--GPT");
            isGpt = true;
            arsTransStart = true;
            isStarting = false;
            isStoping = false;
            if (onTranscriptionDataChange != null) {
                onTranscriptionDataChange.onStartChange(1, arsTransStart);
            }
        } else {
            isGpt = false;
            // With the socket closed, the unchanged arsTransStart is reported under code 1 instead
            // of starting.
            if (tranClient == null || !tranClient.isOpen()) {
                SobLog.d(TAG, "startTrans--fail--tranClient-isClose");
                if (onTranscriptionDataChange != null) {
                    onTranscriptionDataChange.onStartChange(1, arsTransStart);
                }
                return;
            }
            // A second tap while the start is still unconfirmed only reports the current state.
            if (isStarting) {
                SobLog.d(TAG, "isStarting---return");
                if (onTranscriptionDataChange != null) {
                    onTranscriptionDataChange.onStartChange(1, arsTransStart);
                }
                return;
            }
            isStarting = true;

            HashMap<String, Object> hashMap = new HashMap<>();
            AsrHeader asrHeader = new AsrHeader();
            // The trace id is the MD5 of the current time in milliseconds as a string.
            String traceId = ByteTools.encryptMD5(System.currentTimeMillis() + "");
            asrHeader.setEvent("StartTranscription");
            asrHeader.setTrace_id(traceId);

            AsrPayload payload = new AsrPayload();
            // Declares 16 kHz PCM, the same rate sendTransByte uses to size its packets.
            payload.setFormat("pcm");
            payload.setSample_rate(16000);

            hashMap.put("header", asrHeader);
            hashMap.put("payload", payload);


            Gson gson = new Gson();
            String json = gson.toJson(hashMap);
            SobLog.d(TAG, "startArs--send--" + json);
            tranClient.send(json);
        }
    }

    /**
     * 结束转译
     */
    public void stopTrans() {
        // Socket stop is refused when the socket is closed, when no session has started, or when a
        // stop is already pending. Each refusal reports the current state under code 2.
        if (!isGpt) {
            if (tranClient == null || !tranClient.isOpen()) {
                SobLog.d(TAG, "stopTrans--fail--tranClient-isClose");
                if (onTranscriptionDataChange != null) {
                    onTranscriptionDataChange.onStartChange(2, arsTransStart);
                }
                return;
            }

            if (!arsTransStart) {
                SobLog.d(TAG, "arsTrans no Start---return");
                if (onTranscriptionDataChange != null) {
                    onTranscriptionDataChange.onStartChange(2, arsTransStart);
                }
                return;
            }

            if (isStoping) {
                SobLog.d(TAG, "isStoping---return");
                if (onTranscriptionDataChange != null) {
                    onTranscriptionDataChange.onStartChange(2, arsTransStart);
                }
                return;
            }
            // Cleared again by TranscriptionCompleted or by the socket closing.
            isStoping = true;

            HashMap<String, Object> hashMap = new HashMap<>();
            AsrHeader asrHeader = new AsrHeader();
            String traceId = ByteTools.encryptMD5(System.currentTimeMillis() + "");
            asrHeader.setEvent("StopTranscription");
            asrHeader.setTrace_id(traceId);

            // The stop request carries a header only, with no payload.
            hashMap.put("header", asrHeader);

            Gson gson = new Gson();
            String json = gson.toJson(hashMap);
            SobLog.d(TAG, "stopArs--send--" + json);
            tranClient.send(json);
        } else {
            // A GPT stop reports stopped (code 2, false) before conversion even starts.
            arsTransStart = false;
            isStarting = false;
            isStoping = false;
            if (onTranscriptionDataChange != null) {
                onTranscriptionDataChange.onStartChange(2, arsTransStart);
            }

            // If nothing was recorded, a "fail" is reported and nothing is converted or uploaded.
            if (cacheAudio.length == 0) {
                if (onTranscriptionDataChange != null) {
                    onTranscriptionDataChange.onChange("fail", "audio length is 0");
                }
            } else {
                // Removing any queued conversion first means several stops within 500 ms lead to a
                // single conversion.
                handler.removeMessages(MSG_CONVERT_GPT);
                handler.sendEmptyMessageDelayed(MSG_CONVERT_GPT, 500);
            }
        }
    }

    /**
     * Raw PCM gathered in GPT mode; each chunk is appended with concatAll, and the buffer is
     * emptied by the conversion callbacks and by onClose.
     */
    private byte[] cacheAudio = new byte[]{};

    //转译
    public void sendTransByte(byte[] bt) {
        if (isGpt) {
            SobLog.d(TAG, "sendTransByte--isGpt");
            // The bytes are only buffered here; stopTrans sends them on for conversion.
            cacheAudio = ByteTools.concatAll(cacheAudio, bt);
        } else {
            if (tranClient == null || !tranClient.isOpen()) {
                SobLog.d(TAG, "sendTransByte--fail--tranClient-isClose");
                return;
            }
            SobLog.d(TAG, "sendTransByte--" + bt.length);
            //按最小缓冲区大小分包发送
            int maxLength = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (bt.length <= maxLength) {
                tranClient.send(bt);
            } else {
                // Example: 10000 bytes with maxLength 3200 gives 3 full packets, plus 1 for the
                // remainder, so 4 in total. The copies start at offsets 0, 3200, 6400 and 9600,
                // and the last packet holds 10000 % 3200 = 400 bytes.
                int sendNum = bt.length / maxLength;
                if (bt.length % maxLength != 0) {
                    sendNum = sendNum + 1;
                }
                for (int i = 0; i < sendNum; i++) {
                    byte[] b = new byte[maxLength];
                    if (bt.length % maxLength != 0 && i == sendNum - 1) {
                        b = new byte[bt.length % maxLength];
                    }
                    System.arraycopy(bt, i * maxLength, b, 0, b.length);
                    tranClient.send(b);
                    SobLog.i(TAG, "page--" + i + "/" + sendNum);
                    try {
                        // A 5 ms pause between packets blocks the calling thread; an interrupt
                        // becomes a RuntimeException.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }

            }
        }
    }


    /**
     * The listener may be null; every callback checks for null before using it.
     */
    public void setOnTranscriptionDataChange(OnTranscriptionDataChange onTranscriptionDataChange) {
        this.onTranscriptionDataChange = onTranscriptionDataChange;
    }

    /**
     * Read and reset by onClose to decide whether a closed socket is reconnected.
     */
    private boolean isReconnect = true;

    /**
     * Passing false closes the socket without the automatic reconnect that onClose would otherwise
     * schedule, and drops one already waiting.
     */
    public void close(boolean isReconnect) {
        // Passing true leaves reconnecting on, so onClose schedules a new connection 2 s later.
        this.isReconnect = isReconnect;
        if (!isReconnect) handler.removeMessages(MSG_RECONNECT);
        if (tranClient != null) {
            tranClient.close();
            tranClient = null;
        }
    }

    /**
     * GPT mode always reports connected, because it uses no socket; otherwise the result is
     * whether the current client is open.
     */
    public boolean getConnectState(){
        if (SpUtils.getInstance().getStringValue("key_channel").equals("CHAT GPT")) {
            return true;
        }else {
            if (tranClient!=null){
                return tranClient.isOpen();
            }
        }
        return false;
    }

}
