/*
 * Holds the soft and hard version strings, which arrive in that order in a version packet.
 */
package com.jalriria.headset.ble.headset.data;

public class HeadsetVersion {
    public String hardVersion;
    public String softVersion;
}
