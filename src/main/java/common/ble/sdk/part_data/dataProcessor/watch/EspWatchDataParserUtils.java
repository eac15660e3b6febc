/*
 * Decodes raw watch packets into model objects, with one static entry point for each packet kind.
 * Most entries pass the whole array to a singleton parser's parserReadData. A few decode inline,
 * reading byte 1 as the operation or command id and later bytes as values. Several entries check
 * byte 1 through EspWatchDataOpsType.mapping and decode only a READ; other operations give null or
 * a fixed EspWatchSetResult(1). The sport methods at the end front the shared
 * EspWatchDeviceSportDataParser instance. Summary packets go to receiveDeviceSportData until it
 * returns true, then parserDeviceSportData decodes them. Detail data needs
 * receiveHandSportDataDetailStatistics first, then one receiveHandSportDataDetail call per detail
 * packet.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.ble.watch.EspWatchDataOpsType;
import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.data.watch.EspWatchSetResult;
import common.ble.sdk.part_data.data.watch.brightScreen.EspWatchBrightScreen;
import common.ble.sdk.part_data.data.watch.cardCenter.EspWatchCardData;
import common.ble.sdk.part_data.data.watch.clock.EspWatchClock;
import common.ble.sdk.part_data.data.watch.controlCommand.EspWatchControl;
import common.ble.sdk.part_data.data.watch.device.EspWatchInfo;
import common.ble.sdk.part_data.data.watch.deviceSport.DeviceSportDetail;
import common.ble.sdk.part_data.data.watch.deviceSport.EspWatchDeviceSportData;
import common.ble.sdk.part_data.data.watch.dial.EspWatchCustomDial;
import common.ble.sdk.part_data.data.watch.dial.EspWatchDialData;
import common.ble.sdk.part_data.data.watch.dial.EspWatchDialPushSizeResult;
import common.ble.sdk.part_data.data.watch.esp.EspBattery;
import common.ble.sdk.part_data.data.watch.function.EspWatchFunction;
import common.ble.sdk.part_data.data.watch.hr.EspWatchTimingHrSwitch;
import common.ble.sdk.part_data.data.watch.measure.EspWatchMeasureResult;
import common.ble.sdk.part_data.data.watch.music.EspWatchMusicSwitch;
import common.ble.sdk.part_data.data.watch.name.EspWatchAdvName;
import common.ble.sdk.part_data.data.watch.name.EspWatchRealName;
import common.ble.sdk.part_data.data.watch.notRemind.EspWatchNotRemind;
import common.ble.sdk.part_data.data.watch.screenLive.EspWatchScreenLive;
import common.ble.sdk.part_data.data.watch.sport.EspWatchTotalSport;
import common.ble.sdk.part_data.data.watch.timing.EspWatchTimingData;
import common.ble.sdk.part_data.data.watch.volume.EspWatchVolume;
import common.ble.sdk.part_data.data.watch.weather.EspWatchWeatherSwitch;
import common.ble.sdk.part_data.enums.watch.EspMeasureTypeEnum;
import common.ble.sdk.part_data.enums.watch.EspWatchControlEnum;
import common.ble.sdk.part_data.utils.EspDataUtil;
import common.ble.sdk.part_extra.log.CommonBleLog;

/**
 * des  蓝牙数据解码公共入口
 */
public class EspWatchDataParserUtils {
    /**
     * 解析设备广播名字
     */
    public static EspWatchAdvName codeAdvName(byte[] bytes) {
        // Byte 1 carries the operation type and only READ is decoded, so a WRITE or unmapped type
        // returns null. The array must hold at least two bytes.
        EspWatchDataOpsType espWatchDataOpsType = EspWatchDataOpsType.mapping(EspDataUtil.byte2IntLR(bytes[1]));
        if (espWatchDataOpsType == EspWatchDataOpsType.READ) {
            return EspWatchAdvNameProcessor.getInstance().parserReadData(bytes);
        } else if (espWatchDataOpsType == EspWatchDataOpsType.WRITE) {
        }
        return null;
    }

