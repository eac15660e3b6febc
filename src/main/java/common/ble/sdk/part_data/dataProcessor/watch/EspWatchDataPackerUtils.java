/*
 * Builds the byte frames the phone sends to the watch, with one static method per device command.
 * Two encodings are used side by side. Single-frame commands go through
 * WatchCommandPacker.buildCommand with a command enum, an optional operation type and a payload.
 * Grouped commands create an EspMutualBean for a (group, item) pair, set its cmdType, and pass it
 * to buildEmptyPackets for plain reads or to buildPackets with a payload from the Esp*PackerUtils
 * helpers. Setting payloads come either from per-feature singletons via
 * getInstance().packWriteData or from a few bytes built inline.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.ble.watch.EspWatchDataOpsType;
import common.ble.sdk.part_data.data.watch.brightScreen.EspWatchBrightScreen;
import common.ble.sdk.part_data.data.watch.camera.EspWatchCamera;
import common.ble.sdk.part_data.data.watch.clock.EspWatchClock;
import common.ble.sdk.part_data.data.watch.contactsResp.EspWatchContactsResp;
import common.ble.sdk.part_data.data.watch.datetime.EspWatchDateTime;
import common.ble.sdk.part_data.data.watch.datetime.EspWatchTimestamp;
import common.ble.sdk.part_data.data.watch.dayOrNo.EspWatchDayOrNo;
import common.ble.sdk.part_data.data.watch.dial.EspWatchCustomDial;
import common.ble.sdk.part_data.data.watch.drinkWater.EspWatchDrinkWater;
import common.ble.sdk.part_data.data.watch.esp.EspClock;
import common.ble.sdk.part_data.data.watch.esp.EspCommonSets;
import common.ble.sdk.part_data.data.watch.esp.EspDayIndex;
import common.ble.sdk.part_data.data.watch.esp.EspMeasureControl;
import common.ble.sdk.part_data.data.watch.esp.EspUserInfo;
import common.ble.sdk.part_data.data.watch.esp.EspUserTarget;
import common.ble.sdk.part_data.data.watch.esp.EspWatchLang;
import common.ble.sdk.part_data.data.watch.hr.EspWatchTimingHrSwitch;
import common.ble.sdk.part_data.data.watch.longSit.EspWatchLongSit;
import common.ble.sdk.part_data.data.watch.music.EspWatchMusicSwitch;
import common.ble.sdk.part_data.data.watch.name.EspWatchAdvName;
import common.ble.sdk.part_data.data.watch.notRemind.EspWatchNotRemind;
import common.ble.sdk.part_data.data.watch.notifyMsg.EspWatchMessage;
import common.ble.sdk.part_data.data.watch.pushFile.EspWatchPushFile;
import common.ble.sdk.part_data.data.watch.screenLive.EspWatchScreenLive;
import common.ble.sdk.part_data.data.watch.target.EspWatchTarget;
import common.ble.sdk.part_data.data.watch.timing.EspWatchTimingReq;
import common.ble.sdk.part_data.data.watch.volume.EspWatchVolumeMaster;
import common.ble.sdk.part_data.data.watch.weather.EspWatchWeatherData;
import common.ble.sdk.part_data.data.watch.weather.EspWatchWeatherSwitch;
import common.ble.sdk.part_data.dataProcessor.EspMutualBean;
import common.ble.sdk.part_data.dataProcessor.watch.deviceInfo.EspTypeHealthPackerUtils;
import common.ble.sdk.part_data.dataProcessor.watch.deviceInfo.EspTypeSettingPackerUtils;
import common.ble.sdk.part_data.dataProcessor.watch.deviceInfo.EspTypeUserPackerUtils;
import common.ble.sdk.part_data.enums.watch.EspMeasureTypeEnum;
import common.ble.sdk.part_data.enums.watch.EspWatchCommandEnum;
import common.ble.sdk.part_data.utils.EspDataUtil;
import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_extra.utils.BtCWUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static methods. Each call builds and returns new bytes or a packet list, and none of
 * them reads a reply from the device.
 */
