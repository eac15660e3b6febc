/*
 * Holds the settings for a custom watch dial: whether the background changes, whether the default
 * background is used, a theme, a color, and where and in which format the time is shown. Each
 * field is read and written through plain getters and setters with no range checks, so any int a
 * caller stores comes back unchanged. Because it extends EspWatchData, it can be passed wherever
 * that type is expected.
 */
package common.ble.sdk.part_data.data.watch.dial;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * isChangeBg is set to false and isUseDefaultBg takes the Java default, also false, so a new
 * object asks for no background change and a custom background.
 */
public class EspWatchCustomDial extends EspWatchData {
    /**
     * 是否修改背景，0，不修改，1，修改
     * 是否用默认背景，0，自定义背景,1,默认背景
     */
    private boolean isChangeBg = false, isUseDefaultBg;

    /**
     * 为自定义背景时对应0x00,液晶屏进入主页时对应的显示风格
     * 为默认背景是对应默认背景的风格
     */
    private int theme;
    /**
     * 0x00,背景为纯色时为自定义背景颜色（A（0x00）R（0x00）G（0x00）B（0x00）颜色背景颜色）,背景为图片颜色跟随液晶屏进入主页的指定主题颜色：0x00-蓝色主题 0x01-橙色主题 0x02-绿色主题 0x03-灰色主题
     */
    private int color;

    /**
     * 0x01,时间的位置是否在中间，0，不在，1，在
     */
    private int timePosition;

    /**
     * 0x01,时间的上半部分显示固定格式，参数值为 0x00 时不显示
     * 0x01~0x08 为显示类型没改一个值,表示一种时间显示格式
     * 0x01-时分 10:54 0x02-时分秒 13:39:42 0x03-小时分钟 8小时2分钟 0x04-中文时分 八点三十五
     * 0x05-月日 10月18 0x06-中文月日 十月十八 0x07-年/月/日 2023/01/01 0x08-年-月-日 2023-01-01
     */
    private int timeTop;

    /**
     * 0x01,时间的下半部分显示固定格式，参数值为 0x00 时不显示
     * 0x01~0x08 为显示类型没改一个值,表示一种时间显示格式
     * 0x01-时分 10:54 0x02-时分秒 13:39:42 0x03-小时分钟 8小时2分钟 0x04-中文时分 八点三十五
     * 0x05-月日 10月18 0x06-中文月日 十月十八 0x07-年/月/日 2023/01/01 0x08-年-月-日 2023-01-01
     */
    private int timeBottom;

    public int getColor() {
        return color;
    }

    public int getTheme() {
        return theme;
    }

    public int getTimeBottom() {
        return timeBottom;
    }

    public int getTimePosition() {
        return timePosition;
    }

    public int getTimeTop() {
        return timeTop;
    }

    public boolean isChangeBg() {
        return isChangeBg;
    }

    public boolean isUseDefaultBg() {
        return isUseDefaultBg;
    }

    public void setChangeBg(boolean changeBg) {
        isChangeBg = changeBg;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setTimeBottom(int timeBottom) {
        this.timeBottom = timeBottom;
    }

    public void setTimePosition(int timePosition) {
        this.timePosition = timePosition;
    }

    public void setTimeTop(int timeTop) {
        this.timeTop = timeTop;
    }

    public void setUseDefaultBg(boolean useDefaultBg) {
        isUseDefaultBg = useDefaultBg;
    }

    @Override
    public String toString() {
        // The buffer is local, so only the append order matters; the output lists the seven fields
        // in declaration order and leaves out the parent's toString.
        final StringBuffer sb = new StringBuffer("EspWatchCustomDial{");
        sb.append("isChangeBg=").append(isChangeBg);
        sb.append(", isUseDefaultBg=").append(isUseDefaultBg);
        sb.append(", theme=").append(theme);
        sb.append(", color=").append(color);
        sb.append(", timePosition=").append(timePosition);
        sb.append(", timeTop=").append(timeTop);
        sb.append(", timeBottom=").append(timeBottom);
        sb.append('}');
        return sb.toString();
    }
}