    public static EspWatchDialData codeAllDial(byte[] bytes) {
        return WatchDialDataParser.getInstance().parserReadData(bytes);
    }

    /**
     * The bytes are not read; every packet of this kind maps to the same CtrBindPhoneBT control.
     */
    public static EspWatchControl codeBindPhoneBT(byte[] bytes) {
        return new EspWatchControl(EspWatchControlEnum.CtrBindPhoneBT);
    }

    public static EspWatchBrightScreen codeBrightScreen(byte[] bytes) {
        return WatchBrightScreenProcessor.getInstance().parserReadData(bytes);
    }

    /**
     * Byte 1 selects the camera action and is masked with 0xff so it compares as unsigned. Any
     * value other than 0x01 to 0x03 returns null.
     */
    public static EspWatchControl codeCameraCtr(byte[] bytes) {
        EspWatchControl espWatchControl=null;
        switch (bytes[1] & 0xff) {
            case 0x01:
                //开始拍照  进入拍照模式
                espWatchControl = new EspWatchControl(EspWatchControlEnum.CtrStartCamera);
                break;
            case 0x02:
                //拍照指令
                espWatchControl = new EspWatchControl(EspWatchControlEnum.CtrTakePhoto);
                break;
            case 0x03:
                //停止拍照 退出拍照模式
                espWatchControl = new EspWatchControl(EspWatchControlEnum.CtrEndCamera);
                break;
        }
        return espWatchControl;
    }

    public static EspWatchCardData codeCardCenter(byte[] bytes) {
        return EspWatchCardCenterWorker.getInstance().parserReadData(bytes);
    }

    public static EspWatchClock codeClock(byte[] bytes) {
        return WatchClockProcessor.getInstance().parserReadData(bytes);
    }

    public static EspWatchCustomDial codeCustomDial(byte[] bytes) {
        // Same READ-only rule as codeAdvName: a WRITE or unmapped type leaves the result null.
        EspWatchDataOpsType espWatchDataOpsType = EspWatchDataOpsType.mapping(EspDataUtil.byte2IntLR(bytes[1]));
        EspWatchCustomDial espWatchCustomDial = null;
        if (espWatchDataOpsType == EspWatchDataOpsType.READ) {
            espWatchCustomDial = WatchCustomDialProcessor.getInstance().parserReadData(bytes);
        } else if (espWatchDataOpsType == EspWatchDataOpsType.WRITE) {
        }
        return espWatchCustomDial;
    }

    public static EspWatchData codeDeviceBattery(byte[] bytes) {
        // Byte 1 is taken directly as the battery level, e.g. 0x4B gives 75.
        int battery = EspDataUtil.byte2IntLR(bytes[1]);
        return new EspBattery(battery);
    }

    public static EspWatchData codeDeviceDateTime(byte[] bytes) {
        // The bytes are not read; any date-time packet is reported as set result 1.
        return new EspWatchSetResult(1);
    }

    public static EspWatchData codeDeviceDetailSleep(byte[] bytes) {
        return SleepDetailParser.getInstance().parserReadData(bytes);
    }

    public static EspWatchData codeDeviceDetailStep(byte[] bytes) {
        return StepDetailParser.getInstance().parserReadData(bytes);
    }

    public static EspWatchData codeDeviceDrinkWater(byte[] bytes) {
        return WatchDrinkWaterProcessor.getInstance().parserReadData(bytes);
    }

    public static EspWatchData codeDeviceInfo(byte[] bytes) {
        EspWatchInfo espWatchInfo =WatchInfoParser.getInstance().parserReadData(bytes);
        CommonBleLog.log("设备基本信息:"+espWatchInfo.toString());
        return espWatchInfo;
    }

    public static EspWatchData codeDeviceLongSit(byte[] bytes) {
        return LongSitParser.getInstance().parserReadData(bytes);
    }

    public static EspWatchData codeDeviceTotalSleep(byte[] bytes) {
        return SleepTotalParser.getInstance().parserReadData(bytes);
    }

    public static EspWatchData codeDeviceTotalStep(byte[] bytes) {
        return StepTotalParser.getInstance().parserReadData(bytes);
    }


