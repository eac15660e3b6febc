package com.dalmeto.android.sdk.polysdk.entity;

/**
 * One item of /translate/languages data[]: a language code (the tl of /translate/general) and its
 * name.
 */
public class SupportLanguage {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
