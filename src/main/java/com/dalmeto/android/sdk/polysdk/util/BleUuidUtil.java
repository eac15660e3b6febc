/*
 * Holds a set of Bluetooth LE UUIDs in a lazily built singleton. Only the auth, service and read
 * UUIDs have getters, and the auth UUID is handed out as a string.
 */
package com.dalmeto.android.sdk.polysdk.util;

import java.util.UUID;

public class BleUuidUtil {
    public BleUuidUtil(){

    }
    private static BleUuidUtil sInstance;
    public static BleUuidUtil getInstance() {
        if (sInstance == null) {
            synchronized (BleUuidUtil.class) {
                if (sInstance == null) {
                    sInstance = new BleUuidUtil();
                }
            }
        }
        return sInstance;
    }

    private UUID mAuthUUID = UUID.fromString("0000fff1-0000-1000-8000-0783b63e8535b5a07140a304d2495cb6");
    /**
     * These follow the Bluetooth base UUID form 0000xxxx-0000-1000-8000-00805f9b34fb, with the
     * 16-bit short ID in the first group.
     */
    private UUID r2AE2UUID = UUID.fromString("00002ae2-0000-1000-8000-00805f9b34fb");
    private UUID mServiceUUID = UUID.fromString("000018e0-0000-1000-8000-00805f9b34fb");
    private UUID w2AE3UUID = UUID.fromString("00002ae3-0000-1000-8000-00805f9b34fb");
    private UUID w2AE4UUID = UUID.fromString("00002ae4-0000-1000-8000-00805f9b34fb");
    private UUID w2AE0UUID = UUID.fromString("00002ae0-0000-1000-8000-00805f9b34fb");
    private UUID w2AE1UUID = UUID.fromString("00002ae1-0000-1000-8000-00805f9b34fb");

    /**
     * Unlike the other two getters, this one returns a String rather than the UUID object.
     */
    public String getAuthUUID() {
        return mAuthUUID.toString();
    }

    public UUID getServiceUUID() {
        return mServiceUUID;
    }

    public UUID getReadUUID() {
        return r2AE2UUID;
    }

}
