// Stand-in for the vendor scanner library's com.bluetooth.scanner.avd.AdRecord (not served): one AD
// structure of an advertisement.
package com.bluetooth.scanner.avd;

public class AdRecord {
    private final int length;
    private final int type;
    private final byte[] data;

    public AdRecord(int length, int type, byte[] data) {
        this.length = length;
        this.type = type;
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
