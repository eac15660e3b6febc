/*
 * Client for a classic Bluetooth RFCOMM serial link. connect validates the address, adapter and
 * device type, then runs an SPPSocket on a new thread and returns CONNECTING at once. The socket
 * reports back through onConnecting, onConnected or onConnectFail. On success, a writer and a
 * reader are built over the socket streams. Sends go through the writer, and received data and
 * read failures pass to the registered receive callback. One status value, guarded by the object
 * lock, gates both connects and sends.
 */
package com.alvivik.wear.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.alvivik.wear.spp.api.BluetoothStatus;
import com.alvivik.wear.spp.connecttion.OnConnectListener;
import com.alvivik.wear.spp.connecttion.SPPSocket;
import com.alvivik.wear.spp.io.OnRfmReceiveCallBack;
import com.alvivik.wear.spp.io.OnRfmWriterCallBack;
import com.alvivik.wear.spp.io.RfmInReader;
import com.alvivik.wear.spp.io.RfmOutWriter;

import java.io.IOException;
import java.util.UUID;

public class RfcommClient implements OnConnectListener, OnRfmReceiveCallBack {
    private final static String TAG = "RfcommClient: ";
    private BluetoothDevice mDevice;
    private SPPSocket socket = null;
    private RfmOutWriter rfmOutWriter;
    private RfmInReader rfmInReader;
    private boolean mSecure;
    private UUID mUuid;
    /**
     * Starts DISCONNECTED. It becomes CONNECTING in initConnection and CONNECTED in onConnected,
     * then returns to DISCONNECTED on a failure or on release.
     */
    private BluetoothStatus mStatus = BluetoothStatus.DISCONNECTED;
    private OnRfmReceiveCallBack onRfmReceiveCallBack;
    private OnConnectListener connectListener;
    /**
     * Main-thread handler that delays the connected notification.
     */
    private Handler handler;


    public RfcommClient() {
        handler = new Handler(Looper.getMainLooper());
    }

    private synchronized void setState(BluetoothStatus status) {
        mStatus = status;
    }

    private synchronized BluetoothStatus getState() {
        return mStatus;
    }

    public BluetoothStatus connect(BluetoothDevice device, UUID sppUuid) {
        return connect(device.getAddress(), sppUuid, false);
    }

    public BluetoothStatus connect(BluetoothDevice device, UUID sppUuid, boolean secure) {
        return connect(device.getAddress(), sppUuid, secure);
    }

    public BluetoothStatus connect(String address, UUID sppUuid) {
        return connect(address, sppUuid, false);
    }

    /**
     * A malformed address makes getRemoteDevice throw, which yields NO_DEVICE. A device reporting
     * DEVICE_TYPE_LE yields DEVICE_NOT_COMPATIBLE. An UNKNOWN type is accepted.
     */
    public BluetoothStatus connect(String address, UUID sppUuid, boolean secure) {
        if (address == null) {
            return BluetoothStatus.NO_DEVICE;
        }

        // A connection that is live or already in progress is reported as it stands. No new
        // attempt starts, and the stored UUID and secure flag stay unchanged.
        if (getState() == BluetoothStatus.CONNECTED) {
            return BluetoothStatus.CONNECTED;
        }
        if (getState() == BluetoothStatus.CONNECTING) {
            return BluetoothStatus.CONNECTING;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return BluetoothStatus.BLUETOOTH_DISNABLE;
        }
        try {
            mDevice = bluetoothAdapter.getRemoteDevice(address);
        } catch (Exception e) {
            e.printStackTrace();
            return BluetoothStatus.NO_DEVICE;
        }
        if (mDevice == null) {
            return BluetoothStatus.NO_DEVICE;
        }
        int deviceType = mDevice.getType();
        if (deviceType != BluetoothDevice.DEVICE_TYPE_UNKNOWN && deviceType != BluetoothDevice.DEVICE_TYPE_CLASSIC && deviceType != BluetoothDevice.DEVICE_TYPE_DUAL) {
            return BluetoothStatus.DEVICE_NOT_COMPATIBLE;
        }
        this.mUuid = sppUuid;
        this.mSecure = secure;
        return checkonnect(bluetoothAdapter, mDevice);
    }

    private BluetoothStatus checkonnect(BluetoothAdapter adapter, BluetoothDevice device) {
        return initConnection(adapter, device, mUuid, mSecure);
    }


