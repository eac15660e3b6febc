/*
 * An eagerly created singleton of BleConnectManager. The private constructor lets getInstance hand
 * out only the one instance built when the class loads.
 */
package common.ble.sdk.part_sdk.manager.core;

/**
 * default samples
 */
public class CommonBleManager extends BleConnectManager {


    private static CommonBleManager instance = new CommonBleManager();

    private CommonBleManager() {
    }

    public static CommonBleManager getInstance() {
        return instance;
    }
}
