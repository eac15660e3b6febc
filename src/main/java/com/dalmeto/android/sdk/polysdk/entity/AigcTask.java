package com.dalmeto.android.sdk.polysdk.entity;

/**
 * Body of /aigc/create-image: the style type (as for /aigc/get-style), the chosen style and the
 * prompt.
 */
public class AigcTask {
    private int type;
    private String style;
    private String prompt;

    public AigcTask(int type, String style, String prompt) {
        this.type = type;
        this.style = style;
        this.prompt = prompt;
    }

    public int getType() {
        return type;
    }

    public String getStyle() {
        return style;
    }

    public String getPrompt() {
        return prompt;
    }
}
