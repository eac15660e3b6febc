package common.ble.sdk.part_sdk.enums;

/**
 * @desc: 表盘推送、交互状态枚举类
 */
public enum EspWatchInteractiveStateEnum
{
    /**
     * IDLE means no push is running; the other values name the active push.
     */
    IDLE,//空闲
    PUSH_DIAL,//推送表盘
    PUSH_WALLPAPER,//推送背景图
    PUSH_CONTACTS,//推送联系人
    PUSH_MESSAGE,//推送短信
    ;
}
