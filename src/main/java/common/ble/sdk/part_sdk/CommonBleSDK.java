/*
 * Holds process-wide SDK state: an eagerly created singleton carrying a replaceable BtConfig, and
 * a static Android Context set by init. init passes that context on to ShareUtils, and getContext
 * returns null until init runs.
 */
package common.ble.sdk.part_sdk;

import android.content.Context;

import common.ble.sdk.part_extra.utils.ShareUtils;
import common.ble.sdk.part_sdk.cfg.BtConfig;

/**
 * @desc: CommonBleSDK
 */
public final class CommonBleSDK
{
    private static CommonBleSDK instance=new CommonBleSDK();
    private static Context context;
    private BtConfig btConfig=new BtConfig();



    public static CommonBleSDK getInstance()
    {
        return instance;
    }

    /**
     * 初始化
     */
    public static void init(Context ctx)
    {
        // Assigned first so that ShareUtils.init receives the same context that getContext later
        // returns.
        CommonBleSDK.context =ctx;
        ShareUtils.getInstance().init(context);
        setupDefaults();
    }

    private static void setupDefaults() {
    }

    public static Context getContext()
    {
        return context;
    }

    public BtConfig getBtConfig()
    {
        return btConfig;
    }

    public void setBtConfig(BtConfig btConfig)
    {
        this.btConfig = btConfig;
    }

}
