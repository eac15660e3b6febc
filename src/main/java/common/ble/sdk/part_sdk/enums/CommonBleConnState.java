package common.ble.sdk.part_sdk.enums;

/**
 * @desc: CommonBleConnState
 */
public enum CommonBleConnState
{
    /**
     * Passed to CommonBleConnCallback.onConnState; covers link states and phone adapter switches.
     */
    CONNECTING,
    CONNECTED,
    CONNEXCEPTION,//连接异常
    STATE_ON,STATE_OFF, //蓝牙开关
    HANDDISCONN,//主动调用断开
    PHONEBLEANR//手机蓝牙断开
    ;
}
