/*
 * Holds the three battery readings taken from fields two to four of a battery packet.
 */
package com.jalriria.headset.ble.headset.data;

public class HeadsetBattery {
    public int left;
    public int right;
    public int repo;
}
