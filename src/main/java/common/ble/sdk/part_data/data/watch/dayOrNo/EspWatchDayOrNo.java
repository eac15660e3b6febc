/*
 * A data object built on EspWatchData that carries either a dial number string or an integer with
 * a start and end index. Each constructor fills only its own fields. The others keep Java
 * defaults, except endIndex, which starts at 150.
 */
package common.ble.sdk.part_data.data.watch.dayOrNo;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspWatchDayOrNo extends EspWatchData {


    // 下一个表盘应该在表盘区域内的编号
    private int dayBeforeOrNumber;

    // 开始编号
    public int startIndex;

    // 结束编号
    private int endIndex = 150;

    // 当前表盘索引编号
    public String dialNumber;

    /**
     * Sets only dialNumber, so startIndex and dayBeforeOrNumber read 0 and endIndex keeps its
     * initial 150.
     */
    public EspWatchDayOrNo(String dialNumber) {
        this.dialNumber = dialNumber;
    }


    public EspWatchDayOrNo(int dayBeforeOrNumber) {
        this.dayBeforeOrNumber = dayBeforeOrNumber;
    }
    /**
     * Stores the three values as given, with no check that startIndex is at most endIndex.
     */
    public EspWatchDayOrNo(int dayBeforeOrNumber, int startIndex, int endIndex) {
        this.dayBeforeOrNumber = dayBeforeOrNumber;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public int getDayBeforeOrNumber() {
        return dayBeforeOrNumber;
    }

    public String getDialNumber() {
        return dialNumber;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setDayBeforeOrNumber(int dayBeforeOrNumber) {
        this.dayBeforeOrNumber = dayBeforeOrNumber;
    }


    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }


    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }


    /**
     * Appends super.toString() so the EspWatchData fields print after this class's own.
     */
    @Override
    public String toString() {
        return "EspWatchDayOrNo{" +
                "dayBeforeOrNumber=" + dayBeforeOrNumber +
                ", startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                ", dialNumber='" + dialNumber + '\'' +
                "} " + super.toString();
    }
}
