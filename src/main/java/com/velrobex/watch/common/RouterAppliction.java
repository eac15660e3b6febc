package com.velrobex.watch.common;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velrobex.watch.common.router.FRouter;

/**
 * Base Application of the router framework: onCreate starts ARouter (through FRouter, whose
 * first call turns on ARouter's log and debug mode before init) and then hands over to init.
 */
public abstract class RouterAppliction extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    /**
     * Subclasses call super.init(context) first, so routes are ready before their own set-up.
     */
    protected void init(Context context) {
        FRouter.router();
        ARouter.init(this);
    }
}