    /**
     * Keeps the raw ops byte and the whole array. The error code at byte 6 is set only when the
     * array has more than six bytes, so shorter replies leave it at the result's default.
     */
    public static EspWatchDialPushSizeResult codeDialInit(byte[] datas) {
        EspWatchDialPushSizeResult espWatchDialPushSizeResult = new EspWatchDialPushSizeResult();
        espWatchDialPushSizeResult.setOpsType(datas[1]);
        espWatchDialPushSizeResult.setData(datas);
        if (datas.length > 6) {
            espWatchDialPushSizeResult.setErrorCode(datas[6]);
        }
        return espWatchDialPushSizeResult;
    }

    public static EspWatchData codeEspWatchVolume(byte[] bytes) {
        EspWatchData espWatchData = null;
        // Command id 0x02 carries the current volume at byte 2, e.g. bytes 1-2 of 0x02 0x0A give
        // level 10. Any other id is treated as a set acknowledgement.
        int cmdId = EspDataUtil.byte2IntLR(bytes[1]);
        if (cmdId == 0x02) {
            int read = EspDataUtil.byte2IntLR(bytes[2]);
            return new EspWatchVolume(read);
        } else {
            espWatchData = new EspWatchSetResult(1);
        }
        return espWatchData;
    }

    public static EspWatchData codeEspWatchVolumeMater(byte[] bytes) {
        int code = EspDataUtil.byte2IntLR(bytes[1]);
        // Whatever byte 1 holds, the result is always set result 1.
        return new EspWatchSetResult(1);
    }

    public static EspWatchControl codeFindPhoneCtr(byte[] bytes) {
        // The bytes are not read; each packet of this kind becomes a CtrFindPhone control.
        return new EspWatchControl(EspWatchControlEnum.CtrFindPhone);
    }

    public static EspWatchFunction codeFunction(byte[] bytes) {
        return FunctionParser.getInstance().parserReadData(bytes);
    }

    public static EspWatchData codeMeasureHistory(byte[] bytes) {
        return EspWatchMeasureHistoryParser.getInstance().parserReadData(bytes);
    }

    public static EspWatchMeasureResult codeMeasureResult(byte[] bytes) {
        EspWatchMeasureResult espWatchMeasureResult = new EspWatchMeasureResult();
        // Byte 1 picks the measurement kind and byte 2 is a status where 0x00 marks a valid
        // result. The value bytes that follow depend on the kind.
        int cmdId = EspDataUtil.byte2IntLR(bytes[1]);
        //启动成功
        espWatchMeasureResult.setRightData(EspDataUtil.byte2IntLR(bytes[2]) == 0x00);

        // Heart rate and blood oxygen read byte 3, and blood pressure reads high and low from
        // bytes 4 and 5, skipping byte 3. Temperature spans bytes 3-4. An unmatched kind returns
        // the result with only the status flag set and no measure type.
        switch (cmdId) {
            case 0x01://心率
                espWatchMeasureResult.setHr(EspDataUtil.byte2IntLR(bytes[3]));
                espWatchMeasureResult.setMeasureType(EspMeasureTypeEnum.HR);
                break;
            case 0x02://血压
                espWatchMeasureResult.setBpH(EspDataUtil.byte2IntLR(bytes[4]));
                espWatchMeasureResult.setBpL(EspDataUtil.byte2IntLR(bytes[5]));
                espWatchMeasureResult.setMeasureType(EspMeasureTypeEnum.BP);
                break;
            case 0x03://血氧
                espWatchMeasureResult.setBo(EspDataUtil.byte2IntLR(bytes[3]));
                espWatchMeasureResult.setMeasureType(EspMeasureTypeEnum.BO);
                break;
            case 0x04://体温
                int temp = EspDataUtil.byte2IntRL(bytes[3], bytes[4]);
                // When bit 15 is set, the two's-complement magnitude is taken. For example, 0xFF9C
                // gives 0xFFFF - 0xFF9C + 1 = 100, stored as -10.0.
                boolean negative = (temp & 0X8000) > 0;
                if (negative) {
                    int magnitude = 0xffff - temp + 1;
                    espWatchMeasureResult.setTemp(-magnitude / 10f);
                } else {
                    // Positive readings are tenths of a degree, e.g. 365 becomes 36.5.
                    espWatchMeasureResult.setTemp((float) temp / (float) 10.0);
                }
                espWatchMeasureResult.setMeasureType(EspMeasureTypeEnum.TEMP);
                break;
        }
        return espWatchMeasureResult;
    }

