/*
 * Exercises BasicMessager and MessageQueue over FakeLink, which sorts writes by their first byte.
 * Command frames starting with J or s go to a queue the test polls; everything else is appended to
 * a buffer as raw file data. Watch replies are built by watch() and pushed into the messager's
 * input stream. The tests cover matching replies to pending requests by command id, failures from
 * the link and from timeouts, and the file transfer's info, stream, checksum and result steps.
 */
package com.alvivik.wear.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.bluetooth.ble.ILeConnection;
import com.bluetooth.ble.io.LeInputStream;
import com.bluetooth.ble.io.LeOutputStream;
import com.bluetooth.ble.observer.OnBleCallBackObserver;
import com.bluetooth.ble.observer.OnBleConnectionObserver;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnAbsRequestBack;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Requests matched to replies, timeouts, and the BLE file transfer steps, over a fake link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BasicMessagerTest {

    /** The link: records each write, hands notifications to the messager's input stream. */
    static class FakeLink implements ILeConnection {
        /**
         * Command frames, polled by nextWrite with a 5 s limit.
         */
        final LinkedBlockingQueue<byte[]> writes = new LinkedBlockingQueue<>();
        /**
         * Raw file-stream bytes in write order.
         */
        final ByteArrayOutputStream file = new ByteArrayOutputStream();
        /**
         * The messager's input stream, captured through setLeInputStream; notify needs it set.
         */
        LeInputStream in;
        /**
         * When true, every write throws an IOException, as a dropped link would.
         */
        boolean lost;

        /**
         * Delivers a watch reply for cmd on the NOTIFY characteristic, carrying the given data
         * bytes.
         */
        void notify(CMD cmd, byte... data) {
            in.onReceiveData(null, FrameTest.NOTIFY, watch(cmd.getBytes(), data));
        }

        byte[] nextWrite() throws InterruptedException {
            return writes.poll(5, TimeUnit.SECONDS);
        }

        public LeOutputStream getOutputStream() {
            // Copies only the off..off+len slice. A leading J or s marks a command frame; anything
            // else, including an empty write, goes to the file buffer.
            return (uuid, type, data, off, len) -> {
                if (lost) throw new java.io.IOException("link lost");
                byte[] b = java.util.Arrays.copyOfRange(data, off, off + len);
                if (b.length > 0 && (b[0] == 'J' || b[0] == 's')) writes.add(b); else file.write(b, 0, b.length);
            };
        }

        public void setLeInputStream(LeInputStream inputStream) { in = inputStream; }
        public void connect(BluetoothDevice device, boolean autoConnect) { }
        public void disconnect() { }
        public void close() { }
        public void relese() { }
        public boolean isConnected() { return true; }
        public boolean isConnecting() { return false; }
        public BluetoothDevice getDevice() { return null; }
        public int getMtu() { return 512; }
        public boolean readCharacteristic(UUID uuid, byte[] data) { return true; }
        public void setAutoStartServiceDiscovery(boolean auto) { }
        public void setAutoMtuRequestEnabled(boolean enabled) { }
        public void setBleConnectionObserver(OnBleConnectionObserver o) { }
        public void removeBleConnectionObserver(OnBleConnectionObserver o) { }
        public void setBleCallBackObserver(OnBleCallBackObserver o) { }
        public void removeBleCallBackObserver(OnBleCallBackObserver o) { }
    }

    /**
     * Records each outcome in order: a WearPacket for a reply, or "code msg" for a failure. Tests
     * can then assert on both the count and the kind.
     */
    static class Result extends OnAbsRequestBack<WearPacket> {
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Override
        public void onLeResponse(WearPacket data) { events.add(data); }

        @Override
        public void onLeFailure(int code, String msg) { events.add(code + " " + msg); }
    }

    @Test
    public void replyGoesToOldestRequestWithSameId() throws Exception {
        FakeLink link = new FakeLink();
        BasicMessager messager = new BasicMessager(RuntimeEnvironment.getApplication(), link);
        Result first = new Result(), second = new Result(), other = new Result();
        // Three requests with ids 1 to 3: two for BATTY and one for TIME. Only the first write is
        // checked.
        messager.reqeust(1, UUID.fromString(MessageBody.CHANNEL_2AE0), MessageBody.build2AE3(CMD.BATTY.getBytes(), null).getData(), first);
        messager.reqeust(2, UUID.fromString(MessageBody.CHANNEL_2AE0), MessageBody.build2AE3(CMD.BATTY.getBytes(), null).getData(), second);
        messager.reqeust(3, UUID.fromString(MessageBody.CHANNEL_2AE0), MessageBody.build2AE3(CMD.TIME.getBytes(), null).getData(), other);
        assertArrayEquals(CMD.BATTY.getBytes(), WearPacket.format(link.nextWrite()).getId());
        // The first BATTY reply goes to the oldest BATTY request and leaves the other two waiting.
        // Data byte 1 is the 90 sent.
        link.notify(CMD.BATTY, (byte) 1, (byte) 90);
        assertEquals(1, first.events.size());
        assertEquals(90, ((WearPacket) first.events.get(0)).getDatas()[1]);
        assertTrue(second.events.isEmpty() && other.events.isEmpty());
        link.notify(CMD.BATTY, (byte) 1, (byte) 80);
        assertEquals(1, second.events.size());
        // A third BATTY reply finds no BATTY request pending and reaches nobody.
        link.notify(CMD.BATTY, (byte) 1, (byte) 70);
        assertEquals(1, first.events.size());
        assertEquals(1, second.events.size());
    }

    @Test
    public void sendsInOneMillisecondEachGetTheirAnswer() throws Exception {
        FakeLink link = new FakeLink();
        BasicMessager messager = new BasicMessager(RuntimeEnvironment.getApplication(), link);
        // sends one right after another: several fall in the same millisecond
        Result[] results = new Result[20];
        // Twenty BATTY requests go out back to back. Twenty replies must each reach a different
        // request, with none dropped or answered twice when send times collide.
        for (int i = 0; i < results.length; i++) {
            results[i] = new Result();
            messager.sendMessage(MessageBody.build2AE3(CMD.BATTY.getBytes(), null), results[i]);
        }
        for (Result ignored : results) link.notify(CMD.BATTY, (byte) 1, (byte) 90);
        for (Result result : results) assertEquals(1, result.events.size());
    }

    @Test
    public void rawWriteOnALostLinkReportsTheFailure() {
        FakeLink link = new FakeLink();
        link.lost = true;
        BasicMessager messager = new BasicMessager(RuntimeEnvironment.getApplication(), link);
        MessageBody body = MessageBody.build(MessageBody.CHANNEL_2AE0, new byte[]{1});
        body.setIsNormalOps(0);  // the 230 path's raw write
        Result result = new Result();
        messager.sendMessage(body, result);
        // The IOException from the write is reported as failure code 13 with its message.
        assertEquals("[13 link lost]", result.events.toString());
    }

    @Test
    public void unansweredRequestTimesOut() throws Exception {
        MessageQueue queue = new MessageQueue();
        Result result = new Result();
        WearPacket req = WearPacket.format(MessageBody.build2AE3(CMD.TIME.getBytes(), null).getData());
        // Id 7 with a 100 ms timeout; the lambda removes the entry by id when the queue calls it.
        // The 400 ms wait yields one failure, code 16.
        queue.offer(7, true, 100, req, (id, enty) -> queue.remove(id), result);
        Thread.sleep(400);
        assertEquals("[16 send timeout]", result.events.toString());
        // Taking the request after it has timed out adds no second event.
        queue.compareAndTake(req);
        assertEquals(1, result.events.size());
        Result removed = new Result();
        // Id 8 has no callback and is removed before its 100 ms timeout, so it never reports.
        queue.offer(8, true, 100, req, null, removed);
        queue.remove(8);
        Thread.sleep(300);
        assertTrue(removed.events.isEmpty());
    }

    @Test
    public void bleFileTransferSteps() throws Exception {
        File f = File.createTempFile("dial", ".bin");
        byte[] content = new byte[1200];
        int lrc = 0;
        // Content bytes are i*13+5, so they vary across the file. The expected checksum is the XOR
        // of all 1200 bytes.
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 13 + 5);
            lrc ^= content[i] & 0xFF;
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
        FakeLink link = new FakeLink();
        BasicMessager messager = new BasicMessager(RuntimeEnvironment.getApplication(), link);
        Result result = new Result();
        messager.sendFileMessage(MessageBody.buildFileBody(35, MessageBody.CHANNEL_2AE0, CMD.DIAL.getBytes(), f.getPath(), new byte[]{9}), result);
        // 1. the file info, answered with state 1
        assertArrayEquals(CMD.DIAL.getBytes(), WearPacket.format(link.nextWrite()).getId());
        link.notify(CMD.DIAL, (byte) 1);
        // 2. the file streamed as it is
        for (int i = 0; i < 50 && link.file.size() < content.length; i++) Thread.sleep(20);
        Thread.sleep(50);
        assertArrayEquals(content, link.file.toByteArray());
        // 3. the watch asks for the checksum; 300 ms later the phone sends it
        link.in.onReceiveData(null, FrameTest.NOTIFY, watch(LeWriteFileBuffer.TYPY_VERCODE, (byte) 1));
        // Advancing the main looper 300 ms runs the delayed checksum send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WearPacket ver = WearPacket.format(link.nextWrite());
        assertArrayEquals(LeWriteFileBuffer.WRITE_VERCODE, ver.getId());
        // The checksum frame carries one byte: the XOR of the whole file.
        assertArrayEquals(new byte[]{(byte) lrc}, ver.getDatas());
        // 4. the watch's answer to the checksum ends the transfer
        link.in.onReceiveData(null, FrameTest.NOTIFY, watch(LeWriteFileBuffer.WRITE_VERCODE, (byte) 1));
        // The answer to WRITE_VERCODE produces the transfer's only event, a success; the DIAL info
        // answer produced none.
        assertEquals(1, result.events.size());
        assertTrue(((WearPacket) result.events.get(0)).isSuccess());
        f.delete();
    }

    /**
     * Builds a single packet for id and data with the messager's own framing, then overwrites its
     * first byte with H, the receive direction DecoderCode uses by default.
     */
    static byte[] watch(byte[] id, byte... data) {
        byte[] f = WearPacket.creatSingelPacket(id, data).getTotal();
        f[0] = 'H';
        return f;
    }
}
