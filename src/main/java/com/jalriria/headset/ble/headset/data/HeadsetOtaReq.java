/*
 * Holds status and number, which arrive in that order in an otareq packet.
 */
package com.jalriria.headset.ble.headset.data;

import java.io.Serializable;

public class HeadsetOtaReq implements Serializable {
    public int status;
    public int number;
}
