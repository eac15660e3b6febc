/*
 * Drives connection setup for the BleManager2 it is given, writing the gatt and connected fields
 * that other classes read. A successful connect stores the gatt and starts service discovery.
 * Discovery finds the service matching BleUuids serviceUuid, turns on notifications for its
 * notifyUuid characteristic, and then asks for a 512-byte MTU, either at once or after the
 * descriptor write completes. The agreed MTU becomes BleMsgManager's maxPacketSize, and
 * notifications from notifyUuid are handed to BleMsgReceiver. A disconnect clears the flag and
 * closes and drops the gatt.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import android.bluetooth.BluetoothGattDescriptor;

import java.util.Iterator;
import java.util.UUID;

import app.file.send.BleMsgManager;
import app.file.send.BleMsgReceiver;
import app.zalrolor.BleUuids;
import app.zalrolor.HsLogger;

public final class BleGattCallback extends BluetoothGattCallback {

    public final BleManager2 manager;

    /**
     * Descriptor on the notify characteristic that is written with ENABLE_NOTIFICATION_VALUE;
     * onDescriptorWrite matches on it to know that notification setup has finished.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public BleGattCallback(BleManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.e("BT_handle", "onConnectionStateChange!!---" + status);
        // Needs both a success status and the connected state, so a connected report with an error
        // status stores nothing and starts no discovery.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            manager.gatt = gatt;
            manager.connected = true;
            gatt.discoverServices();
        }
        // Runs whatever the status is, so a dropped link always clears connected; the gatt is
        // closed only once because it is set to null right after.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            manager.connected = false;
            if (manager.gatt != null) {
                HsLogger.log("BT_handle", ("BLE DisConnect!!!"));
                manager.gatt.close();
                manager.gatt = null;
            }
        }
        if (newState != BluetoothProfile.STATE_CONNECTED) {
            return;
        }
        HsLogger.log("BT_handle", ("蓝牙连接状态---" + newState));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Every discovered service is compared with serviceUuid, so the notification and MTU setup
        // runs once for each matching service.
        Iterator<BluetoothGattService> it = gatt.getServices().iterator();
        while (it.hasNext()) {
            BluetoothGattService bluetoothGattService = it.next();
            // Lazily create the shared UUID holder
            if (BleUuids.instance == null) {
                synchronized (BleUuids.class) {
                    if (BleUuids.instance == null) {
                        BleUuids.instance = new BleUuids();
                    }
                }
            }
            if (BleUuids.instance.serviceUuid.toString().equals(bluetoothGattService.getUuid().toString())) {
                HsLogger.log("BT_handle", ("BLE Discover Service Success!!!"));
                // Setup goes ahead only while the manager still reports a link; otherwise neither
                // the descriptor write nor the MTU request is sent.
                boolean connected = manager.connected;
                boolean descriptorWritten = false;
                if (connected) {
                    // 打开 2ae5 通知，手表回复从这里上来
                    BluetoothGattCharacteristic notifyCharacteristic = bluetoothGattService.getCharacteristic(BleUuids.instance.notifyUuid);
                    gatt.setCharacteristicNotification(notifyCharacteristic, true);
                    BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CLIENT_CONFIG_UUID);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        // writeDescriptor returns false when the write could not be started, and
                        // in that case the MTU is requested straight away below instead of waiting
                        // for onDescriptorWrite.
                        descriptorWritten = gatt.writeDescriptor(descriptor);
                    }
                }
                // Only one GATT operation may be pending: with the descriptor write out, the MTU is
                // requested from onDescriptorWrite.
                if (connected && !descriptorWritten) {
                    gatt.requestMtu(512);
                }
            }
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Only a write to the client config descriptor leads to the MTU request, and only while
        // still connected; the status is not checked, so a failed write still moves on to the MTU
        // step.
        if (manager.connected && CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
            gatt.requestMtu(512);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            byte[] value = characteristic.getValue();
            // Values over 100 bytes are logged by length only; the cast to Object lets the int
            // length and the hex String share one expression.
            HsLogger.log("BT_handle", "onCharacteristicRead--" + (value.length > 100 ? (Object) value.length : ByteUtils.toHexString(value)));
            byte firstByte = value[0];
            System.arraycopy(value, 1, new byte[2], 0, 2);
            System.arraycopy(value, 3, new byte[3], 0, 3);
            System.arraycopy(value, 6, new byte[6], 0, 6);
            HsLogger.log("BT_handle", "updataDevice--111");
            byte byteAt12 = value[12];
            byte byteAt13 = value[13];
            byte byteAt14 = value[14];
            byte byteAt15 = value[15];
            System.arraycopy(value, 16, new byte[2], 0, 2);
            System.arraycopy(value, 18, new byte[2], 0, 2);
            HsLogger.log("BT_handle", "updataDevice--222");
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        HsLogger.log("BT_handle", "onCharacteristicWrite--" + status + "--");
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // Uses the same logging rule as onCharacteristicRead: above 100 bytes only the length is
        // shown.
        HsLogger.log("BT_handle", "onCharacteristicChanged--" + (value.length > 100 ? (Object) value.length : ByteUtils.toHexString(value)));
        // Lazily create the shared UUID holder
        if (BleUuids.instance == null) {
            synchronized (BleUuids.class) {
                if (BleUuids.instance == null) {
                    BleUuids.instance = new BleUuids();
                }
            }
        }
        // Only notifications from the notifyUuid characteristic reach BleMsgReceiver, and all
        // others are just logged.
        if (BleUuids.instance.notifyUuid.toString().equals(characteristic.getUuid().toString())) {
            BleMsgReceiver.getInstance().onReceive(value);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        HsLogger.log("BT_handle", ("onMtuChanged!!!" + mtu));
        // On failure the previous maxPacketSize stays in place; on success the mtu is stored as
        // reported, with no deduction for headers.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BleMsgManager.getInstance().maxPacketSize = mtu;
        }
    }
}
