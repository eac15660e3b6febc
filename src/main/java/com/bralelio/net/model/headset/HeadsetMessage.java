/*
 * Holds one headset message, a numeric content type and its text, with no no-argument constructor.
 */
package com.bralelio.net.model.headset;

import java.io.Serializable;

public class HeadsetMessage implements Serializable {
    //音频-1 文本-2 图片-3
    public int contenttype;
    public String content;

    public HeadsetMessage(int contenttype, String content) {
        this.contenttype = contenttype;
        this.content = content;
    }
}
