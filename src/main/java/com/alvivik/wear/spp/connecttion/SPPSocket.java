/*
 * Opens an RFCOMM client connection to one Bluetooth device and reports its progress to a
 * listener. The constructor creates a secure or insecure socket for the given UUID and reports
 * STATE_FAIL at once if creation throws. run() is meant for a worker thread: it reports
 * onConnecting, does the blocking connect, then reports onConnected or a failure. close() reports
 * disconnects through the same failure callback, while cancel() closes quietly.
 */
package com.alvivik.wear.spp.connecttion;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * socket连接工具
 */
public class SPPSocket implements Runnable {
    public static final int STATE_CONNECTED = 19;
    public static final int STATE_DISCONNECT = 18;
    public static final int STATE_FAIL = 20;
    private final boolean mSecure;
    private final BluetoothDevice mDevice;
    private final UUID mUuid;
    /**
     * Held weakly so this object does not keep the listener alive; once it has been collected,
     * every callback below is silently skipped.
     */
    private final WeakReference<OnConnectListener> weakReference;
    private final BluetoothSocket socket;

    public SPPSocket(@NonNull BluetoothDevice device, @NonNull UUID uuid, boolean secure, @NonNull OnConnectListener connectListener) {
        mDevice = device;
        mUuid = uuid;
        mSecure = secure;
        // Assigned before the socket is created, so a creation failure below can already reach the
        // listener.
        weakReference= new WeakReference<>(connectListener);
        BluetoothSocket socket=null;
        try {
            socket=creatSocket(mDevice,mUuid,mSecure);
        } catch (IOException e) {
            e.printStackTrace();
            onFail(STATE_FAIL,new Throwable("socket is null"));
        }
        // After a creation failure the field stays null, and run() then reports STATE_FAIL a
        // second time instead of connecting.
        this.socket=socket;
    }

    @Override
    public void run() {
        if (socket==null){
            onFail(STATE_FAIL,new Throwable("socket is null"));
            return;
        }
        try {
            onConnecting(socket);
            // connect() blocks until the link is up or fails. onConnecting fires before it, so the
            // listener holds the socket while the connection is still pending.
            socket.connect();
        } catch (IOException e) {
            e.printStackTrace();
            // cancel() rather than close(), so a failed attempt yields a single STATE_FAIL
            // callback and no STATE_DISCONNECT.
            cancel();
            onFail(STATE_FAIL,e);
            return;
        }
        onConnected(socket);
    }

    /**
     * secure picks the authenticated RFCOMM variant, otherwise the insecure one; both locate the
     * remote service by uuid when connecting.
     */
    private BluetoothSocket creatSocket(@NonNull BluetoothDevice device, @NonNull UUID uuid, boolean secure) throws IOException {
        if (secure){
            return device.createRfcommSocketToServiceRecord(uuid);
        }
        return device.createInsecureRfcommSocketToServiceRecord(uuid);
    }

    private void onConnecting(@NonNull BluetoothSocket socket){
        OnConnectListener listener = weakReference.get();
        if (listener != null) {
            listener.onConnecting(socket);
        }
    }

    private void onConnected(@NonNull BluetoothSocket socket){
        OnConnectListener listener = weakReference.get();
        if (listener != null) {
            listener.onConnected(socket);
        }
    }

    private void onFail(int code, @NonNull Throwable throwable){
        OnConnectListener listener = weakReference.get();
        if (listener != null) {
            listener.onConnectFail(code,throwable);
        }
    }

    /**
     * Listeners see disconnects and failures on the same onConnectFail callback and tell them
     * apart by the code.
     */
    public void close() {
        if (socket!=null){
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        onFail(STATE_DISCONNECT,new Throwable("disconnect"));
    }

    /**
     * Closes the socket without notifying the listener. Closing also makes a pending connect() in
     * run() throw, and run() then reports STATE_FAIL.
     */
    public void cancel() {
        if (socket!=null){
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
