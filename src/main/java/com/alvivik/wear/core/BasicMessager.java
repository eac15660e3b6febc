/*
 * Sends requests and files to a device over BLE or SPP, and passes incoming packets on to
 * listeners and pending waits. For a normal-ops sendMessage, a wait is registered in messageQueue
 * under a fresh id before a write task is queued. The reply is decoded by the IInputStream, which
 * calls onReceiveData here. Registered listeners see the packet first, then
 * messageQueue.compareAndTake, then the file buffer with its raw bytes. Other messages are written
 * directly with no wait, and file transfers go through fileWriteBuffer, a hex-file write task or
 * the SPP stream. A disconnect or failed connection clears messageQueue and cancels the latest
 * call and the file buffer.
 */
package com.alvivik.wear.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import com.bluetooth.ble.IBLEConnection;
import com.bluetooth.ble.ILeConnection;
import com.bluetooth.ble.observer.OnBleConnectionObserver;
import com.bluetooth.ble.utils.DataUtil;
import com.bluetooth.ble.write.LeWriteBuffer;
import com.bluetooth.ble.write.WriteCallback;
import com.bluetooth.ble.write.WriteDataTask;
import com.bluetooth.ble.write.WriteEnty;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnReadDataCallback;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWaitTimeoutCallback;
import com.alvivik.wear.fix.Fix230LogicImpl;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.spp.OnSppSendListener;
import com.alvivik.wear.spp.api.BluetoothStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import npLog.nopointer.core.NpLog;

public class BasicMessager extends LeWriteBuffer implements IBasicMessager, OnReceiveDataCallback<WearPacket>, OnWaitTimeoutCallback, OnBleConnectionObserver {
    private static final String TAG = "BasicMessager: ";
    /**
     * Holds only the call returned by the most recent send of any kind, so close cancels just that
     * one.
     */
    private LeCall leCall;
    private SppOutputStream sppOutputStream;
    private ILeConnection ileConnection;
    /**
     * Both listener lists are guarded by synchronizing on the list itself, in add, remove and
     * delivery alike.
     */
    private List<OnReceiveDataCallback> receiveDataCallbacks = new ArrayList<>();
    private List<OnReadDataCallback> readDataCallbacks = new ArrayList<>();
    private MessageQueue messageQueue;
    /**
     * Source of increasing ids for sendMessage; see the comment there.
     */
    private final AtomicLong lastId = new AtomicLong();
    /**
     * Milliseconds, used both as the reply wait in messageQueue.offer and as the file buffer
     * timeout set in the constructor.
     */
    private long writeTimeOut = 10000;
    private IInputStream inputStream;
    private IWriteFileBuffer fileWriteBuffer;

    /**
     * Registers this object as the connection's observer, then installs a LeBufferInputStream
     * whose decoded packets come back to onReceiveData here.
     */
    public BasicMessager(Context mContxt, ILeConnection connection) {
        this.ileConnection = connection;
        connection.setBleConnectionObserver(this);
        connection.setBleCallBackObserver(this);
        messageQueue = new MessageQueue();
        setInputStreamBuffer(new LeBufferInputStream());
        LeWriteFileBuffer fileWriteBuffer = new LeWriteFileBuffer(this);
        fileWriteBuffer.setTimeOut(writeTimeOut);
        setFileWriteBuffer(fileWriteBuffer);
        sppOutputStream = new SppOutputStream();
    }

    /**
     * A null stream is ignored and the previous one kept. The stream gets its receiver before it
     * is handed to the connection, so packets decoded from the first bytes already have somewhere
     * to go.
     */
    public void setInputStreamBuffer(IInputStream inputStream) {
        if (inputStream == null) return;
        this.inputStream = inputStream;
        this.inputStream.setOnReceiveDataCallback(this);
        this.ileConnection.setLeInputStream(this.inputStream);
    }

    public void setFileWriteBuffer(IWriteFileBuffer fileWriteBuffer) {
        if (fileWriteBuffer == null) return;
        this.fileWriteBuffer = fileWriteBuffer;
    }

    /**
     * Runs a WriteHexFileTask with the default (acknowledged) write type. The call is wrapped with
     * messageQueue so cancel also removes this id from it, though no wait is registered here.
     */
    protected LeCall writeFile(long id, UUID characteruuid, String filePath, WriteCallback callBack) {
        WriteEnty enty = new WriteEnty();
        enty.setId(id);
        enty.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        enty.setCharactuuid(characteruuid);
        enty.setFilePath(filePath);
        WriteHexFileTask mWriteDataTask = new WriteHexFileTask(ileConnection.getOutputStream(), enty, callBack);
        execute(mWriteDataTask);
        leCall = LeCallIml.waperTask(mWriteDataTask, messageQueue);
        return leCall;
    }

