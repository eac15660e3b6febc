/*
 * Static setup entry points: init prepares HeadsetSDKCfg, initIFlytekSDK passes the given config
 * to IFlytekSDK, and initFFmpegSDK does nothing.
 */
package com.jalriria.headset.app;

import android.content.Context;

import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDKCfg;
import com.jalriria.headset.ble.HeadsetSDKCfg;

public class HeadsetSDK {
    static void initFFmpegSDK(Context context) {
    }

    /**
     * 初始化讯飞SDK
     *
     * @param cfg 讯飞SDK初始化配置
     */
    public static void initIFlytekSDK(Context ctx, IFlytekSDKCfg cfg) {
        IFlytekSDK.init(ctx, cfg);
    }

    /**
     * 初始化耳机SDK配置
     *
     * @param ctx 上下文
     */
    public static void init(Context ctx) {
        HeadsetSDKCfg.init(ctx);
    }
}
