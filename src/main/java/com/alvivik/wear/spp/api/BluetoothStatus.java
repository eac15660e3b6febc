package com.alvivik.wear.spp.api;

/**
 * spp连接与发送状态. Send failures share the BLE codes (13 fail, 14 cancel, 16 timeout); 18 and
 * 19 are SPPSocket's disconnect and connected states.
 */
public enum BluetoothStatus {
    CONNECTING(17),
    DISCONNECTED(18),
    CONNECTED(19),
    NO_DEVICE(21),
    BLUETOOTH_DISNABLE(22),
    DEVICE_NOT_COMPATIBLE(23),
    SEND_FAIL(13),
    SEND_CANCEL(14),
    SEND_TIMEOUT(16);

    private final int status;

    BluetoothStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
