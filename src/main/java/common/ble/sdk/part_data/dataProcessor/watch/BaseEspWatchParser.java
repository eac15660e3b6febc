/*
 * Narrows BaseBtParser to watch data; it is package-private, so only this package's workers use
 * it.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.dataProcessor.BaseBtParser;

interface BaseEspWatchParser<T extends EspWatchData> extends BaseBtParser<T> {

    @Override
    T parserReadData(byte[] bytes);
}
