/*
 * Serializable message envelope carrying a channel number, a port, a numeric type code, a payload
 * byte array and an optional file path. It also holds the shared constants for channel numbers,
 * type codes and training parameters. The class only stores values: it checks no range and gives
 * the codes no meaning of its own. A new instance has channel, port and type set to 0, and data
 * and filePath set to null.
 */
package com.dalmeto.blesdk.zalrolor.file.entity;

import java.io.Serializable;
import java.util.Arrays;

public class MsgBody implements Serializable {
    //通道
    public static final int CHANNEL_E0 = 0x10;//app-请求指令--》设备
    public static final int CHANNEL_E1 = 1;//app-发送指令--》设备
    public static final int CHANNEL_E3 = 3;
    public static final int CHANNEL_E6 = 6;
    public static final int CHANNEL_E4 = 4;

    //接收数据类型
    public static final int TYPE_GET_NOW_DIALID = 0x1701;//当前表盘id
    public static final int TYPE_GET_BURN_TIME = 0x4401;
    public static final int TYPE_FIND_WATCH = 0x401;//查找手表
    public static final int TYPE_FINDPHONE_MSG = 0x0105;//查找手机消息通知
    public static final int TYPE_END_TRIAN = 0x0B01;//结束训练，开始同步训练数据
    public static final int TYPE_GET_TRAINING_DATA = 0x0F01;//获取训练数据
    public static final int TYPE_SYNC_EPO = 0x2804;//同步EPO文件

    public static final int TYPE_GET_FILE_DIRECTORY = 0x2101;//获取体育文件目录
    public static final int TYPE_CANCLE_SEND_FILE = 0x0B06;//取消文件发送
    public static final int TYPE_TURNOFF_WATCH = 0x2701;//关机
    public static final int TYPE_RESTART_WATCH = 0x2601;//重启

    public static final int TYPE_GET_WATCH_INFO = 0x0301;//查询手表信息
    public static final int TYPE_GET_SDCARD_STORAGE = 0x0501;
    public static final int TYPE_GET_ALRAMS = 0x0101;//获取闹钟
    public final static int TYPE_GET_DIR = 0x0121;//获取手表目录

    public static final int TYPE_GET_WATCH_STATE = 0x1901;//获取手表状态数据
    public static final int TYPE_GET_SCREEN_SETTING = 0x1A01;//获取屏幕设置
    public static final int TYPE_GET_SOUND_VIBRATE_SETTING = 0x1C01;//获取声音和震动设置
    public static final int TYPE_GET_HEART_RATE_SETTING = 0x1E01;//获取心率设置
    public static final int TYPE_GET_O2_SETTING = 0x1F01;//获取血氧设置
    public static final int TYPE_GET_SLEEP_REMINDER = 0x2901;//获取久坐提醒
    public static final int TYPE_GET_OTHER_TARGET = 0x2C01;//获取睡眠用户按摩训练目标
    public static final int TYPE_GET_STEP_TARGET = 0x2B01;//获取目标步数


    public static final int TYPE_GET_HEART_RATE = 0x4001;//获取心率
    public static final int TYPE_GET_SAO2 = 0x4101;//获取血氧
    public static final int TYPE_GET_STEP = 0x4301;//获取步数
    public static final int TYPE_GET_BATTY = 0x0701;//获取手表电池电量
    public static final int TYPE_GET_EXCLOG = 0x2604;//获取异常记忆数据
    public static final int TYPE_GET_CALORIE = 0x4601;//获取卡路里
    public static final int TYPE_GET_STAND = 0x4501;//站立时间数据块
    public static final int TYPE_GET_DISTANCE = 0x4701;//获取距离
    public static final int TYPE_GET_SLEEP = 0x4B01;//睡眠数据块
    public static final int TYPE_GET_TRIAN_RECORD = 0x4901;//锻炼数据块
    public static final int TYPE_GET_GPS_POINTS = 0x4F02;//获取GPS坐标点

    public static final int TYPE_GET_DRINK_WATER = 0x2401;//获取饮水提醒目标的值
    //返回消息类型
    public static final int TYPE_SYNC_WEATHER = 0x2002;//参数是天气合并包
    public static final int TYPE_NOTIFYMSG = 0x0103;//手机推送消息体+数据
    public static final int TYPE_OPEN_GESTURE_PHOTO = 0x2301;//打开/关闭 隔空拍照  1开拍照，0关拍照
    public static final int TYPE_OPEN_TRAIN_AUTO_PUSH = 0x1101;//打开/关闭 自动匹配训练信息 1开启，0关闭

