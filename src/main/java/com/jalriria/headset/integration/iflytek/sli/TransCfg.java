/*
 * Holds the settings for one transcoding run: an Android context given at construction, input and
 * output file paths, source and target languages with a voice rule, and Opus options. Each part is
 * set through its own setter and read directly from the protected fields.
 */
package com.jalriria.headset.integration.iflytek.sli;

import android.content.Context;

import com.jalriria.headset.aiModel.iflyteksdk.its.ITSLang;
import com.jieli.jl_audio_decode.opus.model.OpusOption;

public class TransCfg {
    //音频路径
    protected InCfg inCfg;
    protected OutCfg outCfg;

    //意图语言种类
    protected ITSLang inLang;
    protected ITSLang outLang;
    protected String voiceRule;

    //opus配置
    protected OpusOption opusOption;
    protected Context context;


    public void setOpusOption(OpusOption opusOption) {
        this.opusOption = opusOption;
    }

    public void setInCfg(InCfg inCfg) {
        this.inCfg = inCfg;
    }

    public void setOutCfg(OutCfg outCfg) {
        this.outCfg = outCfg;
    }

    public TransCfg(Context context) {
        this.context = context;
    }

    /**
     * Sets both languages and the voice rule in one call, so any argument passed as null
     * overwrites the earlier value.
     */
    public void setLang(ITSLang inLang, ITSLang outLang, String voiceRule) {
        this.inLang = inLang;
        this.outLang = outLang;
        this.voiceRule = voiceRule;
    }


    public static class InCfg{
        public String inFileOpusPath;
    }

    public static class OutCfg{
        public String outFileOpusToPcmPath;
        public String outFilePcmToOpusPath;
        public String outFilePcmToWavPath;
        public String outFileTTSToPcmPath;
        /**
         * False unless the caller turns it on.
         */
        public boolean isSaveAllFile = false;
    }
}
