/*
 * Holds route path strings for screens, one constant per destination. Most sit under the /ui/
 * group, and the headset home sits under /headset/. The final class declares only static
 * constants.
 */
package com.velrobex.watch.ui.api;

public final class UIAPP {
    public static final String HOME_URL = "/ui/homeactivity";

    public static final String FEEDBACK = "/ui/FeedBackActivity";

    //个人页面
    public static final String PAGE_CONTROL = "/ui/controlActivity";

    //设置页面
    public static final String SYS_SETING = "/ui/SystemSettingActivity";

    //耳机首页
    public static final String HeadsetHome = "/headset/HeadsetHomeActivity";

    //更新中心
    public static final String UPTATE = "/ui/UpdateActivity";

    //扫码启动页
    public static final String LAUNCHER = "/ui/launcher";

    /**
     * Route for the QR code scanning screen, separate from the scan launch page path above it.
     */
    public static final String QRCODE_SCAN_URL = "/ui/QRCodeScanActivity";

    /**
     * Data target settings route, a different path from the step target route that follows.
     */
    public static final String DATA_TARGET_SETTING = "/ui/DataTargetActivity";
    //设置计步目标
    public static final String SET_TARGET_SETTING = "/ui/StepTargetActivity";
    //隐私协议列表
    public static final String PRIVACY_AGREE_URL = "/ui/PrivacyAgreActivity";

    public static final String SETP_DATA = "/ui/StepDataActivity";

    public static final String ABOUT = "/ui/AboutActivity";

    public static final String UNIT_SETTING = "/ui/UnitsActivity";
    public static final String AIR_WEB = "/ui/AirWebViewActivity";

    public static final String PERMISSION = "/ui/PermissionActivity";

    public static final String SLEEP_DATA_UI = "/ui/SleepDataActivity";

    //消息通知设置界面
    public static final String MESSAGE_NOTICE = "/ui/MessageActivity";
    //手表喝水数据
    public static final String WATER_SET = "/ui/WaterWatchSetActvity";
    //手机本地数据
    public static final String WATER_SET_LOCAL = "/ui/WaterLocalSetActvity";
}
