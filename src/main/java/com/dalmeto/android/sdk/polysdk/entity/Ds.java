package com.dalmeto.android.sdk.polysdk.entity;

/**
 * A registered device: its mac and the deviceSecret the activation returned. Kept as a JSON list
 * in the preference key_regiest_devices.
 */
public class Ds {
    private String mac;
    private String deviceSecret;

    public Ds(String mac, String deviceSecret) {
        this.mac = mac;
        this.deviceSecret = deviceSecret;
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }
}
