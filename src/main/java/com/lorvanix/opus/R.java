package com.lorvanix.opus;

public final class R {
    private R() {}
}
