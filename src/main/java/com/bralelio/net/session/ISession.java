/*
 * Key-value storage split into request headers and other values, with a token read and a
 * token-loss hook; each implementation decides where each key lives.
 */
package com.bralelio.net.session;

import java.util.Map;

/**
 * 请求头与登录信息的存储；TokenInterceptor 把 getHeads() 的每一项加到请求上
 */
public interface ISession {
    Map<String, String> getHeads();

    String getHeads(String key);

    void putHeader(String name, String value);

    String getStringValue(String key);

    int getIntValue(String key);

    boolean getBooleanValue(String key);

    void putString(String key, String vaue);

    void putIntValue(String key, int value);

    void putBooleanValue(String key, boolean value);

    String getToken();

    /**
     * token 失效
     */
    void onTokenLose();

    void clear();

    void clear(String key);
}
