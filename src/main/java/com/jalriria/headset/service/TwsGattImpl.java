/*
 * Manages one Bluetooth LE GATT link to the stored TWS headset address and reconnects on its own
 * unless a disconnect was requested. After the link is accepted, a chain of main-thread Handler
 * messages runs in order: service discovery, characteristic lookup, connection priority, MTU, a
 * read of the address/SN record, notification enable, then battery, version and classic-Bluetooth
 * address queries. Each query is sent only after the previous reply arrives through the notify
 * path. Text commands in the form *APP#...# go out on one write characteristic. Notifications are
 * parsed and handed to the abstract callbacks that subclasses implement.
 */
package com.jalriria.headset.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.ble.headset.core.HeadsetDevUuid;
import com.jalriria.headset.ble.headset.data.HeadsetAIModeMacs;
import com.jalriria.headset.ble.headset.data.HeadsetBattery;
import com.jalriria.headset.ble.headset.data.HeadsetEDR;
import com.jalriria.headset.ble.headset.data.HeadsetOtaReq;
import com.jalriria.headset.ble.headset.data.HeadsetVersion;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.service.ota.HeadsetOTAManager;
import com.jalriria.headset.sp.SpManager;
import com.google.gson.Gson;

import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_sdk.enums.CommonBleConnState;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 抽象的单个ble连接逻辑
 */
abstract class TwsGattImpl {

    /**
     * True from the connectGatt call until the next connection-state callback; while it is set,
     * gattConnIfNotConnected starts no second attempt.
     */
    private AtomicBoolean isConnectingFlag = new AtomicBoolean(false);
    /**
     * Set when the app asks to disconnect; the state callback then reports HANDDISCONN instead of
     * reconnecting. intelConn clears it for each new attempt.
     */
    private AtomicBoolean isInvokeDis = new AtomicBoolean(false);

    //其它
    private String mac;
    private Context context;

    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic readCha;
    private BluetoothGattCharacteristic writeCha;
    private BluetoothGattCharacteristic notifyCha;
    private HeadsetBattery headsetBattery;
    private BluetoothGattCharacteristic otaWriteCha;
    private BluetoothGattCharacteristic otaNotifyCha;
    /**
     * Makes sure discoverServices runs only once per connection attempt, even if MSG_DIS_SER is
     * queued more than once.
     */
    private AtomicBoolean isServicesDiscovered = new AtomicBoolean(false);
    /**
     * Set by the first onMtuChanged that follows the app's own MTU request, so MSG_READ_INFO is
     * queued only once.
     */
    private AtomicBoolean isMTURequest = new AtomicBoolean(false);
    /**
     * Set when reqMTU runs; onMtuChanged ignores MTU changes that arrive before the app has made
     * its request.
     */
    private AtomicBoolean isAppReqMTU = new AtomicBoolean(false);


    private int tryConnCount = 0;
    private final int macConnCount = 3;

    protected HeadsetBattery getHeadsetBattery(){
        return headsetBattery;
    }

    private boolean isBTBondReq = true;// 当没有绑定的时候，是否要给予绑定

    private HeadsetOTAManager otaManager = null;

    /**
     * Stores the context, target address and OTA manager; no connection is opened until
     * gattConnIfNotConnected is called.
     */
    protected TwsGattImpl(Context context, String mac,HeadsetOTAManager otaManager) {
        this.mac = mac;
        this.context = context;
        this.otaManager=otaManager;
    }

    /**
     * Reflects isConnGatt, which is true only after a STATE_CONNECTED callback for the stored TWS
     * address has been accepted.
     */
    protected boolean isGattConnected() {
        return isConnGatt;
    }

    /**
     * Entry point for connecting, and also for reconnecting from the state callback. It does
     * nothing while an attempt is in flight or once the link is up.
     */
    protected void gattConnIfNotConnected() {
        Logger.log("mac = " + mac);
        Logger.log("isConnectingFlag = " + isConnectingFlag.get());
        Logger.log("isConnectingFlag = " + isConnectingFlag.get());
        if (isConnectingFlag.get()) {
            Logger.log("不发起连接，当前有正在连接的设备 = ");
            return;
        }

        boolean ret = false;
        if (!isGattConnected()) {
            ret = true;
            Logger.log("发起连接（当前未连接上） mac = " + mac);
        }
        if (ret) {
            intelConn(mac);
        }
    }

