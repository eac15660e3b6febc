/*
 * Carries one audio frame: the payload after the header, the full frame, and a call-record flag.
 */
package com.jalriria.headset.ble.headset.data;

import java.io.Serializable;

public class HeadsetAudioStream implements Serializable {
    public boolean isCallRecord = false;
    public byte[] allDataBytes;
    public byte[] audioDataBytes;

    public HeadsetAudioStream(byte[] audioDataBytes) {
        this.audioDataBytes = audioDataBytes;
        // True only for an 80-byte payload, which comes from a 98-byte frame; 58-byte frames give
        // 40 bytes and false.
        isCallRecord = audioDataBytes.length == 80;
    }
}
