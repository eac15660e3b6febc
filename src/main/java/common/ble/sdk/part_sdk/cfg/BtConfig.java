/*
 * Mutable holder of connection and push settings. Its defaults are 50 for the timer push interval,
 * automatic connection once phone Bluetooth turns on, automatic reconnection, and the single
 * product type ESP_CAR_KEY_WATCH.
 */
package common.ble.sdk.part_sdk.cfg;

import common.ble.sdk.part_sdk.enums.EspWatchProduct;

/**
 * @desc: 配置项
 */
public class BtConfig
{
    // 定时器推送时间间隔
    private int msgPushInterval = 50;

    // 是否手机蓝牙开启之后自动连接设备
    private boolean autoConnAfterBleEnable=true;

    // 是否自动重连
    private boolean autoReConn=true;

    // 手表产品类型
    private EspWatchProduct productType= EspWatchProduct.ESP_CAR_KEY_WATCH;

    public int getMsgPushInterval()
    {
        return msgPushInterval;
    }

    public EspWatchProduct getProductType()
    {
        return productType;
    }

    public boolean isAutoConnAfterBleEnable()
    {
        return autoConnAfterBleEnable;
    }

    public boolean isAutoReConn()
    {
        return autoReConn;
    }

    public void setAutoConnAfterBleEnable(boolean autoConnAfterBleEnable)
    {
        this.autoConnAfterBleEnable = autoConnAfterBleEnable;
    }

    public void setAutoReConn(boolean autoReConn)
    {
        this.autoReConn = autoReConn;
    }

    /**
     * No range check is made, so zero or negative values are stored as given.
     */
    public void setMsgPushInterval(int msgPushInterval)
    {
        this.msgPushInterval = msgPushInterval;
    }

    public void setProductType(EspWatchProduct productType)
    {
        this.productType = productType;
    }
}
