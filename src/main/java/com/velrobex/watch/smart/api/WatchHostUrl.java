/*
 * Holds route path strings used to open screens by path. Each value must equal the path in a
 * @Route annotation on its target activity; for example, ContactsActivity is annotated with the
 * same string as SYS_CONTACTS. Paths are grouped by feature: dials, contacts, camera and SOS,
 * alarms, AI chat, device binding and settings, training and sleep, and help. One constant is a
 * boolean rather than a path.
 */
package com.velrobex.watch.smart.api;

public final  class WatchHostUrl {

    /**
     * The only path outside the /watch group. The router treats the first segment as the group, so
     * this route resolves in a separate group from all the others.
     */
    public static final String HeadsetHome = "/headset/HeadsetHomeActivity";
    /**
     * A compile-time constant set to true, so the compiler folds in any branch that tests it.
     */
    public  static final boolean HUAWEI = true;//华-HUAWEI

    public  static final String DIAL_MANAGER ="/watch/FaceManageActivity";
    public  static final String DIAL_W3_MANAGER = "/watch/W3DailListActivity";
    public  static final String DIAL_ALLLIST ="/watch/AllDialActivity";
    public  static final String DIAL_CUSTOM = "/watch/CustomDialActivity";
    public  static final String DIAL_DETAIL = "/watch/DialDetailsActivity";
    public  static final String DIAL_AIGC_IMG = "/watch/AIgcImageActivity";
    public  static final String DIAL_AI_PREVIEW = "/watch/AiPreviewImgActivity";//预览

    public  static  final  String CONTACTS_LIST ="/watch/ContactsListActivity";
    public  static  final  String SYS_CONTACTS = "/watch/ContactssysActivity";
    public  static  final  String EDIT_CONTACTS = "/watch/EditContactsActivity";


    public   static final  String CAMERA_TAKE = "/watch/XCameraActivity";
    public   static final  String SOS = "/watch/SOSActivity";



    public  static  final  String ALARM_LIST = "/watch/AlarmActivity";
    public  static  final  String ALARM_EDIT = "/watch/EditAlramActivity";
    public  static  final  String HOUR_SELECT = "/watch/HourActivity";


    public  static  final  String AICHAT_MESG = "/watch/AIChatActivity";
    /**
     * A separate route from AICHAT_MESG. Each caller chooses which of the two screens to open.
     */
    public  static  final  String AICHAT_MESG_230 = "/watch/AIChatActivity230";




    public  static  final  String WATCH_BIND_DEVICE = "/watch/BondDeviceActivity";
    public  static  final  String WATCH_UNBIND_DEVICE = "/watch/UnBondWearAcitivty";
    public  static  final  String WATCH_MUSIC = "/watch/WatchMusicActivity";
    public  static  final  String WATCH_SETTING_LONGREMD = "/watch/LongRemindActivity";
    public  static  final  String WATCH_SETTING_QUICKASSIST = "/watch/QuickAssistActivity";
    public  static  final  String WATCH_SETTING_DRINKWATER = "/watch/DrinkWaterActivity";

    public  static  final  String WATCH_SETTING_HEARTSETTING = "/watch/HeartSettingActivity";
    public  static  final  String WATCH_SETTING_SAOSETTING ="/watch/Sao2SettingActivity";

    public  static  final  String WATCH_SETTING_BRIGHT = "/watch/Bright";
    public  static  final  String WATCH_SETTING_SCHEDULE = "/watch/ScheduleActivity";
    public  static  final  String WATCH_SETTING_SOUND = "/watch/SoundVibActivity";
    public  static  final  String WATCH_SETTING_PWD = "/watch/PassWordActivity";
    public  static  final  String WATCH_SETTING_SYSTEM = "/watch/WatchSystemActivity";
    public  static  final  String WATCH_SETTING_EDPWD = "/watch/Edit1WPwdActivity";
    public  static  final  String WATCH_SETTING_EDPWD2 = "/watch/Edit2WPwdActivity";

    public  static  final  String FIND_WATCH = "/watch/FindWatchActivity";


    public  static  final  String HELP_WEB = "/watch/HelpWebActivity";
    public  static  final  String SPORT_INIT = "/watch/InitSportActivity";
    public  static  final  String TRAIN_SPORT = "/watch/TrainActivity";
    public  static final  String NOTIFY = "/watch/NotifyActivity";
    public  static final  String ABOUT_DEVICE = "/watch/AboutDeviceActivity";
    public  static final  String UPDATE_DEVICE  = "/watch/UpdateDeviceActivity";

    public  static final String SLEEP_DETAIL = "/watch/SleepDetailActivity";
    public  static final String SLEEP_SETTING = "/watch/SleepSettingActivity";
    public  static final String TRAIN_SELECT = "/watch/CheckTrainActivity";


    /**
     * The constant's name and the target path's name differ. Search by the path string when
     * looking for the screen this opens.
     */
    public  static  final String TRAIN_RESULT = "/watch/PathRecordMapActivity";
    public  static  final String TRAIN_ALLRECORD = "/watch/TrainAllRecordActivity";
    public  static  final String TRAIN_SETTING = "/watch/TrainSettingActivity";

    public static  final String  TRAIN_SHARAP = "/watch/SharepTrainActivity";


    public static  final String TRAIN_RECORD_TYPE = "/watch/TrainRecordTypeActivity";

    public  static  final  String WATCH_LAST_DEVICE = "/watch/LastDeviceActivity";

    public  static  final  String WATCH_SCAN_DEVICE = "/watch/ScanDeviceActivity";


    /**
     * A different route from HELP_WEB, even though both belong to help.
     */
    public  static  final  String HELP_MAIN = "/watch/NewHelperActivity";
}
