/*
 * Plain holder for a watch request's header fields and payload. Except for version, the fields are
 * protected, so this package's builders set them directly.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.enums.watch.EspWatchCmdType;

public class EspMutualMode {
    protected EspWatchCmdType watchCmdType;

    protected int dataType;
    protected int opsType;

    protected int cmdType;
    public int version;
    protected int subType;
    protected int command;
    protected int response;
    protected byte[] payload;

    protected int payloadLength;

}
