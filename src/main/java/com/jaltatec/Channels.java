/*
 * One or two channels, with the count kept in v.
 */
package com.jaltatec;

@SuppressWarnings("unused")
public enum Channels {
    _1(1),
    _2(2);

    Channels(int c) { v = c; }

    public int v;
}
