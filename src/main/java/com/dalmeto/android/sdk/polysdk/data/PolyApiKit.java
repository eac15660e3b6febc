/*
 * Sets up the SDK and handles its authentication traffic and AI channel choice. init prepares
 * preferences, config, both auth handlers and the picture manager. setBtMsgCallback links the
 * caller's Bluetooth transport both ways, and onReceicerBleData sends auth packets on to
 * AuthReceiverHandler. setAIChannelKey stores the channel and key that PolyAiKit's login gates
 * read, then reconnects chat, transcription and TTS.
 */
package com.dalmeto.android.sdk.polysdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalmeto.android.sdk.polysdk.ai.ChatManager;
import com.dalmeto.android.sdk.polysdk.ai.TTsManager;
import com.dalmeto.android.sdk.polysdk.ai.TranscriptionManager;
import com.dalmeto.android.sdk.polysdk.authentication.AuthMsgSendHandler;
import com.dalmeto.android.sdk.polysdk.authentication.AuthReceiverHandler;
import com.dalmeto.android.sdk.polysdk.callback.AuthCallback;
import com.dalmeto.android.sdk.polysdk.callback.BtMsgCallback;
import com.dalmeto.android.sdk.polysdk.callback.IAIChannelChangeCallback;
import com.dalmeto.android.sdk.polysdk.callback.IBtReceiverCallback;
import com.dalmeto.android.sdk.polysdk.callback.IPolyAPI;
import com.dalmeto.android.sdk.polysdk.util.BleUuidUtil;
import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.dalmeto.android.sdk.polysdk.util.PicManager;
import com.dalmeto.android.sdk.polysdk.util.SobLog;
import com.dalmeto.android.sdk.polysdk.util.SpUtils;

public class PolyApiKit implements IPolyAPI, IBtReceiverCallback {
    private String TAG = "PolyApiKit";
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;

        SpUtils.getInstance().init(context);
        MyConfig.init(context);
        AuthMsgSendHandler.getInstance().init();
        AuthReceiverHandler.getInstance().init();
        PicManager.getInstance().init(context);
    }

    @Override
    public void setBtMsgCallback(BtMsgCallback btMsgCallback) {
        if (null != btMsgCallback) {
            btMsgCallback.setReceivedCallBack(this);
            AuthMsgSendHandler.getInstance().setBtMsgCallback(btMsgCallback);
        }
    }

    @Override
    public void authentication(String appId, String deviceSn, String sign, AuthCallback callback) {
        AuthReceiverHandler.getInstance().doLogin(appId, deviceSn, sign, callback);
    }

    @Override
    public void regiest(String appId, String appKey, String companyName, AuthCallback callback) {
        AuthReceiverHandler.getInstance().doRegiest(appId, appKey, companyName, callback);
    }

    @Override
    public void setAIChannelKey(String channel, String key, IAIChannelChangeCallback callback) {
        SobLog.d(TAG, "setAIChannelKey--" + channel);
        if (channel.equals("CHAT GPT") && TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onChange(false, channel);
            }
            return;
        }
        // These must be saved before the reconnects below, which run after the new channel and key
        // are stored.
        SpUtils.getInstance().saveValue("key_channel", channel);
        SpUtils.getInstance().saveValue("key_channel_key", key);

        ChatManager.getInstance().checkoutChannel(callback);
        TranscriptionManager.getInstance().connectTran(false);
        TTsManager.getInstance().init();
    }

    @Override
    public void release() {
        // Tears down the auth sender, chat, auth receiver, transcription and TTS in turn; the
        // picture manager is not released here.
        AuthMsgSendHandler.getInstance().clear();
        ChatManager.getInstance().close();
        AuthReceiverHandler.getInstance().close();
        TranscriptionManager.getInstance().close(false);
        TTsManager.getInstance().close();
    }

    @Override
    public void printRegiestDevice() {
        String data = new Gson().toJson(SpUtils.getInstance().getDsValue());
        SobLog.d(TAG, "RegiestDevice--" + data);
    }


    @Override
    public void onReceicerBleData(String bleUUID, byte[] data) {
        SobLog.d(TAG, "onReceicerBleData--" + bleUUID);
        // Only data from the authentication UUID is handled; packets from any other UUID are
        // logged and dropped.
        if (bleUUID.equals(BleUuidUtil.getInstance().getAuthUUID())) {
            AuthReceiverHandler.getInstance().receiverData(data);
        }

    }
}