public class EspWatchDataPackerUtils {
    /**
     * These are item codes within health group 0x03, consumed by packHealthHistory. Codes 7
     * (temperature) and 8 (24-hour heart rate) are passed as literals instead of constants.
     */
    private static final int typeTotalStep = 1;
    private static final int typeSleep = 2;
    private static final int typePartStep = 3;
    private static final int typeHrHistory = 4;
    private static final int typeBoHistory = 5;
    private static final int typeBpHistory = 6;
    /**
     * One packer instance is shared by every method below. Nothing in this class reassigns it,
     * although the field is not final.
     */
    private static WatchCommandPacker packer = new WatchCommandPacker();

    /**
     * 设备命令包构造
     */
    // 校时
    public static byte[] getDeviceDateTime() {
        // A read passes READ and an empty payload. The same command enum paired with a different
        // operation type selects read or write, as the name, dial and switch pairs below also do.
        return packer.buildCommand(EspWatchCommandEnum.DATE_TIME, EspWatchDataOpsType.READ, new byte[0]);
    }

    public static byte[] setDeviceDateTime(EspWatchDateTime data) {
        // WatchDateTimeProcessor lays out the payload. This overload passes no operation type,
        // unlike the READ variant above.
        return packer.buildCommand(EspWatchCommandEnum.DATE_TIME, WatchDateTimeProcessor.getInstance()
                .packWriteData(data));
    }

    /**
     * 恢复出厂设置
     */
    public static byte[] restoreFactory() {
        // Sent with a fixed two-byte payload of 0x66 0x66. The caller cannot change those bytes.
        return packer.buildCommand(EspWatchCommandEnum.RESTORE_FACTORY, new byte[]{0x66, 0x66});
    }

    /**
     * 重启设备
     */
    public static byte[] reBoot() {
        // Commands without an argument use the single-argument buildCommand overload and pass no
        // payload.
        return packer.buildCommand(EspWatchCommandEnum.RE_BOOT);
    }

    /**
     * 注册事件通知
     */
    // 通知设备已连接上音乐播放器
    public static byte[] notifyDeviceConnBtAudio() {
        return packer.buildCommand(EspWatchCommandEnum.NOTIFY_DEVICE_CONN_BT_AUDIO);
    }

    // 进入设备OTA模式
    public static byte[] notify_JX_DeviceOTA() {
        return packer.buildCommand(EspWatchCommandEnum.NOTIFY_JX_DEVICE_OTA);
    }

    // 查找设备
    public static byte[] getFindDevice() {
        // Uses a fixed two-byte payload, 0x55 then 0xAA.
        return packer.buildCommand(EspWatchCommandEnum.FIND_DEVICE, new byte[]{0x55, (byte) 0xaa});
    }

    // 获取用户信息
    public static List<byte[]> getUserInfo() {
        // Reads group 2, item 1, the same pair that setUserInfo writes. It is built with no
        // payload through buildEmptyPackets.
        EspMutualBean bean = EspMutualBean.createRead(2, 1);
        // Each grouped request that reaches the packer sets cmdType to 1 before the bean is handed
        // on.
        bean.cmdType = 1;
        return packer.buildEmptyPackets(bean);
    }

    // 获取实时名称
    public static byte[] getRealName() {
        return packer.buildCommand(EspWatchCommandEnum.DEVICE_REAL_NAME);
    }

    // ESP 设置公共指令
    public static List<byte[]> setCommonSets(EspCommonSets sets) {
        // Writes group 4, item 3. cmdType is already set when the bean is given to packCommonSets
        // and then to the packer.
        EspMutualBean bean = EspMutualBean.createWrite(4, 3);
        bean.cmdType = 1;
        List<byte[]> bytes = packer.buildPackets(bean, EspTypeSettingPackerUtils.packCommonSets(bean, sets));
        // Each packet is logged as a hex string for debugging. The list returned is the one the
        // packer built.
        for (byte[] b : bytes) {
            CommonBleLog.log("bytes = " + BtCWUtil.byte2HexStr(b));
        }
        return bytes;
    }

    public static List<byte[]> getCommonSets() {
        EspMutualBean bean = EspMutualBean.createRead(4, 3);
        bean.cmdType = 1;
        return packer.buildEmptyPackets(bean);
    }

