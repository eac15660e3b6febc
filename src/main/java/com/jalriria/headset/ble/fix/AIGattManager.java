/*
 * Manages one Bluetooth LE GATT link to a headset's AI microphone and exchanges text-framed
 * commands and audio chunks with it. connectDevice starts a connection. The GATT callback then
 * drives a main-looper Handler through service discovery, characteristic lookup, an MTU request,
 * notification enable and connection priority. Listeners are told CONNECTING, CONNECTED,
 * HANDDISCONN or CONNEXCEPTION. Incoming notifications are either 40-byte stream chunks passed to
 * the OnStreamCallback, or device info whose recording state starts or stops recording. A failed
 * connection is retried up to three times on some phone brands, and disConnect marks the next
 * disconnect as one the app asked for.
 */
package com.jalriria.headset.ble.fix;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jalriria.headset.ble.headset.core.HeadsetDevUuid;
import com.jalriria.headset.ble.headset.data.HeadsetAIModeMacs;
import com.jalriria.headset.ble.headset.data.HeadsetRecord;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.sp.SpManager;
import com.google.gson.Gson;

import common.ble.sdk.part_sdk.enums.CommonBleConnState;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AI麦传过来的数据的工具类
 *
 */

public class AIGattManager {

    /**
     * Set only once the link reports connected; cleared on every state change and on a device
     * switch. isGattConnected returns it.
     */
    private boolean isConnGatt = false;
    /**
     * Address of the device last asked for. initGattConnect compares each new request against it
     * to tell a first, repeated or switched connection apart.
     */
    private String currentConnMac = null;

    /**
     * Retries made for the current connectDevice call; reset there, and counted up in
     * connExceptionWithSomePhone until it reaches maxConnCount.
     */
    private int tryConnCount = 0;
    private final int maxConnCount = 3;
    private Context context;


    /**
     * isConnectingFlag blocks a new connect while one is pending, and is cleared by any state
     * change or disconnect. isInvokeDis marks that the app asked to disconnect, which changes how
     * a disconnect is reported. isExceptionPhone records whether the last failure was on a brand
     * that retries.
     */
    private AtomicBoolean isConnectingFlag = new AtomicBoolean(false);
    private AtomicBoolean isInvokeDis = new AtomicBoolean(false);
    private AtomicBoolean isServicesDiscovered = new AtomicBoolean(false);
    private AtomicBoolean isExceptionPhone = new AtomicBoolean(false);

    private HashSet<OnHeadsetConnStateCallback> callbacks = new HashSet<>();

    /**
     * Last recording state seen from the device. Starting at -1 means the first state report
     * always counts as a change.
     */
    private int lastRecordState = -1;


    public interface OnHeadsetConnStateCallback {
        void onState(String mac, CommonBleConnState state);
    }


    BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Logger.log("status = " + status + " , newState = " + newState);
            // Any state change ends the pending connect attempt and drops queued setup steps, so a
            // stale discovery or notify step does not run against a new link.
            isConnGatt = false;
            isConnectingFlag.set(false);
            clearMsg();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // A connection that completes after disConnect was called is torn down at once
                    // instead of being set up.
                    if (isInvokeDis.get()) {
                        Logger.log("拦截连接 = ");
                        disConnect();
                        return;
                    }
                    // Service discovery starts 450 ms later through the handler, not from inside
                    // this callback.
                    handler.sendEmptyMessageDelayed(MSG_DIS_SER, 450);
                    isConnGatt = true;
                } else {
                    // A clean disconnect the app did not ask for is reported as CONNEXCEPTION.
                    // Both close the gatt here; only an app-requested one also refreshes its cache.
                    if (!isInvokeDis.get()) {
                        notifyConnState(gatt.getDevice().getAddress(), CommonBleConnState.CONNEXCEPTION);
                        gatt.close();
                    } else {
                        notifyConnState(gatt.getDevice().getAddress(), CommonBleConnState.HANDDISCONN);
                        gatt.disconnect();
                        refreshCached(gatt);
                        gatt.close();
                    }
                }
            } else {//连接异常
                // A non-success status always disconnects, refreshes the cached services and
                // closes the gatt. If the app did not ask for the disconnect, the brand-specific
                // retry decides what is reported.
                gatt.disconnect();
                refreshCached(gatt);
                gatt.close();
                if (!isInvokeDis.get()) {//解决有些手机，一旦连接异常后需要再次连接的问题。
                    connExceptionWithSomePhone(status, newState);
                } else {
                    notifyConnState(gatt.getDevice().getAddress(), CommonBleConnState.HANDDISCONN);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Logger.log("status = " + status);
            // Runs whatever the discovery status. initCha needs dataServiceUUID and its read,
            // write and notify characteristics, and stops without them.
            initCha();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Logger.log("writre：value = " + new String((characteristic.getValue())));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Logger.log("onDescriptorWrite：value = ");
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Logger.log("recent：value = " + gatt.getDevice().getAddress() + " = " + this);
            // Every notification goes to onGetNotifyData with the sending device's address.
            onGetNotifyData(gatt.getDevice().getAddress(), characteristic.getValue());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Logger.log("read：value = " + new String(characteristic.getValue()));
            // The read value is taken as a string from offset 0 and parsed as the earbud addresses
            // and serial number.
            onReadMacSN(characteristic.getStringValue(0));
        }
    };


    /**
     * Message codes for the handler. Each setup step and each queued command is one of these.
     */
    private final int MSG_DIS_SER = 0x01;
    private final int MSG_ENABLE_NOTIFY = 0x02;
    private final int MSG_CONN_SPACE = 0x04;
    private final int MSG_GET_BATTERY = 0x05;
    private final int MSG_GET_VERSION = 0x06;
    private final int MSG_REQ_MTU = 0x07;

    /**
     * Drops pending discovery, notify, priority, battery and version messages.
     */
    void clearMsg() {
        if (null != handler) {
            handler.removeMessages(MSG_DIS_SER);
            handler.removeMessages(MSG_ENABLE_NOTIFY);
            handler.removeMessages(MSG_CONN_SPACE);
            handler.removeMessages(MSG_GET_BATTERY);
            handler.removeMessages(MSG_GET_VERSION);
        }
    }

    /**
     * Single stream listener that setOnGetData replaces. While it is null, stream chunks and
     * record start or stop are not reported.
     */
    private OnStreamCallback onStreamCallback;

    public interface OnStreamCallback {
        /**
         * 准备接收流
         */
        void onReady(String mac);

        /**
         * 接收流数据
         */
        void onGetStream(String mac, byte[] data);

        void onStop(String mac);

    }


    public void setOnGetData(OnStreamCallback callback) {
        this.onStreamCallback = callback;
    }

    private OnHeadsetInfoCallback onHeadsetInfoCallback;

    public void setOnHeadsetInfoCallback(OnHeadsetInfoCallback callback) {
        this.onHeadsetInfoCallback = callback;
    }

    public interface OnHeadsetInfoCallback {
        void onGetInfo(Object object);
    }


    /**
     * A callback already in the set is kept once.
     */
    public void registerConnStateCallback(OnHeadsetConnStateCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void clearConnStateCallback() {
        if (null != callbacks && callbacks.size() > 0) {
            callbacks.clear();
        }
    }

    public void unRegisterConnStateCallback(OnHeadsetConnStateCallback callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * 连接异常时按手机品牌判断是否需要回连，最多回连 maxConnCount 次
     */
    private void connExceptionWithSomePhone(int connStatus, int newStatus) {
        Logger.log("连接异常，需要针对某些手机去处理");
        String brand = Build.BRAND;
        Logger.log("brand = " + brand);
        // Xiaomi always retries, and nubia only when the status is 62. Huawei, oppo and every
        // other brand report CONNEXCEPTION at once.
        boolean needExec=false;
        if (brand.equalsIgnoreCase("huawei")) {
            needExec=false;
        }else if(brand.equalsIgnoreCase("nubia")){
            needExec=(connStatus==62);
        }else if(brand.equalsIgnoreCase("Xiaomi")){
            needExec=true;
        }else if(brand.equalsIgnoreCase("oppo")){
            needExec=false;
        }

        isExceptionPhone.set(needExec);

        if (!needExec) {
            notifyConnState(bluetoothGatt.getDevice().getAddress(), CommonBleConnState.CONNEXCEPTION);
        } else {
            // Example: on a Xiaomi phone the first three failures each reconnect to the same
            // address, and the fourth, with tryConnCount at 3, reports CONNEXCEPTION. The
            // reconnect is not blocked because the callback has already cleared isConnGatt and
            // isConnectingFlag.
            if (tryConnCount < maxConnCount) {
                Logger.log("异常的手机，进行回连");
                initGattConnect(context, bluetoothGatt.getDevice().getAddress());
                tryConnCount++;
            } else {
                notifyConnState(bluetoothGatt.getDevice().getAddress(), CommonBleConnState.CONNEXCEPTION);
            }
        }
    }

    /**
     * Resets the retry count and brand flag, so each connection the app starts gets its own three
     * retries.
     */
    public void connectDevice(Context context, String mac) {
        isExceptionPhone.set(false);
        tryConnCount = 0;
        initGattConnect(context, mac);
    }

    private void initGattConnect(Context context, String mac) {
        Logger.log("currentConnMac = " + currentConnMac);
        Logger.log("mac = " + mac);
        Logger.log("isConnectingFlag = " + isConnectingFlag.get());
        // A second request while connecting is dropped, not queued.
        if (isConnectingFlag.get()) {
            Logger.log("不发起连接，当前有正在连接的设备 = ");
            return;
        }
        this.context = context;
        boolean needConn = false;
        // Three cases: no previous device; the same device again, which connects only if not
        // already linked; or a new device, whose old gatt is disconnected and closed and its setup
        // messages cleared first.
        if (TextUtils.isEmpty(currentConnMac)) {//首次连接
            currentConnMac = mac;
            needConn = true;
            Logger.log("首次连接 currentConnMac = " + currentConnMac);
        } else if (currentConnMac.equals(mac)) {//同一台设备
            Logger.log("重复连接 currentConnMac = " + currentConnMac);
            boolean isConn = isGattConnected();
            if (!isConn) {//没有连接上的
                Logger.log("发起连接（当前未连接上） currentConnMac = " + currentConnMac);
                needConn = true;
            }
        } else {//切换了设备
            currentConnMac = mac;
            needConn = true;
            if (null != bluetoothGatt) {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            }
            isConnGatt = false;
            clearMsg();
            Logger.log("切换了设备， currentConnMac = " + currentConnMac);
        }
        if (needConn) {
            intelConn(currentConnMac);
        }

    }

    private void intelConn(String mac) {
        if (isGattConnected()) {
            return;
        }
        Logger.log("开始连接 = " + mac);
        // Clearing isInvokeDis means a later drop is reported as an exception unless disConnect is
        // called again. The connection goes over LE without autoConnect, and CONNECTING is
        // reported at once.
        isInvokeDis.set(false);
        isConnectingFlag.set(true);
        isServicesDiscovered.set(false);
        bluetoothGatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).connectGatt(context, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
        notifyConnState(mac, CommonBleConnState.CONNECTING);
    }


    /**
     * Marks the disconnect as app-requested before asking the gatt to disconnect. The resulting
     * callback then reports HANDDISCONN, refreshes the cache and closes the gatt, and a connect
     * that finishes meanwhile is dropped.
     */
    public void disConnect() {
        isInvokeDis.set(true);
        isConnectingFlag.set(false);
        if (null != bluetoothGatt) {
            bluetoothGatt.disconnect();
        }
    }

    void discoverServices() {
        bluetoothGatt.discoverServices();
    }

    void space() {
        // High connection priority is requested only on Android 10 (API 29) and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            boolean ret = bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            Logger.log("开始请求连接间隔,ret = " + ret);
        }
    }

    private final void reqMTU() {
        // Asks for a 300-byte MTU; the result is not checked here.
        bluetoothGatt.requestMtu(300);
    }

    /**
     * Frames a command as *APP#<msg>#, so battery becomes *APP#battery#. Does nothing until
     * initCha has found the write characteristic.
     */
    final void simpleSend(String msg) {
        if (null == bluetoothGatt || null == writeCha) {
            return;
        }
        String realSend = "*APP#" + msg + "#";
        Logger.log("cmdStr = " + realSend);
        writeCha.setValue(realSend);
        boolean ret = bluetoothGatt.writeCharacteristic(writeCha);
        Logger.log("开始写数据,ret = " + ret);
    }

    void initCha() {
        //列举所有服务和 Characteristic
        List<BluetoothGattService> serviceList = bluetoothGatt.getServices();
        // Logs every service and characteristic first. Setup then needs the data service with its
        // read, write and notify characteristics, and stops at the first one missing.
        for (BluetoothGattService service : serviceList) {
            Logger.log("service = " + service.getUuid());
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                Logger.log("characteristic = " + characteristic.getUuid());
            }
        }

        BluetoothGattService service = bluetoothGatt.getService(HeadsetDevUuid.dataServiceUUID);
        if (null == service) {
            Logger.log("未找到数据服务");
            return;
        }

        readCha = service.getCharacteristic(HeadsetDevUuid.readCharaUUID);
        writeCha = service.getCharacteristic(HeadsetDevUuid.writeCharaUUID);
        if (null == readCha || null == writeCha) {
            return;
        }
        // Commands on this characteristic are written without response.
        writeCha.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        notifyCha = service.getCharacteristic(HeadsetDevUuid.notifyCharaUUID);
        if (null == notifyCha) {
            return;
        }


        Logger.log("readCha = " + readCha.getUuid());
        Logger.log("notifyCha = " + notifyCha.getUuid());
        Logger.log("writeCha = " + writeCha.getUuid());

        // From here setup runs in order: MTU request now, notifications after 200 ms, high
        // connection priority after 400 ms.
        handler.sendEmptyMessage(MSG_REQ_MTU);
        handler.sendEmptyMessageDelayed(MSG_ENABLE_NOTIFY, 200);

        handler.sendEmptyMessageDelayed(MSG_CONN_SPACE, 400);
    }

    void enableNotify() {
        bluetoothGatt.setCharacteristicNotification(notifyCha, true);
        // Standard client characteristic configuration descriptor; writing
        // ENABLE_NOTIFICATION_VALUE to it asks the device to start sending notifications.
        UUID uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        BluetoothGattDescriptor descriptor = notifyCha.getDescriptor(uuid);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        boolean ret = bluetoothGatt.writeDescriptor(descriptor);
        Logger.log("开始写描述,ret = " + ret);
    }

    private void notifyConnState(String mac, CommonBleConnState state) {
        if (null != callbacks) {
            // Listeners must not register or unregister from inside onState, because the set is
            // being iterated.
            Iterator<OnHeadsetConnStateCallback> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                OnHeadsetConnStateCallback callback = iterator.next();
                callback.onState(mac, state);
            }
        }
    }


    /**
     * Runs on the main looper, so every queued setup step and command executes there in the order
     * of its delay.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DIS_SER:
                    discoverServices();
                    break;
                case MSG_ENABLE_NOTIFY:
                    enableNotify();
                    // CONNECTED is reported as soon as the descriptor write is issued, not when it
                    // completes.
                    notifyConnected();
                    break;
                case MSG_CONN_SPACE:
                    space();
                    break;
                case MSG_GET_BATTERY:
                    simpleSend("battery");
                    break;
                case MSG_GET_VERSION:
                    simpleSend("version");
                    break;
                case MSG_REQ_MTU:
                    reqMTU();
                    break;
                default:
                    break;
            }
        }
    };

    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic readCha;
    private BluetoothGattCharacteristic notifyCha;
    private BluetoothGattCharacteristic writeCha;


    /**
     * Sends one frame: the header *APP#stream#<length>#40# followed by the raw bytes. Example: 40
     * bytes give the 18-character header *APP#stream#40#40# and a 58-byte write.
     */
    public void sendStream(byte[] stream) {
        int length = stream.length;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        StringBuffer buffer = new StringBuffer();
        buffer.append("*APP#stream#")
                .append(length)
                .append("#")
                .append(40)
                .append("#");
        try {
            byteArrayOutputStream.write(buffer.toString().getBytes());
            byteArrayOutputStream.write(stream);
            writeCha.setValue(byteArrayOutputStream.toByteArray());
            boolean ret = bluetoothGatt.writeCharacteristic(writeCha);
            Logger.log("开始写流数据,ret = " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls BluetoothGatt's hidden refresh method through reflection to drop the cached service
     * table. Returns true only when that call returns Boolean.TRUE, and false if the method is
     * missing or throws.
     */
    boolean refreshCached(BluetoothGatt gatt) {
        Logger.log("刷新缓存");
        boolean result = false;
        try {
            Method refresh = gatt.getClass().getMethod("refresh");
            result = (refresh.invoke(gatt) == Boolean.TRUE);
        } catch (Exception e) {
            Logger.log("An exception occurred while refreshing device");
            Logger.log("gatt.refresh() method not found");
        }
        return result;
    }

    void onGetNotifyData(String mac, byte[] value) {
        String str = new String(value);
        Logger.log("str = " + str);
        // Stream frames start with the 18-byte header *DEV#stream#40#40#, and the next 40 bytes
        // are the audio chunk; frames shorter than 58 bytes are ignored. Anything else goes to the
        // device info parser.
        if (str.startsWith("*DEV#stream#40#40#")) {
            if (null != onStreamCallback && value.length >= 18 + 40) {
                byte[] realData = new byte[40];
                System.arraycopy(value, 18, realData, 0, realData.length);
                onStreamCallback.onGetStream(mac, realData);
            }
        } else {
            Object object = HeadsetDevBleParser.parserDevInfo(str);
            if (null != object) {
                if (object instanceof HeadsetRecord) {
                    HeadsetRecord record = (HeadsetRecord) object;
                    Logger.log("record = " + new Gson().toJson(record));
                    // Only a change of state acts. On 1 the start-record command is sent and then
                    // onReady is called; on 0 stop is sent and then onStop. Other values are
                    // stored but do nothing.
                    if (record.state != lastRecordState) {
                        lastRecordState = record.state;
                        if (record.state == 1) {
                            Logger.log("开始录音");
                            startRecord();
                            onReady(mac);
                        } else if (record.state == 0) {
                            Logger.log("结束录音");
                            stopRecord();
                            onStop(mac);
                        }
                    }
                }
            }

        }
    }

    void onReadMacSN(String macs) {
        Logger.log("macs = " + macs);
        if (null == macs) {
            return;
        }
        // Strips the angle brackets and the L, and R, tags, so <L,A,R,B,S> becomes A,B,S. The
        // first two parts are the left and right addresses and an optional third is the serial
        // number; fewer than two parts saves nothing.
        macs = macs.replace("<", "").replace(">", "").replace("L,", "").replace("R,", "");

        String[] addrs = macs.split(",");
        if (addrs.length < 2) {
            return;
        }
        HeadsetAIModeMacs headsetAIModeMacs = new HeadsetAIModeMacs(addrs[0], addrs[1]);
        if (addrs.length > 2) {
            headsetAIModeMacs.SNCode = addrs[2];
        }

        Logger.log("左右耳mac地址 = " + new Gson().toJson(headsetAIModeMacs));

        SpManager.Headset.setLeftMac(headsetAIModeMacs.leftMac);
        SpManager.Headset.setRightMac(headsetAIModeMacs.rightMac);
        SpManager.Headset.setSNCode(headsetAIModeMacs.SNCode);
    }

    void onReady(String mac) {
        if (null != onStreamCallback) {
            onStreamCallback.onReady(mac);
        }
    }

    void onStop(String mac) {
        if (null != onStreamCallback) {
            onStreamCallback.onStop(mac);
        }
    }


    /**
     * Like stopRecord, does nothing until the write characteristic has been found.
     */
    public void startRecord() {
        if (null == bluetoothGatt || null == writeCha) {
            return;
        }
        writeCha.setValue("*APP#record#1#0#1#");
        boolean ret = bluetoothGatt.writeCharacteristic(writeCha);
        Logger.log("开始写数据,ret = " + ret);
    }

    public void stopRecord() {
        if (null == bluetoothGatt || null == writeCha) {
            return;
        }
        writeCha.setValue("*APP#record#0#0#1#");
        boolean ret = bluetoothGatt.writeCharacteristic(writeCha);
        Logger.log("开始写数据,ret = " + ret);
    }

    public void toTWSMode() {
        if (null == bluetoothGatt || null == writeCha) {
            return;
        }
        writeCha.setValue("*APP#AI#0#");
        // Sets the no-response write type again before sending *APP#AI#0#.
        writeCha.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean ret = bluetoothGatt.writeCharacteristic(writeCha);
        Logger.log("开始写数据【" + writeCha.getStringValue(0) + "】,ret = " + ret);
    }

    /**
     * Sets the same flags as disConnect without touching the gatt. The next disconnect event then
     * counts as app-requested, and a new connect is not blocked.
     */
    public void releaseFlag() {
        isInvokeDis.set(true);
        isConnectingFlag.set(false);
    }

    public void sendStreamEnd() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Stream frame with zero length and no payload.
            String end1 = "*APP#stream#0#0#";
            byteArrayOutputStream.write(end1.getBytes());
            writeCha.setValue(byteArrayOutputStream.toByteArray());
            bluetoothGatt.writeCharacteristic(writeCha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isGattConnected() {
        return isConnGatt;
    }

    private void notifyConnected() {
        // Reports CONNECTED for the address of the current gatt.
        notifyConnState(bluetoothGatt.getDevice().getAddress(), CommonBleConnState.CONNECTED);
    }
}
