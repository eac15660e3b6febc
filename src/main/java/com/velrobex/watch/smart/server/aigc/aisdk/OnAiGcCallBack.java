/*
 * Success-or-failure callback; failure carries only a message string.
 */
package com.velrobex.watch.smart.server.aigc.aisdk;

public interface OnAiGcCallBack<T> {
    void onAiSuccess(T callTxt);

    void onAiFail(String callTxt);
}