    /**
     * ESP 同步时间，设置组 (4, 1)：与闹钟 (4, 2)、公共设置 (4, 3)、语言 (4, 4) 同组
     */
    public static List<byte[]> packTime() {
        // packSyncTime receives only the bean, so the time it writes comes from the helper rather
        // than from a caller argument.
        EspMutualBean bean = EspMutualBean.createWrite(4, 1);
        bean.cmdType = 1;
        return packer.buildPackets(bean, EspTypeSettingPackerUtils.packSyncTime(bean));
    }

    /**
     * 设置esp 语言类型
     */
    public static List<byte[]> setLang(EspWatchLang lang) {
        EspMutualBean bean = EspMutualBean.createWrite(4, 4);
        bean.cmdType = 1;
        return packer.buildPackets(bean, EspTypeSettingPackerUtils.packLang(bean, lang));
    }

    /**
     * 广播名称
     */
    public static byte[] getAdvName() {
        // Read and write of the advertised name share DEVICE_ADV_NAME and differ only in operation
        // type and payload.
        return packer.buildCommand(EspWatchCommandEnum.DEVICE_ADV_NAME, EspWatchDataOpsType.READ, new byte[0]);
    }

    public static byte[] setAdvName(EspWatchAdvName advName) {
        return packer.buildCommand(EspWatchCommandEnum.DEVICE_ADV_NAME, EspWatchDataOpsType.WRITE,
                EspWatchAdvNameProcessor.getInstance().packWriteData(advName));
    }

    /**
     * 设备类型
     */
    public static byte[] setDeviceType() {
        // Always reports device type 0x02, and there is no parameter to change it.
        return packer.buildCommand(EspWatchCommandEnum.DEVICE_TYPE, new byte[]{0x02});
    }

    /**
     * 功能列表
     */
    public static byte[] getFunction() {
        return packer.buildCommand(EspWatchCommandEnum.DEVICE_FUNCTION);
    }

    /***
     * 查询 获取设备绑定状态
     */
    public static byte[] authBindDevice() {
        return packer.buildCommand(EspWatchCommandEnum.AUTH_BIND);
    }

    /***
     * 电池
     */
    public static byte[] getBattery() {
        return packer.buildCommand(EspWatchCommandEnum.DEVICE_BATTERY);
    }

    public static List<byte[]> packBattery() {
        // Grouped read of (1, 2). getBattery above is a separate single-frame request through
        // DEVICE_BATTERY.
        EspMutualBean bean = EspMutualBean.createRead(1, 2);
        bean.cmdType = 1;
        return packer.buildEmptyPackets(bean);
    }

    /**
     * 设备信息
     */
    public static List<byte[]> getDeviceInfo() {
        EspMutualBean bean = EspMutualBean.createRead(1, 1);
        bean.cmdType = 1;
        return packer.buildEmptyPackets(bean);
    }

    /**
     * 卡片中心
     */
    public static byte[] deleteCardCenterData(EspWatchDayOrNo cardDate) {
        // The one-byte payload is the day or number from cardDate cast to byte, so only its low 8
        // bits remain. For example, 3 stays 0x03 and 260 becomes 0x04.
        byte[] data = new byte[1];
        data[0] = (byte) cardDate.getDayBeforeOrNumber();
        return packer.buildCommand(EspWatchCommandEnum.CARD_CENTER_DEL_GET, EspWatchDataOpsType.CARD_DELETE, data);
    }

    public static byte[] getCardCenterData(EspWatchDayOrNo cardDate) {
        byte[] data = new byte[1];
        data[0] = (byte) cardDate.getDayBeforeOrNumber();
        // Uses the same command and payload as the delete above; only the operation type,
        // CARD_GET, differs.
        return packer.buildCommand(EspWatchCommandEnum.CARD_CENTER_DEL_GET, EspWatchDataOpsType.CARD_GET, data);
    }

    /**
     * 自定义表盘
     */
    public static byte[] getCustomDial() {
        return packer.buildCommand(EspWatchCommandEnum.CUSTOM_DIAL, EspWatchDataOpsType.READ, new byte[0]);
    }

    public static byte[] setCustomDial(EspWatchCustomDial dial) {
        return packer.buildCommand(EspWatchCommandEnum.CUSTOM_DIAL, EspWatchDataOpsType.WRITE,
                WatchCustomDialProcessor.getInstance().packWriteData(dial));
    }

