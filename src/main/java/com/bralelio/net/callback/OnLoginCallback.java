package com.bralelio.net.callback;

/**
 * 登录状态回调
 */
public interface OnLoginCallback {
    /**
     * 登录成功
     *
     * @param token 登录得到的token
     */
    void onLogin(String token);

    /**
     * 退出登录
     *
     * @param active true 为用户主动退出，false 为token失效
     */
    void onLogout(boolean active);
}
