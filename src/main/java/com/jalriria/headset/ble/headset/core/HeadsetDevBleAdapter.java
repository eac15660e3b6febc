/*
 * Supplies the headset's GATT setup and turns raw BLE bytes into objects for the BLE library.
 * During setup it starts bonding with the saved TWS address, schedules a low-power connection
 * priority request, and names the data service's write, notify and read characteristics. Notified
 * chunks pass through receiveBufferData and are then parsed by HeadsetDevBleParser. Read data is
 * treated as left and right earbud addresses plus an optional serial code, which are saved and
 * sent to listeners.
 */
package com.jalriria.headset.ble.headset.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.text.TextUtils;

import com.jalriria.headset.ble.HeadsetDeviceManager;
import com.jalriria.headset.ble.headset.data.HeadsetAIModeMacs;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.sp.SpManager;
import com.google.gson.Gson;

import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_extra.utils.BtCWUtil;
import common.ble.sdk.part_sdk.manager.core.CommonBleAdapter;
import common.ble.sdk.part_sdk.manager.extend.serviceChara.ServiceChara;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

/**
 * 关键参数配置
 */
public class HeadsetDevBleAdapter extends CommonBleAdapter {

    /**
     * Per-address byte buffer for incoming notify chunks, created the first time that address
     * sends data.
     */
    public HashMap<String, ByteArrayOutputStream> outputStreamHashMap = new HashMap<>();

    @Override
    public ServiceChara cfgDataUUID(BluetoothDevice device, BluetoothGatt gatt) {
        //TWS耳机发起配对
        try {
            // Only the saved TWS address starts bonding. An exception from createBond is printed
            // and setup carries on.
            if (null != device && !TextUtils.isEmpty(device.getAddress()) && device.getAddress().equals(SpManager.Headset.getTWSMac())) {
                Logger.log("开始去连接 = " + device.createBond());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonBleLog.log("写 请求间隔");
        // Five seconds after setup, the connection priority is set to low power. The Handler is
        // created on the calling thread, so that thread needs a looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);
            }
        }, 5000);
        // The characteristics are given in the order write, notify, read, all on the data service.
        return new ServiceChara(
                new ServiceChara.ServiceCharaUUID(HeadsetDevUuid.dataServiceUUID, HeadsetDevUuid.writeCharaUUID),
                new ServiceChara.ServiceCharaUUID(HeadsetDevUuid.dataServiceUUID, HeadsetDevUuid.notifyCharaUUID),
                new ServiceChara.ServiceCharaUUID(HeadsetDevUuid.dataServiceUUID, HeadsetDevUuid.readCharaUUID)
        );
    }

    /**
     * 包头 * DEV 总发送的数据包
     */
    @Override
    public byte[] receiveBufferData(String mac, UUID serviceUUID, UUID charaUUID, byte[] value) {
        // Appends the chunk to this address's buffer. It returns the buffered bytes when checkSum
        // finds the chunk starting with *DEV, and returns null for other chunks.
        Logger.log(mac + "【" + value.length + "】 ->(txt) " + new String(value));
        ByteArrayOutputStream buffer;
        if (outputStreamHashMap.containsKey(mac)) {
            buffer = outputStreamHashMap.get(mac);
        } else {
            buffer = null;
        }
        if (null == buffer) {
            buffer = new ByteArrayOutputStream();
            outputStreamHashMap.put(mac, buffer);
        }
        try {
            buffer.write(value);
            buffer.flush();
            byte[] allBytes = buffer.toByteArray();
            boolean isEnd = checkSum(value);
            if (isEnd) {
                buffer.reset();
            } else {
                buffer.reset();
                return null;
            }
            return allBytes;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object parserReadData(String mac, UUID serviceUuid, UUID charUuid, byte[] data) {
        // The hex text is used only to reject a read that is all zeros, which yields null and
        // saves nothing.
        String hexStr = BtCWUtil.byte2HexStr(data);
        Logger.log(mac + " ->(hex) " + new String(hexStr));
        if (TextUtils.isEmpty(hexStr.replace("00", ""))) {
            Logger.log("mac获取失败，全是00");
            return null;
        }

        String s = new String(data);
        Logger.log("macs = " + s);
        // Removes the angle brackets and the L, and R, tags, then splits on commas. Fields 0 and 1
        // are the left and right addresses, and an optional field 2 is the serial code. For
        // <L,A1,R,B2,S9> the split is [A1, B2, S9]. Fewer than two fields throws
        // ArrayIndexOutOfBoundsException.
        s = s.replace("<", "").replace(">", "");
        s = s.replace("L,", "").replace("R,", "");
        String[] split = s.split(",");

        HeadsetAIModeMacs macs = new HeadsetAIModeMacs(split[0], split[1]);
        if (split.length > 2) {
            macs.SNCode = split[2];
        }
        Logger.log("左右耳mac地址 = " + new Gson().toJson(macs));

        // The values are saved before listeners are notified, so a listener that reads SpManager
        // already sees them.
        SpManager.Headset.setLeftMac(macs.leftMac);
        SpManager.Headset.setRightMac(macs.rightMac);
        SpManager.Headset.setSNCode(macs.SNCode);

        HeadsetDeviceManager.getInstance().notifyData(mac, null, macs);
        return macs;
    }

    @Override
    public Object parserNotifyData(String mac, UUID serviceUuid, UUID charUuid, byte[] data) {
        // The parsed object, which may be null, goes to every registered listener with a null
        // function and is then returned.
        Object o = HeadsetDevBleParser.parserData(data);
        HeadsetDeviceManager.getInstance().notifyData(mac, null, o);
        return o;
    }

    /**
     * A chunk counts as complete when its text starts with *DEV. Empty input returns false.
     */
    final boolean checkSum(byte[] value) {
        String s = new String(value);
        if (TextUtils.isEmpty(s)) {

            return false;
        }

        if (s.startsWith("*DEV")) {

            return true;
        }

        return false;
    }
}
