/*
 * Singleton holding an optional debug callback for raw Bluetooth traffic, with the public enabled
 * flag gating both the getter and the setter.
 */
package common.ble.sdk.part_sdk.debug;

/**
 * @desc: 蓝牙调试帮助类
 */
public class EspDataDebugHelper
{
    private static EspDataDebugHelper instance=new EspDataDebugHelper();

    protected BtDebugCallback btDebugCallback;

    public boolean enabled=true;

    private EspDataDebugHelper()
    {
    }

    public static EspDataDebugHelper getInstance()
    {
        return instance;
    }

    public BtDebugCallback getBtDebugCallback()
    {
        // While disabled, callers get null even if a callback was stored earlier.
        if (!enabled)
        {
            return null;
        }
        return btDebugCallback;
    }

    public void setBtDebugCallback(BtDebugCallback btDebugCallback)
    {
        if (!enabled)
        {
            return;
        }
        this.btDebugCallback = btDebugCallback;
    }

    /**
     * Replaces the shared instance, so getInstance returns whatever was set last.
     */
    public static void setInstance(EspDataDebugHelper instance)
    {
        EspDataDebugHelper.instance = instance;
    }
}
