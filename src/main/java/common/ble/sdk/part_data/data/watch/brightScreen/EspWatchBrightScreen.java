/*
 * Holds four independent boolean screen switches for a wristband command, each false until set.
 * The class only stores the flags and encodes nothing itself, so any wire mapping lives in its
 * callers.
 */
package common.ble.sdk.part_data.data.watch.brightScreen;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * 屏幕相关 亮度设置/双击调节屏幕/翻腕亮屏
 */
public class EspWatchBrightScreen extends EspWatchData {

    /**
     * 是否开启翻转手腕 亮屏功能
     */
    private boolean leftFlag;

    /**
     * Independent of leftFlag; nothing here stops both from being true or both false.
     */
    private boolean rightFlag;

    /**
     * 是否开启双击 调出表盘功能
     */
    private boolean brightFlag;

    /**
     * 是否开启 抬手亮屏功能
     */
    private boolean isEnable;

    public boolean isLeftFlag() {
        return leftFlag;
    }

    public void setLeftFlag(boolean leftFlag) {
        this.leftFlag = leftFlag;
    }

    public boolean isRightFlag() {
        return rightFlag;
    }

    public void setRightFlag(boolean rightFlag) {
        this.rightFlag = rightFlag;
    }

    public boolean isBrightFlag() {
        return brightFlag;
    }

    public void setBrightFlag(boolean brightFlag) {
        this.brightFlag = brightFlag;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
