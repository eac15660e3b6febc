/*
 * Holds a style value and its display name; with no setters or constructor arguments, only
 * reflection such as a JSON parser fills the fields.
 */
package com.dalmeto.android.sdk.polysdk.entity;

/**
 * One item of /aigc/get-style data[].
 */
public class AigcStyle {
    private String style;
    private String name;

    public String getStyle() {
        return style;
    }

    public String getName() {
        return name;
    }
}
