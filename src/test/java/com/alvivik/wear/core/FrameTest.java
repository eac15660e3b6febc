/*
 * Checks the byte layout of frames built by MessageBody and how LeBufferInputStream rebuilds
 * frames that arrive in pieces. Built frames are read back with WearPacket.format, and le and xor
 * decode their little-endian fields and checksums. Incoming bytes go through onReceiveData, and
 * finished packets are collected from its callback. The decoder from WearKitAPI is shared, so a
 * test that puts a device on it needs the reset that runs after each test.
 */
package com.alvivik.wear.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Frames built by MessageBody, and reassembly of the watch's frames by LeBufferInputStream. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrameTest {
    static final UUID NOTIFY = UUID.fromString("00002ae5-0000-1000-8000-00805f9b34fb");

    /**
     * The decoder is shared across tests. singleFrameLayout gives it a device with id 55, and
     * putting a fresh WearDevice back here keeps later tests on the default frame form.
     */
    @After
    public void resetDecoder() {
        WearKitAPI.getDecoder().setWearDevice(new WearDevice());
    }

    /**
     * Reads bytes as an unsigned little-endian number, so {0xB0, 0x04} gives 0x04B0 = 1200. It is
     * only meaningful for up to four bytes.
     */
    static int le(byte[] b) {
        int x = 0;
        for (int i = 0; i < b.length; i++) {
            x |= (b[i] & 0xFF) << (8 * i);
        }
        return x;
    }

    /**
     * XOR of b[from, to), returned as a byte so it compares directly with a checksum byte taken
     * from a frame.
     */
    static byte xor(byte[] b, int from, int to) {
        int x = 0;
        for (int i = from; i < to; i++) {
            x ^= b[i] & 0xFF;
        }
        return (byte) x;
    }

    @Test
    public void singleFrameLayout() {
        byte[] data = {1, 2, 3};
        MessageBody body = MessageBody.build2AE3(CMD.TIME.getBytes(), data);
        assertEquals("00002ae3-0000-1000-8000-00805f9b34fb", body.getChannel());
        byte[] f = body.getData();
        // 17 header bytes, 3 data bytes and 1 checksum byte.
        assertEquals(17 + 3 + 1, f.length);
        WearPacket p = WearPacket.format(f);
        assertArrayEquals(new byte[]{'J'}, p.getDir());
        assertArrayEquals(CMD.TIME.getBytes(), p.getId());
        assertEquals(1, le(p.getNumber()));
        assertEquals(3, le(p.getLength()));
        assertEquals(1, le(p.getIndex()));
        assertEquals(3, le(p.getSublength()));
        assertArrayEquals(data, p.getDatas());
        // The last byte equals the XOR of frame bytes 1 and 2 with the three data bytes.
        assertEquals(xor(f, 1, 3) ^ xor(data, 0, 3), f[f.length - 1]);
        assertEquals(1, p.getStateCode());
        // a 230 watch: s direction, CRC of the data
        WearDevice fd230 = new WearDevice();
        fd230.setDeviceId(55);
        WearKitAPI.getDecoder().setWearDevice(fd230);
        // build2AE4 reads the device from the decoder set just above, so these two lines must stay
        // in this order.
        f = MessageBody.build2AE4(CMD.TIME.getBytes(), data).getData();
        assertEquals('s', f[0]);
        assertEquals((byte) -6, f[f.length - 1]);
    }

    @Test
    public void multiFrameMessageIsReassembled() {
        byte[] data = new byte[1200];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        byte[] all = MessageBody.build2AE0(CMD.SET_CONTACTS.getBytes(), data).getData();
        // 491 + 491 + 218 data bytes: each full frame fills one 509-byte write
        assertEquals(509 + 509 + 17 + 218 + 1, all.length);
        // The second frame is bytes 509 to 1017. Every frame carries the frame count 3, its own
        // 1-based index, the full length 1200 and its own data length.
        WearPacket second = WearPacket.format(Arrays.copyOfRange(all, 509, 1018));
        assertEquals(3, le(second.getNumber()));
        assertEquals(2, le(second.getIndex()));
        assertEquals(1200, le(second.getLength()));
        assertEquals(491, le(second.getSublength()));

        // The watch answers in the same layout with its own direction; frames arrive out of order
        // and cut into 20-byte notifications.
        ByteArrayOutputStream watch = new ByteArrayOutputStream();
        // The last frame (17 + 218 + 1 = 236 bytes) goes first, so frames start at offsets 0, 236
        // and 745. These are exactly the direction bytes overwritten below.
        watch.write(all, 1018, all.length - 1018);
        watch.write(all, 0, 1018);
        byte[] stream = watch.toByteArray();
        stream[0] = 'H';
        stream[236] = 'H';
        stream[236 + 509] = 'H';
        List<WearPacket> got = new ArrayList<>();
        LeBufferInputStream in = new LeBufferInputStream();
        in.setOnReceiveDataCallback(p -> got.add((WearPacket) p));
        // The 1254 bytes go in as 62 notifications of 20 bytes and a last one of 14, so frame
        // headers straddle notification boundaries.
        for (int i = 0; i < stream.length; i += 20) {
            in.onReceiveData(null, NOTIFY, Arrays.copyOfRange(stream, i, Math.min(stream.length, i + 20)));
        }
        // Only one packet comes out: the frames are held until all three have arrived, and the
        // data comes back in index order despite the arrival order.
        assertEquals(1, got.size());
        WearPacket p = got.get(0);
        assertArrayEquals(data, p.getDatas());
        assertArrayEquals(CMD.SET_CONTACTS.getBytes(), p.getId());
        assertEquals(1200, le(p.getLength()));
        byte[] total = p.getTotal();
        // The rebuilt packet reads as one frame: 17 header bytes, all 1200 data bytes, and a
        // checksum that is the XOR of every byte before it.
        assertEquals(17 + 1200 + 1, total.length);
        assertEquals(xor(total, 0, total.length - 1), total[total.length - 1]);
    }

    @Test
    public void severalFramesInOneNotificationAndBadDirection() {
        byte[] a = MessageBody.build2AE3(CMD.BATTY.getBytes(), new byte[]{1, 80}).getData();
        byte[] b = MessageBody.build2AE3(CMD.BONDED.getBytes(), new byte[]{0}).getData();
        a[0] = 'H';
        b[0] = 'H';
        List<WearPacket> got = new ArrayList<>();
        LeBufferInputStream in = new LeBufferInputStream();
        in.setOnReceiveDataCallback(p -> got.add((WearPacket) p));
        // Both frames arrive in one notification. Each is cut off by its own length and passed on
        // in order.
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        in.onReceiveData(null, NOTIFY, both);
        assertEquals(2, got.size());
        assertArrayEquals(new byte[]{1, 80}, got.get(0).getDatas());
        assertArrayEquals(CMD.BONDED.getBytes(), got.get(1).getId());
        // a frame with an unknown direction is passed on, what follows it in the buffer is dropped
        got.clear();
        // Only the first frame's direction changes; b keeps 'H'.
        a[0] = 'X';
        both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        in.onReceiveData(null, NOTIFY, both);
        assertEquals(1, got.size());
        // Feeding b alone afterwards yields exactly one more packet, so none of the dropped bytes
        // stayed in the buffer.
        in.onReceiveData(null, NOTIFY, b);
        assertEquals(2, got.size());
    }
}
