/*
 * Authenticates a device in two ways: HTTP calls that activate (register) a device and log it in
 * against two hosts, and a chain of key/value replies from the device that fills its identity
 * fields. receiverData turns each incoming JSON payload into one handler message per key. The
 * handler stores the value and asks for the next field through AuthMsgSendHandler. The HTTP
 * methods send a signed JSON body through HttpUtil.CallHttp and report to AuthCallback, passing
 * server codes through, with -1000 for unparsable replies and -1001 for transport failures.
 */
package com.dalmeto.android.sdk.polysdk.authentication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.dalmeto.android.sdk.polysdk.ai.ChatManager;
import com.dalmeto.android.sdk.polysdk.ai.TTsManager;
import com.dalmeto.android.sdk.polysdk.ai.TranscriptionManager;
import com.dalmeto.android.sdk.polysdk.callback.AuthCallback;
import com.dalmeto.android.sdk.polysdk.callback.HttRequestCallback;
import com.dalmeto.android.sdk.polysdk.entity.Ds;
import com.dalmeto.android.sdk.polysdk.http.HttpUtil;
import com.dalmeto.android.sdk.polysdk.util.AESUtil;
import com.dalmeto.android.sdk.polysdk.util.ByteTools;
import com.dalmeto.android.sdk.polysdk.util.JsonUtils;
import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.dalmeto.android.sdk.polysdk.util.SobLog;
import com.dalmeto.android.sdk.polysdk.util.SpUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInstance() is the usual way in, but the constructor is public and starts a receiver thread
 * itself, so each instance built owns its own thread, handler and latch.
 */
public class AuthReceiverHandler {
    private static AuthReceiverHandler sInstance;

    private String TAG = "BleMsgReceiverHandler";
    private ReceiverLooperThread receiverLooperThread;


    /**
     * Device identity values, each null until the matching key arrives in a reply handled by the
     * receiver handler.
     */
    private String brand;
    private String productKey;
    private String SN;
    private String secretKey;
    private String MAC;
    private String deviceSecret;

    /**
     * Assigned in ReceiverLooperThread.run(). mHandlerReady is counted down only after that
     * assignment, so receiverData blocks until the handler exists and sees the assigned reference.
     */
    private Handler mReceiverMsgHandle;
    private final CountDownLatch mHandlerReady = new CountDownLatch(1);

    /**
     * Set to true after any login response whose code is 20001, and reset only by close().
     */
    private boolean isLogined = false;

    public AuthReceiverHandler() {
        SobLog.d(TAG, "-----AuthReceiverHandler---creat--" + receiverLooperThread);
        // The receiver thread starts during construction, so receiverData can be called right away
        // and just waits on the latch until run() has created the handler.
        creatTheard();
    }

    /**
     * Creates the shared instance lazily, with a second null check inside the class lock so that
     * two racing callers build only one instance.
     */
    public static AuthReceiverHandler getInstance() {
        if (sInstance == null) {
            synchronized (AuthReceiverHandler.class) {
                if (sInstance == null) {
                    sInstance = new AuthReceiverHandler();
                }
            }
        }

        return sInstance;
    }

    /**
     * Does nothing once the receiver thread exists, because creatTheard only starts one while the
     * field is null.
     */
    public void init() {
        creatTheard();
    }

    public boolean isLogined() {
        return isLogined;
    }

    /**
     * Only clears the login flag; the receiver thread, the handler and the stored identity fields
     * are left unchanged.
     */
    public void close() {
        isLogined = false;
    }

    private void creatTheard() {
        if (receiverLooperThread == null) {
            receiverLooperThread = new ReceiverLooperThread();
            receiverLooperThread.start();
        }
    }

    public void checkAuth(String mac, AuthCallback authCallback) {
    }

