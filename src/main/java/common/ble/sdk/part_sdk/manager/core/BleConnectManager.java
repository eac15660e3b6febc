/*
 * Keeps one GattConnService per device address and routes connect, read, write and notify-enable
 * requests to it. Each service is built with an anonymous callback that captures its address,
 * adapter and timeOuter. Incoming notify and read bytes pass through the adapter for assembly and
 * parsing, then go to every active CommonBleDataCallback. Connection-state changes are stored on
 * the service and sent to every active CommonBleConnCallback. A BroadcastReceiver, registered by
 * startListen and removed by stopListen, turns system Bluetooth on and off events into STATE_ON
 * and STATE_OFF notifications with a null address.
 */
package common.ble.sdk.part_sdk.manager.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_extra.utils.BtCWUtil;
import common.ble.sdk.part_sdk.CommonBleSDK;
import common.ble.sdk.part_sdk.callback.CommonBleConnCallback;
import common.ble.sdk.part_sdk.callback.CommonBleDataCallback;
import common.ble.sdk.part_sdk.enums.CommonBleConnState;
import common.ble.sdk.part_sdk.uuid.BtServiceCharacteristicUUID;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 功能：
 * （1）负责连接设备管理
 * （2）负责发送指令
 * （3）负责数据回调
 */

class BleConnectManager {

    private boolean flag = false;


    //用于通知蓝牙能力状态
    BleStateReceiver stateReceiver = new BleStateReceiver();

    public void clearFlag() {}

