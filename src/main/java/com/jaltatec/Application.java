/*
 * Holds an int mode code built by three factories: voip, audio and lowdelay. OPusUtils uses
 * lowdelay.
 */
package com.jaltatec;

@SuppressWarnings("unused")
public class Application {

    public static Application voip() {
        return new Application(2048);
    }

    public static Application audio() {
        return new Application(2049);
    }

    public static Application lowdelay() {
        return new Application(2051);
    }

    public Application(int c) {
        v = c;
    }

    public int v;
}
