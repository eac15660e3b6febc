/*
 * Holds record state, mode and rate, which arrive in that order in a record packet.
 */
package com.jalriria.headset.ble.headset.data;

public class HeadsetRecord {
    public int mode;
    public int rate;
    public int state;
}
