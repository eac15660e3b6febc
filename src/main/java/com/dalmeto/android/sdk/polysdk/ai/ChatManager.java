/*
 * Runs AI chat over one of two routes, chosen by the stored channel. The "CHAT GPT" channel goes
 * through ChatGPTClient with a stored key, and any other channel goes through a WebSocket to the
 * chat host with the channel as its platform. Replies reach the listener in three stages: start,
 * middle and end. A main-looper Handler runs the socket timers: a reconnect 1.5 s after an
 * unexpected close, a ping 5 s after open and after each pong, and a 3 s watchdog that ends a
 * stalled reply. Channel switches close the socket, reconnect, and report the result through the
 * channel callback.
 */
package com.dalmeto.android.sdk.polysdk.ai;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dalmeto.android.sdk.polysdk.callback.IAIChannelChangeCallback;
import com.dalmeto.android.sdk.polysdk.callback.OnChatMsgListener;
import com.dalmeto.android.sdk.polysdk.gpt.ChatGPTClient;
import com.dalmeto.android.sdk.polysdk.gpt.IOnChatCallback;
import com.dalmeto.android.sdk.polysdk.socket.JWebSocketClient;
import com.dalmeto.android.sdk.polysdk.util.ByteTools;
import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.dalmeto.android.sdk.polysdk.util.SobLog;
import com.dalmeto.android.sdk.polysdk.util.SpUtils;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatManager {
    private String TAG = "ChatManager";
    private static volatile ChatManager sInstance;
    /**
     * Handler message codes for the reconnect timer, the keep-alive ping and the reply watchdog.
     */
    final private static  int  MSG_RECONNECT= 101;

    final private static  int  MSG_SENDPING= 102;

    final private static  int  MSG_CHAT_TIMEOUT= 103;

    /**
     * The live socket. It is replaced on every connect, and onClose compares against it by
     * identity to tell a stale client from the live one.
     */
    private volatile JWebSocketClient chatClient;

    private OnChatMsgListener onChatMsgListener;

    private IAIChannelChangeCallback channelChangeCallback;

    private Handler handler ;

    /**
     * Last seen stage of a socket reply, empty before any reply. Start or middle means a reply is
     * streaming, and the watchdog, cancel and channel switch each end it.
     */
    private String chatType ="" ;

    /**
     * True while a channel switch waits for its new connection. onOpen or onClose then reports
     * success or failure to channelChangeCallback and clears the flag.
     */
    private boolean isReConnect = false;

    /**
     * Marks the next close of the live client as a deliberate channel switch rather than a drop.
     */
    private boolean ischeckoutChannel = false;
    public static ChatManager getInstance(){
        if(sInstance ==null){
            synchronized (ChatManager.class){
                if(sInstance ==null){
                    sInstance =new ChatManager();
                }
            }
        }
        return sInstance;
    }


    public ChatManager(){
        SobLog.d(TAG,"-----ChatManager---creat--");
        // The handler uses the main looper, so timer-driven listener calls arrive on the main
        // thread.
        handler= new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG_RECONNECT:
                        SobLog.d(TAG,"MSG_RECONNECT");
                        close();
                        // The reconnect runs on a new thread because connectChat blocks until the
                        // handshake finishes.
                        new Thread(() -> connectChat()).start();
                        break;
                    case MSG_SENDPING:
                        if(chatClient != null && chatClient.isOpen()){
                            chatClient.sendPing();
                        }
                        break;
                    // Fires 3 s after the last start or middle frame and sends end with empty
                    // content, so a reply that stops arriving still finishes.
                    case MSG_CHAT_TIMEOUT:
                        if(onChatMsgListener!=null && (chatType.equals("start") || chatType.equals("middle"))){
                            chatType = "end";
                            onChatMsgListener.onChange(chatType,"");
                        }
                        break;
                }
            }
        };
    }


    public void init(){
        SobLog.d(TAG,"init--ChatManager--1.5-2408071055--");
        connectChat();
    }

    private void connectChat() {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        // The GPT route needs no socket, so the switch is reported as successful at once.
        if(channel.equals("CHAT GPT")){
            if(channelChangeCallback != null){
                channelChangeCallback.onChange(true,channel);
            }
            isReConnect = false;
            return;
        }

        String url = "";
        if(TextUtils.isEmpty(channel) || channel.equals("CHAT GPT")){
            // An empty channel leaves out the platform parameter; any other channel is sent as
            // given.
            url = MyConfig.CHAT_HOST + "/chat/ws?is_auth=1&dt=" + MyConfig.TOKEN;
        }else{
            url = MyConfig.CHAT_HOST + "/chat/ws?platform="+channel+"&is_auth=1&dt=" + MyConfig.TOKEN;
        }

        // Drops any pending reconnect, since this call is the connect.
        handler.removeMessages(MSG_RECONNECT);
        SobLog.d(TAG,"url--"+url);
        URI uri = URI.create(url);
        chatClient = new JWebSocketClient(uri) {
            @Override
            public void onMessage(ByteBuffer msg) {
                super.onMessage(msg);
                byte[] bytes = new byte[msg.remaining()];
                msg.get(bytes);
                // Each frame is a binary UTF-8 JSON object with type and content. A frame missing
                // either field throws JSONException, which is only logged.
                String json_str = ByteTools.getString(bytes,"UTF8");
                SobLog.d(TAG,"chatClient:"+json_str);
                try {
                    JSONObject jsonObject = new JSONObject(json_str);
                    // Frames are ignored while no listener is set, so chatType and the watchdog
                    // change only while someone listens.
                    if(onChatMsgListener!=null){
                        chatType = jsonObject.getString("type");
                        onChatMsgListener.onChange(chatType,jsonObject.getString("content"));
                        // Re-arms the 3 s watchdog on each partial frame: start at 0 s and middle
                        // at 1 s, with nothing after, gives end at 4 s. An end or any other type
                        // cancels it.
                        if(chatType.equals("start") || chatType.equals("middle")){
                            handler.removeMessages(MSG_CHAT_TIMEOUT);
                            handler.sendEmptyMessageDelayed(MSG_CHAT_TIMEOUT,3000);
                        }else{
                            handler.removeMessages(MSG_CHAT_TIMEOUT);
                        }
                    }
                } catch (JSONException e) {
                    Log.d(TAG,"JSONException:"+e.getMessage());
                }
            }

            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                super.onOpen(serverHandshake);
                SobLog.d(TAG,"onOpen: chatClient");
                // Only a connect started by a channel switch reports success; a plain reconnect
                // after a drop stays silent.
                if(isReConnect && channelChangeCallback!= null){
                    channelChangeCallback.onChange(true,channel);
                }
                isReConnect  = false;
                // Starts the keep-alive; after this, each pong schedules the next ping 5 s later.
                handler.sendEmptyMessageDelayed(MSG_SENDPING,5000);
                handler.removeMessages(MSG_RECONNECT);
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {
                super.onWebsocketPong(conn, f);
                handler.removeMessages(MSG_SENDPING);
                handler.sendEmptyMessageDelayed(MSG_SENDPING,5000);
            }

            @Override
            public void onClose(int i, String s, boolean b) {
                super.onClose(i, s, b);
                SobLog.d(TAG,"chatClient:ttsClient-"+i+"-reason-"+s);
                // A client replaced by a newer one, or shut by close(), schedules no reconnect.
                if (chatClient != this) return;
                // Covers a drop, or a switch whose new connection failed. It retries after 1.5 s
                // and reports a failed switch one time.
                if(!ischeckoutChannel){
                    handler.removeMessages(MSG_RECONNECT);
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT,1500);
                    if(isReConnect){
                        if(channelChangeCallback!=null){
                            channelChangeCallback.onChange(false,channel);
                        }
                        isReConnect = false;
                    }
                }else{
                    // Deliberate switch: connects the new channel at once on this callback's
                    // thread, with isReConnect set so the result is reported, then ends any reply
                    // still streaming.
                    ischeckoutChannel = false;
                    isReConnect = true;
                    handler.removeMessages(MSG_RECONNECT);
                    connectChat();
                    if(onChatMsgListener!=null && (chatType.equals("start") || chatType.equals("middle"))){
                        chatType = "end";
                        onChatMsgListener.onChange(chatType,"");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG,"onError:"+e.getMessage());
            }
        };
        try {
            // Blocks the calling thread until the handshake succeeds or fails; an interrupt is
            // only logged.
            chatClient.connectBlocking();
        } catch (InterruptedException e) {
            Log.e(TAG,"InterruptedException--"+e.getMessage());
        }
    }


    public void sendChat(String text) {
        sendChat(null, text);
    }


    /**
     * systemMessage is used only on the GPT route; the socket request carries type, content and
     * platform.
     */
    public void sendChat(String systemMessage, String text) {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        String key = SpUtils.getInstance().getStringValue("key_channel_key");

        if(!TextUtils.isEmpty(channel) && channel.equals("CHAT GPT")){
            SobLog.d(TAG,"has GPT --"+text);
            if(onChatMsgListener!=null){
                // GPT chunks come numbered. The listener gets start, then each chunk as middle,
                // then end after the chunk whose index is totalCount - 1. For example, three
                // chunks give end after index 2.
                onChatMsgListener.onChange("start",null);
            }
            // The stored key is set before every send, so a changed key applies to the next
            // message.
            ChatGPTClient.getInstance().setAPI_KEY(key);
            ChatGPTClient.getInstance().sendMessage(systemMessage, text, new IOnChatCallback() {
                @Override
                public void OnChatResult(int totalCount, int index,String result) {
                    SobLog.d(TAG,"ChatGPTClient:result-"+result);
                    if(onChatMsgListener!=null){
                        onChatMsgListener.onChange("middle",result);
                    }
                    if(index == totalCount - 1){
                        if(onChatMsgListener!=null){
                            onChatMsgListener.onChange("end",null);
                        }
                    }
                }
            });
        }else{
            // With no open socket the text is dropped with only a log; nothing here queues it or
            // reconnects.
            if(chatClient == null || !chatClient.isOpen()){
                SobLog.d(TAG,"sendChat fail chatClient--isClosed");
            }else {
                Map<String, String> requestMessage = new HashMap<>();
                //type=chat&platform=回答的平台&content=文本内容
                requestMessage.put("type","chat");
                requestMessage.put("content", text);
                if(!TextUtils.isEmpty(channel))
                    requestMessage.put("platform", channel);
                // Gson writes a flat JSON object whose field order follows the HashMap, not the
                // put order.
                String json = new Gson().toJson(requestMessage);
                SobLog.d(TAG,"sendChat--"+json);
                chatClient.send(json);
            }
        }
    }

    public void setOnChatMsgListener(OnChatMsgListener listener){
        this.onChatMsgListener = listener;
    }



    /**
     * Also cancels a pending reconnect. Ping and watchdog messages stay queued, but they act only
     * on an open client or on an unfinished reply.
     */
    public void close(){
        if(chatClient != null){
            chatClient.close();
            chatClient = null;
        }
        handler.removeMessages(MSG_RECONNECT);
    }

    /**
     * With an open socket the switch finishes in onClose, which connects the new channel.
     * Otherwise it connects here and blocks the caller until the handshake ends. Either way, a
     * streaming reply is ended at once.
     */
    public void checkoutChannel(IAIChannelChangeCallback callback) {
        this.channelChangeCallback = callback;
        if(chatClient != null && chatClient.isOpen()){
            ischeckoutChannel = true;
            chatClient.close();
        }else{
            ischeckoutChannel = false;
            isReConnect = true;
            handler.removeMessages(MSG_RECONNECT);
            connectChat();
        }
        if(onChatMsgListener!=null && (chatType.equals("start") || chatType.equals("middle"))){
            chatType = "end";
            onChatMsgListener.onChange("end","");
        }
    }

    /**
     * Acts only while a socket reply streams. Closing the socket stops the stream, and since this
     * is not a switch, onClose reconnects 1.5 s later.
     */
    public void cancleChat() {
        SobLog.d(TAG,"cancleChat--"+chatType);
        if(chatType.equals("start") || chatType.equals("middle")){
            chatType = "end";
            if(onChatMsgListener!=null){
                onChatMsgListener.onChange("end","");
            }

            if(chatClient != null && chatClient.isOpen()){
                chatClient.close();
            }
        }
    }

    public boolean getConnectState() {
        String channel = SpUtils.getInstance().getStringValue("key_channel");
        // The GPT channel counts as connected because it uses no socket.
        if(channel.equals("CHAT GPT")){
            return true;
        }
        if(chatClient != null){
            return chatClient.isOpen();
        }
        return false;
    }
}
