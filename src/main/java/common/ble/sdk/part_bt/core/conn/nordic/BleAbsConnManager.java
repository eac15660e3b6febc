/*
 * Abstract base over the Nordic LegacyBleManager that connects to one BLE device, queues GATT
 * requests (connect, MTU, connection priority, notifications, writes, reads) and hands their
 * results to abstract hooks that a subclass implements. connDevice enqueues the connect. The
 * library then calls isRequiredServiceSupported, which stores the gatt. Next comes
 * onServicesDiscovered, which forwards that gatt to onDiscoveredServices, and then onDeviceReady,
 * which runs loadCfg once per connection under the connReady flag. A disconnect or a
 * connection-state error clears connReady and reports CONNEXCEPTION. Requests run in the library's
 * queue, and their callbacks are posted on the main-thread handler kept in mHandler.
 */
package common.ble.sdk.part_bt.core.conn.nordic;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import common.ble.sdk.part_bt.core.conn.nordic.callbacks.NpBleCallback;
import common.ble.sdk.part_bt.core.conn.nordic.callbacks.NpDataReceivedCallback;
import common.ble.sdk.part_bt.core.conn.nordic.callbacks.NpDataSentCallback;
import common.ble.sdk.part_bt.core.conn.nordic.callbacks.NpFailCallback;
import common.ble.sdk.part_bt.core.conn.nordic.callbacks.NpSuccessCallback;
import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_extra.utils.BtCWUtil;
import common.ble.sdk.part_extra.utils.ShareUtils;
import common.ble.sdk.part_sdk.enums.CommonBleConnState;

import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.ble.LegacyBleManager;
import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.callback.BeforeCallback;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.MtuCallback;
import no.nordicsemi.android.ble.data.Data;

public abstract class BleAbsConnManager extends LegacyBleManager<NpBleCallback> {

    /**
     * 接收服务发现返回的 gatt api
     */
    private BluetoothGatt gatt;
    /**
     * Set true on the first onDeviceReady of a connection so that loadCfg runs once. It is cleared
     * on disconnect, on a connection-state error and by clearFlag, so the next connection loads
     * its configuration again.
     */
    public boolean connReady = false;
    // Payload size per packet, updated after an MTU request
    private int payloadSize = 20;

    // Handler the library posts its callbacks on; clearFlag empties it.
    private final Handler mHandler;

    /**
     * Builds the handler on the main looper, so the library callbacks and the abstract hooks below
     * run on the main thread.
     */
    public BleAbsConnManager(Context context) {
        this(context, new Handler(Looper.getMainLooper()));
    }

    /**
     * The handler given to the library is the same instance stored in mHandler, which is what lets
     * clearFlag remove the callbacks posted through it.
     */
    private BleAbsConnManager(Context context, Handler handler) {
        super(context, handler);
        mHandler = handler;
        // Field initialisers run as soon as super returns, so bleCallback is already set here;
        // connection, bonding and error events arrive through it.
        setGattCallbacks(bleCallback);
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        // The served BleManager asks for it from its own constructor, before this class's fields
        // are set, so it is made on first use (no initialiser: it would reset it afterwards).
        if (gattCallback == null) gattCallback = new ConnGattCallback();
        return gattCallback;
    }

    private BleManagerGattCallback gattCallback;

    /**
     * Library-side GATT callback; it captures the gatt that onServicesDiscovered and onDeviceReady
     * later pass on.
     */
    class ConnGattCallback extends BleManagerGattCallback {

        @Override
        protected void initialize() {
            CommonBleLog.logAndSave("initialize");
        }

        @Override
        public boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // Stored for onServicesDiscovered and onDeviceReady, which receive only the device;
            // the field stays null until this runs.
            BleAbsConnManager.this.gatt = gatt;
            CommonBleLog.log("====================================");
            CommonBleLog.log("====================================");

            List<BluetoothGattService> list = gatt.getServices();
            for (BluetoothGattService bluetoothGattService : list) {
                CommonBleLog.log("service UUID:" + bluetoothGattService.getUuid());
                List<BluetoothGattCharacteristic> list1 = bluetoothGattService.getCharacteristics();
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic : list1) {
                    CommonBleLog.log("chara UUID:" + bluetoothGattCharacteristic.getUuid());
                }
            }