    /**
     * Offers the wait to messageQueue before the write is executed, so a reply that arrives
     * quickly already finds its entry. This object is the timeout callback, and onWaitTimeout then
     * drops the entry.
     */
    protected LeCall reqeust(long id, UUID characteruuid, byte[] data, OnLeRequestCallBack callBack) {
        WriteEnty enty = new WriteEnty(id, characteruuid, data);
        NpLog.logAndSave("W:" + DataUtil.byteToHex(data));
        messageQueue.offer(id,true, writeTimeOut,
                WearPacket.format(data), this, callBack);
        WriteDataTask mWriteDataTask = new WriteDataTask(ileConnection.getOutputStream(), enty, new OnWriteResult(callBack) {
            @Override
            public void onWriteFailed(int state, Throwable e) {
                // The caller learns of the failure first, then the wait is removed so it cannot
                // time out later for a request that was never sent.
                super.onWriteFailed(state, e);
                messageQueue.remove(id);
            }
        });
        execute(mWriteDataTask);
        leCall = LeCallIml.waperTask(mWriteDataTask, messageQueue);
        return leCall;
    }

    /**
     * Adapts write events to the request callback: only progress and failure are passed on, while
     * success and completion are left empty.
     */
    private class OnWriteResult implements WriteCallback {

        private OnLeRequestCallBack callBack;

        public OnWriteResult(OnLeRequestCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onWriteSuccess(WriteEnty enty) {

        }

        @Override
        public void onProgress(long progress, long total, long speed) {
            if (null != callBack) {
                callBack.onLeProgress(progress, total, speed);
            }
        }

        @Override
        public void onWriteFailed(int state, Throwable e) {
            if (null != callBack) {
                callBack.onLeFailure(state, e.getMessage());
            }
        }

        @Override
        public void onCompleted(WriteEnty enty) {

        }
    }

    /**
     * The id is one more than the last id or the current time in milliseconds, whichever is
     * larger: with lastId 5000 and the clock at 5000 the id is 5001; with the clock at 5200 it is
     * 5200.
     */
    @Override
    public LeCall sendMessage(MessageBody messageBody, OnLeRequestCallBack callBack) {
        // The id keys the answer's wait in messageQueue: two sends in one millisecond (the main
        // thread and the Bluetooth callback thread) would share it and the first answer be lost.
        long id = lastId.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
        // Only isNormalOps == 1 goes through reqeust with a reply wait. Any other value is written
        // at once and this method returns null, so the caller has no LeCall to cancel.
        if (messageBody.getIsNormalOps() == 1) {
            leCall = reqeust(id, UUID.fromString(messageBody.getChannel()), messageBody.getData(), callBack);
            return leCall;
        } else {
            fix230Write(id, UUID.fromString(messageBody.getChannel()), messageBody.getData(), callBack);
        }
        return null;
    }

