/*
 * Narrows the generic packer contract to watch data types, adding no methods.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.dataProcessor.BaseEspPacker;

interface BaseEspWatchPacker<T extends EspWatchData> extends BaseEspPacker<T> {

}
