/*
 * Serializable holder for a state code plus a Bluetooth name and MAC address.
 */
package com.jalriria.headset.ble.headset.data;

import java.io.Serializable;

public class HeadsetEDR implements Serializable {
    public int state;
    public String btName;
    public String btMac;
}
