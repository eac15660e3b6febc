package common.ble.sdk.part_data.data.watch.esp;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * Fields are public and unchecked. Each time is held as separate hour and minute ints.
 */
public class EspCommonSets extends EspWatchData {

    public int unitTime; //时间	1	0,24H;1,12H
    public int unitLW; //距离	1	 0,km;1,mi  长度
    public int unitTemp; //温度	1	0,c;1,f

    public int drinkInterval; //喝水提醒间隔时间

    public int drinkStartHour; //1	喝水提醒开始小时
    public int drinkStartMinute; //1	喝水提醒开始分钟
    public int drinkEndHour; //1	喝水提醒结束小时
    public int drinkEndMinute; //1	喝水提醒结束分钟
    public boolean drinkEnable; //1	喝水提醒使能

    public int longSitInterval; // 长时间静坐提醒间隔时间
    public int longSitStartHour; //长时间静坐开始小时
    public int longSitStartMinute; //长时间静坐开始分钟
    public int longSitEndHour; //长时间静坐结束小时
    public int longSitEndMinute; //长时间静坐结束分钟
    public boolean longSitEnable; //长时间静坐使能
    
    public int disturbStartHour; //免打扰开始小时
    public int disturbStartMinute; //免打扰开始分钟
    public int disturbEndHour; //免打扰结束小时
    public int disturbEndMinute; //免打扰结束分钟
    public boolean disturbEnable; //免打扰使能
    /**
     * 是否开启抬手亮屏
     */
    public boolean handBright = false;

    /**
     * Leaves every int at 0 and every enable false, so the units read as 24H, km and c.
     */
    public EspCommonSets() {
    }

}
