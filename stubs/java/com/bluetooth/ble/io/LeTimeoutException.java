// Stand-in for the vendor BLE library's com.bluetooth.ble.io.LeTimeoutException (not served): a
// write that got no answer in time, with the failure code to report.
package com.bluetooth.ble.io;

import java.io.IOException;

public class LeTimeoutException extends IOException {
    private final int code;

    public LeTimeoutException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