    /**
     * 获取所有已存表盘信息
     */
    public static byte[] getAllDials() {
        return packer.buildCommand(EspWatchCommandEnum.GET_ALL_DIAL);
    }

    /**
     * 设置 显示当前表盘
     */
    public static byte[] setCurrentDial(EspWatchDayOrNo currentDial) {
        // The dial number is a hex string. It is converted to bytes and then passed through
        // EspDataUtil.reverse before sending.
        byte[] dialNumberBytes = EspDataUtil.hexStr2Byte(currentDial.getDialNumber());
        byte[] data = EspDataUtil.reverse(dialNumberBytes);
        return packer.buildCommand(EspWatchCommandEnum.SET_CURRENT_DIAL, data);
    }

    /**
     * 删除 已下载好的表盘
     */
    public static byte[] deletePushDial(EspWatchDayOrNo currentDial) {
        byte[] dialNumberBytes = EspDataUtil.hexStr2Byte(currentDial.getDialNumber());
        // Encodes the dial number exactly as setCurrentDial does, so both commands identify a dial
        // the same way.
        byte[] data = EspDataUtil.reverse(dialNumberBytes);
        return packer.buildCommand(EspWatchCommandEnum.DELETE_PUSH_DIAL, data);
    }

    /**
     * 信息透传
     */
    public static List<byte[]> getMsgPush(EspWatchMessage msg) {
        EspMutualBean bean = EspMutualBean.createWrite(5, 0x01);
        bean.cmdType = 3;

        return null;
    }

    /**
     * 解除蓝牙绑定
     */
    public static byte[] removeBTBond() {
        // Sends a single fixed 0x00 payload byte.
        return packer.buildCommand(EspWatchCommandEnum.UNBIND_BT, new byte[]{0x00});
    }

    /**
     * 设置 用户信息
     */
    public static List<byte[]> setUserInfo(EspUserInfo info) {
        EspMutualBean bean = EspMutualBean.createWrite(2, 1);
        bean.cmdType = 1;
        // Unlike the setting helpers, packUserInfo receives only the info object, not the bean.
        return packer.buildPackets(bean, EspTypeUserPackerUtils.packUserInfo(info));
    }

    /**
     * 查询 手表运动目标
     */
    public static List<byte[]> getUserTarget() {
        // Read and write of the sport target use the same pair, (2, 2); only the factory method
        // and the payload differ.
        EspMutualBean bean = EspMutualBean.createRead(2, 2);
        bean.cmdType = 1;
        return packer.buildEmptyPackets(bean);
    }

    /**
     * 设置 手表运动目标
     */
    public static List<byte[]> setUserTarget(EspUserTarget target) {
        EspMutualBean bean = EspMutualBean.createWrite(2, 2);
        bean.cmdType = 1;
        return packer.buildPackets(bean, EspTypeUserPackerUtils.packUserTarget(target));
    }

    /**
     * 上传精简运动数据
     */

    public static byte[] getPartSportData(EspWatchDayOrNo date) {
        // The payload is four bytes: day offset, a fixed 0x0f, start index and end index, each
        // truncated to 8 bits. For example, day 0 with indexes 0 and 23 gives {0x00, 0x0f, 0x00,
        // 0x17}.
        return packer.buildCommand(EspWatchCommandEnum.PART_SPORT, new byte[]{
                (byte) date.getDayBeforeOrNumber(), 0x0f, (byte) date.getStartIndex(), (byte) date.getEndIndex()
        });
    }

    /**
     * 上传总运动数据
     */

    public static byte[] getTotalSportData(EspWatchDayOrNo date) {
        // The payload is a single byte holding the day offset.
        return packer.buildCommand(EspWatchCommandEnum.TOTAL_SPORT, new byte[]{
                (byte) date.getDayBeforeOrNumber()
        });
    }

    /**
     * 设置目标
     */

    public static byte[] setTarget(EspWatchTarget target) {
        // The payload comes from EspWatchTargetCodec and is sent with WRITE. getTarget below reads
        // the same command with an empty payload.
        return packer.buildCommand(EspWatchCommandEnum.TARGET, EspWatchDataOpsType.WRITE,
                EspWatchTargetCodec.getInstance().packWriteData(target));
    }