            CommonBleLog.log("====================================");
            CommonBleLog.log("====================================");
            // Always true, so no device is rejected as unsupported whatever services it exposes;
            // the loops above only log them.
            return true;
        }

        @Override
        protected void onDeviceDisconnected() {
            CommonBleLog.logAndSave("onDeviceDisconnected-->mGattCallback");
        }

        @Override
        protected void onServicesInvalidated() {
        }
    }

    @Override
    public void log(int priority, String message) {
        // Library log lines are saved with their numeric priority as a prefix, for example
        // "4,message".
        CommonBleLog.logAndSave(priority + "," + message);
    }

    private NpBleCallback bleCallback = new NpBleCallback() {

        @Override
        public void onBonded(BluetoothDevice device) {
            CommonBleLog.logAndSave("onBonded : " + device.getAddress());
        }

        @Override
        public void onBondingFailed(BluetoothDevice device) {
            CommonBleLog.logAndSave("onBondingFailed : " + device.getAddress());
        }

        @Override
        public void onBondingRequired(BluetoothDevice device) {
            CommonBleLog.logAndSave("onBondingRequired : " + device.getAddress());
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            CommonBleLog.logAndSave("onDeviceConnected : " + device.getAddress() + "=====>连接成功");
        }

        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            CommonBleLog.logAndSave("onDeviceConnecting : " + device.getAddress() + "======>连接中");
            onConnectStateChange(CommonBleConnState.CONNECTING);
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            // 断开时触发 状态更新
            CommonBleLog.logAndSave("onDeviceDisconnected--->npBleCallback");
            // Cleared before the state is reported, so a reconnect runs loadCfg again in
            // onDeviceReady.
            connReady = false;
            onConnectStateChange(CommonBleConnState.CONNEXCEPTION);
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice device) {
            CommonBleLog.logAndSave("onDeviceDisconnecting : " + device.getAddress());
        }

        @Override
        public void onDeviceNotSupported(BluetoothDevice device) {
            CommonBleLog.logAndSave("onDeviceNotSupported : " + device.getAddress());
        }

        @Override
        public void onDeviceReady(BluetoothDevice device) {
            CommonBleLog.logAndSave("onDeviceReady : " + device.getAddress());
            CommonBleLog.logAndSave("onDeviceReady getMac() = " +  ShareUtils.getInstance().getMac());
            // A repeated onDeviceReady is ignored while connReady is still true, so loadCfg runs
            // once until a disconnect, a matching error or clearFlag resets the flag.
            if (!connReady) {
                // 只加载一次配置
                connReady = true;
                BleAbsConnManager.this.loadCfg(device, gatt);
            }
        }

        @Override
        public void onError(BluetoothDevice device, String message, int errorCode) {
            CommonBleLog.logAndSave("onError : " + device.getAddress() + "==========>连接异常" +message + "，errorCode = " + errorCode);
            // Only this exact message is treated as a lost connection; any other error is just
            // logged and leaves connReady and the state unchanged.
            if (message.equals("Error on connection state change")) {
                connReady = false;
                onConnectStateChange(CommonBleConnState.CONNEXCEPTION);
            }
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice device) {
            CommonBleLog.logAndSave("onLinkLossOccurred : " + device.getAddress());
        }

        @Override
        public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
            CommonBleLog.logAndSave("onServicesDiscovered : " + device.getAddress());
            // Passes the gatt captured in isRequiredServiceSupported, since this callback supplies
            // only the device.
            BleAbsConnManager.this.onDiscoveredServices(gatt);
        }
    };

    /**
     * 设备就绪后调用，加载配置、服务等
     */
    protected abstract void loadCfg(BluetoothDevice bluetoothDevice, BluetoothGatt gatt);

    /**
     * 断开后不清除缓存
     *
     * @return false
     */
    @Override
    protected boolean shouldClearCacheWhenDisconnected() {
        // Returning false tells the library not to refresh the device's cached service table after
        // a disconnect.
        return false;
    }

    /**
     * 设置特征通知回调，收到的数据转发给 {@link #onDataChanged(BluetoothGattCharacteristic, byte[], int)}
     *
     * @param characteristic
     */
    public void setCharacteristicNotificationCallback(BluetoothGattCharacteristic characteristic) {
        // 设置通知回调
        this.setNotificationCallback(characteristic).with(new NpDataReceivedCallback(characteristic) {
            @Override
            public void onDataReceived(BluetoothGattCharacteristic characteristic, byte[] data, int offset) {
                CommonBleLog.log("characteristic  =" + characteristic.getUuid());
                // startOffset is always 0 here because the library's offset argument is not passed
                // on.
                BleAbsConnManager.this.onDataChanged(characteristic, data, 0);
            }
        });
    }

    protected void removeNotificationCallback(UUID serviceUUID,
                                              UUID characteristicUUID) {
    }

    public void reqMTU(int mtu) {
        // Queued behind earlier requests; on completion the subclass hears the new MTU first, and
        // payloadSize is updated after that.
        this.requestMtu(mtu).with(new MtuCallback() {
            @Override
            public void onMtuChanged(BluetoothDevice device, int newMtu) {
                CommonBleLog.logAndSave("mtu = " + newMtu);
                onMtuChange(newMtu);
                // Subtracts the 3-byte ATT header: an MTU of 247 gives 244 data bytes per packet,
                // and the default MTU of 23 gives the initial 20.
                payloadSize = newMtu - 3;
            }
        }).enqueue();
    }

    public void requestConnSpace(int connPriority) {
        // Queued like every other request here, so it runs only after the operations already
        // waiting.
        this.requestConnectionPriority(connPriority).enqueue();
    }

    public void connDevice(BluetoothDevice device){
        connectCode(device);
    }

    public void disConnectDevice(){
        CommonBleLog.logAndSave("disConnectDevice() => isConnected() = " + isConnected());
        // Only a connected link is asked to disconnect; otherwise the call does nothing and leaves
        // connReady untouched.
        if (isConnected()) {
            disconnect().enqueue();
        }
    }

    public void clearFlag(){
        connReady = false;
        if (mHandler != null) {
            // A null token removes every callback and message posted through this handler, so
            // library callbacks still pending for the old link are dropped; posts made through
            // other handlers on the main looper stay.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    protected void connectCode(BluetoothDevice device) {
        CommonBleLog.logAndSave("connectCode  =");
        // One retry after 200 ms, a direct connection without auto-connect and a 15 s timeout; the
        // request is logged and then queued.
        ConnectRequest connectRequest = this.connect(device)
                .retry(1, 200).useAutoConnect(false)
                .timeout(15000);
        CommonBleLog.logAndSave("connectRequest = " + connectRequest.toString());
        connectRequest.enqueue();
    }

    public void enableNotification(BluetoothGattCharacteristic characteristic) {
        // The sent callback only logs the descriptor write that turns notifications on; incoming
        // data reaches onDataChanged only once setCharacteristicNotificationCallback has also been
        // called.
        this.enableNotifications(characteristic).with(new NpDataSentCallback(characteristic) {
            @Override
            public void onDataSent(BluetoothGattCharacteristic characteristic, byte[] data) {
                CommonBleLog.logAndSave("onDataSent : " + characteristic.getUuid().toString() + "{ enableNotifications }");
            }
        }).enqueue();
    }

    public void disableNotification(BluetoothGattCharacteristic characteristic) {
        this.disableIndications(characteristic).enqueue();
    }

    public void write(BluetoothGattCharacteristic characteristic) {
        // The UUID and value are read when write is called, so the hooks report those bytes even
        // if setValue is called again before the queued request runs.
        UUID characteristicUUID = characteristic.getUuid();
        byte[] data = characteristic.getValue();
        this.writeCharacteristic(characteristic, data)
                .with(new NpDataSentCallback(characteristic) {
                    @Override
                    public void onDataSent(BluetoothGattCharacteristic characteristic, byte[] data) {
                        CommonBleLog.logAndSave("发=[ " + BtCWUtil.byte2HexStr(data, "，") + " ]");
                    }
                })
                .before(new BeforeCallback() {
                    @Override
                    public void onRequestStarted(BluetoothDevice device) {
                        onBeforeWriteData(characteristic.getService().getUuid(),
                                characteristicUUID, data);
                    }
                })
                .done(new NpSuccessCallback(characteristic, data) {
                    @Override
                    public void onRequestCompleted(BluetoothGattCharacteristic characteristic, byte[] data) {
                        onDataWriteSuccess(characteristic, data);
                    }
                })
                .fail(new NpFailCallback(characteristicUUID, data) {
                    @Override
                    public void onRequestFailed(UUID characteristicUUID, byte[] data, int responseStatus) {
                        onDataWriteFail(characteristic, data, responseStatus);
                    }
                })
                .enqueue();
    }

    private void writeValue(BluetoothGattCharacteristic characteristic) {
        writeCharacteristic(characteristic, characteristic.getValue()).enqueue();
    }

    public void read(BluetoothGattCharacteristic characteristic) {
        this.readCharacteristic(characteristic)
                .with(new DataReceivedCallback() {
                    @Override
                    public void onDataReceived(BluetoothDevice device, Data data) {
                        // Only the byte array is passed on; the device argument is dropped.
                        onDataRead(characteristic, data.getValue());
                    }
                })
                .enqueue();
    }

    /**
     * Called from the callbacks above with CONNECTING while connecting, and with CONNEXCEPTION on
     * disconnect or on a connection-state error.
     */
    protected abstract void onConnectStateChange(CommonBleConnState state);

    protected abstract void onDataWriteFail(BluetoothGattCharacteristic characteristic, byte[] data, int responseStatus);

    protected abstract void onDataWriteSuccess(BluetoothGattCharacteristic characteristic, byte[] data);

    protected abstract void onBeforeWriteData(UUID serviceUUID, UUID characteristicUUID, byte[] values);

    protected abstract void onDataRead(final BluetoothGattCharacteristic characteristic, final byte[] data);

    /**
     * To do when mtu has been changed
     *
     * @param mtu the new MTU
     */
    protected abstract void onMtuChange(int mtu);

    /**
     * 服务发现完成后回调
     */
    protected abstract void onDiscoveredServices(BluetoothGatt gatt);

    /**
     * Receives every notification from characteristics registered through
     * setCharacteristicNotificationCallback, always with startOffset 0.
     */
    protected abstract void onDataChanged(BluetoothGattCharacteristic characteristic, byte[] value, int startOffset);
}
