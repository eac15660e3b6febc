package com.jalriria.headset.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.jalriria.headset.ble.headset.core.HeadsetDevUuid;
import com.jalriria.headset.ble.headset.data.HeadsetBattery;
import com.jalriria.headset.ble.headset.data.HeadsetEDR;
import com.jalriria.headset.ble.headset.data.HeadsetMode;
import com.jalriria.headset.ble.headset.data.HeadsetVersion;
import com.jalriria.headset.service.ota.HeadsetOTAManager;
import com.jalriria.headset.sp.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The TWS link the app runs (TWSGattManager / TwsGattImpl): the set-up chain, the *APP# commands
 * and the *DEV# replies, call audio, and the OTA packets with their sums.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwsGattProtocolTest {

    private static final String TWS = "11:22:33:44:55:66";

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;

    private String written() {
        return new String(shadowOf(gatt).getLatestWrittenBytes());
    }

    private void device(String frame) {
        device(frame.getBytes());
    }

    private void device(byte[] frame) {
        notify.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static BluetoothGattCharacteristic chara(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    @Test
    public void tws_link_frames_and_ota() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpManager.Headset.setTWSMac(TWS);
        TWSGattManager manager = TWSGattManager.getInstance();
        List<Object> infos = new ArrayList<>();
        List<byte[]> streams = new ArrayList<>();
        manager.registerOnHeadsetInfoCallback(infos::add);
        manager.setOnGetData(streams::add);
        manager.initGattConnect(app, TWS);

        gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(TWS)).getBluetoothGatts().get(0);
        BluetoothGattService data = new BluetoothGattService(HeadsetDevUuid.dataServiceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = chara(HeadsetDevUuid.readCharaUUID, BluetoothGattCharacteristic.PROPERTY_READ);
        read.setValue("<L,AA:00:00:00:00:01,R,AA:00:00:00:00:02,SN123,601>");
        notify = chara(HeadsetDevUuid.notifyCharaUUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        data.addCharacteristic(read);
        data.addCharacteristic(notify);
        data.addCharacteristic(chara(HeadsetDevUuid.writeCharaUUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        BluetoothGattService ota = new BluetoothGattService(HeadsetDevUuid.otaServiceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ota.addCharacteristic(chara(HeadsetDevUuid.otaWriteCharaUUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        ota.addCharacteristic(chara(HeadsetDevUuid.otaNotifyCharaUUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        shadowOf(gatt).addDiscoverableService(data);
        shadowOf(gatt).addDiscoverableService(ota);

        // connect -> discover -> MTU -> info read -> notify -> battery, version, edr, each asked after the last reply
        shadowOf(gatt).notifyConnection(TWS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("AA:00:00:00:00:01", SpManager.Headset.getLeftMac());
        assertEquals("AA:00:00:00:00:02", SpManager.Headset.getRightMac());
        assertEquals("SN123", SpManager.Headset.getSNCode());
        assertEquals("*APP#battery#", written());
        device("*DEV#battery#80#75#60#");
        assertEquals("*APP#version#", written());
        device("*DEV#version#0.1.3#1.0#");
        assertEquals("*APP#edr#", written());
        device("*DEV#edr#1#AA:BB:CC:DD:EE:FF#KUMI#");
        HeadsetBattery battery = (HeadsetBattery) infos.get(1);
        assertEquals(Arrays.asList(80, 75, 60), Arrays.asList(battery.left, battery.right, battery.repo));
        assertEquals("0.1.3", ((HeadsetVersion) infos.get(2)).softVersion);
        assertEquals("AA:BB:CC:DD:EE:FF", ((HeadsetEDR) infos.get(3)).btMac);
        assertEquals("AA:BB:CC:DD:EE:FF", SpManager.Headset.getBTMac(TWS));

        // call state and call recording
        manager.queryCallState();
        assertEquals("*APP#mode#", written());
        device("*DEV#mode#1#");
        assertEquals(1, ((HeadsetMode) infos.get(4)).mode);
        manager.startRecord();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("*APP#record#1#1#0#", written());
        byte[] callAudio = new byte[98];
        System.arraycopy("*DEV#stream#80#80#".getBytes(), 0, callAudio, 0, 18);
        device(callAudio);
        assertArrayEquals(callAudio, streams.get(0));
        manager.stopRecord();
        assertEquals("*APP#record#0#1#0#", written());

        // OTA: header, then each packet the device asks for, its sum over the 426 bytes sent
        File bin = new File(app.getFilesDir(), "ota.bin");
        byte[] firmware = new byte[500];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 7);
        Files.write(bin.toPath(), firmware);
        boolean[] finished = {false};
        manager.setOtaCallback(new HeadsetOTAManager.OnOtaCallback() {
            public void onOTAStart() {}
            public void onOTAProgress(int hasSendCount, int totalTimeSize) {}
            public void onOTAFinish() { finished[0] = true; }
            public void onOTAError(int errorCode, String errorMsg) {}
        });
        manager.startOTA(bin.getPath(), "0.1.4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("*APP#upgrade#0.1.4#500#426#2#", written());
        for (int n = 1; n <= 2; n++) {
            device("*DEV#otareq#0#" + n + "#");
            byte[] packet = shadowOf(gatt).getLatestWrittenBytes();
            byte[] body = Arrays.copyOf(Arrays.copyOfRange(firmware, (n - 1) * 426, Math.min(500, n * 426)), 426);
            int sum = 0;
            for (byte b : body) sum += b & 0xFF;
            String head = "*APP#ota#" + n + "#426#" + (sum % 256) + "#";
            assertEquals(head, new String(packet, 0, head.length()));
            assertArrayEquals(body, Arrays.copyOfRange(packet, head.length(), packet.length));
        }
        device("*DEV#otareq#0#0#");
        assertTrue(finished[0]);
    }
}
