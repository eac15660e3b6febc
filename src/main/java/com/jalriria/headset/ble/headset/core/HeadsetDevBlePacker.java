/*
 * Declares a static packer that takes an id and a payload, and returns null for any input.
 */
package com.jalriria.headset.ble.headset.core;

class HeadsetDevBlePacker {
    public static byte[] packerData(int oid, Object data) {
        return null;
    }
}
