// Stand-in for the vendor scanner library's com.bluetooth.scanner.avd.AdRecord (not served): one AD
// structure of an advertisement.
package com.bluetooth.scanner.avd;

public class AdRecord {
    private final byte[] data;

    public AdRecord(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
