/*
 * Source and target text of one translation, both set once in the constructor and never changed.
 */
package com.jalriria.headset.aiModel.iflyteksdk.its;

/**
 * 一次翻译的结果（原文可能为空：实时转写自带翻译时）
 */
public class ITSResult {

    private String src;
    private String dst;

    public ITSResult(String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    public String getSrc() {
        return src;
    }

    public String getDst() {
        return dst;
    }
}
