package com.jalriria.headset.aiModel.iflyteksdk.its;

public enum ITSStatus {

    START, //识别到会话的开始
    PART_COMPLETE, //实时翻译，isFinal = false 的时候。即达到翻译的分句粒度.
    COMPLETE //isFinal == true ,整个会话翻译结束

}
