// Stand-in for the vendor BLE library's com.bluetooth.ble.write.WriteEnty (not served): one write
// (bytes or a file) to one characteristic, and the checksum the file task leaves in it.
package com.bluetooth.ble.write;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class WriteEnty {
    private long id;
    private UUID charactuuid;
    private int writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
    private byte[] data;
    private String filePath;
    private int exor;

    public WriteEnty() {
    }

    public WriteEnty(long id, UUID charactuuid, byte[] data) {
        this.id = id;
        this.charactuuid = charactuuid;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UUID getCharactuuid() {
        return charactuuid;
    }

    public void setCharactuuid(UUID charactuuid) {
        this.charactuuid = charactuuid;
    }

    public int getWriteType() {
        return writeType;
    }

    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }

    public byte[] getData() {
        return data;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getExor() {
        return exor;
    }

    public void setExor(int exor) {
        this.exor = exor;
    }
}