    /**
     * 查询目标
     */

    public static byte[] getTarget() {
        return packer.buildCommand(EspWatchCommandEnum.TARGET, EspWatchDataOpsType.READ, new byte[0]);
    }

    /**
     * 设置拍照
     */
    public static byte[] ctrCamera(EspWatchCamera camera) {
        // The camera command carries no operation type; the whole payload comes from
        // WatchCameraPacker.
        return packer.buildCommand(EspWatchCommandEnum.DEVICE_CAMERA, WatchCameraPacker.getInstance()
                .packWriteData(camera));
    }

    /**
     * 回复通讯录权限请求
     */
    public static byte[] respContactsPermission(EspWatchContactsResp resp) {
        // The response type is cast to one byte, and that byte is the entire payload.
        return packer.buildCommand(EspWatchCommandEnum.SYNC_CONTACTS, new byte[]{(byte) (resp.getResponseType())});
    }

    /**
     * 消息通知
     */
    public static List<byte[]> syncNotifyMsgContent(EspWatchMessage msg) {
        // The packet list comes straight from EspWatchNotifyMsgPacker, and this class adds nothing
        // to it.
        return EspWatchNotifyMsgPacker.getInstance().packMsgContent(msg);
    }

    /**
     * 手机音量
     */
    public static byte[] syncPhoneVolume(EspWatchDayOrNo volumePercent) {
        // Byte 0 is a fixed 0x01 and byte 1 is the percentage, so 75 gives {0x01, 0x4B}. A value
        // above 127 keeps its bit pattern but reads as negative in a Java byte; for example, 200
        // becomes 0xC8.
        byte[] data = new byte[2];
        data[0] = 0x01;
        data[1] = (byte) (volumePercent.getDayBeforeOrNumber());
        return packer.buildCommand(EspWatchCommandEnum.VOLUME_SYNC, data);
    }

    /**
     * 设备端音量设置
     */

    public static byte[] setVolumeMaster(EspWatchVolumeMaster volumeMaster) {
        byte[] data = new byte[1];
        // masterType is truncated to a single payload byte.
        data[0] = (byte) (volumeMaster.masterType);
        return packer.buildCommand(EspWatchCommandEnum.VOLUME_MASTER, data);
    }

    /**
     * 闹钟
     */

    public static byte[] getClock(EspWatchDayOrNo clockIndex) {
        // Requests one alarm by its index. getClocks below instead reads the grouped (4, 2) item
        // with no index.
        return packer.buildCommand(EspWatchCommandEnum.CLOCK_GET, new byte[]{(byte) clockIndex.getDayBeforeOrNumber()});
    }

    public static List<byte[]> getClocks() {
        EspMutualBean bean = EspMutualBean.createRead(4, 2);
        bean.cmdType = 1;
        return packer.buildEmptyPackets(bean);
    }

    public static byte[] setClock(EspWatchClock clock) {
        return packer.buildCommand(EspWatchCommandEnum.CLOCK_SET, WatchClockProcessor.getInstance()
                .packWriteData(clock));
    }

    public static List<byte[]> setClocks(List<EspClock> clockList) {
        EspMutualBean bean = EspMutualBean.createWrite(4, 2);
        bean.cmdType = 1;
        // The whole list goes into one packClocks call together with the bean. setClock above
        // writes a single EspWatchClock through a single-frame command.
        return packer.buildPackets(bean, EspTypeSettingPackerUtils.packClocks(bean, clockList));
    }

    /**
     * 天气
     */

    public static byte[] setWeather(EspWatchWeatherData weather) {
        // Weather data has no operation type; EspWatchWeatherDataPacker builds the whole payload.
        return packer.buildCommand(EspWatchCommandEnum.WEATHER_DATA, EspWatchWeatherDataPacker.getInstance()
                .packWriteData(weather));
    }


    /**
     * 天气开关设置
     */

    public static byte[] setWeatherSwitch(EspWatchWeatherSwitch espWatchWeatherSwitch) {
        // The weather, music, timing heart-rate, do-not-disturb, screen-live and bright-screen
        // settings all follow one pattern: WRITE with a singleton-built payload, and READ with an
        // empty one.
        return packer.buildCommand(EspWatchCommandEnum.WEATHER_SWITCH, EspWatchDataOpsType.WRITE,
                EspWatchWeatherSwitchCodec.getInstance().packWriteData(espWatchWeatherSwitch));
    }

