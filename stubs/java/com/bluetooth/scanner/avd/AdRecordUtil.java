// Stand-in for the vendor scanner library's com.bluetooth.scanner.avd.AdRecordUtil (not served):
// splits a raw advertisement into its AD structures [length][type][data...].
package com.bluetooth.scanner.avd;

import java.util.HashMap;
import java.util.Map;

public class AdRecordUtil {

    /** AD structures by type; a repeated type keeps its first record; stops at a zero length. */
    public static Map<Integer, AdRecord> parseScanRecordAsMap(byte[] scanRecord) {
        Map<Integer, AdRecord> records = new HashMap<>();
        if (scanRecord == null) {
            return records;
        }
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + 1 + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[index + 1] & 0xFF;
            byte[] data = new byte[length - 1];
            System.arraycopy(scanRecord, index + 2, data, 0, length - 1);
            if (!records.containsKey(type)) {
                records.put(type, new AdRecord(data));
            }
            index += length + 1;
        }
        return records;
    }
}
