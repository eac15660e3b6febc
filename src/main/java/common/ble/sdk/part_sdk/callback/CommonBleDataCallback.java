/*
 * Receives data pushed or read from a device, and request timeouts.
 */
package common.ble.sdk.part_sdk.callback;

public interface CommonBleDataCallback
{
    void onGetData(String mac, Object object);

    void onTimeOut(String requestType,Object request);

    void onReadData(String mac,Object object);
}
