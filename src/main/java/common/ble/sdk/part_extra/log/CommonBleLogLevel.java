/*
 * Selects which single logcat priority CommonBleLog uses for every message it prints.
 */
package common.ble.sdk.part_extra.log;

public enum CommonBleLogLevel {
    /**
     * 全部打印
     */
    LEVEL_Verbose,
    /**
     * 基础信息
     */
    LEVEL_Debug,
    /**
     * 步骤交互信息
     */
    LEVEL_Info,
    /**
     * 异常警告信息
     */
    LEVEL_Warn,
    /**
     * 错误信息
     */
    LEVEL_Error,
}
