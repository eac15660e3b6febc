/*
 * Debug hook receiving raw bytes as they are sent and received.
 */
package common.ble.sdk.part_sdk.debug;

/**
 * @desc: 蓝牙调试监听
 */
public interface BtDebugCallback
{
    void onSend(byte[] sendBts);

    void onReceive(byte[] recBts);
}
