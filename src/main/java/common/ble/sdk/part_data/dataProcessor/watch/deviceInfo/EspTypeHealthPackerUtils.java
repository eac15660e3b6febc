/*
 * Builds short command bodies for health requests: a one-byte day index for health data or total
 * steps, and a two-byte start/stop command for a measurement. measureTypeCode supplies the numeric
 * code for the kind of measurement.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

import common.ble.sdk.part_data.data.watch.esp.EspDayIndex;
import common.ble.sdk.part_data.data.watch.esp.EspMeasureControl;
import common.ble.sdk.part_data.dataProcessor.EspMutualBean;
import common.ble.sdk.part_data.enums.watch.EspMeasureTypeEnum;

public class EspTypeHealthPackerUtils {
   /**
    * HR, BO, BP and TEMP map to 1 to 4, and any other enum constant gives 0. A null argument
    * throws NullPointerException at the switch.
    */
   static int measureTypeCode(EspMeasureTypeEnum espMeasureTypeEnum) {
        int ret = 0;
        switch (espMeasureTypeEnum) {
            case HR:
                ret = 1;
                break;
            case BO:
                ret = 2;
                break;
            case BP:
                ret = 3;
                break;
            case TEMP:
                ret = 4;
                break;
            default:
                break;
        }
        return ret;
    }

    // 指定日期的健康数据
    public static byte[] packHealData(EspMutualBean espMutualBean, EspDayIndex espDayIndex) {
        byte[] healData = new byte[1];
        // Only the low 8 bits of dayIndex are sent.
        healData[0] = (byte) espDayIndex.dayIndex;
        return healData;
    }

    // 开始测量、停止测量
    public static byte[] packMeasureStartOrStop(EspMutualBean espMutualBean, EspMeasureControl espMeasureControl) {
        byte[] hrStart = new byte[2];
        // Byte 0 is 1 when measureEnable is set and 0 otherwise; byte 1 is the measurement code,
        // so stopping BP gives 0, 3.
        hrStart[0] = (byte) (espMeasureControl.measureEnable ? 1 : 0);
        hrStart[1] = (byte) measureTypeCode(espMeasureControl.measureType);
        return hrStart;
    }

    // 总步数
    public static byte[] packTotalStep(EspMutualBean espMutualBean, EspDayIndex espDayIndex) {
        byte[] totalStep = new byte[1];
        // Same one-byte layout as the health data request.
        totalStep[0] = (byte) espDayIndex.dayIndex;
        return totalStep;
    }
}