    public static final int TYPE_SYNC_MP3 = 0x2104;//控制mp3文件
    public static final int TYPE_DELETE_FILES = 0x2202;//删除文件



    //参数
    public static int TRAIN_TYPE_RUN = 1;//跑步
    public static int TRAIN_TYPE_RIDE = 2;//骑车
    public static int TRAIN_TYPE_WALKING = 0;//步行
    /**
     * 1-卡路里目标，
     * 2-时间目标，
     * 0-距离目标，
     * 4-步数目标
     */
    public static int TRAIN_TARGET_CAL = 1;
    public static int TRAIN_TARGET_TM = 2;
    /**
     * It has no initializer, so it holds Java's default 0, which is the distance target in the
     * numbering above.
     */
    public static int TRAIN_TARGET_KM;
    public static int TRAIN_TARGET_STEP = 4;



    public static final int TYPE_SET_ALARMS = 0x2102;//设置闹钟
    public static final int TYPE_UNBIND_WATCH = 0x1001;//解绑手表
    public static final int TYPE_DELETE_DIAL = 0x1B01;//删除表盘
    public static final int TYPE_GET_ALLDIAL = 0x2A01;//获取所有表盘

    public static final int TYPE_SWITCH_DIAL = 0x0201;//切换表盘
    public static final int TYPE_SET_TIME = 0x0202;//设置时间戳和时区
    public static final int TYPE_SET_USERINFO = 0x0102;//设置体征
    public static final int TYPE_SET_TRAIN_TARGET = 0x0402;//设置训练目标
    public static final int TYPE_REMOVE_NOTIFYMSG = 0x0203;//手表除消息提醒
    public static final int TYPE_CANCEL_UNBIND = 0x2D01;//取消解绑
    public static final int TYPE_SET_TRAIN_AUTO_FRE = 0x1401;//设置自动匹配训练的频率
    public static final int TYPE_SET_TRAIN_HEART_RATE = 0x1501;//设置训练的心率值


    public static final int TYPE_SET_DRINK_WATER = 0x1402;//设置饮水提醒目标的值
    public static final int TYPE_SET_HEART_RATE_SETTING = 0x1202;//设置心率设置
    public static final int TYPE_SET_O2_SETTING = 0x1302;//设置血氧设置
    public static final int TYPE_SET_SLEEP_REMINDER = 0x1502;//久坐提醒设置
    public static final int TYPE_SET_OTHER_TARGET = 0x1702;//目标设置
    public static final int TYPE_SET_STEP_TARGET = 0x1602;//步数目标设置
    public static final int TYPE_SWITCH_UNIT_MODE = 0x2801;//切换单位模式

    public static final int TYPE_SET_SCREEN_SETTING = 0x0E02;//设置屏幕设置
    public static final int TYPE_SET_SOUND_VIBRATE_SETTING = 0x0F02;//设置声音和震动设置
    public static final int TYPE_SWITCH_LANGUAGE = 0x0E01;//切换语言
    public static final int TYPE_CHECK_DIAL = 0x0D02;//检测dail
    public static final int TYPE_SET_CONTACTS = 0x0B02;//设置联系人


    public static final int TYPE_RESTORE_FACTORY = 0x2501;//恢复出厂


    //上报状态消息类型

    public static final int TYPE_END_DATA_SYNC = 0x2E01;//数据同步结束 通知手表锻炼感应不再上报锻炼数据

    public static final int TYPE_START_TRIAN = 0x0A01; //开始训练，通知手表锻炼感应开始上报锻炼数据

    public static final int TYPE_PAUSE_RESUME_TRAIN = 0x1601; //暂停/继续训练

    private int channel;//通道
    private int port;//端口
    private byte[] data;//数据
    private int type;//数据类型
    /**
     * Optional; it stays null unless set, and toString then prints filePath='null'.
     */
    private String filePath;

    public int getChannel() {
        return channel;
    }

    /**
     * Replaces a null payload with an empty array and stores it, so callers never get null; after
     * this call toString prints [] instead of null.
     */
    public byte[] getData() {
        if (data == null) {
            data = new byte[0];
        }
        // Returns the stored array itself, so changes to it change this message.
        return data;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Keeps the caller's array reference; null is accepted and later turned into an empty array by
     * getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Arrays.toString prints the payload bytes as signed decimals, so a byte 0xFF shows as -1, and
     * a payload that was never read through getData shows as null.
     */
    @Override
    public String toString() {
        return "MsgBody{" +
                "channel=" + channel +
                ", port=" + port +
                ", type=" + type +
                ", data=" + Arrays.toString(data) +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
