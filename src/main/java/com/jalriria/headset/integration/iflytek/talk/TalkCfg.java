/*
 * Conversation settings: a context, the TTS output path and voice rule, and the list of reply
 * substitutions, which starts empty.
 */
package com.jalriria.headset.integration.iflytek.talk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TalkCfg {
    //跟文件有关的
    protected Context context;
    protected OutCfg outCfg;

    protected List<ReplaceCfg> replaceCfgList = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOutCfg(OutCfg outCfg) {
        this.outCfg = outCfg;
    }

    public OutCfg getOutCfg() {
        return outCfg;
    }

    public void setReplaceCfgList(List<ReplaceCfg> replaceCfgList){
        // Stores the given list reference. A null list is allowed, and then no substitution runs.
        this.replaceCfgList = replaceCfgList;
    }

    public static class OutCfg{
        public String outFileTTSToMp3Path;
        /**
         * This default voice rule is passed to TTS along with the MP3 path unless the caller
         * changes it.
         */
        public String voiceRule = "aisxping";
    }
}
