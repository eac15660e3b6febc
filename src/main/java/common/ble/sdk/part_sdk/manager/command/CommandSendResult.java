/*
 * Outcomes that a command-sending call reports back to its caller.
 */
package common.ble.sdk.part_sdk.manager.command;

public enum CommandSendResult {
    NOT_CONNECTED,//设备没有连接
    SUCCESSFUL,//正常
    NOT_FOUND,
    PLS_WAIT,
    FAILURE,
    NOT_SUPPORT;
}
