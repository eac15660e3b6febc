/*
 * One list row, where type picks the text color and content holds the text shown or translated.
 */
package com.jalriria.headset.app.ui.history.view;

public class StructItem {
    public int type;
    public String content;

    public StructItem(int type, String content) {
        this.type = type;
        this.content = content;
    }

}
