/*
 * Builds three UUIDs in the 16-bit Bluetooth base UUID form, named for a service and its send and
 * notify characteristics, as final fields; several other UUIDs are parsed and discarded.
 */
package app.zalrolor;

import java.util.UUID;

public final class BleUuids {

    /**
     * The constructor does not set this; callers create and store an instance.
     */
    public static BleUuids instance;

    public final UUID sendUuid; // 2ae0
    public final UUID notifyUuid; // 2ae5
    public final UUID serviceUuid; // 18e0

    public BleUuids() {
        // These characteristic UUIDs are parsed but not kept
        UUID.fromString("00002ae2-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ae3-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ae4-0000-1000-8000-00805f9b34fb");
        sendUuid = UUID.fromString("00002ae0-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ae6-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ae1-0000-1000-8000-00805f9b34fb");
        notifyUuid = UUID.fromString("00002ae5-0000-1000-8000-00805f9b34fb");
        serviceUuid = UUID.fromString("000018e0-0000-1000-8000-00805f9b34fb");
    }
}
