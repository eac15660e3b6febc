package common.ble.sdk.part_data.data.watch.esp;

import common.ble.sdk.part_data.data.watch.EspWatchData;

/**
 * The type is a raw int, not EspMeasureTypeEnum, so 0xAA can be held.
 */
public class EspMeasureResult extends EspWatchData {
	/**
	 * 测量类型	1
	 * 0x01:心率、0x02:血压、0x03:血氧、0x04:体温；
	 * 为 0xAA 表示测量未正常开启
	 */
	public int measureType;
	
	/**
	 * 测量状态	1	0x00:测量开始，0xFF:测量停止
	 */
	public int measureState;
	
	/**
	 * 心率值	1	心率
	 */
	public int HR;
	
	/**
	 * 血氧值	1	血氧
	 */
	public int BO;
	
	/**
	 * 高压	1	血压测量高压
	 */
	public int BPH;
	
	/**
	 * 低压	1	血压测量低压
	 */
	public int BPL;
	
	/**
	 * 体温值	4	体温，float
	 */
	public float temp;
}
