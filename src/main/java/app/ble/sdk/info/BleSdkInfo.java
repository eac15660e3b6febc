/*
 * Compile-time constants naming the SDK, its version, its debug switch and its build type.
 */
package app.ble.sdk.info;

public final class BleSdkInfo {

    public static final String sdkName = "common.ble.sdk";
    public static final String sdkVersion = "1.1.1";
    public static final boolean debugEnabled = false;
    public static final String buildType = "release";
}
