/*
 * Module setup: onInit reads the app id from manifest meta-data into a static field and registers
 * LOGIN_PATH with FRouter as the login route. getAppId returns the initial value until onInit has
 * run.
 */
package com.velrobex.watch.mine;

import android.content.Context;

import com.velrobex.watch.common.BasicProvider;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;

/**
 * 登录模块初始化：设置登录页路径（登录拦截后打开），并保存应用 id（manifest meta-data
 * "com.velrobex.appid"），隐私、协议页面的地址都带这个 id。
 */
public class LoginProvider extends BasicProvider {
    public static final String LOGIN_PATH = "/login/loginactivity";
    private static String appId = "";

    @Override
    protected void onInit(Context context) {
        // The id is static, so every later getAppId call sees the value read here.
        appId = SystemUtil.getMetaData(context, "com.velrobex.appid");
        FRouter.router().setLoginPath(LOGIN_PATH);
    }

    public static String getAppId() {
        return appId;
    }
}
