/*
 * Holds the user's profile fields (sex code, age, height, weight and step length) as public ints
 * with no range checks.
 */
package common.ble.sdk.part_data.data.watch.esp;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspUserInfo extends EspWatchData {

    /**
     * 性别	1	0,男;1,女
     */
    public int sex;

    /**
     * 年龄	1	
     */
    public int age;

    /**
     * 身高	1	
     */
    public int height;

    /**
     * 体重	1	
     */
    public int weight;

    /**
     * 步长	1	
     */
    public int stepLen;

}
