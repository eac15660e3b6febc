/*
 * Receives parsed headset data with its source address. The adapter passes null as the function.
 */
package com.jalriria.headset.ble.headset.core;

public interface HeadsetDataCallback {

    void onGetData(String mac, HeadsetFunction headsetFunction,
                   Object object);
}