    public static byte[] getWeatherSwitch() {
        return packer.buildCommand(EspWatchCommandEnum.WEATHER_SWITCH, EspWatchDataOpsType.READ, new byte[0]);
    }

    /**
     * 音乐开关设置
     */

    public static byte[] setMusicSwitch(EspWatchMusicSwitch musicSwitch) {
        return packer.buildCommand(EspWatchCommandEnum.MUSIC_SWITCH, EspWatchDataOpsType.WRITE,
                MusicSwitchParser.getInstance().packWriteData(musicSwitch));
    }

    public static byte[] getMusicSwitch() {
        return packer.buildCommand(EspWatchCommandEnum.MUSIC_SWITCH, EspWatchDataOpsType.READ, new byte[0]);
    }

    /**
     * 定时测量心率设置
     */

    public static byte[] setTimingHrSwitch(EspWatchTimingHrSwitch hrSwitch) {
        return packer.buildCommand(EspWatchCommandEnum.TIMING_HR_SWITCH, EspWatchDataOpsType.WRITE,
                EspWatchTimingHrSwitchCodec.getInstance().packWriteData(hrSwitch));
    }

    public static byte[] getTimingHrSwitch() {
        return packer.buildCommand(EspWatchCommandEnum.TIMING_HR_SWITCH, EspWatchDataOpsType.READ, new byte[0]);
    }


    /**
     * 勿扰模式
     */

    public static byte[] setNotRemind(EspWatchNotRemind notRemind) {
        return packer.buildCommand(EspWatchCommandEnum.NOT_REMIND, EspWatchDataOpsType.WRITE,
                NotRemindParser.getInstance().packWriteData(notRemind));
    }

    public static byte[] getNotRemind() {
        return packer.buildCommand(EspWatchCommandEnum.NOT_REMIND, EspWatchDataOpsType.READ, new byte[0]);
    }

    /**
     * 屏幕常亮
     */

    public static byte[] setScreenLive(EspWatchScreenLive screenLive) {
        return packer.buildCommand(EspWatchCommandEnum.SCREEN_LIVE, EspWatchDataOpsType.WRITE,
                ScreenLiveParser.getInstance().packWriteData(screenLive));
    }

    public static byte[] resetScreenLive() {
        // RESET with an empty payload is a third operation type for this command, alongside READ
        // and WRITE.
        return packer.buildCommand(EspWatchCommandEnum.SCREEN_LIVE, EspWatchDataOpsType.RESET, new byte[0]);
    }

    public static byte[] getScreenLive() {
        return packer.buildCommand(EspWatchCommandEnum.SCREEN_LIVE, EspWatchDataOpsType.READ, new byte[0]);
    }

    /**
     * 亮屏时长
     */
    public static byte[] setBrightScreen(EspWatchBrightScreen brightScreen) {
        return packer.buildCommand(EspWatchCommandEnum.BRIGHT_SCREEN, EspWatchDataOpsType.WRITE,
                WatchBrightScreenProcessor.getInstance().packWriteData(brightScreen));
    }

    public static byte[] getBrightScreen() {
        return packer.buildCommand(EspWatchCommandEnum.BRIGHT_SCREEN, EspWatchDataOpsType.READ, new byte[0]);
    }

    /**
     * 推送文件
     */
    public static byte[] setDialPushSize(EspWatchPushFile file) {
        // Returns the file's own init data unchanged. No command is built through the packer here.
        return file.getInitData();
    }

    /**
     * 开始/停止同步数据
     */
    public static byte[] startSyncData() {
        // Start and stop each send their own command enum with no payload.
        return packer.buildCommand(EspWatchCommandEnum.START_SYNC_DATA);
    }

    public static byte[] stopSyncData() {
        return packer.buildCommand(EspWatchCommandEnum.STOP_SYNC_DATA);
    }

    /**
     * 喝水提醒
     */
    public static byte[] setDeviceDrinkWater(EspWatchDrinkWater data) {
        return packer.buildCommand(EspWatchCommandEnum.DRINK_WATER_SET, WatchDrinkWaterProcessor.getInstance()
                .packWriteData(data));
    }

