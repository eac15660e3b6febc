/*
 * Card-center entry bean holding a sequence number, a name and QR-code text. isRightData checks
 * that the two strings are filled before an entry is treated as complete.
 */
package common.ble.sdk.part_data.data.watch.cardCenter;

import android.text.TextUtils;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspWatchCardData extends EspWatchData {

    /**
     * 顺序编号
     */
    private int number;

    /**
     * 名称
     */
    private String name;

    /**
     * 二维码数据
     */
    private String codeData;

    public String getCodeData() {
        return codeData;
    }

    public void setCodeData(String codeData) {
        this.codeData = codeData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Prints the fields quoted. For example, number=3, name "Bus" and a null codeData print
     * EspWatchCardData{number=3, name='Bus', codeData='null'}.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("EspWatchCardData{");
        buffer.append("number=").append(number);
        buffer.append(", name='").append(name);
        buffer.append('\'').append(", codeData='");
        buffer.append(codeData);
        buffer.append('\'').append('}');
        return buffer.toString();
    }

    /**
     * 判断数据是否完整
     * 不为空
     *
     * @return true 数据完整 false 数据不合法
     */
    public boolean isRightData() {
        // TextUtils.isEmpty is true for null or a zero-length string, so " " still passes. number
        // is never checked, so 0 or a negative value is accepted.
        boolean rightFlag = false;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(codeData)) {
            rightFlag = true;
        }
        return rightFlag;
    }
}
