/*
 * Decodes the watch's device information response into an EspWatchInfo bean. The response holds
 * two 16-bit capability fields, a 4-byte model, hardware and software versions, and a 4-byte
 * vendor number, read at fixed offsets up to index 18. After parsing, resolvePlatform picks a
 * platform enum value from the start of the model hex.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.device.EspWatchInfo;
import common.ble.sdk.part_data.enums.watch.EspWatchPlatformEnum;
import common.ble.sdk.part_data.utils.EspDataUtil;

class WatchInfoParser implements BaseEspWatchParser<EspWatchInfo> {
    /**
     * These hex prefixes are compared against the start of the model hex string in
     * resolvePlatform. They are uppercase, so matching relies on byte2HexStr producing the same
     * case.
     */
    private static final String PREFIX_REALTEK = "4D";
    private static final String PREFIX_JIELI = "4131";

    private static final String PREFIX_FENGJIAWEI = "50";
    private static final String PREFIX_TELINK = "46";

    private static final String PREFIX_ANGRUIWEI = "4F";
    private static WatchInfoParser instance = new WatchInfoParser();

    private WatchInfoParser() {
    }

    public static WatchInfoParser getInstance() {
        return instance;
    }

    @Override
    public EspWatchInfo parserReadData(byte[] data) {
        EspWatchInfo bean = new EspWatchInfo();
        // In this first capability field a set bit means the feature is supported, and all 16 bits
        // are used.
        int support1 = EspDataUtil.byte2IntLR(data[3], data[4]);
        bean.setSupportPowerOff((support1 & 0x0001) == 0x0001);
        bean.setSupportStep((support1 & 0x0002) == 0x0002);
        bean.setSupportHeart((support1 & 0x0004) == 0x0004);
        bean.setSupportBloodPressure((support1 & 0x0008) == 0x0008);
        bean.setSupportHandLigth((support1 & 0x0010) == 0x0010);
        bean.setSupportLongSitRemind((support1 & 0x0020) == 0x0020);
        bean.setSupportDrinkWaterRemind((support1 & 0x0040) == 0x0040);
        bean.setSupportShakePhoto((support1 & 0x0080) == 0x0080);
        bean.setSupportAntiLost((support1 & 0x0100) == 0x0100);
        bean.setSupportFindPhone((support1 & 0x0200) == 0x0200);
        bean.setSupportIosPushSwitch((support1 & 0x0400) == 0x400);
        bean.setSupportFlaseECG((support1 & 0x0800) == 0x0800);
        bean.setSupportTrueECG((support1 & 0x1000) == 0x1000);
        bean.setSupportCommandBond((support1 & 0x2000) == 0x2000);
        bean.setSupportNoneUse((support1 & 0x4000) == 0x4000);
        bean.setSupportDialPush((support1 & 0x8000) == 0x8000);

        // In this second field the sense is inverted: a clear bit means supported. For example,
        // 0x0001 gives blood oxygen false and weather true.
        int support2 = EspDataUtil.byte2IntLR(data[5], data[6]);
        boolean supportBloodOxygen = (support2 & 0x0001) == 0x0000;
        bean.setSupportBloodOxygen(supportBloodOxygen);

        boolean supportWeather = (support2 & 0x0002) == 0x0000;
        bean.setSupportWeather(supportWeather);

        boolean supportAncsNew = (support2 & 0x0004) == 0x0000;
        bean.setSupportAncsNew(supportAncsNew);

        boolean supportWallPaper = (support2 & 0x0008) == 0x0000;
        bean.setSupportWallPaper(supportWallPaper);

        boolean support_P70_AppImageSpot = (support2 & 0x0010) == 0x0000;
        bean.setSupport_P70_AppImageSpot(support_P70_AppImageSpot);

        boolean supportContacts = (support2 & 0x0020) == 0x0000;
        bean.setSupportContacts(supportContacts);

        boolean support_F43V_AppImageSpot = (support2 & 0x0040) == 0x0000;
        bean.setSupport_F43V_AppImageSpot(support_F43V_AppImageSpot);

        boolean supportDeviceOpenAppCameraFlag = (support2 & 0x0080) == 0x0000;
        bean.setSupportDeviceOpenAppCameraFlag(supportDeviceOpenAppCameraFlag);

        // The model is kept twice: as hex for platform matching, and as text built from the same
        // bytes with the platform default charset.
        byte[] modelBytes = new byte[]{data[7], data[8], data[9], data[10]};
        String modelHex = EspDataUtil.byte2HexStr(modelBytes);
        bean.setDeviceInternalModelHex(modelHex);
        bean.setDeviceInternalModel(new String(EspDataUtil.hexStr2Byte(modelHex)));

        // The last model byte is also split into bit fields at bits 0–1, 2–4 and 5–6. Example:
        // 0x2D gives 0x2D & 3 = 1, (0x2D >> 2) & 7 = 3 and (0x2D >> 5) & 3 = 1; bit 7 is not used.
        int deviceInternalModel = EspDataUtil.byte2IntLR(data[10]);
        bean.setDeviceInternalModel_Gsensor_Type(deviceInternalModel & 0x0003);
        bean.setDeviceInternalModel_Screen_Type((deviceInternalModel >> 2) & 0x0007);
        bean.setDeviceInternalModel_Heart_Type((deviceInternalModel >> 5) & 0x0003);

        // Each version is major.minor built from two bytes, so 1 and 5 give "1.5".
        bean.setHardwareVersion(EspDataUtil.byte2IntLR(data[11]) + "." + EspDataUtil.byte2IntLR(data[12]));
        bean.setSoftwareVersion(EspDataUtil.byte2IntLR(data[13]) + "." + EspDataUtil.byte2IntLR(data[14]));


        byte[] vendorNumberBytes = new byte[]{data[15], data[16], data[17], data[18]};

        String vendorHex = EspDataUtil.byte2HexStr(vendorNumberBytes);
        bean.setVendorNumberHex(vendorHex);
        bean.setVendorNumber(new String(EspDataUtil.hexStr2Byte(vendorHex)));

        // Must run after the model hex is set, since it reads that value back from the bean.
        resolvePlatform(bean);
        return bean;
    }

    /**
     * Checks the prefixes in a fixed order, and the first match wins. If none matches, the
     * platform enum field keeps whatever value the bean already had.
     */
    private void resolvePlatform(EspWatchInfo bean) {
        String modelHex = bean.getDeviceInternalModelHex();
        if (modelHex.startsWith(PREFIX_REALTEK)) {
            bean.setEspWatchPlatformEnum(EspWatchPlatformEnum.Realtek);
        } else if (modelHex.startsWith(PREFIX_JIELI)) {
            bean.setEspWatchPlatformEnum(EspWatchPlatformEnum.JieLi);
        } else if (modelHex.startsWith(PREFIX_FENGJIAWEI)) {
            bean.setEspWatchPlatformEnum(EspWatchPlatformEnum.FengJiaWei);
        } else if (modelHex.startsWith(PREFIX_TELINK)) {
            bean.setEspWatchPlatformEnum(EspWatchPlatformEnum.Telink);
        } else if (modelHex.startsWith(PREFIX_ANGRUIWEI)) {
            bean.setEspWatchPlatformEnum(EspWatchPlatformEnum.AngRuiWei);
        }
    }


}
