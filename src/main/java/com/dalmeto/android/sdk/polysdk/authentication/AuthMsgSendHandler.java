/*
 * Queues short JSON messages framed by -$$ and $$- markers and passes them one at a time, 20 ms
 * apart, to BtMsgCallback.toSendBle on a dedicated looper thread, addressed to BleUuidUtil's auth
 * UUID. sendMsg() appends to msgList under its lock and wakes the thread with MSG_CHECKSENDMSG.
 * The check handler moves the head of the list into a MSG_SEND message and re-arms itself while
 * items remain.
 */
package com.dalmeto.android.sdk.polysdk.authentication;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.dalmeto.android.sdk.polysdk.callback.BtMsgCallback;
import com.dalmeto.android.sdk.polysdk.util.BleUuidUtil;
import com.dalmeto.android.sdk.polysdk.util.SobLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthMsgSendHandler {
    private static AuthMsgSendHandler sInstance;
    private String TAG = "BleMsgSendHandler";
    private BtMsgCallback btMsgCallback;
    private final int MSG_SEND = 101; // 发送数据
    private final int MSG_CHECKSENDMSG = 102;
    /**
     * Default 20; getMtu() reports this value minus 3, so it returns 17 until setMtu() changes it.
     */
    private int mtu = 20;
    /**
     * Pending frames in send order, guarded by the list's own monitor because sendMsg() runs on
     * caller threads while the looper thread drains it.
     */
    private ArrayList<byte[]> msgList = new ArrayList<>();
    private MsgLooperThread msgLooperThread;
    /**
     * Null until MsgLooperThread has prepared its looper; volatile so callers see the handler once
     * it exists.
     */
    private volatile Handler mSendMsgHandle;


    public static AuthMsgSendHandler getInstance() {
        if (sInstance == null) {
            synchronized (AuthMsgSendHandler.class) {
                if (sInstance == null) {
                    sInstance = new AuthMsgSendHandler();
                }
            }
        }
        return sInstance;
    }

    public AuthMsgSendHandler() {
        SobLog.d(TAG, "-----BleMsgManager---creat--" + msgLooperThread);
        // Starts the looper thread at construction, so init() finds it already set and does
        // nothing on this instance.
        if (null == msgLooperThread) {
            msgLooperThread = new MsgLooperThread();
            msgLooperThread.start();
        }
    }


    public void init() {
        if (null == msgLooperThread) {
            msgLooperThread = new MsgLooperThread();
            msgLooperThread.start();
        }
    }

    public int getMtu() {
        return mtu - 3;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    private class MsgLooperThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            // Created inside run() after Looper.prepare(), so every message it handles runs on
            // this thread, including the BtMsgCallback call.
            mSendMsgHandle = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_SEND: //发送消息到蓝牙
                            byte[] bytes = (byte[]) msg.obj;
                            String uuid = BleUuidUtil.getInstance().getAuthUUID();
                            // btMsgCallback must be set before the first queued message is
                            // dispatched, because it is called here without a null check.
                            btMsgCallback.toSendBle(uuid, bytes);
                            break;

                        case MSG_CHECKSENDMSG:
                            synchronized (msgList) {
                            if (msgList.size() > 0) { //将消息队列第一个放到发送队列
                                Message bleMessage = new Message();
                                bleMessage.what = MSG_SEND;
                                bleMessage.obj = msgList.get(0);
                                mSendMsgHandle.sendMessage(bleMessage); //发送消息
                                msgList.remove(0);
                            }
                            SobLog.d(TAG, "MSG_CHECKSENDMSG---"+msgList.size());
                            // Example: three frames queued together go out at about 0, 20 and 40
                            // ms. A sendMsg() during a wait replaces the delayed check with an
                            // immediate one, so the gap can be shorter.
                            if (msgList.size() > 0) { // 如果消息队列不为空，等待20ms后再检测一遍
                                mSendMsgHandle.removeMessages(MSG_CHECKSENDMSG);
                                mSendMsgHandle.sendEmptyMessageDelayed(MSG_CHECKSENDMSG, 20);
                            } else {
                                mSendMsgHandle.removeMessages(MSG_CHECKSENDMSG);
                            }
                            }
                            break;

                    }
                }
            };
            // This first check picks up anything sendMsg() queued before the handler existed, when
            // a call could only add to the list.
            mSendMsgHandle.sendEmptyMessage(MSG_CHECKSENDMSG);
            Looper.loop();
        }
    }

    public void sendMsg(String key, String value) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Gson gson = new Gson();
        String data = gson.toJson(jsonObject);
        StringBuffer sb = new StringBuffer();
        // Each call makes one frame from the whole JSON text; nothing here splits it to the MTU.
        sb.append("-$$").append(data).append("$$-");

        synchronized (msgList) {
            // getBytes() uses the platform default charset.
            msgList.add(sb.toString().getBytes());
        }
        Handler handler = mSendMsgHandle;
        if (handler != null) {
            handler.removeMessages(MSG_CHECKSENDMSG);
            handler.sendEmptyMessage(MSG_CHECKSENDMSG);
        }
    }

    public void setBtMsgCallback(BtMsgCallback btMsgCallback) {
        this.btMsgCallback = btMsgCallback;
    }

    public void clear() {
        synchronized (msgList) {
            msgList.clear();
        }
        if (null != mSendMsgHandle) {
            // Also drops a frame already taken from the list but not yet delivered as MSG_SEND. A
            // send already running on the looper thread is not stopped.
            mSendMsgHandle.removeMessages(MSG_SEND);
        }
    }
}
