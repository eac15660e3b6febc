/*
 * Exposes one static call per watch command, and most of them ask EspWatchDataPackerUtils for the
 * encoded bytes and pass them to one of two sendPacket overloads, which Java picks from the packer
 * method's declared return type. A single byte array goes to the debug callback at once and is
 * reported SUCCESSFUL, or NOT_FOUND when the packer returns null. A list of frames is paced out by
 * sendQueue on a shared Handler and reported PLS_WAIT before any frame leaves. The two sport-data
 * requests build their frames by hand (header, length, CRC-16, payload). They, the push-size calls
 * and startDFU go through sendOtherCommand, which only logs the bytes and returns SUCCESSFUL. The
 * queue's position lives in static state, so starting a new queue abandons one still in progress.
 */
package common.ble.sdk.part_sdk.manager.command;

import android.os.Handler;

import common.ble.sdk.part_data.data.watch.brightScreen.EspWatchBrightScreen;
import common.ble.sdk.part_data.data.watch.camera.EspWatchCamera;
import common.ble.sdk.part_data.data.watch.clock.EspWatchClock;
import common.ble.sdk.part_data.data.watch.contactsResp.EspWatchContactsResp;
import common.ble.sdk.part_data.data.watch.datetime.EspWatchDateTime;
import common.ble.sdk.part_data.data.watch.datetime.EspWatchTimestamp;
import common.ble.sdk.part_data.data.watch.dayOrNo.EspWatchDayOrNo;
import common.ble.sdk.part_data.data.watch.deviceSport.DeviceSportDetailReq;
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
import common.ble.sdk.part_data.data.watch.ota.EspWatchOtaPushPara;
import common.ble.sdk.part_data.data.watch.pushFile.EspWatchPushFile;
import common.ble.sdk.part_data.data.watch.screenLive.EspWatchScreenLive;
import common.ble.sdk.part_data.data.watch.target.EspWatchTarget;
import common.ble.sdk.part_data.data.watch.timing.EspWatchTimingReq;
import common.ble.sdk.part_data.data.watch.volume.EspWatchVolumeMaster;
import common.ble.sdk.part_data.data.watch.weather.EspWatchWeatherData;
import common.ble.sdk.part_data.data.watch.weather.EspWatchWeatherSwitch;
import common.ble.sdk.part_data.dataProcessor.watch.EspWatchDataPackerUtils;
import common.ble.sdk.part_data.utils.EspDataUtil;
import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_extra.utils.BtCWUtil;
import common.ble.sdk.part_sdk.debug.BtDebugCallback;
import common.ble.sdk.part_sdk.debug.EspDataDebugHelper;
import common.ble.sdk.part_sdk.manager.core.EspWatchUuid;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class EspWatchCommandManager {
    /**
     * Index of the frame the queued runnable last handed over, where -1 means idle or about to
     * start. Every sendQueue call shares it, and each call resets it, so only the most recent
     * queue advances.
     */
    private static int sendIndex = -1;
    /**
     * Built with the no-argument constructor during class initialisation, so it binds to the
     * Looper of whichever thread first loads this class. That thread must have a Looper or
     * construction throws, and every queued frame is dispatched on that thread.
     */
    private static Handler handler = new Handler();


    public static CommandSendResult authBindDevice() {
        return sendPacket(EspWatchDataPackerUtils.authBindDevice());
    }

    public static CommandSendResult ctrCamera(EspWatchCamera ewc) {
        return sendPacket(EspWatchDataPackerUtils.ctrCamera(ewc));
    }

    public static CommandSendResult deleteCardCenterData(EspWatchDayOrNo ewdon) {
        return sendPacket(EspWatchDataPackerUtils.deleteCardCenterData(ewdon));
    }

    public static CommandSendResult deletePushDial(EspWatchDayOrNo ewdon) {
        return sendPacket(EspWatchDataPackerUtils.deletePushDial(ewdon));
    }

    public static CommandSendResult findDevice() {
        return sendPacket(EspWatchDataPackerUtils.getFindDevice());
    }

    public static CommandSendResult getAdvName() {
        return sendPacket(EspWatchDataPackerUtils.getAdvName());
    }

    public static CommandSendResult getAllDials() {
        return sendPacket(EspWatchDataPackerUtils.getAllDials());
    }

    public static CommandSendResult getBOHistory(EspDayIndex edi) {
        return sendPacket(EspWatchDataPackerUtils.getBOHistory(edi));
    }

    public static CommandSendResult getBPHistory(EspDayIndex edi) {
        return sendPacket(EspWatchDataPackerUtils.getBPHistory(edi));
    }

    public static CommandSendResult getBattery() {
        return sendPacket(EspWatchDataPackerUtils.packBattery());
    }

    public static CommandSendResult getBrightScreen() {
        return sendPacket(EspWatchDataPackerUtils.getBrightScreen());
    }

    public static CommandSendResult getCardCenterData(EspWatchDayOrNo ewdon) {
        return sendPacket(EspWatchDataPackerUtils.getCardCenterData(ewdon));
    }

    public static CommandSendResult getClock(EspWatchDayOrNo ewdon) {
        return sendPacket(EspWatchDataPackerUtils.getClock(ewdon));
    }

    public static CommandSendResult getClocks() {
        return sendPacket(EspWatchDataPackerUtils.getClocks());
    }

    public static CommandSendResult getCommonSets() {
        return sendPacket(EspWatchDataPackerUtils.getCommonSets());
    }

    public static CommandSendResult getCustomDial() {
        return sendPacket(EspWatchDataPackerUtils.getCustomDial());
    }

    public static CommandSendResult getDeviceDateTime() {
        return sendPacket(EspWatchDataPackerUtils.getDeviceDateTime());
    }

    public static CommandSendResult getDeviceDrinkWater(EspWatchDayOrNo ewdon) {
        return sendPacket(EspWatchDataPackerUtils.getDeviceDrinkWater(ewdon));
    }

    public static CommandSendResult getDeviceInfo() {
        return sendPacket(EspWatchDataPackerUtils.getDeviceInfo());
    }

    public static CommandSendResult getDeviceLongSit() {
        return sendPacket(EspWatchDataPackerUtils.getDeviceLongSit());
    }

    public static CommandSendResult getDeviceSleepDetail(EspWatchDayOrNo ewdon) {
        return sendPacket(EspWatchDataPackerUtils.getSleepDetail(ewdon));
    }

    public static CommandSendResult getDeviceSleepTotal(EspWatchDayOrNo ewdon) {
        return sendPacket(EspWatchDataPackerUtils.getSleepTotal(ewdon));
    }

    /**
     * Unlike most calls, this builds its frame here and goes through sendOtherCommand, so the
     * debug callback never receives it.
     */
    public static CommandSendResult getDeviceSportData(EspWatchDayOrNo ewdon) {
        // Layout as filled below: bytes 0-1 header, byte 2 the payload length (4, matching the
        // timestamp in bytes 6-9), byte 3 zero, bytes 4-5 the CRC, bytes 6-9 the payload.
        byte[] bytes = new byte[10];
        bytes[0] = (byte) 0xBC;
        bytes[1] = 0x41;
        bytes[2] = 4;
        bytes[3] = 0;

        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date currentDate;
        try {
            // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, leaving
            // local midnight in the default time zone.
            currentDate = sdf0.parse(sdf0.format(new Date()));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            // Steps back getDayBeforeOrNumber() calendar days: 0 gives today at 00:00, and 2 gives
            // the day before yesterday at 00:00. Calendar.add rolls across month and year ends, so
            // 1 on the first of a month gives the last day of the previous month. A null ewdon
            // throws NullPointerException here.
            calendar.add(Calendar.DATE, -ewdon.getDayBeforeOrNumber());
            // Milliseconds divided by 1000 give Unix seconds.
            long utcStamp = calendar.getTime().getTime() / 1000;
            CommonBleLog.log("时间戳 = " + utcStamp);
            //时间戳
            bytes[6] = (byte) ((utcStamp & 0x00000000000000ff) >> 0);
            bytes[7] = (byte) ((utcStamp & 0x000000000000ff00) >> 8);
            bytes[8] = (byte) ((utcStamp & 0x0000000000ff0000) >> 16);
            bytes[9] = (byte) ((utcStamp & 0xffffffffff000000L) >> 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The CRC covers all ten bytes while bytes 4 and 5 are still zero, so it must be computed
        // before they are filled; writing them first would change the input and the result.
        int crc = EspDataUtil.calcCrc16ReturnInt(bytes);
        //CRC校验
        bytes[4] = (byte) (crc & 0xff);
        bytes[5] = (byte) ((crc & 0xff00) >> 8);
        return sendOtherCommand(EspWatchUuid.commandService, EspWatchUuid.commandChara, bytes);
    }

    /**
     * Sends the sport type and start time from dsdr in a hand-built frame, through the same path
     * as getDeviceSportData.
     */
    public static CommandSendResult getDeviceSportDataDetail(DeviceSportDetailReq dsdr) {
        // Same layout as getDeviceSportData but one byte longer: byte 2 is 5 because the payload
        // is the sport type in byte 6 plus the four timestamp bytes 7-10.
        byte[] bytes = new byte[11];
        bytes[0] = (byte) 0xBC;
        bytes[1] = 0x43;
        bytes[2] = 5;
        bytes[3] = 0;

        // Used as given, with no date arithmetic; only its low 32 bits are written, low byte
        // first.
        long utcStamp = dsdr.getStartTime();
        CommonBleLog.log("时间戳 = " + utcStamp);
        int sportType = dsdr.getSportType();
        CommonBleLog.log("运动类型 = " + sportType);
        //运动类型
        bytes[6] = (byte) sportType;
        //时间戳
        bytes[7] = (byte) ((utcStamp & 0x00000000000000ff) >> 0);
        bytes[8] = (byte) ((utcStamp & 0x000000000000ff00) >> 8);
        bytes[9] = (byte) ((utcStamp & 0x0000000000ff0000) >> 16);
        bytes[10] = (byte) ((utcStamp & 0xffffffffff000000L) >> 24);

        // As above, the checksum is taken over all 11 bytes with bytes 4-5 still zero, then stored
        // low byte first.
        int crc = EspDataUtil.calcCrc16ReturnInt(bytes);
        //CRC校验
        bytes[4] = (byte) (crc & 0xff);
        bytes[5] = (byte) ((crc & 0xff00) >> 8);
        return sendOtherCommand(EspWatchUuid.commandService, EspWatchUuid.commandChara, bytes);
    }

    public static CommandSendResult getFirmware() {
        return sendSuccess(EspWatchUuid.deviceInfoService, EspWatchUuid.softwareRevisionChara);
    }

    public static CommandSendResult getFunction() {
        return sendPacket(EspWatchDataPackerUtils.getFunction());
    }

    public static CommandSendResult getHR24History(EspDayIndex edi) {
        return sendPacket(EspWatchDataPackerUtils.getHR24History(edi));
    }

    public static CommandSendResult getHRHistory(EspDayIndex edi) {
        return sendPacket(EspWatchDataPackerUtils.getHRHistory(edi));
    }

    public static CommandSendResult getModelNumber() {
        return sendSuccess(EspWatchUuid.deviceInfoService, UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb"));
    }

    public static CommandSendResult getMusicSwitch() {
        return sendPacket(EspWatchDataPackerUtils.getMusicSwitch());
    }

    public static CommandSendResult getNotRemind() {
        return sendPacket(EspWatchDataPackerUtils.getNotRemind());
    }

    public static CommandSendResult getPartSportData(EspWatchDayOrNo ewdon) {
        return sendPacket(EspWatchDataPackerUtils.getPartSportData(ewdon));
    }

    public static CommandSendResult getPartStep(EspDayIndex edi) {
        return sendPacket(EspWatchDataPackerUtils.getPartStep(edi));
    }

    public static CommandSendResult getRealName() {
        return sendPacket(EspWatchDataPackerUtils.getRealName());
    }

    public static CommandSendResult getScreenLive() {
        return sendPacket(EspWatchDataPackerUtils.getScreenLive());
    }

    public static CommandSendResult getSleep(EspDayIndex edi) {
        return sendPacket(EspWatchDataPackerUtils.getSleep(edi));
    }

    public static CommandSendResult getTarget() {
        return sendPacket(EspWatchDataPackerUtils.getTarget());
    }

    public static CommandSendResult getTempHistory(EspDayIndex edi) {
        return sendPacket(EspWatchDataPackerUtils.getTempHistory(edi));
    }

    public static CommandSendResult getTimingData(EspWatchTimingReq ewtr) {
        return sendPacket(EspWatchDataPackerUtils.getTimingData(ewtr));
    }

    /**
     * Deprecated; an overload with the same name that takes an EspWatchTimestamp is declared near
     * the end of the class.
     */
    @Deprecated
    public static CommandSendResult getTimingHR(EspWatchDayOrNo ewdon) {
        return sendPacket(EspWatchDataPackerUtils.getTimingHR(ewdon));
    }

    public static CommandSendResult getTimingHrSwitch() {
        return sendPacket(EspWatchDataPackerUtils.getTimingHrSwitch());
    }

    public static CommandSendResult getTotalSportData(EspWatchDayOrNo ewdon) {
        return sendPacket(EspWatchDataPackerUtils.getTotalSportData(ewdon));
    }

    public static CommandSendResult getTotalStep(EspDayIndex edi) {
        return sendPacket(EspWatchDataPackerUtils.getTotalStep(edi));
    }

    public static CommandSendResult getUserInfo() {
        return sendPacket(EspWatchDataPackerUtils.getUserInfo());
    }

    public static CommandSendResult getUserTarget() {
        return sendPacket(EspWatchDataPackerUtils.getUserTarget());
    }

    public static CommandSendResult getWeatherSwitch() {
        return sendPacket(EspWatchDataPackerUtils.getWeatherSwitch());
    }

    public static CommandSendResult notifyDeviceConnBtAudio() {
        return sendPacket(EspWatchDataPackerUtils.notifyDeviceConnBtAudio());
    }

    public static CommandSendResult notify_JX_DeviceOTA() {
        return sendPacket(EspWatchDataPackerUtils.notify_JX_DeviceOTA());
    }

    public static CommandSendResult reBoot() {
        return sendPacket(EspWatchDataPackerUtils.reBoot());
    }

    public static CommandSendResult removeBTBond() {
        return sendPacket(EspWatchDataPackerUtils.removeBTBond());
    }

    public static CommandSendResult resetScreenLive() {
        return sendPacket(EspWatchDataPackerUtils.resetScreenLive());
    }

    public static CommandSendResult respContactsPermission(EspWatchContactsResp ewcr) {
        return sendPacket(EspWatchDataPackerUtils.respContactsPermission(ewcr));
    }

    public static CommandSendResult restoreFactory() {
        return sendPacket(EspWatchDataPackerUtils.restoreFactory());
    }

    /**
     * Skips the packer and the debug callback, and the frame is only written to CommonBleLog.
     * Varargs lets callers pass either an existing array or loose bytes.
     */
    public static CommandSendResult sendOtherCommand(UUID writeUuid, UUID readUuid, byte... data) {
        return logSendData(writeUuid, readUuid, data);
    }

    public static CommandSendResult setAdvName(EspWatchAdvName ewan) {
        return sendPacket(EspWatchDataPackerUtils.setAdvName(ewan));
    }

    public static CommandSendResult setBrightScreen(EspWatchBrightScreen ewbs) {
        return sendPacket(EspWatchDataPackerUtils.setBrightScreen(ewbs));
    }

    public static CommandSendResult setClock(EspWatchClock ewc) {
        return sendPacket(EspWatchDataPackerUtils.setClock(ewc));
    }

    public static CommandSendResult setClocks(List<EspClock> clocks) {
        return sendPacket(EspWatchDataPackerUtils.setClocks(clocks));
    }

    public static CommandSendResult setCommonSets(EspCommonSets ecs) {
        return sendPacket(EspWatchDataPackerUtils.setCommonSets(ecs));
    }

    public static CommandSendResult setCurrentDial(EspWatchDayOrNo ewdon) {
        return sendPacket(EspWatchDataPackerUtils.setCurrentDial(ewdon));
    }

    public static CommandSendResult setCustomDial(EspWatchCustomDial ewcd) {
        return sendPacket(EspWatchDataPackerUtils.setCustomDial(ewcd));
    }

    public static CommandSendResult setDeviceDateTime(EspWatchDateTime ewdt) {
        return sendPacket(EspWatchDataPackerUtils.setDeviceDateTime(ewdt));
    }

    public static CommandSendResult setDeviceDrinkWater(EspWatchDrinkWater ewdw) {
        return sendPacket(EspWatchDataPackerUtils.setDeviceDrinkWater(ewdw));
    }

    public static CommandSendResult setDeviceLang(EspWatchLang ewl) {
        return sendPacket(EspWatchDataPackerUtils.setLang(ewl));
    }

    public static CommandSendResult setDeviceLongSit(EspWatchLongSit ewls) {
        return sendPacket(EspWatchDataPackerUtils.setDeviceLongSit(ewls));
    }

    public static CommandSendResult setDeviceType() {
        return sendPacket(EspWatchDataPackerUtils.setDeviceType());
    }

    public static CommandSendResult setDialPushSize(EspWatchPushFile ewpf) {
        // The frame comes ready-made from getInitData(), so no packer call or CRC step happens
        // here.
        return sendOtherCommand(EspWatchUuid.commandService, EspWatchUuid.commandChara, ewpf.getInitData());
    }

    public static CommandSendResult setMusicSwitch(EspWatchMusicSwitch ewms) {
        return sendPacket(EspWatchDataPackerUtils.setMusicSwitch(ewms));
    }

    public static CommandSendResult setNotRemind(EspWatchNotRemind ewnr) {
        return sendPacket(EspWatchDataPackerUtils.setNotRemind(ewnr));
    }

    public static CommandSendResult setOtaPushSize(EspWatchOtaPushPara ewopp) {
        // Like setDialPushSize, the frame comes from getInitData() and takes the sendOtherCommand
        // path.
        return sendOtherCommand(EspWatchUuid.commandService, EspWatchUuid.commandChara, ewopp.getInitData());
    }

    public static CommandSendResult setScreenLive(EspWatchScreenLive ewsl) {
        return sendPacket(EspWatchDataPackerUtils.setScreenLive(ewsl));
    }

    public static CommandSendResult setTarget(EspWatchTarget ewt) {
        return sendPacket(EspWatchDataPackerUtils.setTarget(ewt));
    }

    public static CommandSendResult setTimingHrSwitch(EspWatchTimingHrSwitch ewths) {
        return sendPacket(EspWatchDataPackerUtils.setTimingHrSwitch(ewths));
    }

    public static CommandSendResult setUserInfo(EspUserInfo eui) {
        return sendPacket(EspWatchDataPackerUtils.setUserInfo(eui));
    }

    public static CommandSendResult setUserTarget(EspUserTarget eut) {
        return sendPacket(EspWatchDataPackerUtils.setUserTarget(eut));
    }

    public static CommandSendResult setVolumeMaster(EspWatchVolumeMaster ewvm) {
        return sendPacket(EspWatchDataPackerUtils.setVolumeMaster(ewvm));
    }

    public static CommandSendResult setWeather(EspWatchWeatherData eww) {
        return sendPacket(EspWatchDataPackerUtils.setWeather(eww));
    }

    public static CommandSendResult setWeatherSwitch(EspWatchWeatherSwitch ewws) {
        return sendPacket(EspWatchDataPackerUtils.setWeatherSwitch(ewws));
    }

    public static CommandSendResult startOrStopMeasure(EspMeasureControl emc) {
        return sendPacket(EspWatchDataPackerUtils.startMeasure(emc));
    }

    public static CommandSendResult startSyncData() {
        return sendPacket(EspWatchDataPackerUtils.startSyncData());
    }

    public static CommandSendResult stopSyncData() {
        return sendPacket(EspWatchDataPackerUtils.stopSyncData());
    }

    public static CommandSendResult syncDateTime() {
        return sendPacket(EspWatchDataPackerUtils.packTime());
    }

    public static CommandSendResult syncPhoneVolume(EspWatchDayOrNo ewdon) {
        return sendPacket(EspWatchDataPackerUtils.syncPhoneVolume(ewdon));
    }

    /**
     * Non-deprecated getTimingHR overload; the packer gets an EspWatchTimestamp instead of an
     * EspWatchDayOrNo.
     */
    public static CommandSendResult getTimingHR(EspWatchTimestamp ewt) {
        return sendPacket(EspWatchDataPackerUtils.getTimingHR(ewt));
    }

    /**
     * Taken when the packer method returns a single byte[]. The debug callback runs before the
     * null check, so a registered callback must accept null. Nothing else is sent here, and the
     * result is NOT_FOUND for null and SUCCESSFUL otherwise.
     */
    private static CommandSendResult sendPacket(byte[] bytes) {
        BtDebugCallback btDebugCallback = EspDataDebugHelper.getInstance().getBtDebugCallback();
        if (null != btDebugCallback) {
            btDebugCallback.onSend(bytes);
        }
        if (bytes == null) {
            return CommandSendResult.NOT_FOUND;
        }
        return CommandSendResult.SUCCESSFUL;
    }

    /**
     * Packets built from an EspMutualBean (one or more frames) go out through sendQueue.
     */
    private static CommandSendResult sendPacket(List<byte[]> packets) {
        return sendQueue(packets);
    }

    /**
     * Hand-built like the sport requests and sent through sendOtherCommand.
     */
    public static CommandSendResult startDFU() {
        //开始DFU升级命令
        byte[] bytes = new byte[6];
        // Only bytes 0 and 1 are set; bytes 2 to 5 keep Java's default zero.
        bytes[0] = (byte) 0xBC;
        bytes[1] = 0x01;
        return sendOtherCommand(EspWatchUuid.commandService, EspWatchUuid.commandChara, bytes);
    }

    private static CommandSendResult sendQueue(List<byte[]> bytes) {
        // The size is read once, so the list must not change while the queue runs. An empty list
        // sends nothing: the first run finds 0 < 0 false and resets.
        final int size = bytes.size();
        // Drops pending runnables, so a queue already in progress stops advancing once this is
        // called, and returns the cursor to idle so this queue starts at index 0.
        handler.removeCallbacksAndMessages(null);
        sendIndex = -1;
        // The first frame goes out on the Handler's next turn, not during this call, and each run
        // then reposts itself 100 ms later. Three frames are handed over at about 0, 100 and 200
        // ms, and the run at about 300 ms finds the index at 3 and stops.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Pre-increment moves the cursor from -1 to 0 on the first run, so each frame is
                // taken once, in list order.
                ++sendIndex;
                if (sendIndex < size) {
                    byte[] cmByte = bytes.get(sendIndex);
                    BtDebugCallback btDebugCallback = EspDataDebugHelper.getInstance().getBtDebugCallback();
                    if (null != btDebugCallback) {
                        btDebugCallback.onSend(cmByte);
                    }
                    // Reposting the same Runnable is what advances the queue, and a later
                    // sendQueue call cancels this repost through removeCallbacksAndMessages.
                    handler.postDelayed(this, 100);
                } else {
                    // Once the list is exhausted, the cursor returns to idle and anything left on
                    // the Handler is cleared.
                    sendIndex = -1;
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
        // Returned before any frame is handed over, so PLS_WAIT means queued, not delivered.
        return CommandSendResult.PLS_WAIT;
    }

    /**
     * Shared end point of sendOtherCommand; it has no failure branch and returns SUCCESSFUL in
     * every case.
     */
    private static CommandSendResult logSendData(UUID writeUuid, UUID readUuid, byte[] data) {
        CommonBleLog.log("即将要发送的数据:" + BtCWUtil.byte2HexStr(data));
        return CommandSendResult.SUCCESSFUL;
    }

    private static CommandSendResult sendSuccess(UUID server, UUID chara) {
        return CommandSendResult.SUCCESSFUL;
    }

}
