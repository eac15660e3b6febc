/*
 * Sends a data packet to a device over Bluetooth SPP, then streams a file, then sends a
 * verification code, moving to each step only when the device answers the previous one.
 * sendSppFile stores the packet, file path and listener, then either sends the packet at once on a
 * live connection or opens a new RfcommClient, and onConnected sends it. onReveive matches each
 * reply's id against the packet sent, then CMD_SPP_REC, then CMD_SPP_VERCODE. A single 10-second
 * timeout on the main-thread handler is restarted at each step and cleared when a matching reply
 * arrives. Every outcome goes to the OnSppSendListener.
 */
package com.alvivik.wear.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bluetooth.ble.utils.DataUtil;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.spp.OnSppSendListener;
import com.alvivik.wear.spp.RfcommClient;
import com.alvivik.wear.spp.api.BluetoothStatus;
import com.alvivik.wear.spp.connecttion.OnConnectListener;
import com.alvivik.wear.spp.io.OnRfmReceiveCallBack;
import com.alvivik.wear.spp.io.OnRfmWriterCallBack;
import com.alvivik.wear.spp.model.RfmOutEnty;

import java.util.Arrays;
import java.util.UUID;

/**
 * spp数据输出流
 */
public class SppOutputStream implements OnConnectListener, OnRfmReceiveCallBack, OnRfmWriterCallBack {

    /**
     * Standard Bluetooth Serial Port Profile UUID, used for every RFCOMM connection made here.
     */
    public static final UUID MAIN_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private RfcommClient rfcommClient;
    private OnSppSendListener senderListener;
    /**
     * Checksum reported by the file writer through onWrited; reset to 0 for each new transfer and
     * later sent as the verification code.
     */
    private int verCode;
    /**
     * Timestamp tag of the most recent write; cancel uses it to stop only the latest send.
     */
    private long id;
    private Handler handler = new Handler(Looper.getMainLooper());
    private byte[] datas;
    private String filePath;

