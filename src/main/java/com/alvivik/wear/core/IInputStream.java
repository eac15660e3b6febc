/*
 * BLE input stream that hands decoded packets to a callback and can drop a partly assembled packet
 * by id.
 */
package com.alvivik.wear.core;

import com.bluetooth.ble.io.LeInputStream;
import com.alvivik.wear.callback.OnReceiveDataCallback;

public interface IInputStream extends LeInputStream {

    void setOnReceiveDataCallback(OnReceiveDataCallback callback);

    void clearCache(byte[] id);
}
