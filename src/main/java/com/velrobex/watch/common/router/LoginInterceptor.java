package com.velrobex.watch.common.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.bralelio.net.NineSDK;

/**
 * Login interceptor: a path added with FRouter.addInterceptorPath needs a signed-in account. Such a
 * navigation is stopped while nobody is logged in, and LoginNavigationCallback.onInterrupt then
 * opens the login page. navigation(true) (greenChannel) skips this check.
 */
@Interceptor(priority = 1, name = "login")
public class LoginInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (FRouter.router().containsInterceptorPath(postcard.getPath()) && !NineSDK.login().isLogin()) {
            callback.onInterrupt(new IllegalStateException("login needed: " + postcard.getPath()));
        } else {
            callback.onContinue(postcard);
        }
    }
}