    public static EspWatchControl codeMusicCtr(byte[] bytes) {
        EspWatchControl espWatchControl = null;
        // Byte 1 is read unsigned and picks the music action; values outside 0x01 to 0x05 give
        // null.
        switch (bytes[1] & 0xff) {
            case 0x01:
                //开始/暂停
                espWatchControl = new EspWatchControl(EspWatchControlEnum.CtrMusicStartPause);
                break;
            case 0x02:
                //上一曲
                espWatchControl = new EspWatchControl(EspWatchControlEnum.CtrMusicPrevious);
                break;
            case 0x03:
                //下一曲
                espWatchControl = new EspWatchControl(EspWatchControlEnum.CtrMusicNext);
                break;
            case 0x04:
                //增加音量
                espWatchControl = new EspWatchControl(EspWatchControlEnum.CtrVolumeAdd);
                break;
            case 0x05:
                //减小音量
                espWatchControl = new EspWatchControl(EspWatchControlEnum.CtrVolumeCut);
                break;
        }
        return espWatchControl;
    }

    public static EspWatchMusicSwitch codeMusicSwitch(byte[] bytes) {
        // Only READ decodes the switch state; a WRITE or unmapped type returns null.
        EspWatchDataOpsType espWatchDataOpsType = EspWatchDataOpsType.mapping(EspDataUtil.byte2IntLR(bytes[1]));
        EspWatchMusicSwitch espWatchMusicSwitch = null;
        if (espWatchDataOpsType == EspWatchDataOpsType.READ) {
            espWatchMusicSwitch = MusicSwitchParser.getInstance().parserReadData(bytes);
        } else if (espWatchDataOpsType == EspWatchDataOpsType.WRITE) {
        }
        return espWatchMusicSwitch;
    }

    public static EspWatchNotRemind codeNotRemind(byte[] bytes) {
        return NotRemindParser.getInstance().parserReadData(bytes);
    }

    public static EspWatchRealName codeRealName(byte[] bytes) {
        return RealNameParser.getInstance().parserReadData(bytes);
    }

    public static EspWatchScreenLive codeScreenOff(byte[] bytes) {
        return ScreenLiveParser.getInstance().parserReadData(bytes);
    }

    public static EspWatchControl codeSyncContacts(byte[] bytes) {
        // The bytes are not read; each packet of this kind becomes a CtrSyncContacts control.
        return new EspWatchControl(EspWatchControlEnum.CtrSyncContacts);
    }

    public static EspWatchData codeTarget(byte[] bytes) {
        EspWatchData espWatchData = null;
        // Unlike the switch readers, a WRITE here is acknowledged with set result 1, and only an
        // unmapped type returns null.
        EspWatchDataOpsType espWatchDataOpsType = EspWatchDataOpsType.mapping(EspDataUtil.byte2IntLR(bytes[1]));
        if (espWatchDataOpsType == EspWatchDataOpsType.READ) {
            espWatchData = EspWatchTargetCodec.getInstance().parserReadData(bytes);
        } else if (espWatchDataOpsType == EspWatchDataOpsType.WRITE) {
            espWatchData = new EspWatchSetResult(1);
        }
        return espWatchData;
    }

    public static EspWatchTimingData codeTimiData(byte[] bytes) {
        return EspWatchTimingDataParser.getInstance().parserReadData(bytes);
    }

