/*
 * Adds init, the setup step an implementation needs before any client call.
 */
package com.velrobex.watch.smart.server.aigc.client;

import android.content.Context;

import com.velrobex.watch.smart.server.aigc.aisdk.IAiSDKApi;

public interface IAIChat extends IAIChatClient {
    /**
     * 初始化
     */
    void init(Context context, IAiSDKApi aiSDKApi);

}
