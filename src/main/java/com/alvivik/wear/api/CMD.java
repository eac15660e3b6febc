package com.alvivik.wear.api;

/**
 * ble指令
 */
public enum CMD {
    CMD_H_DIR(new byte[]{0x48}),//  此指令代表传 "H       " 字符串给手环
    CMD_J_DIR(new byte[]{0x4a}),  //j 此指令代表传 的字符串给手环
    CMD_R_DIR(new byte[]{0x72}),  //r 此指令代表传 的字符串给手环
    CMD_S_DIR(new byte[]{0x73}),  //s 此指令代表传 的字符串给手环

    CMD_SPP_OTA(new byte[]{0x06, 0x20}),   // OTA升级
    CMD_SPP_MP3(new byte[]{0x06, 0x21}),   // 传输MP3
    CMD_SPP_DAIL(new byte[]{0x06, 0x22}),  // 传输表盘
    CMD_SPP_REC(new byte[]{0x06, 0x23}),
    CMD_SPP_VERCODE(new byte[]{0x06, 0x24}),

    OTA(new byte[]{0x04, 0x20}),   // OTA升级
    MP3(new byte[]{0x04, 0x21}),   // 传输MP3
    DIAL(new byte[]{0x04, 0x22}),  // 传输表盘
    DIAL_NEW(new byte[]{0x04, 0x29}),  // 新的传输表盘命令
    DIAL_SING_FILE(new byte[]{0x04, 0x24}),  // 传一个表盘文件


    DIAL_IS_INSTALL(new byte[]{0x02, 0x0d}),  // 判断新表盘是否安装成功
    DIAL_DELECT(new byte[]{0x01, 0x1b}),  // 删除表盘
    GET_ALL_DIAL(new byte[]{0x01, 0x2a}),  // 获取所有表盘

    SWITCH_DIAL(new byte[]{0x01, 0x02}),  // 切换表盘
    CANCEL_FILE(new byte[]{0x01, 0x20}),  // 取消发送文件

    OTA_BT_INFO(new byte[]{0x04, 0x26}),   // OTA蓝牙升级参数(进入ota)
    OTA_BT(new byte[]{0x04, 0x27}),        // OTA蓝牙升级
    EPO(new byte[]{0x04, 0x28}),           // EPO下发
    REC_EPO(new byte[]{0x05, 0x40}),

    BT_BONED(new byte[]{0x01, 0x35}),      // 手环反馈绑定成功

    APPINF(new byte[]{0x02, 0x10}),        // APP对应的信息
    TIME(new byte[]{0x02, 0x02}),          // 统一设置时间

    BONDED(new byte[]{0x05, 0x10}),           // 手机 向 手环请求绑定
    IS_AGREE_BONDED(new byte[]{0x05, 0x11}),  // 手环 向 手机反馈是否绑定

    UNBOND(new byte[]{0x01, 0x10}),             // 手机 向 手环请求解除绑定
    CONFIRM_UNBOND(new byte[]{0x05, 0x12}),     // 手环 向 手机请求解除绑定确认

    USER_DATA(new byte[]{0x02, 0x01}),      // 设置体征 (the 230 path's MsgBody.TYPE_SET_USERINFO 0x0102)
    WEATHER(new byte[]{0x02, 0x20}),        // 设置天气
    REC_WEATHER(new byte[]{}),              // 上报天气
    DEV_REQ_TIME(new byte[]{}),             // 设备向手机请求时间

    GET_ALARM(new byte[]{0x01, 0x01}),   // 获取闹钟
    SET_ALARM(new byte[]{0x02, 0x21}),   // 设置闹钟
    TODAY_DATA(new byte[]{0x01, 0x06}),  // 同步当天数据

    DATA_HEART(new byte[]{0x01, 0x40}),     // 心率
    DATA_BLOOD(new byte[]{0x01, 0x41}),     // 血压
    DATA_PRESSURE(new byte[]{0x01, 0x42}),  // 血氧
    DATA_STEPS(new byte[]{0x01, 0x43}),      // 计步
    DATA_BURTIME(new byte[]{0x01, 0x44}),     // 燃脂
    DATA_STANDS(new byte[]{0x01, 0x45}),      // 站立
    DATA_CALORIE(new byte[]{0x01, 0x46}),      // 卡路里
    DATA_DISTANCE(new byte[]{0x01, 0x47}),      // 距离

    GET_SLEEP(new byte[]{0x01, 0x4b}),       // 睡眠

    SPOR_RECORD(new byte[]{0x01, 0x49}), //运动
    FINIFH_DATAS(new byte[]{0x01, 0x2e}), //数据传输完成


    GET_GPS(new byte[]{0x02, 0x4f}),       // GPS轨迹
    GET_HEART_HIS(new byte[]{0x02, 0x4b}), //查询历史信息 心率
    GET_PACE_HIS(new byte[]{0x02, 0x18}), //查询历史信息 配速
    GET_SWIN_HIS(new byte[]{0x02, 0x1a}), //查询历史信息 泳姿
    GET_SWOLF_HIS(new byte[]{0x02, 0x1b}), //查询历史信息 swolf
    SET_LONG_RM(new byte[]{0x02, 0x1d}), //设置长出提醒
    GET_LONG_RM(new byte[]{0x01, 0x31}), //获取长出提醒
    GET_W_PWD(new byte[]{0x01, 0x2f}), //获取Wifi密码
    SET_W_PWD(new byte[]{0x02, 0x1c}), //重置Wifi密码

    NOTICE(new byte[]{0x03, 0x01}), // 获取手机通知 (MsgBody.TYPE_NOTIFYMSG)
    DEL_NOTICE(new byte[]{0x03, 0x02}), // 获取手机通知删除 (MsgBody.TYPE_REMOVE_NOTIFYMSG)
    RES_SWITCHDIAL(new byte[]{0x01, 0x17}), // 返回切换表盘

