/*
 * Settings for one ear: sendMac, receMac, languages, and the voiceRule passed to TransCfg.
 */
package com.jalriria.headset.useImpl.sli;

import com.jalriria.headset.aiModel.iflyteksdk.its.ITSLang;

import java.io.Serializable;

public class SICfg implements Serializable {
    /**
     * Used to route incoming audio and events to this ear, and to name its output folder.
     */
    public String sendMac;
    /**
     * The address the finished opus file is streamed to.
     */
    public String receMac;
    public int type;
    public ITSLang inLang;//源语言
    public ITSLang outLang;//目标语言
    public String voiceRule;//人声检测
}
