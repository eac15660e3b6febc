package common.ble.sdk.part_sdk.manager.core;

/**
 * any Custom
 */
public class CustomBleManager extends BleConnectManager {


}
