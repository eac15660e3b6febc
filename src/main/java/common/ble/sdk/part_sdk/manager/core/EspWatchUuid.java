/*
 * Constant UUIDs for the services and characteristics this SDK uses, grouped by family. All of
 * them are static final and are parsed once when the class initializes. UUID.fromString accepts
 * both the upper-case and lower-case hex used here, and UUIDs compare by value, so letter case
 * never affects matching.
 */
package common.ble.sdk.part_sdk.manager.core;

import java.util.UUID;

/**
 * 固定的服务与特征 UUID
 */
public class EspWatchUuid {
    public final static UUID deviceInfoService = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");//设备信息服务

    /**
     * 设备信息服务   -  特征
     */
    public final static UUID softwareRevisionChara = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");//Software revision


    /**
     * 主要使用的
     */
    public final static UUID espServiceUuid = UUID.fromString("6E40FFF0-B5A3-F393-E0A9-E50E24DCCA9E");


    public final static UUID uartWriteChara = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    public final static UUID uartNotifyChara = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");


    public final static UUID bcacChara1 = UUID.fromString("BCAC0001-0000-DACB-1234-ABCD65432100");
    public final static UUID bcacChara2 = UUID.fromString("BCAC0002-0000-DACB-1234-ABCD65432100");
    public final static UUID bcacChara3 = UUID.fromString("BCAC0003-0000-DACB-1234-ABCD65432100");


    public final static UUID deWriteChara = UUID.fromString("de5bf728-d711-4e47-af26-65e3012a5dc7");
    public final static UUID deReadChara = UUID.fromString("de5bf72a-d711-4e47-af26-65e3012a5dc7");
    public final static UUID deNotifyChara = UUID.fromString("de5bf729-d711-4e47-af26-65e3012a5dc7");

    /**
     * 0xBC 大数据指令（运动数据、表盘、DFU、文件推送）的写入通道，应答走 deNotifyChara
     */
    public final static UUID commandService = espServiceUuid;
    /**
     * An alias holding the very same UUID object as deWriteChara, so the two are always equal.
     * Editing deWriteChara's string changes this value too.
     */
    public final static UUID commandChara = deWriteChara;

    public final static UUID e49aFirstChara = UUID.fromString("e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1");
    public final static UUID e49aSecondChara = UUID.fromString("e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1");
    public final static UUID e49aThirdChara = UUID.fromString("e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1");
}
