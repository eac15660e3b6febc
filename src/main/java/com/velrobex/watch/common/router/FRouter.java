/*
 * A process-wide wrapper over ARouter that lets callers chain route setup as
 * FRouter.build(path).withX(...).navigation(). The single instance and one static Postcard hold
 * the route being built, so build or builder must run before any with method or navigation. A
 * later build replaces the Postcard of an unfinished earlier chain. Each navigation passes a
 * LoginNavigationCallback made from the stored login path, and the interceptor path list is kept
 * here for other code to query.
 */
package com.velrobex.watch.common.router;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class FRouter {

    /**
     * Volatile so the double-checked lock in router() never hands out a partly constructed
     * instance.
     */
    private static volatile FRouter instance;
    /**
     * Shared by all callers; each with method stores the Postcard that ARouter returns, so the
     * whole chain acts on this one field.
     */
    private static volatile Postcard postcard;
    private String loginPath;
    private List<String> loginGroup = new ArrayList<>();


    /**
     * Turns on ARouter logging and debug mode the first time router() is called.
     */
    private FRouter() {
        ARouter.openLog();
        ARouter.openDebug();
    }

    public static FRouter router() {
        if (instance == null) {
            synchronized (FRouter.class) {
                if (instance == null) {
                    instance = new FRouter();
                }
            }
        }
        return instance;
    }

    public void setLoginPath(String loginPath) {
        this.loginPath = loginPath;
    }

    public String getLoginPath() {
        return loginPath;
    }

    public void addInterceptorPath(String path) {
        synchronized (loginGroup) {
            // The check runs under the same lock as the add, so the list stays free of duplicates;
            // adding "/a" twice leaves one entry.
            if (containsInterceptorPath(path)) return;
            loginGroup.add(path);
        }
    }

    public boolean containsInterceptorPath(String path) {
        return loginGroup.contains(path);
    }

    public List<String> getInterceptorPath() {
        synchronized (loginGroup) {
            // Returns the live list, so callers see later additions, and any changes they make
            // apply to this router.
            return loginGroup;
        }
    }


    public static FRouter build(String path) {
        return router().builder(path);
    }

    public FRouter builder(String path) {
        if (postcard != null) {
            postcard = null;
        }
        // Starts a fresh Postcard, dropping whatever extras a previous unfinished chain had set.
        postcard = ARouter.getInstance().build(path);
        return this;
    }

    public FRouter withString(String key, String value) {
        postcard = postcard.withString(key, value);
        return this;
    }

    public FRouter withTransition(int enterAnim, int exitAnim) {
        postcard = postcard.withTransition(enterAnim, exitAnim);
        return this;
    }


    public FRouter withInt(String key, int value) {
        postcard = postcard.withInt(key, value);
        return this;
    }

    public FRouter withLong(String key, long value) {
        postcard = postcard.withLong(key, value);
        return this;
    }

    public FRouter withBoolean(String key, boolean value) {
        postcard = postcard.withBoolean(key, value);
        return this;
    }


    public FRouter withSerializable(String key, Serializable value) {
        postcard = postcard.withSerializable(key, value);
        return this;
    }


    public FRouter withStringArrayList(String key, ArrayList<String> value) {
        postcard = postcard.withStringArrayList(key, value);
        return this;
    }


    public FRouter with(Bundle bundle) {
        postcard = postcard.with(bundle);
        return this;
    }

    public FRouter addFlags(int flag) {
        postcard = postcard.addFlags(flag);
        return this;
    }


    public FRouter withParcelable(String key, Parcelable value) {
        postcard = postcard.withParcelable(key, value);
        return this;
    }

    public Object navigation(boolean isSkip) {
        if (isSkip) {
            // greenChannel makes ARouter skip its interceptors for this one navigation.
            postcard = postcard.greenChannel();
        }
        return postcard.navigation(null, new LoginNavigationCallback(loginPath));
    }

    public Object navigation() {
        return postcard.navigation(null, new LoginNavigationCallback(loginPath));
    }


    public void navigation(Activity context, int code) {
        postcard.navigation(context, code, new LoginNavigationCallback(loginPath));
    }

}
