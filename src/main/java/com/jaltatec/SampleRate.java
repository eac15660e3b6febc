/*
 * Allowed sample rates from 8000 to 48000, with the number kept in v.
 */
package com.jaltatec;

@SuppressWarnings("unused")
public enum SampleRate {
    _8000(8000),
    _12000(12000),
    _16000(16000),
    _24000(24000),
    _48000(48000);

    SampleRate(int sr) { v = sr; }

    public int v;
}
