/*
 * Entry point of the wearable SDK, which connects to a watch over BLE and exchanges messages with
 * it. init builds one BLEConnection and shares it with a BasicMessager, which sends, reads and
 * receives data, and a DeviceConnectLogic, which also holds the messager and the scanner and runs
 * the connect and disconnect calls. Every other public method forwards to one of these objects, so
 * init must run first, or those fields are still null. Connection events come back through one
 * internal callback and are fanned out to the listeners registered here. release tears the objects
 * down in order.
 */
package com.alvivik.wear;

import android.content.Context;

import com.bluetooth.ble.BLEConnection;
import com.bluetooth.ble.ILeConnection;
import com.bluetooth.ble.write.WriteCallback;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnReadDataCallback;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.core.BasicMessager;
import com.alvivik.wear.core.IBasicMessager;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.scanner.IWearScanner;
import com.alvivik.wear.scanner.WearDeviceScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 穿戴手环SDK 蓝牙入口
 *
 */

public class WearWatchApi {

    private Context context;
    private ILeConnection connection;
    private DeviceConnectLogic connectLogic;
    private IWearScanner scanner;
    private IBasicMessager basicMessager;

    /**
     * Connect listeners fed by postConnect. contains uses equals, so adding the same listener
     * twice keeps a single entry. Removal and dispatch both lock this list.
     */
    private List<OnWearConnectCallBack> connectCallBacks = new ArrayList<>();

    /**
     * The only callback handed to connectLogic. Each event is copied to every registered listener
     * through postConnect, on the thread that reports the event.
     */
    private final OnWearConnectCallBack connectCallBack = new OnWearConnectCallBack() {

        @Override
        public void onConnecting(final WearDevice device) {
            postConnect(back -> back.onConnecting(device));
        }

        @Override
        public void onConnectState(final WearDevice device, final int state) {
            postConnect(back -> back.onConnectState(device, state));
        }

        @Override
        public void onConnected(final WearDevice device) {
            postConnect(back -> back.onConnected(device));
        }

        @Override
        public void onConnectFailed(final WearDevice device, final int errCode, final String errMsg) {
            postConnect(back -> back.onConnectFailed(device, errCode, errMsg));
            // The messager is closed only after all listeners have seen the failure, so a listener
            // can still reach the messager inside onConnectFailed.
            basicMessager.close();
        }
    };

    /**
     * Builds the collaborators in dependency order: the connection first, then the messager on top
     * of it, then the scanner, and finally the connect logic, which needs all three. Calling init
     * again replaces all of them without releasing the old ones.
     */
    public void init(Context context, boolean isDebug) {
        this.context = context;
        connection = new BLEConnection(context);
        basicMessager = new BasicMessager(context, connection);
        scanner = new WearDeviceScanner(context);
        connectLogic = new DeviceConnectLogic(context, connection, basicMessager, scanner);
        connectLogic.setConnectCallBack(connectCallBack);
    }

    /**
     * 发送消息
     * @param messageBody 消息
     * @param callback 回调
     */
    public LeCall sendMessage(final MessageBody messageBody, final OnLeRequestCallBack<WearPacket> callback) {
        return basicMessager.sendMessage(messageBody, callback);
    }

    /**
     * 发送文件消息
     * @param messageBody 消息
     * @param callback 回调
     */
    public LeCall sendFileMessage(final MessageBody messageBody, final OnLeRequestCallBack<WearPacket> callback) {
        return basicMessager.sendFileMessage(messageBody, callback);
    }

    /**
     * Unpacks the channel, data and file path from the body, because the SPP send takes them as
     * separate arguments.
     */
    public LeCall sendSppFileMessage(final MessageBody messageBody, final OnLeRequestCallBack<WearPacket> callback) {
        return basicMessager.sendSppFileMessage(messageBody.getChannel(), messageBody.getData(), messageBody.getFilePath(), callback);
    }

    public LeCall sendFileMessage(long packNum, UUID uuid, String filePath, WriteCallback callback) {
        return basicMessager.sendFileMessage(packNum, uuid, filePath, callback);
    }

    /**
     * 设置需要连接的设备
     * @param device 设备信息
     */
    public void setWearDevice(WearDevice device) {
        connectLogic.setWearDevice(device);
    }