    FIND_WEAR(new byte[]{0x01, 0x04}),  // 查找手环

    FINDMOBLE(new byte[]{0x05, 0x01}),  // 手环连接上手机主动发出'发现手机'广播通知 (MsgBody.TYPE_FINDPHONE_MSG)

    BATTY(new byte[]{0x01, 0x07}),   // 电量



    GET_BRIGHT_SCREEN(new byte[]{0x01, 0x1a}),     // 获取息屏亮屏时间
    SET_BRIGHT_SCREEN(new byte[]{0x02, 0x0e}),     // 设置息屏亮屏时间

    GET_SOUND(new byte[]{0x01, 0x1c}),      // 获取震动和声音
    SET_SOUND(new byte[]{0x02, 0x0f}),      // 设置震动和声音

    GET_QUICK(new byte[]{0x01, 0x1d}),      // 获取快捷功能信息
    SET_QUICK(new byte[]{0x02, 0x11}),      // 设置快捷功能信息

    GET_HERAT_VALUE(new byte[]{0x01, 0x1e}),      // 获取默认的心率值(报警值)
    SET_HERAT_VALUE(new byte[]{0x02, 0x12}),      // 设置默认的心率值(报警值)

    GET_SO2_VALUE(new byte[]{0x01, 0x1f}),      // 获取默认血氧值(报警值)
    SET_SO2_VALUE(new byte[]{0x02, 0x13}),      // 设置默认血氧值(报警值)

    SET_LANG(new byte[]{0x01, 0x0e}),      // 设置语言
    SET_UNIT(new byte[]{0x01, 0x28}),      // 公英制

    SET_RESET(new byte[]{0x01, 0x25}),     // 恢复出厂

    SET_REBOOT(new byte[]{0x01, 0x26}),   // 重启
    SET_SHUTDONW(new byte[]{0x01, 0x27}), // 关机

    GET_SLEEP_SETTING(new byte[]{0x01, 0x29}),  // 获取睡眠时间段
    SET_SLEEP_SETTING(new byte[]{0x02, 0x15}),  // 设置睡眠时间段

    GET_WATER_STATE(new byte[]{0x01, 0x24}),  // 获取喝水提醒
    SET_WATER_STATE(new byte[]{0x02, 0x14}),  // 设置喝水提醒

    GET_STEP_TARGET(new byte[]{0x01, 0x2b}),  // 获取步数目标
    SET_STEP_TARGET(new byte[]{0x02, 0x16}),  // 设置步数目标

    GET_DATA_TARGET(new byte[]{0x01, 0x2c}),  // 获取每日数据目标
    SET_DATA_TARGET(new byte[]{0x02, 0x17}),  // 设置每日数据目标

    SET_CONTACTS(new byte[]{0x02, 0x0b}),     // 设置联系人

    CAMERA_TAKE(new byte[]{0x01, 0x23}),      // 手环控制相机拍照


    TRAIN_STATE(new byte[]{0x05, 0x50}),//查询训练状态
    TRAIN_ING_VALUE(new byte[]{0x01, 0x0f}),//正在训练时手环返回的值

    START_TRAIN(new byte[]{0x01, 0x0a}),//开始训练
    STOPORRES_TRIAN(new byte[]{0x01, 0x16}),//开始-恢复-暂停训练
    FINISH_TRIAN(new byte[]{0x01, 0x0b}),//结束训练
    TRIAN_TARGET(new byte[]{0x02, 0x04}),//设置训练目标
    TRAIN_RATE(new byte[]{0x01, 0x14}),//设置心率

    TRAIN_ATUO_RATE(new byte[]{0x01, 0x11}),//手环->请求手机-->协议是否支持自动心率带功能
    TRIAN_MAXHEART(new byte[]{0x01, 0x15}),//反馈-上报最大心率

    GET_FILE_LIST(new byte[]{0x01, 0x21}), //获取文件列表
    DEL_FILE_TYPE(new byte[]{0x02, 0x22}), //删除文件

    FINISH_REFLUSH(new byte[]{0x05, 0x51}),

    DIAL_FINISH(new byte[]{}),  // 手环主动请求结束传表盘

    SET_MESSAGE_PUSH(new byte[]{0x02, 0x1e}), // 设置消息推送
    GET_MESSAGE_PUSH(new byte[]{0x01, 0x33}), // 获取消息推送信息

    GET_TRAIN_RES_RECORD(new byte[]{0x02, 0x19}),//获取运动记录
    AI_RECORD_SOUND(new byte[]{0x05, 0x05}),//查询记录次数
    GET_RECORD_SOUND(new byte[]{0x01, 0x34}),//查询录音记录
    RES_AI_RESULT(new byte[]{0x02, 0x1f}),      // 手机回复ai查询结果
    CHECK_APIKEY(new byte[]{0x05, 0x06}),      // 是否有apiKey
    SET_APIKEY(new byte[]{0x02, 0x23}),      // 设置apiKey
    EXIT_AI(new byte[]{0x05, 0x07}),      // 退出ai

    SCHEDULA_MANAGE(new byte[]{0x02, 0x24}), // 日程管理

    SOS_CONTACT_GET(new byte[]{0x01, 0x36}), // 获取SOS联系人信息
    SOS_CONTACT_SET(new byte[]{0x02, 0x25}), // 设置SOS联系人信息

    ;


    private byte[] cmd;

    CMD(byte[] cmd) {
        this.cmd = cmd;
    }

    public byte[] getBytes() {
        return cmd;
    }
}