    /**
     * Marks the coming disconnect as requested by the app, so the state callback will not
     * reconnect, and frees the connecting guard.
     */
    protected void releaseFlag() {
        isInvokeDis.set(true);
        isConnectingFlag.set(false);
    }

    /**
     * Clears every per-connection flag before connectGatt, so the setup chain runs from the start
     * on each attempt.
     */
    private void intelConn(String mac) {
        if (isGattConnected()) {
            return;
        }
        Logger.log("开始连接 = " + mac);
        isConnectingFlag.set(true);
        isServicesDiscovered.set(false);
        isMTURequest.set(false);
        isAppReqMTU.set(false);

        isInvokeDis.set(false);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        initGattCallback();
        // autoConnect is false and the transport is LE only, so this is a direct connection
        // attempt; the returned handle replaces any earlier one.
        bluetoothGatt = device.connectGatt(context, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
        onConnState(mac, CommonBleConnState.CONNECTING);
        tryConnCount += 1;
    }

    /**
     * Cleared on every connection-state callback and set only at the end of the accepted
     * STATE_CONNECTED branch.
     */
    private boolean isConnGatt = false;

    /**
     * Builds a new callback object for each connection attempt. All follow-up work is posted to
     * the main-looper handler rather than done inside the callbacks.
     */
    private void initGattCallback() {
        bluetoothGattCallback = new BluetoothGattCallback() {

            // Any state callback first clears both flags, so a failure or disconnect leaves the
            // object ready for a fresh gattConnIfNotConnected call.
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                Logger.log("status = " + status + " , newState = " + newState + " , mac = " + gatt.getDevice().getAddress());
                isConnGatt = false;
                isConnectingFlag.set(false);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        BluetoothDevice device = gatt.getDevice();
                        // Refuses the link if the app has already asked to disconnect or if the
                        // device is not the stored TWS address. disConnect sets isInvokeDis, so
                        // the later disconnect callback reports HANDDISCONN.
                        if (isInvokeDis.get() || !device.getAddress().equals(SpManager.Headset.getTWSMac())) {
                            Logger.log("拦截连接 = ");
                            disConnect();
                            return;
                        }
                        if (handler != null) {
                            handler.removeMessages(MSG_DIS_SER);
                        }
                        
                        // Looks up the classic Bluetooth address stored for this TWS device; if it
                        // is empty, bondState stays false and the short delay is used.
                        String macBt = SpManager.Headset.getBTMac(SpManager.Headset.getTWSMac());
                        boolean bondState = false;
                        if (!TextUtils.isEmpty(macBt)) {
                            BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macBt);
                            bondState = bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED;
                        }

                        // 已绑定经典蓝牙时延长检索服务前的等待
                        long time = 450;
                        // For example, a bonded classic address gives a 1600 ms delay before
                        // MSG_DIS_SER runs; otherwise the delay is 450 ms.
                        if (bondState) {
                            time = 1600;
                        }
                        // Drops any messages left from an earlier connection so that only the
                        // fresh discovery message is pending.
                        clearMsg();
                        handler.sendEmptyMessageDelayed(MSG_DIS_SER, time);
                        isConnGatt = true;
                    } else {
                        // A successful status with a state other than connected is a normal
                        // disconnect: the handle is closed, then the link is retried unless the
                        // app asked for the disconnect.
                        gatt.close();
                        if (!isInvokeDis.get()) {
                            gattConnIfNotConnected();
                        } else {
                            onConnState(mac, CommonBleConnState.HANDDISCONN);
                        }
                    }
                } else {
                    // On an error status the link is torn down, the device's cached service table
                    // is refreshed so the next discovery starts clean, and all queued steps are
                    // cancelled before the retry.
                    gatt.disconnect();
                    refreshCached(gatt);
                    gatt.close();
                    clearMsg();
                    if (!isInvokeDis.get()) {
                        gattConnIfNotConnected();
                    } else {
                        onConnState(mac, CommonBleConnState.HANDDISCONN);
                    }
                }
            }

            // Reports CONNECTED right after initCha, whether or not initCha found the required
            // characteristics.
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                Logger.log("onServicesDiscovered status = " + status);
                initCha();
                onConnState(mac, CommonBleConnState.CONNECTED);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                Logger.log("writre：value = " + new String(characteristic.getValue()));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                Logger.log("onDescriptorWrite：value = " + new String());
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                Logger.log("recent：value = " + this);
                onGetNotifyData(characteristic.getValue());
            }

            // Only readCha is read, by readInfo; its string value is the address/SN record.
            // Notification enabling is queued even if parsing throws.
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                try {
                    String value = characteristic.getStringValue(0);
                    onReadMacSN(value);
                    Logger.log("read：value = " + value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(MSG_ENABLE_NOTIFY);
            }

            @Override
            public void onServiceChanged(BluetoothGatt gatt) {
                super.onServiceChanged(gatt);
                Logger.log("onServiceChanged ");
            }

            // Continues the chain to MSG_READ_INFO only for the first MTU change after reqMTU;
            // earlier or repeated changes are logged and ignored.
            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                Logger.log("mtu = " + mtu + " , isMTURequest.get() = " + isMTURequest.get() + " , isAppReqMTU.get() = " + isAppReqMTU.get());
                if (isAppReqMTU.get()) {
                    if (!isMTURequest.get()) {
                        isMTURequest.set(true);
                        handler.sendEmptyMessage(MSG_READ_INFO);
                    }
                }
            }
        };
    }

    /**
     * Parses the record by stripping angle brackets and the "L," and "R," tags, then splitting on
     * commas. For example, "<L,A,R,B,S,D>" becomes "A,B,S,D": left A, right B, SN S, dev code D.
     * Fewer than two fields throw, and the exception is caught, so nothing is stored.
     */
    void onReadMacSN(String macs) {
        try {
            Logger.log("macs = " + macs);
            macs = macs.replace("<", "");
            macs = macs.replace(">", "");
            macs = macs.replace("L,", "");
            macs = macs.replace("R,", "");
            String[] fields = macs.split(",");
            HeadsetAIModeMacs headsetAIModeMacs = new HeadsetAIModeMacs(fields[0], fields[1]);
            if (fields.length > 2) {
                headsetAIModeMacs.SNCode = fields[2];
            }
            if (fields.length > 3) {
                headsetAIModeMacs.devCode = fields[3];
            }
            Logger.log("左右耳mac地址 = " + new Gson().toJson(headsetAIModeMacs));
            SpManager.Headset.setLeftMac(headsetAIModeMacs.leftMac);
            SpManager.Headset.setRightMac(headsetAIModeMacs.rightMac);
            SpManager.Headset.setSNCode(headsetAIModeMacs.SNCode);
            SpManager.Headset.setDEVCode(headsetAIModeMacs.devCode);
            onReadData(mac, headsetAIModeMacs);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs even when parsing fails; in that case it uses whatever SN code was stored
            // before.
            IFlytekSDK.initWith_BRALELIO(context,SpManager.Headset.getSNCode());
        }
    }

    /**
     * Like the other single-command writes, this returns quietly when initCha has not yet found
     * the write characteristic.
     */
    protected void queryCallState() {
        if (bluetoothGatt == null) {
            return;
        }
        if (writeCha == null) {
            return;
        }
        String cmd = "*APP#mode#";
        writeCha.setValue(cmd);
        boolean bool = bluetoothGatt.writeCharacteristic(writeCha);
        Logger.log("开始写数据,ret = " + bool + "【" + writeCha.getStringValue(0) + "】");
    }

    protected void toAIMode() {
        if (bluetoothGatt == null) {
            return;
        }
        if (writeCha == null) {
            return;
        }
        String cmd = "*APP#AI#1#";
        writeCha.setValue(cmd);
        boolean bool = bluetoothGatt.writeCharacteristic(writeCha);
        Logger.log("开始写数据,ret = " + bool);
    }

    /**
     * Sets the flags first, so the disconnect callback that follows is treated as app-requested
     * and no reconnect happens.
     */
    protected void disConnect() {
        releaseFlag();
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    // 开始录音
    protected void startRecord() {
        Logger.log("bluetoothGatt = " + bluetoothGatt);
        Logger.log("writeCha = " + writeCha);
        if (bluetoothGatt != null) {
            if (writeCha != null) {
                // Requests a high connection priority first, then waits 750 ms before writing the
                // record-start command.
                boolean bool = bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                Logger.log("请求连接间隔  " + bool);
                handler.postDelayed(() -> {
                    String cmd = "*APP#record#1#1#0#";
                    writeCha.setValue(cmd);
                    boolean bool2 = bluetoothGatt.writeCharacteristic(writeCha);
                    Logger.log("开始写数据,ret2 = " + bool2);
                }, 150 + 600);
            }
        }
    }

    // 停止录音
    protected void stopRecord() {
        if (bluetoothGatt == null) {
            return;
        }
        if (writeCha == null) {
            return;
        }
        String cmd = "*APP#record#0#1#0#";
        writeCha.setValue(cmd);
        boolean bool = bluetoothGatt.writeCharacteristic(writeCha);
        Logger.log("开始写数据,ret = " + bool);
    }

    //开始ota
    protected void startOTA(String fileAbsPath,String version) {
        // Enables notifications on the OTA notify characteristic, which requires initCha to have
        // found the OTA service. The OTA manager starts 100 ms later.
        bluetoothGatt.setCharacteristicNotification(otaNotifyCha, true);
        BluetoothGattDescriptor descriptor = otaNotifyCha.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        boolean ret = bluetoothGatt.writeDescriptor(descriptor);
        Logger.log("开始写ota描述,ret = " + ret);
        handler.postDelayed(()->otaManager.start(fileAbsPath,version),100);
    }

    private BluetoothGattCallback bluetoothGattCallback = null;
    /**
     * Message codes for the setup chain on the handler; the order they normally run in is 1, 2, 3,
     * 4, 5, 6, 7, 8.
     */
    private final int MSG_DIS_SER = 1;
    private final int MSG_CONN_SPACE = 2;
    private final int MSG_REQ_MTU = 3;
    private final int MSG_READ_INFO = 4;
    private final int MSG_ENABLE_NOTIFY = 5;
    private final int MSG_GET_BATTERY = 6;
    private final int MSG_GET_VERSION = 7;
    private final int MSG_GET_BTMAC = 8;
    /**
     * Retry delay in milliseconds, used whenever a GATT call returns false because the stack is
     * busy.
     */
    final int delayMS = 10;
    /**
     * Bound to the main looper, so every chain step and every retry runs on the main thread, in
     * the order the messages are queued.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log("msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_DIS_SER:
                    discoverServices();
                    break;
                case MSG_CONN_SPACE:
                    space();
                    break;
                case MSG_REQ_MTU:
                    reqMTU();
                    break;
                case MSG_READ_INFO:
                    readInfo();
                    break;
                case MSG_ENABLE_NOTIFY:
                    enableNotify();
                    break;
                case MSG_GET_BATTERY:
                    // The battery, version and EDR queries are retried every 10 ms while their
                    // write is rejected, but only while the handle and write characteristic still
                    // exist.
                    boolean ret = simpleSend("battery");
                    if (!ret) {
                        if (bluetoothGatt != null && writeCha != null) {
                            handler.sendEmptyMessageDelayed(MSG_GET_BATTERY,delayMS);
                        }
                    }
                    break;
                case MSG_GET_VERSION:
                    boolean ret2 = simpleSend("version");
                    if (!ret2) {
                        if (bluetoothGatt != null && writeCha != null) {
                            handler.sendEmptyMessageDelayed(MSG_GET_VERSION,delayMS);
                        }
                    }
                    break;
                case MSG_GET_BTMAC:
                    boolean ret3 = simpleSend("edr");
                    if (!ret3) {
                        if (bluetoothGatt != null && writeCha != null) {
                            handler.sendEmptyMessageDelayed(MSG_GET_BTMAC,delayMS);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * removeCallbacksAndMessages(null) clears every pending message and posted runnable, including
     * the delayed record and OTA tasks.
     */
    void clearMsg() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(MSG_DIS_SER);
            handler.removeMessages(MSG_CONN_SPACE);
            handler.removeMessages(MSG_REQ_MTU);
            handler.removeMessages(MSG_READ_INFO);
            handler.removeMessages(MSG_ENABLE_NOTIFY);
            handler.removeMessages(MSG_GET_BATTERY);
            handler.removeMessages(MSG_GET_VERSION);
        }
    }

    /**
     * The flag stops duplicate discovery calls. A rejected call resets the flag and tries again
     * after delayMS.
     */
    void discoverServices() {
        if (!isServicesDiscovered.get()) {
            isServicesDiscovered.set(true);
            clearMsg();
            isMTURequest.set(false);
            isAppReqMTU.set(false);

            boolean ret = bluetoothGatt.discoverServices();
            Logger.log("检索服务 ret = " + ret);
            if (!ret) {
                isServicesDiscovered.set(false);
                handler.sendEmptyMessageDelayed(MSG_DIS_SER, delayMS);
            }
        }
    }

    /**
     * Above Android 9 it requests balanced priority and tries once more if rejected. If both tries
     * fail, MSG_REQ_MTU is never queued and the setup chain stops here.
     */
    void space() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
            boolean ret = bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
            Logger.log("开始请求连接间隔,ret = " + ret);
            if (!ret) {
                boolean ret2 = bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                Logger.log("开始请求连接间隔,ret = " + ret2);
                if (ret2) {
                    handler.sendEmptyMessageDelayed(MSG_REQ_MTU, delayMS);
                }
            } else {
                handler.sendEmptyMessageDelayed(MSG_REQ_MTU, delayMS);
            }
        } else {
            handler.sendEmptyMessageDelayed(MSG_REQ_MTU, delayMS);
        }
    }

    /**
     * Its read result arrives in onCharacteristicRead, which continues the chain.
     */
    private final void readInfo() {
        if (bluetoothGatt == null) {
            return;
        }
        if (readCha == null) {
            return;
        }
        bluetoothGatt.readCharacteristic(readCha);
    }

    /**
     * Asks for an MTU of 517 and retries while the request is rejected; the chain continues in
     * onMtuChanged.
     */
    private final void reqMTU() {
        isAppReqMTU.set(true);
        if (!bluetoothGatt.requestMtu(517)) {
            handler.sendEmptyMessageDelayed(MSG_REQ_MTU, delayMS);
        }
    }

    /**
     * Wraps a bare command in the text frame: "battery" is sent as "*APP#battery#". Returns false
     * when there is no link or write characteristic, or when the write is rejected.
     */
    final boolean simpleSend(String commandStr) {
        if (bluetoothGatt == null) {
            return false;
        }
        if (writeCha == null) {
            return false;
        }
        commandStr = "*APP#"+commandStr+"#";
        writeCha.setValue(commandStr);
        boolean bools = bluetoothGatt.writeCharacteristic(writeCha);
        Logger.log("开始写数据,ret = " + bools + "【" + commandStr + "】");
        return bools;
    }

    /**
     * Needs the data service plus its read, write and notify characteristics before it queues
     * MSG_CONN_SPACE. The OTA characteristics are optional.
     */
    void initCha() {
        List<BluetoothGattService> services = bluetoothGatt.getServices();
        for (BluetoothGattService service : services) {
            Logger.log("service = " + service.getUuid());
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                Logger.log("characteristic = " + characteristic.getUuid());
            }
        }

        BluetoothGattService dataService = bluetoothGatt.getService(HeadsetDevUuid.dataServiceUUID);
        // Without the data service or its characteristics nothing further is scheduled, though
        // onServicesDiscovered still reports CONNECTED.
        if (dataService == null) {
            Logger.log("检索服务失败");
            return;
        }
        readCha = dataService.getCharacteristic(HeadsetDevUuid.readCharaUUID);
        writeCha = dataService.getCharacteristic(HeadsetDevUuid.writeCharaUUID);
        if (readCha == null || writeCha == null) {
            return;
        }
        // Writes on this characteristic use no response, so onCharacteristicWrite does not confirm
        // delivery to the device.
        writeCha.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        notifyCha = dataService.getCharacteristic(HeadsetDevUuid.notifyCharaUUID);
        if (notifyCha == null) {
            return;
        }
        Logger.log("readCha = " + readCha.getUuid());
        Logger.log("notifyCha = " + notifyCha.getUuid());
        Logger.log("writeCha = " + writeCha.getUuid());

        BluetoothGattService otaService = bluetoothGatt.getService(HeadsetDevUuid.otaServiceUUID);
        // Without the OTA service the data link still comes up.
        if (otaService != null) {
            otaWriteCha = otaService.getCharacteristic(HeadsetDevUuid.otaWriteCharaUUID);
            otaNotifyCha = otaService.getCharacteristic(HeadsetDevUuid.otaNotifyCharaUUID);
        }

        handler.sendEmptyMessage(MSG_CONN_SPACE);
    }

    /**
     * Uses the standard Client Characteristic Configuration descriptor (0x2902). Once its write is
     * accepted, the battery query begins the query sequence.
     */
    void enableNotify() {
        bluetoothGatt.setCharacteristicNotification(notifyCha, true);
        BluetoothGattDescriptor descriptor = notifyCha.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        boolean ret = bluetoothGatt.writeDescriptor(descriptor);
        Logger.log("开始写data描述,ret = " + ret);
        if (!ret) {
            handler.sendEmptyMessageDelayed(MSG_ENABLE_NOTIFY, delayMS);
        } else {
            handler.sendEmptyMessageDelayed(MSG_GET_BATTERY, delayMS);
        }
    }

    /**
     * The stream copy is used only for logging; the bytes b are written to the OTA characteristic
     * as-is, and the write result is not checked.
     */
    protected void sendOta(byte[] b) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(b);
            byte[] bytes = baos.toByteArray();
            CommonBleLog.log("allData = " + new String(bytes));
            otaWriteCha.setValue(b);
            bluetoothGatt.writeCharacteristic(otaWriteCha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 绑定蓝牙
    void bondBT(HeadsetEDR edr) {
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(edr.btMac);
        boolean isAlreadyBonded = bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED;
        Logger.log("设备是否是BT绑定 = " + isAlreadyBonded);
        if (isBTBondReq) {
            try {
                if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDING) {
                    if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                        bluetoothDevice.createBond();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    //解析数据
    void onGetNotifyData(byte[] data) {
        String text = new String(data);
        Logger.log("this = " + this + "\n接收 = " + text);
        if(text.startsWith("*DEV#stream#80#80#")){
            onGetStream(mac,data);
        }else{
            Object obj = HeadsetDevBleParser.parserDevInfo(text);
            if (obj != null) {
                // OTA requests go only to onOtaReq. Every other parsed object goes to the subclass
                // first and may then advance the query sequence.
                if (obj instanceof HeadsetOtaReq) {
                    onOtaReq(mac,obj);
                } else {
                    onGetNotifyData(mac, obj);
                    // Each reply triggers the next query: battery leads to version, version to
                    // EDR, and EDR stores the classic address and tries to bond.
                    if (obj instanceof HeadsetBattery) {
                        headsetBattery = (HeadsetBattery) obj;
                        handler.sendEmptyMessage(MSG_GET_VERSION);
                    } else if(obj instanceof HeadsetVersion){
                        HeadsetVersion headsetVersion = (HeadsetVersion)obj;
                        SpManager.Headset.setSoftVersion(headsetVersion.softVersion);
                        SpManager.Headset.setHardware(headsetVersion.hardVersion);
                        handler.sendEmptyMessage(MSG_GET_BTMAC);
                    } else if(obj instanceof HeadsetEDR){
                        HeadsetEDR headsetEDR = (HeadsetEDR)obj;
                        SpManager.Headset.setBTMac(SpManager.Headset.getTWSMac(),headsetEDR.btMac);
                        bondBT(headsetEDR);
                    }
                }
            }
        }
    }

    /**
     * Calls the hidden refresh method on BluetoothGatt by reflection. Returns true only if it
     * returns true; any exception gives false.
     */
    boolean refreshCached(BluetoothGatt gatt) {
        Logger.log("刷新缓存");
        boolean result = false;
        try {
            Method refresh = gatt.getClass().getMethod("refresh");
            result = refresh.invoke(gatt) == Boolean.TRUE;
        } catch (Exception e) {
            Logger.log("An exception occurred while refreshing device");
            Logger.log("gatt.refresh() method not found");
        }
        return result;
    }

    /**
     * Called with CONNECTING, CONNECTED and HANDDISCONN from the connection flow.
     */
    protected abstract void onConnState(String mac, CommonBleConnState state);

    /**
     * Receives the parsed left/right address and SN record.
     */
    protected abstract void onReadData(String mac, Object data);

    /**
     * Empty by default, so OTA requests are dropped unless a subclass overrides this.
     */
    protected void onOtaReq(String mac, Object data) {
    }

    /**
     * Receives each parsed notification except OTA requests.
     */
    protected abstract void onGetNotifyData(String mac, Object obj);

    /**
     * Receives stream frames unparsed, still including their prefix.
     */
    protected abstract void onGetStream(String mac, byte[] data);

}
