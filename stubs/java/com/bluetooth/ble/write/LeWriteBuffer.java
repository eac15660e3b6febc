// Stand-in for the vendor BLE library's com.bluetooth.ble.write.LeWriteBuffer (not served): runs
// write tasks one after another on its own thread, so writes never overlap; it also observes the
// connection's GATT callbacks.
package com.bluetooth.ble.write;

import com.bluetooth.ble.observer.OnBleCallBackObserver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LeWriteBuffer extends OnBleCallBackObserver {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "LeWriteBuffer");
        t.setDaemon(true);
        return t;
    });

    protected void execute(IWriteAsynTask task) {
        executor.execute(task);
    }
}
