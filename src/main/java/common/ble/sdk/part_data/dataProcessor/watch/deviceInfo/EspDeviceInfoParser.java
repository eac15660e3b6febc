/*
 * Decodes the device-information payload into an EspDeviceInfo by copying fixed byte ranges: a
 * serial number, two dotted version strings, screen size, shape and platform, feature flags and a
 * dial count. parserData hands the payload straight to parseDeviceInfo, which builds a new object
 * on each call and keeps no state between calls.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

import common.ble.sdk.part_data.data.watch.esp.EspDeviceInfo;
import common.ble.sdk.part_extra.utils.BtCWUtil;

class EspDeviceInfoParser implements BaseEspWatchParser<EspDeviceInfo> {
    public EspDeviceInfoParser() {}

    @Override
    public EspDeviceInfo parserData(int cmdId, byte[] payload) {
        // cmdId is ignored, so every command routed here is read with the same fixed layout.
        return parseDeviceInfo(payload);
    }

    /***
     * 设备信息
     ***/
    public EspDeviceInfo parseDeviceInfo(byte[] value) {
        // The payload must hold at least 24 bytes, since byte 23 is read last; a shorter array
        // makes System.arraycopy throw before any object is returned.
        EspDeviceInfo data = new EspDeviceInfo();

        // 前6字节设备序列号
        byte[] snWith = new byte[6];
        System.arraycopy(value, 0, snWith, 0, snWith.length);
        String serialNo = BtCWUtil.byte2HexStr(snWith);
        data.serialNo = serialNo;

        // 6-8 软件版本号
        byte[] softVersionsWith = new byte[3];
        System.arraycopy(value, 6, softVersionsWith, 0, softVersionsWith.length);
        // 软件版本号拼接
        String softwareVersion = BtCWUtil.byte2IntStr(softVersionsWith, ".");
        data.softwareVersion = softwareVersion;

        // 9-11 固件版本号
        byte[] firmwareWith = new byte[3];
        System.arraycopy(value, 9, firmwareWith, 0, firmwareWith.length);
        // 固件版本拼接
        String firmwareVersion = BtCWUtil.byte2IntStr(firmwareWith, ".");
        data.firmwareVersion = firmwareVersion;

        // 12-17 屏幕信息 宽：2，高：2，形状：1,screenPlatfrom：1
        byte[] screenWith = new byte[6];
        System.arraycopy(value, 12, screenWith, 0, screenWith.length);
        // Width and height take two bytes each, while shape and platform take one byte apiece,
        // which makes up the six bytes copied from offset 12.
        int screenWidth = BtCWUtil.byte2IntLR(screenWith[0], screenWith[1]);// 宽 2
        int screenHeight = BtCWUtil.byte2IntLR(screenWith[2], screenWith[3]);// 高 2
        int screenShape = BtCWUtil.byte2IntLR(screenWith[4]);// 形状 1
        int screenPlatform = BtCWUtil.byte2IntLR(screenWith[5]);// 平台 1
        data.width = screenWidth;
        data.height = screenHeight;
        data.shape = screenShape;
        data.platform = screenPlatform;

        // 18-22 功能支持标志位
        byte[] supportState = new byte[5];
        System.arraycopy(value, 18, supportState, 0, supportState.length);
        int state0 = BtCWUtil.byte2IntLR(supportState[0]);
        // Each bit of the first flag byte maps to one feature, lowest bit first; for example, 0x0B
        // sets total step, sleep and heart rate and clears the other five.
        data.isSupportTotalStep = (state0 & 0x01) == 0x01;
        data.isSupportSleep = (state0 & 0x02) == 0x02;
        data.isSupportPartStep = (state0 & 0x04) == 0x04;
        data.isSupportHr = (state0 & 0x08) == 0x08;
        data.isSupportOx = (state0 & 0x10) == 0x10;
        data.isSupportBp = (state0 & 0x20) == 0x20;
        data.isSupportTemp = (state0 & 0x40) == 0x40;
        data.isSupportSport = (state0 & 0x80) == 0x80;

        int state1 = BtCWUtil.byte2IntLR(supportState[1]);
        data.isSupportDial = (state1 & 0x01) == 0x01;
        data.isSupportDialCustom = (state1 & 0x02) == 0x002;
        data.isSupportBTConnect = (state1 & 0x04) == 0x04;
        data.isSupportHr24 = (state1 & 0x08) == 0x08;

        // 23 ---- 表盘支持个数
        byte[] clockCount = new byte[1];
        System.arraycopy(value, 23, clockCount, 0, clockCount.length);
        data.clockCount = BtCWUtil.byte2IntLR(clockCount);
        return data;
    }
}
