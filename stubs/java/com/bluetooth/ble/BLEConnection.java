// Stand-in for the vendor BLE library's com.bluetooth.ble.BLEConnection (not served): one GATT
// connection over Android's BluetoothGatt. GATT operations run one at a time (Android allows no
// more), notifications go to the LeInputStream, writes are split to the MTU.
package com.bluetooth.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bluetooth.ble.io.LeInputStream;
import com.bluetooth.ble.io.LeOutputStream;
import com.bluetooth.ble.io.LeTimeoutException;
import com.bluetooth.ble.observer.OnBleCallBackObserver;
import com.bluetooth.ble.observer.OnBleConnectionObserver;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@SuppressLint("MissingPermission")
public class BLEConnection implements ILeConnection, IBLEConnection {
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int REQUEST_MTU = 512;
    private static final long OP_TIMEOUT = 5000;
    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnBleConnectionObserver> connectionObservers = new CopyOnWriteArrayList<>();
    private final List<OnBleCallBackObserver> callBackObservers = new CopyOnWriteArrayList<>();
    private final LinkedList<GattOp> ops = new LinkedList<>();
    private GattOp current;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothDevice device;
    private volatile int state = DISCONNECTED;
    private volatile int mtu = 23;
    private boolean autoDiscovery = true;
    private boolean autoMtu;
    private volatile LeInputStream inputStream;
    private final LeOutputStream outputStream = this::write;

