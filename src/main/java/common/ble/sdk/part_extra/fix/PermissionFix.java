/*
 * Reports whether the app holds the Bluetooth runtime permissions needed on Android 12 (API 31)
 * and later. Below API 31 it reports true without asking the system. Both outcomes are written to
 * the BLE log.
 */
package common.ble.sdk.part_extra.fix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import common.ble.sdk.part_extra.log.CommonBleLog;

public final class PermissionFix {
    /**
     * Returns false at the first permission not granted, and true only when every listed one is
     * granted; with no arguments the loop is skipped and the result is true.
     */
    static boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            int noPermission = ContextCompat.checkSelfPermission(context, permission);
            if (!(noPermission == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    public static class FixBluetooth {
        public static boolean isPermission(Context context){
            String[] bluetoothPermission = new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"};
            boolean isGetPermission = false;
            // The two permissions are checked only from API 31 on; on older devices they are not
            // runtime permissions, so true is returned directly.
            if (Build.VERSION.SDK_INT >= 31) {
                CommonBleLog.logAndSave("安卓12及以上，需要检查BLUETOOTH_CONNECT，BLUETOOTH_SCAN 权限");
                isGetPermission = hasAllPermissions(context, bluetoothPermission);
                CommonBleLog.log("检查权限结果 -> isGetPermission = " + isGetPermission);
            } else {
                isGetPermission = true;
                CommonBleLog.logAndSave("安卓12以下，无需检查BLUETOOTH_CONNECT，BLUETOOTH_SCAN 权限");
            }
            return isGetPermission;
        }
    }
}
