/*
 * Creates the AudioRecord-based PCM recorder, which callers see only as a RecordService.
 */
package com.jalriria.headset.recorder.audio;

import android.content.Context;

import com.jalriria.headset.recorder.RecordService;

public class AudioFactory {
    public static RecordService create(Context context) {
        return new AudioRecordImpl(context);
    }
}
