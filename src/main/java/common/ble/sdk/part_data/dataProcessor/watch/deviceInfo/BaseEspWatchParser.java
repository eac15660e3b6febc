/*
 * Narrows the generic parser contract to watch data types, adding no methods.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.dataProcessor.BaseEspParser;

interface BaseEspWatchParser<T extends EspWatchData> extends BaseEspParser<T> {
}