    public WearDevice getWearDevice() {
        return connectLogic.getWearDevice();
    }


    /**
     * 用户主动连接设备
     * @param device 指定的连接设备
     */
    public void connect(WearDevice device) {
        connectLogic.connect(device);
    }

    /**
     * 用户主动连接默认设备
     */
    public void connect() {
        // Passes null as the device. Which device is then used is decided by connectLogic.
        connectLogic.connect(null);
    }

    /**
     * 用户主动连接设备
     * @param device 指定的连接设备
     * @param forceConnect 是否强制连接
     */
    public void connect(WearDevice device, boolean forceConnect) {
        connectLogic.connect(device, forceConnect);
    }

    /**
     * 判断是设备是否处于已连接状态
     * @return true: 已连接
     */
    public boolean isConnected() {
        return connectLogic.isConnected();
    }

    /**
     * 判断是否处于连接中
     * @return true: 正在尝试连接中
     */
    public boolean isConnecting() {
        return connectLogic.isConnecting();
    }

    /**
     * 获取连接设备Mtu值
     */
    public int getMTU() {
        return connectLogic.getMTU();
    }

    /**
     * 读取设备数据
     */
    public boolean readDeviceData() {
        // Builds a fresh body whose only field set here is the channel, taken from the string form
        // of MessageBody.READ_CHARACT. The boolean result comes straight from the messager.
        MessageBody messageBody = new MessageBody();
        messageBody.setChannel(MessageBody.READ_CHARACT.toString());
        return basicMessager.readDeviceData(messageBody);
    }

    /**
     * 用户主动断开连接
     */
    public void disconnect() {
        connectLogic.disconnect();
    }

    /**
     * 用户主动断开连接并关闭
     */
    public void disconnectAndClose() {
        connectLogic.disconnectAndClose();
    }

    /**
     * 解除设备绑定
     */
    public void unBondDevice() {
        connectLogic.removeLeMac();
    }

    /**
     * 添加蓝牙连接状态监听
     * @param callBack
     */
    public void addOnWearConnectCallBack(OnWearConnectCallBack callBack) {
        if (!connectCallBacks.contains(callBack)) {
            connectCallBacks.add(callBack);
        }
    }

    /**
     * 移除蓝牙连接状态监听
     * @param callBack
     */
    public void removeOnWearConnectCallBack(OnWearConnectCallBack callBack) {
        synchronized (connectCallBacks) {
            connectCallBacks.remove(callBack);
        }
    }


    /**
     * 添加设备上报数据监听
     * @param callback
     */
    public void addReceiveDataCallback(OnReceiveDataCallback callback) {
        basicMessager.addReceiveDataCallback(callback);
    }

    /**
     * 移除设备上报数据监听
     * @param callback
     */
    public void removeReceiveDataCallback(OnReceiveDataCallback callback) {
        basicMessager.removeReceiveDataCallback(callback);
    }

    /**
     * 添加读取特征值数据回调监听
     * @param callback
     */
    public void addOnReadDataCallback(OnReadDataCallback callback) {
        basicMessager.addOnReadDataCallback(callback);
    }

    /**
     * 移除读取特征值数据回调监听
     * @param callback
     */
    public void removeOnReadDataCallback(OnReadDataCallback callback) {
        basicMessager.removeOnReadDataCallback(callback);
    }


    /**
     * A single-method action, so each connect event can be written as a lambda that takes one
     * listener.
     */
    private interface ConnectCallbackAction {
        void run(OnWearConnectCallBack back);
    }

    /**
     * Runs the action on each non-null listener while holding the list's lock.
     * removeOnWearConnectCallBack takes the same lock, so a removal waits until an ongoing
     * dispatch has finished.
     */
    private void postConnect(ConnectCallbackAction action) {
        synchronized (connectCallBacks) {
            for (OnWearConnectCallBack back : connectCallBacks) {
                if (back != null) {
                    action.run(back);
                }
            }
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // The teardown runs from the top layer down: the messager is closed, scanning stops, the
        // connect logic is released, and the shared connection goes last because the others sit on
        // it.
        basicMessager.close();
        scanner.stopLeScan();
        connectLogic.release();
        connection.relese();
    }

}
