package com.velrobex.watch.smart.server.aigc.aisdk;

import com.velrobex.watch.smart.server.aigc.mode.AiAuthMode;

/**
 * Login keyed by the device mac. The outcome arrives through the callback.
 */
public interface IAiSdkLogin {
    /**
     * 登录
     *
     * @param mac                    mac
     * @param back aiLoginModelOnAiGcCallBack<Integer>
     */
    void onLogin(String mac, OnAiGcCallBack<AiAuthMode> back);

    /**
     * 退出登录
     */
    void outLogin();

}