    /**
     * The connected path skips address checks entirely, and a failing check returns before any
     * connection attempt. The packet and path are kept in fields so onConnected and onReveive can
     * use them later.
     */
    public void sendSppFile(byte[] datas, String filePath, String address, OnSppSendListener sppSendListener) {
        this.senderListener = sppSendListener;
        this.verCode = 0;
        this.datas = datas;
        this.filePath = filePath;
        if (rfcommClient != null && rfcommClient.isConnected()) {
            id = System.currentTimeMillis();
            sendData(id, this.datas);
        } else {
            if (TextUtils.isEmpty(address)) {
                if (senderListener != null) {
                    senderListener.onSppFailed(BluetoothStatus.SEND_FAIL.getStatus(), "address is null");
                }
                return;
            }
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                if (senderListener != null) {
                    senderListener.onSppFailed(BluetoothStatus.SEND_FAIL.getStatus(), "device is null");
                }
                return;
            }
            // Upper-cased because Android's getRemoteDevice expects upper-case hex in the MAC
            // address.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address.toUpperCase());
            if (device == null) {
                if (senderListener != null) {
                    senderListener.onSppFailed(BluetoothStatus.SEND_FAIL.getStatus(), "device is null");
                }
                return;
            }
            // An earlier client is released before a new one is made, so its socket and callbacks
            // do not stay active alongside the new connection.
            if (rfcommClient != null) {
                rfcommClient.release();
                rfcommClient = null;
            }
            rfcommClient = new RfcommClient();
            rfcommClient.setOnRfmReceiveCallBack(this);
            rfcommClient.setConnectListener(this);
            if (senderListener != null) {
                senderListener.onConnect(BluetoothStatus.CONNECTING.getStatus());
            }
            rfcommClient.connect(address, MAIN_UUID, true);
        }
    }

    public void sendData(long id, byte[] datas) {
            // Starts the 10-second wait for the device's reply to this packet; the reply itself
            // arrives in onReveive.
            openTimeOut();
            // This callback reports only timeout and failure, because success for this step is
            // signalled by the device's reply, not by the write finishing.
            rfcommClient.sendData(datas, id, new OnRfmWriterCallBack() {
                @Override
                public void onWrited(RfmOutEnty enty, int veriCode) {

                }

                @Override
                public void onProgess(long cuLenght, long total, long speed) {

                }

                @Override
                public void onTimeOut(RfmOutEnty enty) {
                    if (senderListener != null) {
                        senderListener.onSppFailed(BluetoothStatus.SEND_TIMEOUT.getStatus(), "spp send file time out");
                    }
                }

                @Override
                public void onFail(int what, Throwable throwable) {
                    if (senderListener != null) {
                        senderListener.onSppFailed(BluetoothStatus.SEND_FAIL.getStatus(), "spp send data faile");
                    }
                }
            });

    }

    @Override
    public void onConnecting(BluetoothSocket bluetoothSocket) {

    }

    @Override
    public void onConnected(BluetoothSocket bluetoothSocket) {
        if (senderListener != null) {
            senderListener.onConnect(BluetoothStatus.CONNECTED.getStatus());
        }
        id = System.currentTimeMillis();
        // The sendData call below also restarts the timeout, so the 10 seconds count from the
        // send.
        openTimeOut();
        sendData(id, datas);
    }

    @Override
    public void onConnectFail(int i, Throwable throwable) {
        if (senderListener != null) {
            senderListener.onConnectFail(BluetoothStatus.DISCONNECTED.getStatus(), "connect fail");
        }
    }

    @Override
    public void onReveive(byte[] bytes) {

        Log.e("onReveive: ", "spp===" + DataUtil.byteToHex(bytes));
        WearPacket wearPacket = WearPacket.format(bytes);
        // The expected reply id is read from the packet that was sent, so a reply to a different
        // command does not advance the transfer.
        byte[] sendCommId = WearPacket.format(datas).getId();
        if (Arrays.equals(sendCommId, wearPacket.getId())) {
            // Clears the pending timeout and any other queued handler task.
            handler.removeCallbacksAndMessages(null);
            if (wearPacket.getStateCode() == 1) {
                id = System.currentTimeMillis();
                // Passing this routes the file stream's progress, checksum, timeout and failure to
                // this class's own writer callbacks.
                rfcommClient.sendFile(filePath, id, this);
            } else {
                if (senderListener != null) {
                    senderListener.onSppFailed(wearPacket.getStateCode(), "spp send file info fail");
                }
                return;
            }
        }
        // Acknowledgement of the file body; a state code of 1 means accepted, and any other code
        // goes to the listener unchanged.
        if (Arrays.equals(CMD.CMD_SPP_REC.getBytes(), wearPacket.getId())) {
            handler.removeCallbacksAndMessages(null);
            if (wearPacket.getStateCode() == 1) {
                // The code is sent 600 ms after the acknowledgement rather than immediately;
                // cancel() also removes this pending task.
                handler.postDelayed(() -> sendVercode(), 600);
            } else {
                if (senderListener != null) {
                    senderListener.onSppFailed(wearPacket.getStateCode(), "spp send file vcode fail");
                }
                return;
            }
        }
        // Final reply of the exchange, whose packet bytes are passed to onSppSuccess.
        if (Arrays.equals(CMD.CMD_SPP_VERCODE.getBytes(), wearPacket.getId())) {
            handler.removeCallbacksAndMessages(null);
            if (wearPacket.getStateCode() == 1) {
                if (senderListener != null) {
                    senderListener.onSppSuccess(wearPacket.getTotal());
                }
            } else {
                if (senderListener != null) {
                    senderListener.onSppFailed(wearPacket.getStateCode(), "spp send file fail");
                }
            }
        }
    }

    @Override
    public void onReveiveFail(int i, Throwable throwable) {

    }

    private void sendVercode() {
        openTimeOut();
        Log.e("sendVercode: ", "验证码===" + verCode);
        // The checksum is encoded by intToByteLittle with a length of 1.
        WearPacket wearPacket = WearPacket.creatSingelPacket(CMD.CMD_SPP_VERCODE, DataUtil.intToByteLittle(verCode, 1));
        id = System.currentTimeMillis();
        rfcommClient.sendData(wearPacket.getTotal(), id,vercodeCall);
    }
    /**
     * Reports failures of the verification-code write; a failure code from the writer is passed
     * through unchanged.
     */
    private final OnRfmWriterCallBack vercodeCall = new OnRfmWriterCallBack() {
        @Override
        public void onWrited(RfmOutEnty enty, int veriCode) {

        }

        @Override
        public void onProgess(long cuLenght, long total, long speed) {

        }

        @Override
        public void onTimeOut(RfmOutEnty enty) {
            if (senderListener != null) {
                senderListener.onSppFailed(BluetoothStatus.SEND_TIMEOUT.getStatus(), "spp send vercode time out");
            }
        }

        @Override
        public void onFail(int what, Throwable throwable) {
            if (senderListener != null) {
                senderListener.onSppFailed(what, "vercode send fail");
            }
        }
    };
    @Override
    public void onWrited(RfmOutEnty rfmOutEnty, int veriCode) {
        // Keeps the writer's checksum for sendVercode and restarts the timeout to wait for
        // CMD_SPP_REC.
        verCode = veriCode;
        openTimeOut();
    }

    @Override
    public void onProgess(long cuLenght, long total, long speed) {
        if (senderListener != null) {
            senderListener.onSppProgress(cuLenght, total, speed);
        }
    }

    /**
     * Runs on the main looper 10 seconds after the last openTimeOut, unless a matching reply or
     * cancel removes it first.
     */
    private Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            if (senderListener != null) {
                senderListener.onSppFailed(BluetoothStatus.SEND_TIMEOUT.getStatus(), "send data time out");
            }
        }
    };

    private void openTimeOut() {
        // Removing first keeps at most one pending timeout; calls at 0 s and 4 s mean it fires at
        // 14 s.
        handler.removeCallbacks(timeOut);
        handler.postDelayed(timeOut, 10 * 1000);
    }

    /**
     * Stops the transfer at any stage by clearing all handler tasks, cancelling the send tagged
     * with the latest id and releasing the client, so the next sendSppFile has to reconnect.
     */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        if (rfcommClient != null) {
            rfcommClient.cancelSend(id);
            rfcommClient.release();
            rfcommClient = null;
        }
    }

    @Override
    public void onTimeOut(RfmOutEnty rfmOutEnty) {
        if (senderListener != null) {
            senderListener.onSppFailed(BluetoothStatus.SEND_TIMEOUT.getStatus(), "spp send file time out");
        }
    }

    @Override
    public void onFail(int what, Throwable throwable) {
        if (senderListener != null) {
            senderListener.onSppFailed(what, throwable.getMessage());
        }
    }

}
