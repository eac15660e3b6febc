// Stand-in for the vendor BLE library's com.bluetooth.ble.io.LeOutputStream (not served): writes to
// a characteristic of the connection, returning once the stack has taken the bytes.
package com.bluetooth.ble.io;

import java.io.IOException;
import java.util.UUID;

public interface LeOutputStream {

    void write(UUID characteristic, int writeType, byte[] data, int off, int len) throws IOException;
}
