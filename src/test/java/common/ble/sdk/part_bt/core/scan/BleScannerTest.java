/*
 * Drives the scanner singleton through a shadowed Bluetooth adapter. The adapter is switched on,
 * the headset filter is set and a listener is registered, and startScan registers a callback with
 * the LE scanner. The test then feeds that callback two adverts by hand. Only the advert whose
 * manufacturer data passes the filter may reach onScan, and no failure may be reported.
 */
package common.ble.sdk.part_bt.core.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.jalriria.headset.ble.headset.core.HeadsetFilter;

import common.ble.sdk.part_bt.device.BleDevice;
import common.ble.sdk.part_data.utils.EspDataUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 扫描结果经过耳机过滤器（广播数据里含 "GNT" = 474E54）才回调
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BleScannerTest {

    @Test
    public void onlyAdvertsPassingTheFilterReachTheListener() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        List<BleDevice> found = new ArrayList<>();
        List<Integer> failures = new ArrayList<>();
        BleScanner scanner = BleScanner.getInstance();
        scanner.setBleDeviceFilter(HeadsetFilter.getInstance());
        scanner.registerScanListener(new ScanListener() {
            @Override
            public void onScan(BleDevice bleDevice) {
                found.add(bleDevice);
            }

            @Override
            public void onFailure(int errorCode) {
                failures.add(errorCode);
            }
        });
        scanner.startScan();
        assertTrue(scanner.isScan());

        // startScan is expected to have registered the callback read here; the first one held by
        // the shadow LE scanner is taken.
        ScanCallback callback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        // manufacturer data 0xFF: "GNT" + 2 bytes, then one without the marker
        callback.onScanResult(1, result(adapter, "AA:BB:CC:DD:EE:01", "06FF474E540102"));
        // The second advert has the same length and 0xFF type bytes but no 474E54 marker, so the
        // filter must drop it.
        callback.onScanResult(1, result(adapter, "AA:BB:CC:DD:EE:02", "06FF4A4800000000"));

        assertEquals(1, found.size());
        assertEquals("AA:BB:CC:DD:EE:01", found.get(0).getMac());
        assertTrue(failures.isEmpty());
        // Stopping must clear the scanning state that startScan set.
        scanner.stopScan();
        assertTrue(!scanner.isScan());
    }

    /**
     * ScanRecord has no public constructor, so its hidden static parseFromBytes is called by
     * reflection on the raw advert bytes. The record is wrapped with RSSI -60 and timestamp 0.
     */
    private static ScanResult result(BluetoothAdapter adapter, String mac, String recordHex) throws Exception {
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        parse.setAccessible(true);
        ScanRecord record = (ScanRecord) parse.invoke(null, (Object) EspDataUtil.hexStr2Byte(recordHex));
        return new ScanResult(adapter.getRemoteDevice(mac), record, -60, 0);
    }
}