    private BluetoothStatus initConnection(BluetoothAdapter adapter, BluetoothDevice device, UUID sppUuid, boolean secure) {
        // Drops any earlier socket and streams first, so only one connection attempt is live.
        cancelConnect();
        setState(BluetoothStatus.CONNECTING);
        // A running discovery slows the connection, so it is cancelled before connecting.
        adapter.cancelDiscovery();
        // Start the thread to connect with the given device
        socket = new SPPSocket(device, sppUuid, secure, this);
        new Thread(socket).start();
        // The real outcome arrives later through the listener callbacks, not through this return
        // value.
        return BluetoothStatus.CONNECTING;
    }


    /**
     * Nulls both fields after closing them, so sendData then returns -1 and cancelSend returns
     * early.
     */
    private void closeIO() {

        if (rfmOutWriter != null) {
            rfmOutWriter.close();
            rfmOutWriter = null;
        }
        if (rfmInReader != null) {
            rfmInReader.cancel();
            rfmInReader = null;
        }
    }


    public boolean isConnected() {
        return getState() == BluetoothStatus.CONNECTED;
    }

    /**
     * Returns -1 when there is no writer or the state is not CONNECTED; otherwise returns whatever
     * the writer returns.
     */
    public long sendData(final byte[] data, OnRfmWriterCallBack callBack) {
        if ((rfmOutWriter == null || !isConnected())) {
            return -1L;
        }
        return rfmOutWriter.writeData(data, callBack);
    }

    public long sendData(final byte[] data, long messageId, OnRfmWriterCallBack callBack) {
        if ((rfmOutWriter == null || !isConnected())) {
            return -1L;
        }
        return rfmOutWriter.writeData(data, messageId, callBack);
    }

    public long sendFile(String path, OnRfmWriterCallBack callBack) {
        if ((rfmOutWriter == null || !isConnected())) {
            return -1L;
        }
        return rfmOutWriter.writeFile(path, callBack);
    }

    public long sendFile(String path, long messageId, OnRfmWriterCallBack callBack) {
        if ((rfmOutWriter == null || !isConnected())) {
            return -1L;
        }
        return rfmOutWriter.writeFile(path, messageId, callBack);
    }

    /**
     * 取消发送
     *
     * @param messageId
     */
    public void cancelSend(long messageId) {
        if (rfmOutWriter == null) {
            return;
        }
        rfmOutWriter.cancel(messageId);
    }


    @Override
    public void onConnecting(BluetoothSocket socket) {
        if (connectListener != null)
            connectListener.onConnecting(socket);
    }

    /**
     * The state becomes CONNECTED before the streams are built. An IOException is only printed, so
     * if the output stream fails, rfmOutWriter stays null and sends return -1.
     */
    @Override
    public void onConnected(BluetoothSocket socket) {
        setState(BluetoothStatus.CONNECTED);
        // Closes streams left over from an earlier connection before building new ones.
        closeIO();
        try {
            rfmOutWriter = new RfmOutWriter(socket.getOutputStream());
            rfmOutWriter.start();
            rfmInReader = new RfmInReader(socket.getInputStream(), this);
            rfmInReader.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The listener hears of the connection 2000 ms later on the main thread, by which time the
        // streams are already running.
        handler.postDelayed(() -> {
            if (connectListener != null)
                connectListener.onConnected(socket);
        }, 2000);
    }

    @Override
    public void onReveive(byte[] data) {
        if (onRfmReceiveCallBack != null)
            onRfmReceiveCallBack.onReveive(data);
    }

    @Override
    public void onReveiveFail(int code, Throwable throwable) {
        // A read failure tears down the streams and the socket and resets the state before the
        // callback is told.
        release();
        if (onRfmReceiveCallBack != null)
            onRfmReceiveCallBack.onReveiveFail(code, throwable);
    }

    @Override
    public void onConnectFail(int code, Throwable throwable) {
        // Unlike a read failure, this leaves the socket field set. It is cancelled by the next
        // connection attempt or by release.
        setState(BluetoothStatus.DISCONNECTED);
        closeIO();
        if (connectListener != null)
            connectListener.onConnectFail(code, throwable);
    }

    /**
     * Used at the start of each connection attempt and by release. It resets the state before
     * cancelling the socket.
     */
    private void cancelConnect() {
        closeIO();
        setState(BluetoothStatus.DISCONNECTED);
        if (socket != null) {
            socket.cancel();
            socket = null;
        }
    }


    /**
     * Closes the streams, resets the state and cancels the socket. The client can connect again
     * afterwards.
     */
    public void release() {
        closeIO();
        cancelConnect();
    }

    /**
     * 设置设备接收返回
     */
    public void setOnRfmReceiveCallBack(OnRfmReceiveCallBack onRfmReceiveCallBack) {
        this.onRfmReceiveCallBack = onRfmReceiveCallBack;
    }

    public void setConnectListener(OnConnectListener connectListener) {
        this.connectListener = connectListener;
    }


}
