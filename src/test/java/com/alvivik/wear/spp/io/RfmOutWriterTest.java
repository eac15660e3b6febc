/*
 * Drives RfmOutWriter on its own thread, writing into an in-memory sink and recording its
 * callbacks. Each writeData or writeFile call ends in a final callback, which Calls puts on a
 * queue for the test to wait on. Progress reports go to a list. The writer is started before the
 * first write, and closed and joined at the end.
 */
package com.alvivik.wear.spp.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alvivik.wear.spp.api.BluetoothStatus;
import com.alvivik.wear.spp.model.RfmOutEnty;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The SPP writer: 1024-byte chunks, checksum of what was written, missing file, cancel by id. */
public class RfmOutWriterTest {

    /**
     * Records callbacks from the writer thread in thread-safe collections.
     */
    static class Calls implements OnRfmWriterCallBack {
        final List<String> progress = new CopyOnWriteArrayList<>();
        final LinkedBlockingQueue<String> end = new LinkedBlockingQueue<>();

        public void onWrited(RfmOutEnty enty, int veriCode) { end.add("writed " + (veriCode & 0xFF)); }
        public void onProgess(long total, long sent, long speed) { progress.add(total + "/" + sent); }
        public void onTimeOut(RfmOutEnty enty) { end.add("timeout"); }
        public void onFail(int code, Throwable throwable) { end.add("fail " + code); }

        /**
         * Returns null after 5 s without a final callback, so a stuck write fails the assertion
         * instead of blocking.
         */
        String await() throws InterruptedException {
            return end.poll(5, TimeUnit.SECONDS);
        }
    }

    /**
     * XOR of all bytes as a value from 0 to 255, to compare with veriCode masked the same way.
     */
    static int lrc(byte[] b) {
        int x = 0;
        for (byte v : b) {
            x ^= v & 0xFF;
        }
        return x;
    }

    @Test
    public void writesChunksFilesAndCancels() throws Exception {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        RfmOutWriter writer = new RfmOutWriter(sink);
        writer.start();
        byte[] data = new byte[2500];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31);
        }
        Calls calls = new Calls();
        writer.writeData(data, calls);
        assertEquals("writed " + lrc(data), calls.await());
        // The 2500 bytes go out as 1024 + 1024 + 452, with progress reported after each chunk.
        assertEquals("[2500/1024, 2500/2048, 2500/2500]", calls.progress.toString());
        assertArrayEquals(data, sink.toByteArray());

        Calls missing = new Calls();
        writer.writeFile("/no/such/file", missing);
        assertEquals("fail " + BluetoothStatus.SEND_FAIL.getStatus(), missing.await());

        Calls cancelled = new Calls();
        // Cancelling id 42 before its write is queued still stops that write: the sink stays at
        // the first 2500 bytes.
        writer.cancel(42L);
        writer.writeData(data, 42L, cancelled);
        assertEquals("fail " + BluetoothStatus.SEND_CANCEL.getStatus(), cancelled.await());
        assertEquals(2500, sink.size());
        writer.close();
        writer.join(2000);
    }
}