    //处理延时操作
    private Handler msgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                // msg.obj is the address posted by onActionAfterConnected. If disConnectedDevice
                // removed that address during the 500 ms delay, connService is null, and the
                // exception is caught below, so no MTU request is made.
                String address = (String) msg.obj;
                //持有一个连接Service
                GattConnService connService = connServices.get(address);
                if (msg.what == 1) {//发起MTU请求
                    connService.requestMtuCycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * 描述：按设备地址保存的连接对象
     */
    private HashMap<String, GattConnService> connServices = new HashMap<>();

    /**
     * 描述:用于存储是否要自动发起MTU请求的标记集合
     */
    private HashMap<String, Boolean> autoReqMtuMap = new HashMap<>();

    /**
     * 描述:用于存储是否要自动开启notify通道的标记集合
     */
    private HashMap<String, Boolean> autoEnableNotifyMap = new HashMap<>();


    /**
     * 描述：默认的数据适配器
     */
    private CommonBleAdapter adapter = null;


    /**
     * Default timeout tracker for connections created without one. Each service captures its
     * tracker when it is created, so changing this field later does not affect connections that
     * already exist.
     */
    private CommonBleTimeOuter timeOuter = null;

    /**
     * 描述：存储要通知连接状态回调的对象集合（支持多个回调接口对象）
     */
    private HashMap<CommonBleConnCallback, Boolean> connCallbacks = new HashMap<>();
    /**
     * Uses the same scheme as connCallbacks: true means deliver to this callback, and false keeps
     * the key but skips it during dispatch.
     */
    private HashMap<CommonBleDataCallback, Boolean> dataCallbacks = new HashMap<>();

    /**
     * 描述：注册回调处理
     *
     * @param callback 回调对象
     */
    public void registerConnCallback(CommonBleConnCallback callback) {
        if (callback != null) {
            // The HashMap keys on the callback object, so registering the same object twice still
            // leaves a single entry.
            connCallbacks.put(callback, true);
        }
    }

    /**
     * 描述：取消注册回调处理
     *
     * @param callback 回调对象
     */
    public void unRegisterConnCallback(CommonBleConnCallback callback) {
        if (callback != null) {
            // Unregistering stores false instead of removing the key. A callback that was never
            // registered is added in the silent state, and the map keeps one entry for each
            // distinct callback ever passed in.
            connCallbacks.put(callback, false);
        }
    }

    /**
     * 描述：注册数据回调
     */
    public void registerDataCallback(CommonBleDataCallback callback) {
        if (callback != null) {
            dataCallbacks.put(callback, true);
        }
    }

    public void unRegisterDataCallback(CommonBleDataCallback callback) {
        if (callback != null) {
            dataCallbacks.put(callback, false);
        }
    }


    /**
     * Records the state on the device's service first, then dispatches in HashMap iteration order,
     * which is unspecified. An exception thrown by one callback ends the loop, so callbacks later
     * in the iteration miss that state.
     */
    private void notifyConnState(String address, CommonBleConnState connState) {
        try {
            onState(address, connState);

            if (connCallbacks != null) {
                Iterator<Map.Entry<CommonBleConnCallback, Boolean>> iterator = connCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<CommonBleConnCallback, Boolean> entry = iterator.next();
                    if (entry.getValue()) {
                        CommonBleConnCallback callback = entry.getKey();
                        callback.onConnState(address, connState);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取已连接的Device连接状态
    public CommonBleConnState getConnectState(String address) {
        // Returns null for an unknown address, while isConnected returns false for the same case.
        if (connServices.containsKey(address)) {
            return connServices.get(address).getConnState();
        }
        return null;
    }


    /**
     * 描述：告知模块蓝牙开的状态
     */
    public void onBleOpen() {
        CommonBleLog.logAndSave("蓝牙打开了");
        // With a null address, onState finds no service, so per-device states are left unchanged
        // and only the callbacks hear STATE_ON, with a null address.
        notifyConnState(null, CommonBleConnState.STATE_ON);
    }

    /**
     * 描述：告知模块蓝牙关的状态
     */
    public void onBleClose() {
        CommonBleLog.logAndSave("蓝牙关闭了");
        notifyConnState(null, CommonBleConnState.STATE_OFF);
    }

    public void onState(String address, CommonBleConnState connectState) {
        if (connServices.containsKey(address)) {
            connServices.get(address).connState = connectState;
        }
    }


    /**
     * 描述：用于连接蓝牙
     */
    public void connectDevice(String address) {
        // Delegates with the default adapter and timeOuter; the three-argument version then
        // substitutes the defaults for null arguments anyway.
        connectDevice(address, adapter, timeOuter);
    }

    public void connectDevice(String address, CommonBleAdapter connAdapter) {
        GattConnService connService;

        // Unlike the three-argument version, this one always gives a new service the default
        // timeOuter. For an existing address, the adapter argument is ignored.
        if (connServices.containsKey(address)) {
            //已经存在
            connService = connServices.get(address);

        } else {
            connService = createConnService(address, connAdapter == null ? adapter : connAdapter, timeOuter);
            connServices.put(address, connService);
        }

        // A service already stored for the address keeps the adapter and tracker it was created
        // with. The service stays in the map even when this check fails, and a later call reuses
        // it.
        if (verifyConnBefore(address)) {
            connService.connectDevice(address);
        }
    }

    public void connectDevice(String address, CommonBleAdapter connAdapter, CommonBleTimeOuter timeOuter) {
        GattConnService connService;

        if (connServices.containsKey(address)) {
            //已经存在
            connService = connServices.get(address);
        } else {
            connService = createConnService(address,
                    connAdapter == null ? adapter : connAdapter, timeOuter == null ? this.timeOuter : timeOuter);
            //ps 再次强调：对象存入集合后再操作！！！！
            connServices.put(address, connService);
        }

        // Connecting only after the put matters because onActionAfterConnected and the MTU handler
        // look the service up through connServices.get(address).
        if (verifyConnBefore(address)) {
            connService.connectDevice(address);
        }
    }

    /**
     * 描述：主动发起读操作
     */
    public void read(String address) {
        try {
            // For an address with no service, get returns null. The resulting exception is caught
            // and printed, and no read happens.
            connServices.get(address).readDefaultChara();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：主动发起读操作
     */
    public void read(String address, UUID serviceUUID, UUID characUUID) {
        try {
            connServices.get(address).readData(serviceUUID, characUUID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：给设备发送数据
     */
    public void sendData(String address, byte[] data) {
        try {
            CommonBleLog.log("要发送的指令数据 = " + BtCWUtil.byte2HexStr(data));
            // The four send methods differ only in which GattConnService write they call. Each
            // logs the payload as hex first, and each absorbs an unknown address through the
            // catch.
            connServices.get(address).writeDefault(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendData(String address, UUID serviceUUID, UUID characUUID, byte[] data) {
        try {
            CommonBleLog.log("要发送的指令数据 = " + BtCWUtil.byte2HexStr(data));
            connServices.get(address).sendDataDefault(serviceUUID, characUUID, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendDataWithoutResp(String address, byte[] data) {
        try {
            CommonBleLog.log("要发送的指令数据 = " + BtCWUtil.byte2HexStr(data));
            connServices.get(address).writeNoResponse(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendDataWithoutResp(String address, UUID serviceUUID, UUID characUUID, byte[] data) {
        try {
            CommonBleLog.log("要发送的指令数据 = " + BtCWUtil.byte2HexStr(data));
            connServices.get(address).sendDataWithoutResponse(serviceUUID, characUUID, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：断开指定设备的连接并移除其连接对象
     */
    public void disConnectedDevice(String address) {
        // Removing the service means the next connectDevice builds a fresh one with the current
        // default adapter and tracker. The auto-notify and auto-MTU flags for the address are
        // kept.
        if (connServices.containsKey(address)) {
            GattConnService connService = connServices.get(address);
            connService.disConnectDevice();
            connServices.remove(address);
        }
    }

    /**
     * 描述：开启指定通道的通知
     */
    public void enableAndNotify(String address, UUID serviceUUID, UUID characUUID) {
        try {
            // Targets a characteristic by UUID. The automatic path in onActionAfterConnected
            // instead uses the service's bound notifyCharacteristic.
            connServices.get(address).enableNotifyByUuid(serviceUUID, characUUID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭指定通道的通知
    public void disableAndNotify(String address, UUID serviceUUID, UUID characUUID) {
        try {
            connServices.get(address).disableNotifyByUuid(serviceUUID, characUUID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否连接到了指定设备
    public boolean isConnected(String address) {
        // Goes by the service's own isBLEConnected result rather than the state last stored
        // through onState.
        if (connServices.containsKey(address)) {
            return connServices.get(address).isBLEConnected();
        }
        return false;
    }

    /**
     * Affects only services created afterwards, because each service captures its adapter at
     * creation.
     */
    public void setCommonBleAdapter(CommonBleAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCommonBleTimeOuter(CommonBleTimeOuter timeOuter) {
        this.timeOuter = timeOuter;
    }

    /**
     * Each callback method closes over address, connAdapter and timeOuter, so events from a GATT
     * connection are tagged with the device they came from without a map lookup.
     */
    private GattConnService createConnService(String address, CommonBleAdapter connAdapter, CommonBleTimeOuter timeOuter) {
        return new GattConnService(new IntelMutualCallback() {

            @Override
            public void onTimeOut(byte[] timeOutMsg) {
                CommonBleLog.log(address + " -> onTimeOut");
            }

            @Override
            public void notSupport() {//指令不支持的回调
                CommonBleLog.log(address + " -> notSupport() ");
            }

            //传递的带上mac地址好知道是哪个蓝牙设备
            @Override
            public void onDataReceive(BtServiceCharacteristicUUID serviceCharaUUID, byte[] receivedData) {
                CommonBleLog.log(address + " -> " + serviceCharaUUID);
                // receiveBufferData can collect fragments: a null result means the packet is not
                // yet complete, and nothing is dispatched or traced. Without an adapter, raw bytes
                // reach only the timeOuter, and data callbacks are never called.
                if (connAdapter != null) {
                    byte[] resultData = connAdapter.receiveBufferData(address,
                            serviceCharaUUID.getServiceUUID(), serviceCharaUUID.getCharacteristicUUID(), receivedData);
                    CommonBleLog.log("拼接完整后的数据(notify)  -> " + ((resultData == null) ? "NULL" : BtCWUtil.byte2HexStr(resultData)));

                    if (resultData != null) {
                        Object objData = connAdapter.parserNotifyData(address,
                                serviceCharaUUID.getServiceUUID(), serviceCharaUUID.getCharacteristicUUID(), resultData);
                        // Callbacks are notified even when the parser returns null. The trace then
                        // records the assembled bytes, not the single fragment.
                        notifyGetData(address, objData);
                        if (objData != null) {
                            CommonBleLog.log("objData = " + objData.toString());
                        }
                        if (timeOuter != null) {
                            timeOuter.recordReceiveTrace(serviceCharaUUID, resultData);
                        }
                    }
                } else {
                    if (timeOuter != null) {
                        timeOuter.recordReceiveTrace(serviceCharaUUID, receivedData);
                    }
                }

            }

            //传递的带上mac地址好知道是哪个蓝牙设备
            @Override
            public void onDataRead(BtServiceCharacteristicUUID serviceCharaUUID, byte[] readData) {

                if (connAdapter != null) {
                    byte[] resultData = connAdapter.readBufferData(address,
                            serviceCharaUUID.getServiceUUID(), serviceCharaUUID.getCharacteristicUUID(), readData);
                    CommonBleLog.log("拼接完整后的数据(read)  -> " + ((resultData == null) ? "NULL" : BtCWUtil.byte2HexStr(resultData)));

                    // Unlike the notify path, parsing and dispatch run here even when
                    // readBufferData returns null.
                    Object objData = connAdapter.parserReadData(address,
                            serviceCharaUUID.getServiceUUID(), serviceCharaUUID.getCharacteristicUUID(), resultData);

                    notifyReadData(address, objData);
                    if (objData != null) {
                        CommonBleLog.log("objData = " + objData.toString());
                    }
                    if (timeOuter != null) {
                        timeOuter.recordReadTrace(serviceCharaUUID, resultData);
                    }
                } else {
                    if (timeOuter != null) {
                        timeOuter.recordReadTrace(serviceCharaUUID, readData);
                    }
                }
            }

            @Override
            public void onMtuChange(int mtu) {
                CommonBleLog.log(address + " -> onMtuChange : " + mtu);
            }

            //在发起链接成功后，你应该做些什么？
            @Override
            public void onActionAfterConnected(BluetoothDevice device, BluetoothGatt gatt) {

                try {
                    // connAdapter must be non-null at this point. Otherwise the exception is
                    // caught, and neither auto-notify nor the MTU request takes place.
                    GattConnService connService = connServices.get(address);
                    CommonBleLog.log("开始初始化设备参数 ，获取uuid啥的");
                    //由适配器配置数据通道及其他数据
                    connService.bindCharacteristics(
                            connAdapter.cfgDataUUID(device, gatt),
                            connAdapter.cfgOtherData(device, gatt));

                    //自动使能指定通道的通知方式（前提条件是connService中notify通道不能为空）
                    if (autoEnableNotifyMap.containsKey(address) && autoEnableNotifyMap.get(address)) {
                        connService.enableNotify(connService.notifyCharacteristic);
                        connService.setNotifyCallback(connService.notifyCharacteristic);
                    }

                    //自动请求MTU
                    if (autoReqMtuMap.containsKey(address) && autoReqMtuMap.get(address)) {
                        Message msg = new Message();
                        msg.obj = address;
                        msg.what = 1;
                        // what = 1 is the only code handleMessage acts on. The request runs 500 ms
                        // later on the handler.
                        msgHandler.sendMessageDelayed(msg, 500);//延时500ms后再请求mtu
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onConnectedStateChange(CommonBleConnState connState) {
                CommonBleLog.log(address + " -> " + connState);
                // Passes the state through notifyConnState, which stores it on this address's
                // service before telling the callbacks.
                notifyConnState(address, connState);
            }
        }, connAdapter, timeOuter);
    }

    /**
     * Same dispatch rules as notifyGetData, but calls onReadData; a thrown exception stops
     * delivery to the remaining callbacks.
     */
    private void notifyReadData(String address, Object obj) {
        try {
            if (dataCallbacks != null) {
                Iterator<Map.Entry<CommonBleDataCallback, Boolean>> iterator = dataCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<CommonBleDataCallback, Boolean> entry = iterator.next();
                    if (entry.getValue()) {
                        CommonBleDataCallback callback = entry.getKey();
                        callback.onReadData(address, obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyGetData(String address, Object obj) {
        try {
            if (dataCallbacks != null) {
                Iterator<Map.Entry<CommonBleDataCallback, Boolean>> iterator = dataCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<CommonBleDataCallback, Boolean> entry = iterator.next();
                    if (entry.getValue()) {
                        CommonBleDataCallback callback = entry.getKey();
                        callback.onGetData(address, obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Read only in onActionAfterConnected, so it must be set before the connection completes to
     * take effect for that connection.
     */
    public void setAutoEnableNotify(String address, boolean autoEnableNotify) {
        autoEnableNotifyMap.put(address, autoEnableNotify);
    }

    public void setAutoReqMTU(String address, boolean autoRequestMTU) {
        autoReqMtuMap.put(address, autoRequestMTU);
    }


    /**
     * Needs CommonBleSDK's context; when it is null, listening is skipped without any log.
     */
    public void startListen() {
        try {
            Context context = CommonBleSDK.getContext();
            if (context != null) {
                context.registerReceiver(stateReceiver, createStateFilter());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stopListen() {
        try {
            Context context = CommonBleSDK.getContext();
            // An exception from unregistering, for example when the receiver was never registered,
            // is caught and printed.
            context.unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ACTION_STATE_CHANGED changes state; the two ACL actions are just logged by the
     * receiver.
     */
    private IntentFilter createStateFilter() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        return mFilter;
    }

    /**
     * Both failures are logged and saved, and they only prevent the connect call. The service
     * created just before remains stored.
     */
    private boolean verifyConnBefore(String address) {
        if (!BtCWUtil.isBLeEnabled()) {
            CommonBleLog.logAndSave("verifyConnBefore，蓝牙没有打开呢！");
            return false;
        }
        if (!BtCWUtil.isRightBleMacAddress(address)) {
            CommonBleLog.logAndSave("verifyConnBefore，mac地址都不对,地址要注意大写,且不能为空！！！！！");
            return false;
        }

        return true;
    }

    private class BleStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CommonBleLog.logAndSave("BleStateReceiver " + action);
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The Integer.MIN_VALUE fallback matches no case, so an intent without EXTRA_STATE
                // is ignored.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE)) {
                    case BluetoothAdapter.STATE_OFF:
                        CommonBleLog.logAndSave("当前系统蓝牙处于关闭状态");
                        clearFlag();
                        onBleClose();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        CommonBleLog.logAndSave("当前系统蓝牙处于开启状态");
                        clearFlag();
                        onBleOpen();
                        break;
                    // Transitional states are only logged, and the callbacks are not notified.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        CommonBleLog.logAndSave("当前系统蓝牙正在关闭......");
                        clearFlag();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        CommonBleLog.logAndSave("当前系统蓝牙正在打开......");
                        clearFlag();
                        break;
                    default:
                        break;
                }
            } else {
                // ACL connect and disconnect broadcasts only log the device address; they do not
                // update any stored connection state.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    CommonBleLog.logAndSave("设备为空，不需要往后执行......");
                    return;
                }
                CommonBleLog.logAndSave("跟本次广播相关的设备===>" + device.getAddress());
            }
        }
    }
}
