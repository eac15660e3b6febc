/*
 * Narrows BaseBtPacker to watch data; it is package-private, so only this package's workers use
 * it.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.dataProcessor.BaseBtPacker;

interface BaseEspWatchPacker<T extends EspWatchData> extends BaseBtPacker<T> {

    @Override
    byte[] packWriteData(T wristbandData);
}
