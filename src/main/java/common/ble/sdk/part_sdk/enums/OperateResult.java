/*
 * Outcome of an operation: success, timeout or failure.
 */
package common.ble.sdk.part_sdk.enums;

public enum OperateResult
{
    SUCCESS,
    TIMEOUT,
    FAILURE
}
