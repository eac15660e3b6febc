/*
 * Bridges a file-transfer SDK to the app's BLE layer and to in-app broadcasts. init starts the SDK
 * and registers a receiver for start and cancel actions. initMTU then routes the SDK's outgoing
 * packets to an OnAopWriteCallback under the write characteristic UUID, and receives the SDK's
 * inbound callback so that onReceiveData can pass device data back. A start broadcast carries a
 * file path and a JSON description, which Gson turns into the SDK's info object; the SDK's
 * progress and state updates go back out as progress and result broadcasts. All state lives in one
 * eagerly created instance.
 */
package com.alvivik.wear.fix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.dalmeto.blesdk.zalrolor.HsFileAgentSdk;
import com.dalmeto.blesdk.zalrolor.file.entity.HsE6Mp3Info;
import com.dalmeto.blesdk.zalrolor.file.entity.OTAE6Info;
import com.dalmeto.blesdk.zalrolor.file.filecallback.BtMsgCallback;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IBtReceiverCallback;
import com.dalmeto.blesdk.zalrolor.file.filecallback.IE6SendFileListener;

import java.util.UUID;

import npLog.nopointer.core.NpLog;

public class Fix230LogicImpl {

    /**
     * Both UUIDs use the Bluetooth base UUID form; WRITE_FIX_230 is the characteristic given with
     * every outgoing packet in onWrite.
     */
    public static final UUID NOTIFACTION_FIX_230 = UUID.fromString("00002ae7-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_FIX_230 = UUID.fromString("00002ae6-0000-1000-8000-00805f9b34fb");
    /**
     * Actions ending in start and cancel are received by this class. Those ending in result and
     * progress are sent by it, with "code"/"msg" and "progress" extras respectively.
     */
    public static final String fix230Action_OTA_START = "fix.zx230.patch.action.ota_start";
    public static final String fix230Action_OTA_CANCEL = "fix.zx230.patch.action.ota_cancel";
    public static final String fix230Action_OTA_RESULT = "fix.zx230.patch.action.ota_result";
    public static final String fix230Action_OTA_PROGRESS = "fix.zx230.patch.action.ota_progress";
    public static final String fix230Action_MUSIC_START = "fix.zx230.patch.action.music_start";
    public static final String fix230Action_MUSIC_CANCEL = "fix.zx230.patch.action.music_cancel";
    public static final String fix230Action_MUSIC_RESULT = "fix.zx230.patch.action.music_result";
    public static final String fix230Action_MUSIC_PROGRESS = "fix.zx230.patch.action.music_progress";


    /**
     * The BLE layer implements this and writes the given bytes to the characteristic named by
     * uuid; the SDK's transfers depend on those writes.
     */
    public interface OnAopWriteCallback {
        /**
         * write callback
         *
         * @param uuid character uuid
         * @param data write data
         */
        void onWrite(UUID uuid, byte[] data);

    }
    /**
     * The SDK supplies this through setReceivedCallBack once initMTU has installed the message
     * callback; while it is null, onReceiveData drops incoming bytes.
     */
    private IBtReceiverCallback receiverCallback;

    private static Fix230LogicImpl fix230 = new Fix230LogicImpl();
    private Fix230LogicImpl(){

    }

    public static Fix230LogicImpl getInstance(){
        return fix230;
    }

    /**
     * Entry point for bytes the device sends; they reach the SDK only after it has handed over its
     * receiver.
     */
    public void onReceiveData(byte[] bytes){
        if (receiverCallback != null){
            receiverCallback.onReceicerData(bytes);
        }
    }

    private OnAopWriteCallback onAopWriteCallback;

    /**
     * SDK init failures are printed and ignored, and the receiver is registered either way.
     */
    public void init(Context context){
        NpLog.log("初始化SDK——230 = "+context);
        try {
            HsFileAgentSdk.getInstance().init(context, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerReceiver(context);
    }

    /**
     * Once a non-null callback is stored, later calls return early, so neither the MTU nor the
     * callback changes; passing null leaves the next call free to set both.
     */
    public void initMTU(int mtu,OnAopWriteCallback onAopWriteCallback){
        if (this.onAopWriteCallback != null){
            return;
        }
        NpLog.log("mtu = "+mtu);
        this.onAopWriteCallback = onAopWriteCallback;
        HsFileAgentSdk.getInstance().getAPI().setBtMsgCallback(new BtMsgCallback(){
            @Override
            public void setReceivedCallBack(IBtReceiverCallback callback) {
                receiverCallback = callback;
            }

            @Override
            public void toSend(byte[] arr) {
                if (onAopWriteCallback != null) {
                    onAopWriteCallback.onWrite(WRITE_FIX_230,arr);
                }
            }
        });
        HsFileAgentSdk.getInstance().getAPI().setMtu(mtu);
    }

    /**
     * The SDK reports through the listener. Each report is rebroadcast on the context the start
     * broadcast arrived on: progress as an int extra, state as a code plus a message.
     */
    private final void startOTA( Context context, String path,OTAE6Info info){
        NpLog.log("开始OTA");
        HsFileAgentSdk.getInstance().getAPI().startOta(path,info, new IE6SendFileListener() {
            @Override
            public void onProgressChange(int i) {
                NpLog.log("230FIX  onProgressChange"+" , i = "+i);
                Intent broadcast = new Intent(fix230Action_OTA_PROGRESS);
                broadcast.putExtra("progress",i);
                context.sendBroadcast(broadcast);
            }

            @Override
            public void onStateChange(int code, String str) {
                Intent broadcast = new Intent(fix230Action_OTA_RESULT);
                broadcast.putExtra("code",code);
                broadcast.putExtra("msg",str);
                context.sendBroadcast(broadcast);
            }
        });
    }

    /**
     * Same flow as startOTA, but for an MP3 file and with the music progress and result actions.
     */
    private final void startMusic(Context context, String path,HsE6Mp3Info info){
        NpLog.log("开始Music");
        HsFileAgentSdk.getInstance().getAPI().sendMp3(path,info, new IE6SendFileListener() {
            @Override
            public void onProgressChange(int i) {
                NpLog.log("230FIX  onProgressChange"+" , i = "+i);
                Intent broadcast = new Intent(fix230Action_MUSIC_PROGRESS);
                broadcast.putExtra("progress",i);
                context.sendBroadcast(broadcast);
            }

            @Override
            public void onStateChange(int code, String str) {
                Intent broadcast = new Intent(fix230Action_MUSIC_RESULT);
                broadcast.putExtra("code",code);
                broadcast.putExtra("msg",str);
                context.sendBroadcast(broadcast);
            }
        });
    }

    /**
     * The filter admits only the four start and cancel actions, so each broadcast takes exactly
     * one branch. Start broadcasts need "path" and "json" extras; cancel passes 1 for OTA and 2
     * for music to cancleFileSend.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(fix230Action_OTA_START)){
                NpLog.log("开始OTA");
                String path = intent.getStringExtra("path");
                String json = intent.getStringExtra("json");
                OTAE6Info gson = new Gson().fromJson(json, OTAE6Info.class);
                startOTA(context,path,gson);
            }else if (intent.getAction().equals(fix230Action_OTA_CANCEL)){
                NpLog.log("取消OTA");
                HsFileAgentSdk.getInstance().getAPI().cancleFileSend(1);
            }else if (intent.getAction().equals(fix230Action_MUSIC_START)){
                NpLog.log("开始MUSIC");
                String path = intent.getStringExtra("path");
                String json = intent.getStringExtra("json");
                HsE6Mp3Info gson = new Gson().fromJson(json, HsE6Mp3Info.class);
                startMusic(context,path,gson);
            }else if (intent.getAction().equals(fix230Action_MUSIC_CANCEL)){
                NpLog.log("取消MUSIC");
                HsFileAgentSdk.getInstance().getAPI().cancleFileSend(2);
            }
        }
    };

    /**
     * The receiver is not exported, so other apps cannot deliver these actions to it.
     * ContextCompat applies the same flag below API 33, and registration failures are printed and
     * ignored.
     */
    void registerReceiver(Context context){
        try {
            IntentFilter it = new IntentFilter();
            it.addAction(fix230Action_OTA_START);
            it.addAction(fix230Action_OTA_CANCEL);
            it.addAction(fix230Action_MUSIC_START);
            it.addAction(fix230Action_MUSIC_CANCEL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, it, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(context, receiver, it, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and independent of init; only the SDK API is released here.
     */
    public static void release(){
        HsFileAgentSdk.getInstance().getAPI().release();
    }

}
