package common.ble.sdk.part_sdk.callback;

import common.ble.sdk.part_sdk.enums.CommonBleConnState;

/**
 * @desc: 连接监听
 */
public interface CommonBleConnCallback
{
    /**
     * Receives every connection state, not only failures.
     */
    void onConnState(String address,CommonBleConnState state);

    void notSupport(String error);
}
