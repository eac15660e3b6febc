/*
 * Dispatches one queued watch task to the EspWatchCommandManager method that matches its command
 * enum, passing the task's payload cast to the type that command expects. Several commands also
 * branch on the task's operation type to choose between a read and a write call, or between a
 * sport summary and a sport detail request. A task whose operation type matches none of these
 * branches sends nothing. For date-time tasks, a missing payload is replaced with the current date
 * and time and stored back on the task. execute returns true whether or not a command was sent.
 */
package common.ble.sdk.part_sdk.manager.dispatch;

import android.text.TextUtils;

import common.ble.sdk.part_data.ble.watch.EspWatchDataOpsType;
import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.data.watch.brightScreen.EspWatchBrightScreen;
import common.ble.sdk.part_data.data.watch.datetime.EspWatchDateTime;
import common.ble.sdk.part_data.data.watch.datetime.EspWatchTimestamp;
import common.ble.sdk.part_data.data.watch.dayOrNo.EspWatchDayOrNo;
import common.ble.sdk.part_data.data.watch.deviceSport.DeviceSportDetailReq;
import common.ble.sdk.part_data.data.watch.drinkWater.EspWatchDrinkWater;
import common.ble.sdk.part_data.data.watch.esp.EspWatchLang;
import common.ble.sdk.part_data.data.watch.hr.EspWatchTimingHrSwitch;
import common.ble.sdk.part_data.data.watch.longSit.EspWatchLongSit;
import common.ble.sdk.part_data.data.watch.notRemind.EspWatchNotRemind;
import common.ble.sdk.part_data.data.watch.screenLive.EspWatchScreenLive;
import common.ble.sdk.part_data.data.watch.target.EspWatchTarget;
import common.ble.sdk.part_data.data.watch.timing.EspWatchTimingReq;
import common.ble.sdk.part_data.data.watch.weather.EspWatchWeatherData;
import common.ble.sdk.part_data.data.watch.weather.EspWatchWeatherSwitch;
import common.ble.sdk.part_data.enums.watch.EspWatchCommandEnum;
import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_sdk.manager.command.EspWatchCommandManager;
import common.ble.sdk.part_sdk.manager.task.EspWatchTaskInfo;

/**
 * @desc: 任务执行器，解析任务中的命令并调用对应的命令方法
 */
class TaskExecutor
{

