// Stand-in for the vendor BLE library's com.bluetooth.ble.write.IWriteAsynTask (not served): a write
// run on the LeWriteBuffer's thread.
package com.bluetooth.ble.write;

public interface IWriteAsynTask extends Runnable {

    long getId();

    void cancel();
}
