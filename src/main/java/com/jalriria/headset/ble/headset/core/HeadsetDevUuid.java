/*
 * Publishes the GATT UUIDs for the headset: a data service with notify, write and read
 * characteristics, and a separate OTA service with notify and write characteristics. The public
 * fields are plain non-final statics, copied from private constants in the static block.
 */
package com.jalriria.headset.ble.headset.core;

import java.util.UUID;

public class HeadsetDevUuid {

    //外部使用
    public static UUID dataServiceUUID;
    public static UUID notifyCharaUUID;
    public static UUID writeCharaUUID;
    public static UUID readCharaUUID;

    public static UUID otaServiceUUID;
    public static UUID otaNotifyCharaUUID;
    public static UUID otaWriteCharaUUID;

    //内部使用
    private static UUID serviceUUID = UUID.fromString("06068D0C-6B97-11EF-B864-0240AC120002");
    private static UUID charaReadUUID = UUID.fromString("06068D3C-6B97-11EF-B864-0243AC120002");
    private static UUID charaNoticeUUID = UUID.fromString("06068D2C-6B97-11EF-B864-0242AC120002");
    private static UUID charaWriteUUID = UUID.fromString("06068D1C-6B97-11EF-B864-0241AC120002");

    private static UUID otaService = UUID.fromString("00239A6F-C616-89BB-3374-F05AF588A7B3");
    private static UUID otaCharaNotice = UUID.fromString("00239A8F-C616-89BB-3374-F25AF588A7B3");
    private static UUID otaCharaWrite = UUID.fromString("00239A7F-C616-89BB-3374-F15AF588A7B3");


    static {
        dataServiceUUID = serviceUUID;
        notifyCharaUUID = charaNoticeUUID;
        writeCharaUUID = charaWriteUUID;
        readCharaUUID = charaReadUUID;

        otaServiceUUID = otaService;
        otaNotifyCharaUUID = otaCharaNotice;
        otaWriteCharaUUID = otaCharaWrite;
    }


}
