/*
 * Holds route path strings for headset and shared screens. HeadsetHome equals the @Route path on
 * HeadsetHomeActivity.
 */
package com.jalriria.headset.app;

public class HeadsetHostUrl {
    public static final String HeadsetHome="/headset/HeadsetHomeActivity";
    public static final String ABOUT = "/ui/AboutActivity";
    public static final String PAGE_CONTROL="/ui/controlActivity";

    public static final String PERMISSION="/ui/PermissionActivity";
    public static final String WatchHome="/ui/homeactivity";
    public static final String UPTATE="/ui/UpdateActivity";

    //登录模块路由
    public static final String LOGIN_URL = "/login/loginactivity";
    //账号路由
    public static final String ACCOUNT_URL = "/login/account";
    //更新资料路由
    public static final String EDIT_PROFILE_URL = "/login/editprofile";
    //绑定三方登录账号路由
    public static final String BIND_ACCOUNT_URL = "/login/bindaccount";
}
