/*
 * Reports system pairing results for the currently connected watch back to that watch. On
 * ACTION_BOND_STATE_CHANGED it matches the broadcast device's address against the connection's
 * device. While the link is up, it sends a one-byte BT_BONED message on the 2AE3 channel: 1 when
 * bonded, 0 when no bond remains.
 */
package com.alvivik.wear;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bluetooth.ble.ILeConnection;
import com.bluetooth.ble.utils.DataUtil;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.core.IBasicMessager;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.util.LogUtil;

public class PairBroadcastReceiver extends BroadcastReceiver {
    private ILeConnection connection;
    private IBasicMessager iBasicMessager;

    public PairBroadcastReceiver(ILeConnection connection, IBasicMessager iBasicMessager) {
        this.connection = connection;
        this.iBasicMessager = iBasicMessager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. A null or empty address on either side stops processing, so
        // nothing is sent when the connection has no device.
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())){
            BluetoothDevice  device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothDevice  connectedDevice = connection.getDevice();
            String deviceAddress =  device ==null?"":device.getAddress();
            String connectedAddress=  connectedDevice ==null?"":connectedDevice.getAddress();
            if (!TextUtils.isEmpty(deviceAddress)&&!TextUtils.isEmpty(connectedAddress)) {
                if (deviceAddress.equals(connectedAddress)) {
                    // BOND_BONDING sends nothing.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        if (!connection.isConnected()) {
                            return;
                        }
                        LogUtil.logE("onReceive: ", "配对成功==且已发送");
                        // Encodes 1 as a single little-endian byte, 0x01, and sends it without a
                        // response callback.
                        byte[] data = DataUtil.intToByteLittle(1, 1);
                        MessageBody b = MessageBody.build2AE3(CMD.BT_BONED.getBytes(), data);
                        iBasicMessager.sendMessage(b, null);
                    }
                }
                if (deviceAddress.equals(connectedAddress)){
                    // BOND_NONE arrives both after a failed pairing attempt and after a bond is
                    // removed, so both cases report 0.
                    if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                        if (!connection.isConnected()) {
                            return;
                        }
                        LogUtil.logE("onReceive: ", "配对失败==且已发送");
                            byte[] data = DataUtil.intToByteLittle(0, 1);
                            MessageBody b = MessageBody.build2AE3(CMD.BT_BONED.getBytes(), data);
                            iBasicMessager.sendMessage(b, null);
                    }
                }
            }
        }
    }

}
