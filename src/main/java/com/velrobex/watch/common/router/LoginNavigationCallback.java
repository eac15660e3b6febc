package com.velrobex.watch.common.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import npLog.nopointer.core.NpLog;

/**
 * Navigation result of every FRouter chain. A route stopped by the login interceptor opens the
 * login page, which goes on to the stopped route (its path under "url") after signing in.
 */
public class LoginNavigationCallback implements NavigationCallback {
    private final String loginPath;

    public LoginNavigationCallback(String loginPath) {
        this.loginPath = loginPath;
    }

    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
        NpLog.log("route lost: " + postcard.getPath());
    }

    @Override
    public void onArrival(Postcard postcard) {
    }

    /**
     * Without a login path (FRouter.setLoginPath) the stopped navigation is only logged.
     */
    @Override
    public void onInterrupt(Postcard postcard) {
        NpLog.log("route interrupt: " + postcard.getPath());
        if (loginPath == null || loginPath.isEmpty() || loginPath.equals(postcard.getPath())) {
            return;
        }
        ARouter.getInstance().build(loginPath)
                .withString("url", postcard.getPath())
                .greenChannel()
                .navigation(postcard.getContext());
    }
}
