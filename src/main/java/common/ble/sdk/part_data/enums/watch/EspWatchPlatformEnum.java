/*
 * Lists eight watch platform names, told apart only by declaration order.
 */
package common.ble.sdk.part_data.enums.watch;

public enum EspWatchPlatformEnum {
    Realtek,
    HanTianxia,
    Telink,
    ShengYuanDa,
    FengJiaWei,
    JieLi,
    AngRuiWei,
    FuRuikun
}