    public BLEConnection(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void connect(BluetoothDevice device, boolean autoConnect) {
        if (device == null) {
            return;
        }
        close();
        this.device = device;
        this.mtu = 23;
        state = CONNECTING;
        for (OnBleConnectionObserver o : connectionObservers) {
            o.onDeviceConnecting(device);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(context, autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(context, autoConnect, gattCallback);
        }
        if (gatt == null) {
            state = DISCONNECTED;
            for (OnBleConnectionObserver o : connectionObservers) {
                o.onDeviceConnectFailed(device, BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
            }
        }
    }

    @Override
    public void disconnect() {
        BluetoothGatt g = gatt;
        if (g != null) {
            g.disconnect();
        }
    }

    /**
     * Closes the GATT client at once; as on Android, no disconnect callback follows.
     */
    @Override
    public void close() {
        BluetoothGatt g = gatt;
        gatt = null;
        state = DISCONNECTED;
        clearOps();
        if (g != null) {
            g.disconnect();
            g.close();
        }
    }

    @Override
    public void relese() {
        close();
        LeInputStream in = inputStream;
        if (in != null) {
            in.close();
        }
    }

    @Override
    public boolean isConnected() {
        return state == CONNECTED && gatt != null;
    }

    @Override
    public boolean isConnecting() {
        return state == CONNECTING;
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public int getMtu() {
        return mtu;
    }

    @Override
    public LeOutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public boolean readCharacteristic(UUID uuid, byte[] data) {
        final BluetoothGattCharacteristic c = findCharacteristic(uuid);
        if (c == null) {
            return false;
        }
        enqueue(new GattOp() {
            @Override
            boolean start(BluetoothGatt g) {
                return g.readCharacteristic(c);
            }
        });
        return true;
    }

    @Override
    public boolean setCharacteristicNotification(UUID uuid, boolean enable) {
        BluetoothGatt g = gatt;
        final BluetoothGattCharacteristic c = findCharacteristic(uuid);
        if (g == null || c == null || !g.setCharacteristicNotification(c, enable)) {
            return false;
        }
        final BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
        if (d == null) {
            return true;
        }
        final byte[] value;
        if (!enable) {
            value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        } else if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
            value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
        } else {
            value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        }
        enqueue(new GattOp() {
            @Override
            boolean start(BluetoothGatt g) {
                d.setValue(value);
                return g.writeDescriptor(d);
            }
        });
        return true;
    }

    @Override
    public void setLeInputStream(LeInputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public void setAutoStartServiceDiscovery(boolean auto) {
        this.autoDiscovery = auto;
    }

    @Override
    public void setAutoMtuRequestEnabled(boolean enabled) {
        this.autoMtu = enabled;
    }

    @Override
    public void setBleConnectionObserver(OnBleConnectionObserver observer) {
        if (observer != null && !connectionObservers.contains(observer)) {
            connectionObservers.add(observer);
        }
    }

    @Override
    public void removeBleConnectionObserver(OnBleConnectionObserver observer) {
        connectionObservers.remove(observer);
    }

    @Override
    public void setBleCallBackObserver(OnBleCallBackObserver observer) {
        if (observer != null && !callBackObservers.contains(observer)) {
            callBackObservers.add(observer);
        }
    }

    @Override
    public void removeBleCallBackObserver(OnBleCallBackObserver observer) {
        callBackObservers.remove(observer);
    }

    /**
     * Splits the bytes into pieces of MTU-3 and writes them one by one, each waiting for the
     * stack's write callback.
     */
    private void write(UUID uuid, int writeType, byte[] data, int off, int len) throws IOException {
        final BluetoothGattCharacteristic c = findCharacteristic(uuid);
        if (!isConnected() || c == null) {
            throw new IOException("not connected or no characteristic " + uuid);
        }
        int chunk = Math.max(20, mtu - 3);
        for (int pos = off; pos < off + len; pos += chunk) {
            final byte[] part = Arrays.copyOfRange(data, pos, Math.min(off + len, pos + chunk));
            final CountDownLatch latch = new CountDownLatch(1);
            final int[] result = {-1};
            GattOp op = new GattOp() {
                @Override
                boolean start(BluetoothGatt g) {
                    c.setWriteType(writeType);
                    c.setValue(part);
                    return g.writeCharacteristic(c);
                }

                @Override
                void finish(int status) {
                    result[0] = status;
                    latch.countDown();
                }
            };
            enqueue(op);
            try {
                if (!latch.await(OP_TIMEOUT, TimeUnit.MILLISECONDS)) {
                    done(op, BluetoothGatt.GATT_FAILURE);
                    throw new LeTimeoutException(16, "write timeout");
                }
            } catch (InterruptedException e) {
                throw new LeTimeoutException(14, "write interrupted");
            }
            if (result[0] != BluetoothGatt.GATT_SUCCESS) {
                throw new IOException("write failed, status " + result[0]);
            }
        }
    }

    private BluetoothGattCharacteristic findCharacteristic(UUID uuid) {
        BluetoothGatt g = gatt;
        if (g == null || uuid == null) {
            return null;
        }
        List<BluetoothGattService> services = g.getServices();
        if (services == null) {
            return null;
        }
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private abstract static class GattOp {
        abstract boolean start(BluetoothGatt g);

        void finish(int status) {
        }
    }

    private void enqueue(GattOp op) {
        synchronized (ops) {
            ops.add(op);
        }
        next();
    }

    private void next() {
        GattOp op;
        synchronized (ops) {
            if (current != null) {
                return;
            }
            op = ops.poll();
            current = op;
        }
        if (op == null) {
            return;
        }
        BluetoothGatt g = gatt;
        boolean started = false;
        try {
            started = g != null && op.start(g);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (!started) {
            done(op, BluetoothGatt.GATT_FAILURE);
            return;
        }
        handler.postDelayed(() -> done(op, BluetoothGatt.GATT_FAILURE), OP_TIMEOUT);
    }

    /** Ends the operation if it is still the current one and starts the next. */
    private void done(GattOp op, int status) {
        synchronized (ops) {
            if (current != op) {
                ops.remove(op);
                return;
            }
            current = null;
        }
        op.finish(status);
        next();
    }

    private void doneCurrent(int status) {
        GattOp op;
        synchronized (ops) {
            op = current;
        }
        if (op != null) {
            done(op, status);
        }
    }

    private void clearOps() {
        LinkedList<GattOp> left;
        synchronized (ops) {
            left = new LinkedList<>(ops);
            if (current != null) {
                left.addFirst(current);
            }
            ops.clear();
            current = null;
        }
        for (GattOp op : left) {
            op.finish(BluetoothGatt.GATT_FAILURE);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (g != gatt) {
                return;
            }
            BluetoothDevice dev = device;
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                state = CONNECTED;
                for (OnBleConnectionObserver o : connectionObservers) {
                    o.onDeviceConnected(dev);
                }
                if (autoMtu && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && g.requestMtu(REQUEST_MTU)) {
                    return;
                }
                if (autoDiscovery) {
                    g.discoverServices();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                int old = state;
                state = DISCONNECTED;
                gatt = null;
                clearOps();
                g.close();
                for (OnBleConnectionObserver o : connectionObservers) {
                    if (old == CONNECTING) {
                        o.onDeviceConnectFailed(dev, status, newState);
                    } else {
                        o.onDeviceDisconnected(dev, status, newState);
                    }
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mtu = newMtu;
            }
            if (autoDiscovery) {
                g.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            for (OnBleCallBackObserver o : callBackObservers) {
                o.onServicesDiscovered(BLEConnection.this, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            doneCurrent(status);
            for (OnBleCallBackObserver o : callBackObservers) {
                o.onDescriptorWrite(BLEConnection.this, d.getCharacteristic().getUuid(), d.getValue(), status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            doneCurrent(status);
            for (OnBleCallBackObserver o : callBackObservers) {
                o.onCharacteristicRead(BLEConnection.this, c.getUuid(), value, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            onCharacteristicRead(g, c, c.getValue(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            doneCurrent(status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            LeInputStream in = inputStream;
            if (in != null && value != null) {
                in.onReceiveData(device, c.getUuid(), value);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(g, c, c.getValue());
        }
    };
}
