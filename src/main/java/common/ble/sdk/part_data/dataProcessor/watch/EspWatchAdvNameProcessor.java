/*
 * Converts the watch's advertising name between a length-prefixed byte frame and an
 * EspWatchAdvName, using one shared instance.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.name.EspWatchAdvName;

class EspWatchAdvNameProcessor implements BaseEspWatchParser<EspWatchAdvName>, BaseEspWatchPacker<EspWatchAdvName>{

    private static EspWatchAdvNameProcessor instance = new EspWatchAdvNameProcessor();

    public static EspWatchAdvNameProcessor getInstance() {
        return instance;
    }

    private EspWatchAdvNameProcessor() {
    }

    @Override
    public EspWatchAdvName parserReadData(byte[] values) {
        EspWatchAdvName data = new EspWatchAdvName();
        // Clamps the length byte to the bytes actually present, so length 8 in a 6-byte array
        // copies only 3 bytes.
        int nameLen = Math.min(values[2] & 0xFF, Math.max(0, values.length - 3));
        byte[] nameByte = new byte[nameLen];
        System.arraycopy(values, 3, nameByte, 0, nameLen);
        data.setAdvName(new String(nameByte));
        return data;
    }

    @Override
    public byte[] packWriteData(EspWatchAdvName advName) {
        String name = advName.getAdvName();
        byte[] srcByte = name.getBytes();
        int end = name.length();
        // Drops whole code points until the encoding fits in 5 bytes, so "Watch1" becomes "Watch";
        // an empty name yields just the byte 0.
        while (srcByte.length > 5) {
            end = name.offsetByCodePoints(end, -1);
            srcByte = name.substring(0, end).getBytes();
        }
        int nameLen = srcByte.length;
        byte[] nameByte = new byte[nameLen + 1];
        nameByte[0] = (byte) nameLen;
        System.arraycopy(srcByte, 0, nameByte, 1, nameLen);
        return nameByte;
    }
}