    /**
     * Entry point for raw bytes from the device. Example: the text -$${"SN":"A1"}$$- is stripped
     * to {"SN":"A1"} and becomes one MSG_RECEIVER message with key SN and value A1.
     */
    public void receiverData(byte[] value) {
        String sourceStr = ByteTools.getString(value, "UTF8");
        // Both framing markers are removed wherever they appear in the text, not only at its ends.
        sourceStr = sourceStr.replace("-$$", "");
        sourceStr = sourceStr.replace("$$-", "");
        try {
            // Blocks the calling thread until run() has created mReceiverMsgHandle, so the handler
            // is never null when sendMessage is called.
            mHandlerReady.await();
            JSONObject jsonObject = new JSONObject(sourceStr);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value1 = jsonObject.get(key);
                System.out.println("Key: " + key + " Value: " + value1);
                Bundle bundle = new Bundle();
                bundle.putString(ReceiverLooperThread.KEY_MSG_KEY, key);
                // Non-string JSON values are turned into text here, so a number 5 arrives at the
                // handler as "5" and nested objects arrive as their JSON text.
                bundle.putString(ReceiverLooperThread.KEY_MSG_VALUE, String.valueOf(value1));
                Message msg = new Message();
                msg.what = ReceiverLooperThread.MSG_RECEIVER;
                msg.setData(bundle);
                mReceiverMsgHandle.sendMessage(msg);
            }
        } catch (Exception e) {
            // Invalid JSON fails in the JSONObject constructor, before any message is sent, and is
            // only logged; an interrupt during await() lands here as well.
            SobLog.d(TAG, "receiverData--Exception--" + e.getMessage());
        }

    }

    private void startAuth(AuthCallback authCallback) {
        AuthMsgSendHandler.getInstance().sendMsg("cmd", "get_deviceSecret");
    }

    /**
     * Logs a device in on DEVICE_PLATFORM_HOST with an MD5 signature. The timestamp goes under the
     * key "timestamp", while both registration requests use "timeStamp".
     */
    public void doLogin(String pid, String mac, String secret, String forecret, AuthCallback authCallback) {

        Map<String, String> params = new HashMap<>();

        String timestamp = System.currentTimeMillis() + "";


        params.put("bid", pid);
        params.put("deviceId", mac);
        params.put("deviceSecret", secret);
        params.put("signMethod", "MD5");
        params.put("timestamp", timestamp);
        // The signed string joins four values in a fixed order with no separator. For example, mac
        // "AA", secret "s1", timestamp "1000" and forecret "f" give "AAs11000f", which is then
        // passed to encryptMD5.
        String sign = ByteTools.encryptMD5(mac + secret + timestamp + forecret);
        params.put("sign", sign);

        Gson gson = new Gson();
        String jsonParams = gson.toJson(params);
        Log.i(TAG, "doLogin--deviceId=" + mac);

        String url = MyConfig.DEVICE_PLATFORM_HOST + "/da/auth/login";
        HttpUtil.CallHttp("POST", url, jsonParams, new HttRequestCallback() {
            @Override
            public void onSuccess(String result) {
                SobLog.d(TAG, "doLogin-result--" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // Only code 20001 counts as success here. The token is read only when a
                    // callback is present, yet the login flag is set either way.
                    if (code == 20001) {
                        if (authCallback != null) {
                            JSONObject data = json.getJSONObject("data");
                            String token = data.getString("token");
                            authCallback.onSuccess(token);
                        }
                        isLogined = true;
                    } else {
                        if (authCallback != null)
                            authCallback.onFail(json.getInt("code"), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    SobLog.d(TAG, "doRegiest-result-" + e.getMessage());
                    if (authCallback != null)
                        authCallback.onFail(-1000, e.getMessage());
                }
            }

            @Override
            public void onFail(String result) {
                SobLog.d(TAG, "doRegiest-onFail--" + result);
                if (authCallback != null)
                    authCallback.onFail(-1001, result);
            }
        });

    }

    /**
     * Activates a device on DEVICE_PLATFORM_HOST with a PUT request. The MD5 signature covers mac
     * + SN + timestamp + secret, in that order.
     */
    public void doRegiest(String pid, String mac, String SN, String secret, AuthCallback authCallback) {

        Map<String, String> params = new HashMap<>();

        String timestamp = System.currentTimeMillis() + "";

        params.put("bid", pid);
        params.put("deviceId", mac);
        params.put("sn", SN);
        params.put("signMethod", "MD5");
        params.put("timeStamp", timestamp);
        String sign = ByteTools.encryptMD5(mac + SN + timestamp + secret);
        params.put("sign", sign);

        Gson gson = new Gson();
        String jsonParams = gson.toJson(params);

        String url = MyConfig.DEVICE_PLATFORM_HOST + "/da/auth/active";
        HttpUtil.CallHttp("PUT", url, jsonParams, new HttRequestCallback() {
            @Override
            public void onSuccess(String result) {
                SobLog.d(TAG, "doRegiest-result--" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // Success for this endpoint is code 20000, unlike the 20001 that the login
                    // calls check. On success the callback receives the deviceSecret from the data
                    // object.
                    if (code == 20000) {
                        JSONObject data = json.getJSONObject("data");
                        String deviceSecret = data.getString("deviceSecret");
                        if (authCallback != null)
                            authCallback.onSuccess(deviceSecret);
                    } else {
                        if (authCallback != null)
                            authCallback.onFail(json.getInt("code"), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    SobLog.d(TAG, "doRegiest-result-" + e.getMessage());
                    if (authCallback != null)
                        authCallback.onFail(-1000, e.getMessage());
                }
            }

            @Override
            public void onFail(String result) {
                SobLog.d(TAG, "doRegiest-onFail--" + result);
                if (authCallback != null)
                    authCallback.onFail(-1001, result);
            }
        });

    }


    /**
     * Logs a device in on AUTH_HOST. Instead of a signature, it sends a password built with
     * AESUtil from deviceSecret, pid and a fresh nonce.
     */
    public void doLogin(String mac, String deviceSecret, String pid, AuthCallback authCallback) {
        Map<String, String> params = new HashMap<>();
        // A random UUID has 32 hex digits once its four dashes are removed, and the first 16 are
        // kept. A new nonce is made for each call and is sent alongside the password.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
        String password = AESUtil.encrypt(deviceSecret, pid, nonce);

        params.put("deviceId", mac);
        params.put("password", password);
        params.put("nonce", nonce);

        Gson gson = new Gson();
        String jsonParams = gson.toJson(params);

        String url = MyConfig.AUTH_HOST + "/bz-api/dev/auth/sign_in";
        HttpUtil.CallHttp("POST", url, jsonParams, new HttRequestCallback() {
            @Override
            public void onSuccess(String result) {
                SobLog.d(TAG, "doLogin-result--" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 20001) {
                        // The token handling, the MyConfig writes and the manager init() calls run
                        // only when a callback is present.
                        if (authCallback != null) {
                            JSONObject data = json.getJSONObject("data");
                            if (data.has("token")) {
                                String token = data.getString("token");
                                // The token and device id are stored in MyConfig before
                                // ChatManager, TranscriptionManager and TTsManager are
                                // initialised, and before onSuccess is called.
                                MyConfig.TOKEN = token;
                                MyConfig.DEVICE_ID = mac;
                                ChatManager.getInstance().init();
                                TranscriptionManager.getInstance().init();
                                TTsManager.getInstance().init();
                                authCallback.onSuccess(token);
                            } else {
                                // A 20001 reply without a token reports -1002, and the login flag
                                // is still set below.
                                authCallback.onFail(-1002, "no token");
                            }

                        }
                        isLogined = true;
                    } else {
                        if (authCallback != null)
                            authCallback.onFail(json.getInt("code"), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    SobLog.d(TAG, "doLogin-result-" + e.getMessage());
                    if (authCallback != null)
                        authCallback.onFail(-1000, e.getMessage());
                }
            }

            @Override
            public void onFail(String result) {
                SobLog.d(TAG, "doLogin-onFail--" + result);
                if (authCallback != null)
                    authCallback.onFail(-1001, result);
            }
        });

    }

    /**
     * Activates a device on AUTH_HOST. The request is signed with HMAC-SHA256 keyed by
     * productSecret, and success is judged by the boolean "success" field rather than by a code.
     */
    public void doRegiest(String productSecret, String mac, String pid, AuthCallback authCallback) {
        Map<String, String> params = new HashMap<>();

        params.put("deviceId", mac);
        params.put("pid", pid);

        String timestamp = System.currentTimeMillis() + "";
        params.put("signMethod", "HMACSHA256");
        params.put("timeStamp", timestamp);
        // The signed data is mac + pid + timestamp with no separators. If calculateHmacSHA256
        // returns null, Gson leaves "sign" out of the JSON body.
        String sign = calculateHmacSHA256(mac + pid + timestamp, productSecret);
        params.put("sign", sign);

        Gson gson = new Gson();
        String jsonParams = gson.toJson(params);
        SobLog.d(TAG, "doRegiest-param--" + jsonParams);
        String url = MyConfig.AUTH_HOST + "/bz-api/dev/auth/active";
        HttpUtil.CallHttp("PUT", url, jsonParams, new HttRequestCallback() {
            @Override
            public void onSuccess(String result) {
                SobLog.d(TAG, "doRegiest-result--" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    boolean isSuc = json.getBoolean("success");
                    if (isSuc) {
                        JSONObject data = json.getJSONObject("data");
                        if (authCallback != null) {
                            // The device secret comes back encrypted. It is decrypted with
                            // productSecret and the nonce the server returns, and it is persisted
                            // only when a callback is present.
                            String deviceSecret = AESUtil.decrypt(data.getString("password"), productSecret, data.getString("nonce"));
                            authCallback.onSuccess(deviceSecret);
                            // Appends an entry to the list from SpUtils and saves the whole list
                            // as JSON under "key_regiest_devices". No check is made here for an
                            // existing entry with the same mac.
                            List<Ds> list = SpUtils.getInstance().getDsValue();
                            list.add(new Ds(mac, deviceSecret));
                            SpUtils.getInstance().saveValue("key_regiest_devices", JsonUtils.objectToString(list));
                        }
                    } else {
                        if (authCallback != null)
                            authCallback.onFail(json.getInt("code"), json.getString("msg"));
                    }
                } catch (JSONException e) {
                    SobLog.d(TAG, "doRegiest-result-" + e.getMessage());
                    if (authCallback != null)
                        authCallback.onFail(-1000, e.getMessage());
                }
            }

            @Override
            public void onFail(String result) {
                SobLog.d(TAG, "doRegiest-onFail--" + result);
                if (authCallback != null)
                    authCallback.onFail(-1001, result);
            }
        });
    }

    /**
     * Returns the HMAC-SHA256 of data as hex text from ByteTools.byteArrToHex, or null when the
     * algorithm or key is rejected. A null key or data throws NullPointerException instead.
     */
    public static String calculateHmacSHA256(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKeySpec);
            // getBytes() with no argument uses the platform default charset for both the key and
            // the data.
            byte[] bytes = mac.doFinal(data.getBytes());
            return ByteTools.byteArrToHex(bytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A non-static inner thread, so its handler writes straight into the outer instance's identity
     * fields.
     */
    class ReceiverLooperThread extends Thread {
        public static final int MSG_RECEIVER = 101;
        public static final int MSG_AUTH_TIMEOUT = 102;
        public static final String KEY_MSG_KEY = "msg_key";
        public static final String KEY_MSG_VALUE = "msg_value";

        @Override
        public void run() {
            Looper.prepare();
            // The handler is bound to the main looper, so handleMessage runs on the main thread.
            // The Looper prepared above only runs this thread's own empty queue.
            mReceiverMsgHandle = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == MSG_RECEIVER) {
                        ///判断是否接收成功
                        mReceiverMsgHandle.removeMessages(MSG_AUTH_TIMEOUT);
                        Bundle bundle = msg.getData();
                        String msgStr = bundle.getString(KEY_MSG_KEY);
                        String msgValue = bundle.getString(KEY_MSG_VALUE);
                        // The requests form a chain started by a "get_deviceSecret" command:
                        // deviceSecret, then brand, productKey, SN, secretKey and finally MAC.
                        // Keys not listed here are ignored.
                        switch (msgStr) {
                            case "SN":
                                SN = msgValue;
                                AuthMsgSendHandler.getInstance().sendMsg("cmd", "get_secretKey");
                                mReceiverMsgHandle.sendEmptyMessageDelayed(MSG_AUTH_TIMEOUT, 10000);
                                break;
                            case "secretKey":
                                secretKey = msgValue;
                                AuthMsgSendHandler.getInstance().sendMsg("cmd", "get_MAC");
                                mReceiverMsgHandle.sendEmptyMessageDelayed(MSG_AUTH_TIMEOUT, 10000);
                                break;
                            // MAC is the last link, so no further request or timeout is scheduled
                            // after it.
                            case "MAC":
                                MAC = msgValue;
                                break;
                            case "deviceSecret":
                                deviceSecret = msgValue;
                                AuthMsgSendHandler.getInstance().sendMsg("cmd", "get_brand");
                                mReceiverMsgHandle.sendEmptyMessageDelayed(MSG_AUTH_TIMEOUT, 10000);
                                break;
                            case "brand":
                                brand = msgValue;
                                AuthMsgSendHandler.getInstance().sendMsg("cmd", "get_productKey");
                                mReceiverMsgHandle.sendEmptyMessageDelayed(MSG_AUTH_TIMEOUT, 10000);
                                break;
                            case "productKey":
                                productKey = msgValue;
                                AuthMsgSendHandler.getInstance().sendMsg("cmd", "get_SN");
                                mReceiverMsgHandle.sendEmptyMessageDelayed(MSG_AUTH_TIMEOUT, 10000);
                                break;

                        }
                    }
                }
            };
            // Counted down only after the handler is assigned, which releases every receiverData
            // call waiting on await().
            mHandlerReady.countDown();
            // Blocks this thread for good, processing its own looper's queue.
            Looper.loop();
        }
    }
}
