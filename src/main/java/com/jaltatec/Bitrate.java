/*
 * Holds a bitrate clamped to 500 to 512000, so 100 becomes 500. It can also hold the markers -1000
 * for auto and -1 for max.
 */
package com.jaltatec;

@SuppressWarnings("unused")
public class Bitrate {

    public static Bitrate instance(int bitrate) {
        if (bitrate<500) return new Bitrate(500);
        if (bitrate>512000) return new Bitrate(512000);
        return new Bitrate(bitrate);
    }

    public static Bitrate auto() {
        return new Bitrate(-1000);
    }

    public static Bitrate max() {
        return new Bitrate(-1);
    }

    private Bitrate(int b) {
        value = b;
    }

    public int value;
}
