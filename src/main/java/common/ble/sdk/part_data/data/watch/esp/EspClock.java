package common.ble.sdk.part_data.data.watch.esp;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspClock extends EspWatchData {
	public int number; //序号	1	0,1,2…
	public boolean enable; //响铃	1	
	public int hour; //小时	1	
	public int minute; //分钟	1	
	/**
	 * The repeat flags are packed into one int, not an array like EspWatchDrinkWater.cycle.
	 */
	public int repeat; //周期	1	标志位，响铃重复周期
      
}