    public static byte[] getDeviceDrinkWater(EspWatchDayOrNo date) {
        // The drink-water read takes a one-byte day or number, while the long-sit read below takes
        // no argument.
        return packer.buildCommand(EspWatchCommandEnum.DRINK_WATER_GET, new byte[]{(byte) (date.getDayBeforeOrNumber())});
    }

    /**
     * 久坐提醒
     */
    public static byte[] setDeviceLongSit(EspWatchLongSit data) {
        // The long-sit settings payload comes from LongSitParser and is sent without an operation
        // type.
        return packer.buildCommand(EspWatchCommandEnum.LONG_SIT_SET, LongSitParser.getInstance()
                .packWriteData(data));
    }

    public static byte[] getDeviceLongSit() {
        return packer.buildCommand(EspWatchCommandEnum.LONG_SIT_GET);
    }

    /**
     * 健康历史数据
     */

    // 总步数
    public static List<byte[]> getTotalStep(EspDayIndex day) {
        // Each health getter only chooses the item code; packHealthHistory builds the rest of the
        // request.
        return packHealthHistory(day, typeTotalStep);
    }

    // 时钟步数
    public static List<byte[]> getPartStep(EspDayIndex day) {
        return packHealthHistory(day, typePartStep);
    }

    // 心率
    public static List<byte[]> getHRHistory(EspDayIndex day) {
        return packHealthHistory(day, typeHrHistory);
    }

    // 心率24小时
    public static List<byte[]> getHR24History(EspDayIndex day) {
        // 24-hour heart rate uses item code 8, which has no named constant.
        return packHealthHistory(day, 8);
    }

    // 体温
    public static List<byte[]> getTempHistory(EspDayIndex day) {
        return packHealthHistory(day, 7);
    }

    // 血氧
    public static List<byte[]> getBOHistory(EspDayIndex day) {
        return packHealthHistory(day, typeBoHistory);
    }

    // 血压
    public static List<byte[]> getBPHistory(EspDayIndex day) {
        return packHealthHistory(day, typeBpHistory);
    }

    /**
     * 创建请求数据内容
     */
    static List<byte[]> packHealthHistory(EspDayIndex day, int type) {
        // Builds a read of group 0x03 with the caller's item code. packHealData turns the
        // EspDayIndex into the payload, using the bean that already has cmdType 1. For example,
        // getHRHistory passes 4 and produces a read of (0x03, 4).
        EspMutualBean bean = EspMutualBean.createRead(0x03, type);
        bean.cmdType = 1;
        return packer.buildPackets(bean, EspTypeHealthPackerUtils.packHealData(bean, day));
    }

    /**
     * 总睡眠
     */
    public static byte[] getSleepTotal(EspWatchDayOrNo date) {
        // Total sleep uses a single-frame command with a one-byte day, unlike getSleep, which uses
        // the grouped health read with code 2.
        return packer.buildCommand(EspWatchCommandEnum.TOTAL_SLEEP, new byte[]{
                (byte) date.getDayBeforeOrNumber()
        });
    }

    /**
     * 详细睡眠
     */
    public static List<byte[]> getSleep(EspDayIndex day) {
        return packHealthHistory(day, typeSleep);
    }

    public static byte[] getSleepDetail(EspWatchDayOrNo date) {
        return packer.buildCommand(EspWatchCommandEnum.DETAILS_SLEEP_DATA, new byte[]{
                (byte) date.getDayBeforeOrNumber()
        });
    }