    public static EspWatchTimingHrSwitch codeTimingHrSwitch(byte[] datas) {
        // Same READ-only pattern as the music switch: anything but READ yields null.
        EspWatchDataOpsType opsType = EspWatchDataOpsType.mapping(EspDataUtil.byte2IntLR(datas[1]));
        EspWatchTimingHrSwitch timingHrSwitch = null;
        if (opsType == EspWatchDataOpsType.READ) {
            timingHrSwitch = EspWatchTimingHrSwitchCodec.getInstance().parserReadData(datas);
        } else if (opsType == EspWatchDataOpsType.WRITE) {
        }
        return timingHrSwitch;
    }

    public static EspWatchTotalSport codeTotalSport(byte[] datas) {
        return EspWatchTotalSportParser.getInstance().parserReadData(datas);
    }

    public static EspWatchWeatherSwitch codeWeatherSwitch(byte[] datas) {
        // Only READ decodes; WRITE and unmapped types return null.
        EspWatchDataOpsType opsType = EspWatchDataOpsType.mapping(EspDataUtil.byte2IntLR(datas[1]));
        EspWatchWeatherSwitch weatherSwitch = null;
        if (opsType == EspWatchDataOpsType.READ) {
            weatherSwitch = EspWatchWeatherSwitchCodec.getInstance().parserReadData(datas);
        } else if (opsType == EspWatchDataOpsType.WRITE) {
        }
        return weatherSwitch;
    }

    //*****************   parserDeviceSportData   *****************//
    public static boolean receiveDeviceSportData(boolean first, byte[] data) {
        // Returns true once the bytes received since the last first packet exactly reach the
        // length announced in that packet. Pass first=true for the opening packet so that earlier
        // packets are dropped.
        return EspWatchDeviceSportDataParser.getInstance().receivePacket(first, data);
    }

    public static EspWatchDeviceSportData parserDeviceSportData() {
        // Decodes everything collected by receiveDeviceSportData, then clears the receiving flag
        // so that isReceivingSportData reports false.
        EspWatchDeviceSportData datas = EspWatchDeviceSportDataParser.getInstance().parseSportData();
        EspWatchDeviceSportDataParser.getInstance().setReceiving(false);
        return datas;
    }
    //*****************   设备运动数据的详情  *****************//

    public static boolean isReceivingSportData() {
        return EspWatchDeviceSportDataParser.getInstance().isReceiving();
    }

    public static void setReceivingSportData(boolean f) {
        EspWatchDeviceSportDataParser.getInstance().setReceiving(f);
    }

    public static DeviceSportDetail receiveHandSportDataDetail(byte[] data) {
        // Stores one detail packet and returns null until as many packets as statistics flags have
        // arrived, then returns the built detail. The receiving flag is cleared on every call, not
        // only on completion.
        DeviceSportDetail deviceSportDetail = EspWatchDeviceSportDataParser.getInstance().receiveDetailPacket(data);
        EspWatchDeviceSportDataParser.getInstance().setReceiving(false);
        return deviceSportDetail;
    }

    public static void resetFlag() {
        // Clears the collected packets, counters, flags and detail hex, but leaves the receiving
        // flag as it is.
        EspWatchDeviceSportDataParser.getInstance().resetState();
    }

    public static DeviceSportDetail receiveHandSportDataDetailStatistics(byte[] data) {
        // Must run before the detail packets, because it resets the stored detail hex and loads
        // the per-part flags they are paired with. Returns null when flags were loaded, and an
        // empty DeviceSportDetail when the packet is short or reports an error.
        DeviceSportDetail deviceSportDetail = EspWatchDeviceSportDataParser.getInstance().parseDetailFlags(data);
        EspWatchDeviceSportDataParser.getInstance().setReceiving(false);
        return deviceSportDetail;
    }

    /**
     * One length and type pair from the detail statistics packet. The parser keeps these in order
     * and pairs the i-th one with the i-th detail packet.
     */
    public static class SportDataPartFlag {
        public int dataLength;//单个运动详情的数据长度
        public int dataType;//单个运动详情的数据类型

        public SportDataPartFlag(int dataLength, int dataType) {
            this.dataLength = dataLength;
            this.dataType = dataType;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("SportDataPartFlag{");
            sb.append("dataLength=").append(dataLength);
            sb.append(", dataType=").append(dataType);
            sb.append('}');
            return sb.toString();
        }
    }

}
