/*
 * Pairs each headset command with the text it uses on the wire. parserDetail compares a packet's
 * first '#' field with getValue using a case-sensitive equals, so "AI" matches only in upper case.
 */
package com.jalriria.headset.ble.headset.core;

public enum HeadsetFunction {
    Version("version"),
    Battery("battery"),
    Volume("volume"),
    Play("play"),
    Find("find"),
    ANC("anc"),
    EQ("eq"),
    Button("button"),
    Default("default"),
    Upgrade("upgrade"),
    OTA("ota"),
    Record("record"),
    AI("AI"),
    OTAReq("otareq"),
    System("system"),
    Mode("mode"),
    EDR("edr");

    private String value;

    HeadsetFunction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