    /**
     * 请求时间戳实测数据
     */
    public static byte[] getTimingData(EspWatchTimingReq data) {
        // Formatting today's date and parsing it back drops the time of day. This leaves midnight
        // of today in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date = sdf.parse(sdf.format(new Date()));
            Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
            ca.setTime(date);
            // Stepping back whole days keeps the result at midnight, so 0 means today and 1 means
            // yesterday.
            ca.add(Calendar.DATE, -data.getDayBeforeIndex());//N天之前的日期
            // This value is whole seconds since the epoch. For example, 1700000000 is 0x6553F100.
            long timeSeconds = ca.getTime().getTime() / 1000;
            CommonBleLog.log("时间戳 = " + timeSeconds);
            // Byte 0 holds the measurement type, and bytes 1 to 4 hold the seconds, least
            // significant byte first.
            byte[] request = new byte[5];
            // Only TEMP, BP and BO set a type code; any other enum value leaves byte 0 at 0. A
            // null value makes the switch throw NullPointerException.
            switch (data.getEspWatchHealthEnum()) {
                case TEMP:
                    request[0] = 0x03;
                    break;
                case BP:
                    request[0] = 0x02;
                    break;
                case BO:
                    request[0] = 0x01;
                    break;
            }
            // Each line masks one byte of the seconds and shifts it down. With the 1700000000
            // example, bytes 1 to 4 are 0x00, 0xF1, 0x53 and 0x65. Bits above 32 are dropped.
            request[1] = (byte) ((timeSeconds & 0x000000FF) >> 0);
            request[2] = (byte) ((timeSeconds & 0x0000FF00) >> 8);
            request[3] = (byte) ((timeSeconds & 0x00FF0000) >> 16);
            request[4] = (byte) ((timeSeconds & 0xFF000000) >> 24);
            return packer.buildCommand(EspWatchCommandEnum.TIMING_DATA, request);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, the method returns four zero bytes instead of a TIMING_DATA command.
        return new byte[4];
    }


    @Deprecated
    public static byte[] getTimingHR(EspWatchDayOrNo date) {
        // Uses the same midnight arithmetic as getTimingData, but the offset comes from
        // getDayBeforeOrNumber. The payload is only the four seconds bytes, low byte first, with
        // no type byte.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date1 = sdf.parse(sdf.format(new Date()));
            Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
            ca.setTime(date1);
            ca.add(Calendar.DATE, -date.getDayBeforeOrNumber());//N天之前的日期
            long timeSeconds = ca.getTime().getTime() / 1000;
            CommonBleLog.log("时间戳 = " + timeSeconds);
            byte[] request = new byte[4];
            request[0] = (byte) ((timeSeconds & 0x000000FF) >> 0);
            request[1] = (byte) ((timeSeconds & 0x0000FF00) >> 8);
            request[2] = (byte) ((timeSeconds & 0x00FF0000) >> 16);
            request[3] = (byte) ((timeSeconds & 0xFF000000) >> 24);
            return packer.buildCommand(EspWatchCommandEnum.TIMING_HR, request);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure this also returns four zero bytes rather than a built command.
        return new byte[4];
    }

    /**
     * 按时间戳请求定时心率
     */
    public static byte[] getTimingHR(EspWatchTimestamp timestamp) {
        // The caller supplies the seconds directly, so no date arithmetic happens here. The value
        // is sent as four bytes, low byte first, and anything above 32 bits is discarded.
        long timeSeconds = timestamp.getTimestamp();
        CommonBleLog.log("时间戳 = " + timeSeconds);
        byte[] request = new byte[4];
        request[0] = (byte) ((timeSeconds & 0x000000FF) >> 0);
        request[1] = (byte) ((timeSeconds & 0x0000FF00) >> 8);
        request[2] = (byte) ((timeSeconds & 0x00FF0000) >> 16);
        request[3] = (byte) ((timeSeconds & 0xFF000000) >> 24);
        // The payload matches the deprecated overload above and is sent under the same TIMING_HR
        // command.
        return packer.buildCommand(EspWatchCommandEnum.TIMING_HR, request);
    }

    /**
     * 同步测量历史
     */
    public static byte[] syncMeasureHistory(EspMeasureTypeEnum typeEnum) {
        return new byte[2];
    }

    /**
     * 开始/停止测量
     */
    public static List<byte[]> startMeasure(EspMeasureControl control) {
        // Built as a read of (0x03, 0x09). This is the same group as the health history reads, but
        // with an item code that none of them use (they use 1 to 8). The payload from
        // packMeasureStartOrStop carries the start or stop choice.
        EspMutualBean bean = EspMutualBean.createRead(0x03, 0x09);
        bean.cmdType = 1;
        return packer.buildPackets(bean, EspTypeHealthPackerUtils.packMeasureStartOrStop(bean, control));
    }
}
