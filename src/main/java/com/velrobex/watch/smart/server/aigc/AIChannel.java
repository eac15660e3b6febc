/*
 * Maps AI platform names to the numeric codes used in chat records and watch commands, and gives
 * the settings-page order; unknown names and codes fall back to Baidu.
 */
package com.velrobex.watch.smart.server.aigc;

/**
 * AI 平台名称与编号: 编号用于聊天记录(aitype, 1 为画图)和手表指令里的平台字段
 */
public final class AIChannel {
    public static final String BAIDU = "baidu";
    public static final String CHAT_GPT = "CHAT GPT";
    public static final String HUOSHAN = "huoshan";
    public static final String MOONSHOT = "moonshot";
    public static final String ALIYUN = "aliyun";
    public static final String XUNFEI = "xunfei";

    /** 设置页(230)的顺序: 百度, 豆包, KIMI, 阿里, 讯飞, ChatGPT */
    private static final String[] CHANNELS_230 = {BAIDU, HUOSHAN, MOONSHOT, ALIYUN, XUNFEI, CHAT_GPT};
    /** 编号 -> 平台, 下标即编号; 1 留给画图 */
    private static final String[] CODES = {BAIDU, null, CHAT_GPT, HUOSHAN, MOONSHOT, ALIYUN, XUNFEI};

    private AIChannel() {
    }

    public static boolean isChatGPT(String channel) {
        return CHAT_GPT.equals(channel);
    }

    /** 未知的平台按百度处理 */
    public static int getAiTypeCode(String channel) {
        // The array index is the code, so "huoshan" gives 3; slot 1 is skipped, and a null or
        // unknown name falls through to 0.
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] != null && CODES[i].equals(channel)) {
                return i;
            }
        }
        return 0;
    }

    public static String getChannelStr(int code) {
        // Code 1 (drawing) and codes outside 0..6 give "baidu".
        if (code < 0 || code >= CODES.length || CODES[code] == null) {
            return BAIDU;
        }
        return CODES[code];
    }

    public static String getChannelFor230(int index) {
        // No range check: an index outside 0..5 throws ArrayIndexOutOfBoundsException.
        return CHANNELS_230[index];
    }
}
