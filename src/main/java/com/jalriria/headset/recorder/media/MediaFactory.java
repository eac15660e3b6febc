/*
 * Creates the MediaRecorder-based recorder, which callers see only as a RecordService.
 */
package com.jalriria.headset.recorder.media;

import android.content.Context;

import com.jalriria.headset.recorder.RecordService;

public class MediaFactory {
    public static RecordService create(Context context) {
        return new MediaRecordImpl(context);
    }
}
