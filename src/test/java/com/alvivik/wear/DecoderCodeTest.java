/*
 * Checks how DecoderCode chooses its direction bytes from the set device and which checksum it
 * computes for each direction. Also checks that CRCHex gives the same result fed in parts or all
 * at once.
 */
package com.alvivik.wear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alvivik.wear.decoder.CRCHex;
import com.alvivik.wear.model.WearDevice;

import org.junit.Test;

/** Direction bytes and checksums of the watch frames. */
public class DecoderCodeTest {
    private static final byte[] ID = {0x02, 0x10};
    private static final byte[] DATA = {0x01, (byte) 0x80, 0x7F, 0x33};

    @Test
    public void directionsFollowTheDevice() {
        // With no device the directions are J to send and H to receive. Device id 55 switches them
        // to s and r, and setting id 12 switches back.
        DecoderCode decoder = new DecoderCode();
        assertArrayEquals(new byte[]{'J'}, decoder.getSdir());
        assertArrayEquals(new byte[]{'H'}, decoder.getRdir());
        WearDevice fd230 = new WearDevice();
        fd230.setDeviceId(55);
        decoder.setWearDevice(fd230);
        assertArrayEquals(new byte[]{'s'}, decoder.getSdir());
        assertArrayEquals(new byte[]{'r'}, decoder.getRdir());
        fd230.setDeviceId(12);
        decoder.setWearDevice(fd230);
        assertArrayEquals(new byte[]{'J'}, decoder.getSdir());
    }

    @Test
    public void lrcCoversIdAndDataCrcOnlyData() {
        DecoderCode decoder = new DecoderCode();
        int xor = 0;
        for (byte b : new byte[]{0x02, 0x10, 0x01, (byte) 0x80, 0x7F, 0x33}) {
            xor ^= b & 0xFF;
        }
        // For J the checksum is the XOR of the id and data bytes together.
        assertArrayEquals(new byte[]{(byte) xor}, decoder.computeCmdSum(new byte[]{'J'}, ID, DATA));
        // two's complement of the byte sum: 0x01 - 0x80 + 0x7F + 0x33 = 0x33 -> 0xCD
        assertArrayEquals(new byte[]{(byte) 0xCD}, decoder.computeCmdSum(new byte[]{'s'}, ID, DATA));
        // With null data only the id counts: 0x02 ^ 0x10 = 0x12.
        assertArrayEquals(new byte[]{0x12}, decoder.computeCmdSum(new byte[]{'J'}, ID, null));
    }

    @Test
    public void incrementalCrcEqualsOneShot() {
        CRCHex crc = new CRCHex();
        // Feeding DATA in two calls must equal updates over the whole array. Its value 0xCD
        // matches the s-direction sum above.
        crc.update(DATA, 0, 2);
        crc.update(DATA, 2, 4);
        assertEquals(new CRCHex().updates(DATA)[0], crc.getByteValue());
        assertEquals((byte) 0xCD, crc.getValue());
        // After reset, an empty update leaves the byte value at 0.
        crc.reset();
        crc.update(DATA, 0, 0);
        assertEquals(0, crc.getByteValue());
    }
}