    /**
     * 任务执行方法
     * @param espWatchTaskInfo
     * @return 总是返回 true
     */
    public static boolean execute(final EspWatchTaskInfo espWatchTaskInfo)
    {
        // Read once so that every case below switches on the same value; a null command makes the
        // switch throw NullPointerException.
        final EspWatchCommandEnum espWatchCommandEnum = espWatchTaskInfo.getEspWatchCommandEnum();

        String taskInfo = espWatchTaskInfo.getTaskInfo();
        // The description is only logged, and an empty or null one is logged as null rather than
        // skipped.
        if (TextUtils.isEmpty(taskInfo))
        {
            CommonBleLog.log("任务描述信息：null");
        } else
        {
            CommonBleLog.log("任务描述信息：" + taskInfo);
        }

        // Each case casts getEspWatchData to that command's request type. A payload of another
        // type throws ClassCastException, while a null payload passes the cast and is handed on as
        // null.
        switch (espWatchCommandEnum)
        {
            case AUTH_BIND:
                // Binding, device type, and sync start and stop take no payload, so any data on
                // the task is ignored for them.
                EspWatchCommandManager.authBindDevice();//绑定认证
                break;
            case DEVICE_TYPE:
                EspWatchCommandManager.setDeviceType(); // 手表类型
                break;
            case DEVICE_LANG:
                EspWatchCommandManager.setDeviceLang((EspWatchLang) espWatchTaskInfo.getEspWatchData());//设备系统语言
                break;
            case START_SYNC_DATA://开始同步
                EspWatchCommandManager.startSyncData();
                break;
            case STOP_SYNC_DATA:
                EspWatchCommandManager.stopSyncData();
                break;
            case DATE_TIME://日期同步
                // For example, a task queued without data gets
                // EspWatchDateTime.getCurrentDateTime() here, so the time sent is taken when the
                // task runs rather than when it was queued.
                EspWatchData espWatchData = espWatchTaskInfo.getEspWatchData();

                if (espWatchData == null)
                {
                    // 未传数据时使用当前日期时间
                    espWatchData = EspWatchDateTime.getCurrentDateTime();
                }

                // Stored back on the task, so anything that reads the task afterwards sees the
                // value actually sent rather than null.
                espWatchTaskInfo.setEspWatchData(espWatchData);
                EspWatchCommandManager.setDeviceDateTime((EspWatchDateTime) espWatchData);
                break;
            case DRINK_WATER_SET://喝水配置
                EspWatchCommandManager.setDeviceDrinkWater((EspWatchDrinkWater) espWatchTaskInfo.getEspWatchData());
                break;
            case DRINK_WATER_GET://获取喝水设置
                // Drink water, clock, total and part sport, sleep and card center queries all take
                // an EspWatchDayOrNo payload as their argument.
                EspWatchCommandManager.getDeviceDrinkWater((EspWatchDayOrNo) espWatchTaskInfo.getEspWatchData());
                break;
            case CLOCK_GET:
                EspWatchCommandManager.getClock((EspWatchDayOrNo) espWatchTaskInfo.getEspWatchData());
                break;
            case TARGET://运动目标设置
                // READ sends a request with no payload and WRITE sends the payload, while any
                // other operation type falls through to break and sends nothing. The same pattern
                // repeats for the weather switch, timing heart rate switch, screen live,
                // not-remind and bright screen commands.
                if (espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.READ)
                {
                    EspWatchCommandManager.getTarget();
                }else if (espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.WRITE)
                {
                    EspWatchCommandManager.setTarget((EspWatchTarget) espWatchTaskInfo.getEspWatchData());
                }
                break;
            case LONG_SIT_SET://久坐配置
                EspWatchCommandManager.setDeviceLongSit((EspWatchLongSit) espWatchTaskInfo.getEspWatchData());
                break;
            case LONG_SIT_GET:
                EspWatchCommandManager.getDeviceLongSit();
                break;
            case WEATHER_SWITCH://天气开关
                if(espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.READ)
                {
                    EspWatchCommandManager.getWeatherSwitch();
                }else if(espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.WRITE)
                {
                    EspWatchCommandManager.setWeatherSwitch((EspWatchWeatherSwitch)espWatchTaskInfo.getEspWatchData());
                }
                break;
            case DEVICE_REAL_NAME:
                EspWatchCommandManager.getRealName();
                break;
            case WEATHER_DATA:
                EspWatchCommandManager.setWeather((EspWatchWeatherData)espWatchTaskInfo.getEspWatchData());//同步天气数据
                break;
            case TIMING_HR_SWITCH:
                if(espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.READ)
                {
                    EspWatchCommandManager.getTimingHrSwitch();
                }else if(espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.WRITE)
                {
                    EspWatchCommandManager.setTimingHrSwitch((EspWatchTimingHrSwitch)espWatchTaskInfo.getEspWatchData());
                }
                break;
            case TIMING_HR:
                // The payload's runtime type picks the getTimingHR overload, EspWatchTimestamp or
                // EspWatchDayOrNo; any other type, including null, sends nothing.
                EspWatchData espWatchDataTimeHRRet = espWatchTaskInfo.getEspWatchData();
                if (espWatchDataTimeHRRet instanceof EspWatchTimestamp)
                {
                    EspWatchCommandManager.getTimingHR((EspWatchTimestamp) espWatchTaskInfo.getEspWatchData());
                } else if (espWatchDataTimeHRRet instanceof EspWatchDayOrNo)
                {
                    EspWatchCommandManager.getTimingHR((EspWatchDayOrNo) espWatchTaskInfo.getEspWatchData());
                }
                break;
            case TIMING_DATA:
                EspWatchCommandManager.getTimingData((EspWatchTimingReq) espWatchTaskInfo.getEspWatchData());
                break;
            case BIG_DATA:
                // SPORT_SUMMARY expects an EspWatchDayOrNo and SPORT_DETAIL a
                // DeviceSportDetailReq; other operation types send nothing.
                if (espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.SPORT_SUMMARY)
                {
                    EspWatchDayOrNo espWatchDayOrNo = (EspWatchDayOrNo) espWatchTaskInfo.getEspWatchData();
                    // Calling toString on the payload means a null payload throws
                    // NullPointerException here before any command is sent. This branch and the
                    // detail branch use logAndSave rather than plain log.
                    CommonBleLog.logAndSave("同步指定时间以后的运动数据(简略数据) => " + espWatchDayOrNo.toString());
                    EspWatchCommandManager.getDeviceSportData(espWatchDayOrNo);
                } else if (espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.SPORT_DETAIL)
                {
                    CommonBleLog.logAndSave("获取运动数据（detail）");
                    EspWatchCommandManager.getDeviceSportDataDetail((DeviceSportDetailReq) espWatchTaskInfo.getEspWatchData());
                }
                break;
            case GET_ALL_DIAL:
                // Dial list, base info, battery, function list, real name and custom dial queries
                // ignore any payload on the task.
                EspWatchCommandManager.getAllDials();
                break;
            case DEVICE_BASE_INFO:
                EspWatchCommandManager.getDeviceInfo();
                break;
            case DEVICE_BATTERY:
                EspWatchCommandManager.getBattery();
                break;
            case TOTAL_SPORT:
                EspWatchCommandManager.getTotalSportData((EspWatchDayOrNo) espWatchTaskInfo.getEspWatchData());
                break;
            case PART_SPORT:
                EspWatchCommandManager.getPartSportData((EspWatchDayOrNo) espWatchTaskInfo.getEspWatchData());
                break;
            case TOTAL_SLEEP:
                EspWatchCommandManager.getDeviceSleepTotal((EspWatchDayOrNo) espWatchTaskInfo.getEspWatchData());
                break;
            case DETAILS_SLEEP_DATA:
                EspWatchCommandManager.getDeviceSleepDetail((EspWatchDayOrNo) espWatchTaskInfo.getEspWatchData());
                break;
            case DEVICE_FUNCTION:
                EspWatchCommandManager.getFunction();//获取设备支持的功能列表
                break;
            case SCREEN_LIVE://亮屏时间
                if (espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.READ)
                {
                    EspWatchCommandManager.getScreenLive();
                } else if (espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.WRITE)
                {
                    EspWatchCommandManager.setScreenLive((EspWatchScreenLive) espWatchTaskInfo.getEspWatchData());
                }
                break;
            case NOT_REMIND://免打扰
                if (espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.READ)
                {
                    EspWatchCommandManager.getNotRemind();
                } else if (espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.WRITE)
                {
                    EspWatchCommandManager.setNotRemind((EspWatchNotRemind) espWatchTaskInfo.getEspWatchData());
                }
                break;
            case BRIGHT_SCREEN://抬腕亮屏
                if (espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.READ)
                {
                    EspWatchCommandManager.getBrightScreen();
                } else if (espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.WRITE)
                {
                    EspWatchCommandManager.setBrightScreen((EspWatchBrightScreen) espWatchTaskInfo.getEspWatchData());
                }
                break;
            case CARD_CENTER_DEL_GET:
                // Only the CARD_GET operation type sends anything for this command; every other
                // type is ignored without a log entry.
                if (espWatchTaskInfo.getOpsType() == EspWatchDataOpsType.CARD_GET)
                {
                    EspWatchCommandManager.getCardCenterData((EspWatchDayOrNo) espWatchTaskInfo.getEspWatchData());
                }
                break;
            case CUSTOM_DIAL:   // 获取自定义表盘
                EspWatchCommandManager.getCustomDial();
                break;
            case VOLUME_SYNC: // 同步手机音量给手表
                // Volume sync also takes an EspWatchDayOrNo as its payload type.
                EspWatchCommandManager.syncPhoneVolume((EspWatchDayOrNo) espWatchTaskInfo.getEspWatchData());
                break;
            // Commands with no case here are only logged, and execute still returns true for them.
            default:
                CommonBleLog.log("未匹配到任务解释执行器");

                break;
        }

        // Returned unconditionally, so callers cannot tell from it whether a command was sent.
        return true;
    }
}