    /**
     * Writes synchronously with the no-response write type and registers nothing in messageQueue
     * or leCall. An IOException reaches the callback as code 13.
     */
    private void fix230Write(long id, UUID uuid, byte[] data, OnLeRequestCallBack callBack) {
        try {
            ileConnection.getOutputStream().write(uuid, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
            if (null != callBack) {
                callBack.onLeFailure(13, e.getMessage());
            }
        }
    }


    /**
     * Takes its id straight from the clock rather than lastId. The returned call cancels the whole
     * fileWriteBuffer, not just this transfer.
     */
    @Override
    public LeCall sendFileMessage(MessageBody messageBody, OnLeRequestCallBack callBack) {
        long id = System.currentTimeMillis();
        fileWriteBuffer.writeFileInfo(id, messageBody.getData(), messageBody.getFilePath(), callBack);
        leCall = LeCallIml.waperTask(fileWriteBuffer);
        return leCall;
    }

    /**
     * Bypasses fileWriteBuffer and runs a hex-file write task directly, with progress going to the
     * given WriteCallback.
     */
    @Override
    public LeCall sendFileMessage(long id, UUID characteruuid, String filePath, WriteCallback callBack) {
        leCall = writeFile(id, characteruuid, filePath, callBack);
        return leCall;
    }

    /**
     * Maps SPP listener events onto the request callback, parsing the success bytes with
     * WearPacket.format. The returned call cancels the shared sppOutputStream, so it affects any
     * SPP transfer using it.
     */
    @Override
    public LeCall sendSppFileMessage(String address, byte[] data, String filePath, OnLeRequestCallBack<WearPacket> callback) {
        sppOutputStream.sendSppFile(data, filePath, address, new OnSppSendListener<byte[]>() {
            @Override
            public void onConnect(int state) {
                if (null != callback) {
                    callback.onRequestState(state);
                }
            }

            @Override
            public void onSppSuccess(byte[] data) {
                if (null != callback) {
                    callback.onLeResponse(WearPacket.format(data));
                }
            }

            @Override
            public void onSppProgress(long total, long sent, long speed) {
                if (null != callback) {
                    callback.onLeProgress(total, sent, speed);
                }
            }

            @Override
            public void onSppFailed(int errorCode, String data) {
                if (null != callback) {
                    callback.onLeFailure(errorCode, data);
                }
            }

            @Override
            public void onConnectFail(int state, String err) {
                if (null != callback) {
                    //ble未连接状态
                    callback.onLeFailure(BluetoothStatus.DISCONNECTED.getStatus(), "connect fail");
                }
            }
        });
        leCall = LeCallIml.waperTask(sppOutputStream);
        return leCall;
    }

    /**
     * Only starts a characteristic read and returns the connection's result for that request; the
     * data arrives later through onCharacteristicRead.
     */
    public boolean readDeviceData(MessageBody messageBody) {
        return ileConnection.readCharacteristic(UUID.fromString(messageBody.getChannel()), messageBody.getData());
    }

    /**
     * 添加数据包接收回调
     *
     * @param callback onReceive回调
     */
    public void addReceiveDataCallback(OnReceiveDataCallback<WearPacket> callback) {
        // A listener that is already registered is not added again, so it still gets each packet
        // once.
        synchronized (receiveDataCallbacks) {
            if (!receiveDataCallbacks.contains(callback))
                receiveDataCallbacks.add(callback);
        }
    }

    /**
     * 移除添加过的数据包接收回调
     *
     * @param callback onReceive回调
     */
    public void removeReceiveDataCallback(OnReceiveDataCallback callback) {
        synchronized (receiveDataCallbacks) {
            receiveDataCallbacks.remove(callback);
        }
    }

    /**
     * Duplicates are skipped, as with the receive listeners.
     */
    public void addOnReadDataCallback(OnReadDataCallback<BluetoothDevice> callback) {
        synchronized (readDataCallbacks) {
            if (!readDataCallbacks.contains(callback)) {
                readDataCallbacks.add(callback);
            }
        }
    }

    public void removeOnReadDataCallback(OnReadDataCallback callback) {
        synchronized (readDataCallbacks) {
            readDataCallbacks.remove(callback);
        }
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {

    }

    /**
     * Clears messageQueue and cancels work, but leaves this object registered as an observer; only
     * release detaches it.
     */
    @Override
    public void onDeviceConnectFailed(BluetoothDevice device, int i, int i1) {
        Log.e(TAG, "onDeviceConnectFailed: ");
        messageQueue.clear(true);
        close();
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device, int status, int state) {
        Log.e(TAG, "onDeviceDisconnected: ");
        messageQueue.clear(true);
        close();
    }

    /**
     * Every read listener gets the device and raw bytes; the characteristic UUID and the status
     * are not passed on.
     */
    @Override
    public void onCharacteristicRead(IBLEConnection ble, UUID character, byte[] data, int status) {
        synchronized (readDataCallbacks) {
            for (OnReadDataCallback callback : readDataCallbacks) {
                callback.onReadData(ble.getDevice(), data);
            }
        }
    }

    /**
     * 接收数据包
     *
     * @param packet 数据包内容
     */
    @Override
    public void onReceiveData(WearPacket packet) {
        // LeBufferInputStream keys GET_RECORD_SOUND fragments by the command id alone. When
        // EXIT_AI arrives, clearCache can therefore drop any half-assembled recording before
        // listeners run.
        if (Arrays.equals(CMD.EXIT_AI.getBytes(), packet.getId())) {
            inputStream.clearCache(CMD.GET_RECORD_SOUND.getBytes());
        }
        // Listeners see every packet, whether or not it answers a waiting request, and they see it
        // before messageQueue does.
        synchronized (receiveDataCallbacks) {
            for (OnReceiveDataCallback receiveDataCallback : receiveDataCallbacks) {
                receiveDataCallback.onReceiveData(packet);
            }
        }
        messageQueue.compareAndTake(packet);
        // The file buffer gets the packet's raw frame bytes, not the parsed fields.
        fileWriteBuffer.onReceiveData(packet.getTotal());
    }

    /**
     * 数据包等待超时没应答
     *
     * @param id
     * @param entity
     */
    @Override
    public void onWaitTimeout(long id, QueueEnty entity) {
        // Only drops the timed-out entry; no callback is notified here.
        messageQueue.remove(id);
    }

    /**
     * Releases the Fix230 logic, cancels the latest call, then the file buffer. Calls that leCall
     * no longer references are not cancelled here.
     */
    @Override
    public void close() {
        Fix230LogicImpl.release();
        if (null != leCall) {
            leCall.cancel();
            leCall = null;
        }
        fileWriteBuffer.cancel();
    }

    /**
     * close plus detaching both observers; after this, disconnect events no longer reach this
     * object.
     */
    @Override
    public void release() {
        close();
        ileConnection.removeBleConnectionObserver(this);
        ileConnection.removeBleCallBackObserver(this);
    }

}
