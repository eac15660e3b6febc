/*
 * Holds a battery level and a charging state in public fields, set through one of two
 * constructors.
 */
package common.ble.sdk.part_data.data.watch.esp;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspBattery  extends EspWatchData {
	public int battery; //电量	1	0~100
	public int state; //充电	1	0,未充电;1,充电;2充满

	/**
	 * state stays at 0, which the field comment lists as not charging.
	 */
	public EspBattery(int battery){
		this.battery = battery;
	}

	public EspBattery(int battery, int state){
		this.battery = battery;
		this.state = state;
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("EspBattery{");
		sb.append("battery=").append(battery);
		sb.append(", state=").append(state);
		sb.append('}');
		sb.append(" ").append(super.toString());
		return sb.toString();
	}
}
