/*
 * Holds the user's step, calorie and distance goals as public ints.
 */
package common.ble.sdk.part_data.data.watch.esp;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspUserTarget  extends EspWatchData {
    
    /**
     * 运动目标	4	
     */
    public int step;

    /**
     * 消耗目标	4	
     */
    public int calorie;

    /**
     * 距离目标	4	
     */
    public int distance;

}
