// Stand-in for the vendor BLE library's com.bluetooth.ble.ILeConnection (not served): one GATT
// connection with its input/output streams and observers.
package com.bluetooth.ble;

import android.bluetooth.BluetoothDevice;

import com.bluetooth.ble.io.LeInputStream;
import com.bluetooth.ble.io.LeOutputStream;
import com.bluetooth.ble.observer.OnBleCallBackObserver;
import com.bluetooth.ble.observer.OnBleConnectionObserver;

import java.util.UUID;

public interface ILeConnection {

    void connect(BluetoothDevice device, boolean autoConnect);

    void disconnect();

    void close();

    void relese();

    boolean isConnected();

    boolean isConnecting();

    BluetoothDevice getDevice();

    int getMtu();

    LeOutputStream getOutputStream();

    boolean readCharacteristic(UUID characteristic, byte[] data);

    void setLeInputStream(LeInputStream inputStream);

    void setAutoStartServiceDiscovery(boolean auto);

    void setAutoMtuRequestEnabled(boolean enabled);

    /** Adds an observer; several may be set at once. */
    void setBleConnectionObserver(OnBleConnectionObserver observer);

    void removeBleConnectionObserver(OnBleConnectionObserver observer);

    /** Adds an observer; several may be set at once. */
    void setBleCallBackObserver(OnBleCallBackObserver observer);

    void removeBleCallBackObserver(OnBleCallBackObserver observer);
}
