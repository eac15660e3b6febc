/*
 * Pins down helper rules for MAC addresses and byte conversion. A MAC must be six upper-case hex
 * pairs joined by colons, and null gives false rather than an exception.
 */
package common.ble.sdk.part_extra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BtCWUtilTest {

    @Test
    public void macAddress_mustBeUpperCaseColonSeparated() {
        assertTrue(BtCWUtil.isRightBleMacAddress("AA:BB:CC:DD:EE:0F"));
        assertFalse(BtCWUtil.isRightBleMacAddress("aa:bb:cc:dd:ee:0f"));
        assertFalse(BtCWUtil.isRightBleMacAddress("AA-BB-CC-DD-EE-0F"));
        assertFalse(BtCWUtil.isRightBleMacAddress("AA:BB:CC:DD:EE"));
        assertFalse(BtCWUtil.isRightBleMacAddress(null));
    }

    @Test
    public void byteOrderAndVersionText() {
        // LR reads the first byte as the high byte and RL as the low one. A single byte is read
        // unsigned, so -1 gives 255, and the text helpers use unsigned values and upper-case hex.
        assertEquals(0x0102, BtCWUtil.byte2IntLR((byte) 1, (byte) 2));
        assertEquals(0x0201, BtCWUtil.byte2IntRL((byte) 1, (byte) 2));
        assertEquals(0xFF, BtCWUtil.byte2IntLR((byte) -1));
        assertEquals("1.2.255", BtCWUtil.byte2IntStr(new byte[]{1, 2, (byte) 255}, "."));
        assertEquals("0AFF", BtCWUtil.byte2HexStr(new byte[]{10, -1}));
    }
}
