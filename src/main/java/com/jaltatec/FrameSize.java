/*
 * Allowed frame sizes from 80 to 2880, with the number kept in v; OPusUtils encodes with 160 and
 * decodes with 640.
 */
package com.jaltatec;

@SuppressWarnings("unused")
public enum FrameSize {
    _80 (80),
    _120 (120),
    _160 (160),
    _240 (240),
    _320 (320),
    _480 (480),
    _640 (640),
    _960 (960),
    _1280 (1280),
    _1920 (1920),
    _2560 (2560),
    _2880 (2880);

    FrameSize(int fs) {
        v = fs;
    }

    public int v;
}
