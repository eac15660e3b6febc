/*
 * Holds the left and right MAC addresses; the constructor sets only those two, so devCode and
 * SNCode stay null until assigned.
 */
package com.jalriria.headset.ble.headset.data;

import java.io.Serializable;

public class HeadsetAIModeMacs implements Serializable {
    public String devCode;
    public String leftMac;
    public String rightMac;
    public String SNCode;

    public HeadsetAIModeMacs(String leftMac, String rightMac) {
        this.leftMac = leftMac;
        this.rightMac = rightMac;
    }
}
