/*
 * Gathers what the watch reports about itself: three identifying strings, the screen width, height
 * and shape, a platform code, a set of feature flags, and the alarm count. Every field is public
 * and unchecked. toString lists them in a fixed order for logging.
 */
package common.ble.sdk.part_data.data.watch.esp;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspDeviceInfo extends EspWatchData {
    public String serialNo; //16
    public String softwareVersion; //16
    public String firmwareVersion; //16
    public int width; //2
    public int height; //2
    public int shape; //1	0,方;1,圆
    public int platform; //1	0,珈禾;1,sifli;2,细脖绿芯;3,胖脖绿芯
    /**
     * Each support flag defaults to false, so a feature counts as unsupported unless whoever fills
     * this object sets it.
     */
    public boolean isSupportTotalStep;
    public boolean isSupportSleep;
    public boolean isSupportPartStep;
    public boolean isSupportHr;
    public boolean isSupportOx;
    public boolean isSupportBp;
    public boolean isSupportTemp;
    public boolean isSupportSport;
    public boolean isSupportDialCustom;
    public boolean isSupportDial;
    public boolean isSupportBTConnect;
    public boolean isSupportHr24;
    public int clockCount; //1	闹钟数量,如果是0，则不支持钟声

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EspDeviceInfo{");
        // Strings are wrapped in single quotes, so a null value prints as 'null'.
        sb.append("serialNo='").append(serialNo).append('\'');
        sb.append(", softwareVersion='").append(softwareVersion).append('\'');
        sb.append(", firmwareVersion='").append(firmwareVersion).append('\'');
        sb.append(", width=").append(width);
        sb.append(", height=").append(height);
        sb.append(", shape=").append(shape);
        sb.append(", platform=").append(platform);
        sb.append(", isSupportTotalStep=").append(isSupportTotalStep);
        sb.append(", isSupportSleep=").append(isSupportSleep);
        sb.append(", isSupportPartStep=").append(isSupportPartStep);
        sb.append(", isSupportHr=").append(isSupportHr);
        sb.append(", isSupportOx=").append(isSupportOx);
        sb.append(", isSupportBp=").append(isSupportBp);
        sb.append(", isSupportTemp=").append(isSupportTemp);
        sb.append(", isSupportSport=").append(isSupportSport);
        // isSupportDial prints before isSupportDialCustom, the reverse of their declaration order,
        // so the log does not follow field order here.
        sb.append(", isSupportDial=").append(isSupportDial);
        sb.append(", isSupportDialCustom=").append(isSupportDialCustom);

        sb.append(", isSupportBTConnect=").append(isSupportBTConnect);
        sb.append(", isSupportHr24=").append(isSupportHr24);
        sb.append(", clockCount=").append(clockCount);
        sb.append('}');
        return sb.toString();
    }


}
