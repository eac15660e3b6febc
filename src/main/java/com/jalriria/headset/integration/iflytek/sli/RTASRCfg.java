/*
 * Holds recognition settings: source language, an optional translation target and a translation
 * strategy.
 */
package com.jalriria.headset.integration.iflytek.sli;

public class RTASRCfg {
    public String oriLang; //原始音频语种
    public String itsLang; //目标翻译语种
    /**
     * Translation is off unless set.
     */
    public boolean isNeedITS = false;
    public int strategy; //翻译策略
}
