// Stand-in for the vendor scanner library's com.bluetooth.scanner.BLeScannerCompatProvider (not
// served): gives the scanner over android.bluetooth.le.BluetoothLeScanner.
package com.bluetooth.scanner;

import android.content.Context;

public class BLeScannerCompatProvider {

    public static BluetoothScanner getBluetoothScanner(Context context) {
        return new BLeScannerCompat(context);
    }
}
