/*
 * One literal text substitution for finished chat replies: src is replaced by dst.
 */
package com.jalriria.headset.integration.iflytek.talk;

public class ReplaceCfg {
    public String src;
    public String dst;
    public ReplaceCfg(String src, String dst) {
        this.src = src;
        this.dst = dst;
    }
}
