/*
 * Holds static page switches. getHomePageSwitchButton first clears the headset-page flag, then
 * requests the app version record for the app id and channel read from manifest metadata, and sets
 * the flag from the record's headset field when the callback arrives. A failed request leaves the
 * flag false, and readers see false until the callback runs.
 */
package com.velrobex.watch.common;

import android.content.Context;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.SystemUtil;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.request.OnRequestCallBack;

import npLog.nopointer.core.NpLog;

public class PageControl {
    private static boolean isShowHeadsetPage;

    public static boolean isShowHeadsetPage(){
        return isShowHeadsetPage;
    }

    public static boolean isSLIDoubleLine = true;

    /**
     * Only headset is used. version and status do not affect any state.
     */
    static void setHomePageSwitchButton(String version, int status, int headset){
        // A headset value of 1 turns the page on; any other value turns it off.
        isShowHeadsetPage = headset == 1;
    }

    public static void getHomePageSwitchButton(Context context){
        // Resetting first means a stale true never survives a refresh that returns null data or
        // fails.
        isShowHeadsetPage = false;
        String appid = SystemUtil.getMetaData(context,"com.velrobex.appid");
        String channel = SystemUtil.getMetaData(context,"com.velrobex.channel");
        NineSDK.login().getAPPVersion(appid, channel, new OnRequestCallBack<APPVersion>() {
            @Override
            public void onSuccess(APPVersion data) {
                NpLog.log("version = " + new Gson().toJson(data));
                if(data != null) {
                    setHomePageSwitchButton(data.getVersion(), data.status, data.headset);
                }
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                // Passing headset 0 makes a failed request keep the page off.
                setHomePageSwitchButton(SystemUtil.getVersionName(context),0,0);
            }
        });
    }
}
