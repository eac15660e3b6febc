/*
 * On provider init, registers a fixed list of watch screen routes with the router's interceptor,
 * then initializes the wear client with the context.
 */
package com.velrobex.watch.smart;

import android.content.Context;

import com.velrobex.watch.common.BasicProvider;
import com.velrobex.watch.common.router.FRouter;

public class WatchProvider extends BasicProvider {
    @Override
    protected void onInit(Context context) {
        //手表相关拦截
        FRouter.router().addInterceptorPath("/watch/ScanDeviceActivity");
        // Each entry is a literal route string, so a screen is covered only if its route matches
        // one of these strings exactly.
        FRouter.router().addInterceptorPath("/watch/UnBondWearAcitivty");
        FRouter.router().addInterceptorPath("/watch/BondDeviceActivity");
        FRouter.router().addInterceptorPath("/watch/SoundVibActivity");
        FRouter.router().addInterceptorPath("/watch/Sao2SettingActivity");
        FRouter.router().addInterceptorPath("/watch/QuickAssistActivity");
        FRouter.router().addInterceptorPath("/watch/DrinkWaterActivity");
        FRouter.router().addInterceptorPath("/watch/Bright");
        FRouter.router().addInterceptorPath("/watch/HeartSettingActivity");
        FRouter.router().addInterceptorPath("/watch/InitSportActivity");
        FRouter.router().addInterceptorPath("/watch/TrainAllRecordActivity");
        FRouter.router().addInterceptorPath("/watch/PathRecordMapActivity");
        FRouter.router().addInterceptorPath("/watch/LastDeviceActivity");
        FRouter.router().addInterceptorPath("/watch/FaceManageActivity");
        FRouter.router().addInterceptorPath("/watch/W3DailListActivity");
        FRouter.router().addInterceptorPath("/watch/ContactsListActivity");
        FRouter.router().addInterceptorPath("/watch/TrainSettingActivity");
        FRouter.router().addInterceptorPath("/watch/TrainActivity");
        // Creates the WearManager singleton on first use and initializes its client, so the static
        // wear helpers have an initialized client after startup.
        WearManager.init(context);
    }

}
