/*
 * Plain holder for a single integer mode value.
 */
package com.jalriria.headset.ble.headset.data;

public class HeadsetMode {
    public int mode;
}
