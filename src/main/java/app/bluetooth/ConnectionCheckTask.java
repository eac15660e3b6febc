package app.bluetooth;

import java.util.UUID;

/**
 * Checks the manager's connected flag, and the uuid and data arguments are not kept.
 */
public final class ConnectionCheckTask implements Runnable {

    public final BleManager2 manager;

    public ConnectionCheckTask(BleManager2 manager, UUID uuid, byte[] data) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.connected) {
            throw null;
        }
    }
}
