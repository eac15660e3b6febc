/*
 * Wraps the frames cut from one multi-frame packet, storing the passed array itself rather than a
 * copy.
 */
package com.jalriria.headset.ble.headset.data;

import java.io.Serializable;

public class HeadsetAudioStreamArray implements Serializable {
    public HeadsetAudioStream[] audioStreamArray;
    public HeadsetAudioStreamArray(HeadsetAudioStream[] audios) {
        audioStreamArray = audios;
    }
}
