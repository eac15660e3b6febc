package com.dalmeto.android.sdk.polysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * SDK 运行配置: 登录得到的 token / 设备号, 以及各 AI 服务的主机(scheme://host[:port], 不带结尾 "/").
 * No secret or key lives here: the product secret and pid come from the caller of regiest /
 * authentication.
 */
public class MyConfig {
    /** Token from /bz-api/dev/auth/sign_in, sent as dt= on every AI url. */
    public static String TOKEN = "";
    /** The mac the token was issued for. */
    public static String DEVICE_ID = "";

    // 聊天 websocket (/chat/ws)
    public static String CHAT_HOST = "ws://chat.example";
    // 语音识别 websocket (/asr/ws)
    public static String ASR_HOST = "wss://speech-gateway.example";
    // 语音合成 websocket (/tts/stream)
    public static String TTS_HOST = "wss://api.example";
    // 语音对话 websocket (/voice-chat/ws)
    public static String VOICE_CHAT_HOST = "ws://voice-server.example";
    // AI REST (/asr/sentence-recognize, /translate/*, /aigc/*)
    public static String AI_API_HOST = "http://ai-api.example";
    // 设备激活/登录 (/bz-api/dev/auth/active, /bz-api/dev/auth/sign_in)
    public static String AUTH_HOST = "http://dmp.voiceservice.example";
    // 旧版设备平台 (/da/auth/login, /da/auth/active)
    public static String DEVICE_PLATFORM_HOST = "https://app.api.deviceplatform.example";
    // OpenAI (/v1/chat/completions, /v1/audio/transcriptions)
    public static String OPENAI_HOST = "https://api.openai.com";

    /** Prefix of the manifest meta-data names that replace the hosts above, e.g. "...polysdk.CHAT_HOST". */
    public static final String META_PREFIX = "com.dalmeto.android.sdk.polysdk.";

    /**
     * Reads the host meta-data of the app's manifest; a host with no meta-data keeps its value.
     */
    public static void init(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            SobLog.d("MyConfig", "init--" + e.getMessage());
        }
        if (metaData == null) return;
        CHAT_HOST = host(metaData, "CHAT_HOST", CHAT_HOST);
        ASR_HOST = host(metaData, "ASR_HOST", ASR_HOST);
        TTS_HOST = host(metaData, "TTS_HOST", TTS_HOST);
        VOICE_CHAT_HOST = host(metaData, "VOICE_CHAT_HOST", VOICE_CHAT_HOST);
        AI_API_HOST = host(metaData, "AI_API_HOST", AI_API_HOST);
        AUTH_HOST = host(metaData, "AUTH_HOST", AUTH_HOST);
        DEVICE_PLATFORM_HOST = host(metaData, "DEVICE_PLATFORM_HOST", DEVICE_PLATFORM_HOST);
        OPENAI_HOST = host(metaData, "OPENAI_HOST", OPENAI_HOST);
    }

    private static String host(Bundle metaData, String name, String def) {
        String value = metaData.getString(META_PREFIX + name);
        return TextUtils.isEmpty(value) ? def : value;
    }
}
