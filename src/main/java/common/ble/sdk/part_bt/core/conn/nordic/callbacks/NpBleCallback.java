package common.ble.sdk.part_bt.core.conn.nordic.callbacks;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * 连接生命周期回调（Nordic BleManagerCallbacks）
 */
public interface NpBleCallback extends BleManagerCallbacks {
}
