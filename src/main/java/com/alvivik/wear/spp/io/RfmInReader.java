/*
 * Runs on its own thread, reading the socket stream into a cache and cutting it into whole packets
 * by the length in each header. A packet split across reads and several packets in one read are
 * both delivered intact, and a partial packet waits in the cache for the next read. End of stream
 * or a read error while running is reported as a disconnect. cancel stops the loop without a
 * report because it clears the flag before closing the stream.
 */
package com.alvivik.wear.spp.io;

import com.alvivik.wear.spp.connecttion.SPPSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * spp数据读取线程: reads the socket and hands on one whole packet at a time (17-byte header whose
 * last two bytes are the data length, then the data and one checksum byte).
 */
public class RfmInReader extends Thread {
    private static final int HEAD_SIZE = 17;
    private final InputStream inputStream;
    private final OnRfmReceiveCallBack callBack;
    private volatile boolean running = true;
    private final ByteArrayOutputStream cache = new ByteArrayOutputStream();

    public RfmInReader(InputStream inputStream, OnRfmReceiveCallBack callBack) {
        this.inputStream = inputStream;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        try {
            int len;
            // read blocks; cancel unblocks it by closing the stream.
            while (running && (len = inputStream.read(buffer)) != -1) {
                cache.write(buffer, 0, len);
                byte[] all = cache.toByteArray();
                int pos = 0;
                while (all.length - pos >= HEAD_SIZE) {
                    // Header bytes 15 and 16, low first: EB 01 gives 491, so the packet is 17 +
                    // 491 + 1 = 509 bytes.
                    int sub = (all[pos + 15] & 0xFF) | (all[pos + 16] & 0xFF) << 8;
                    int size = HEAD_SIZE + sub + 1;
                    // An incomplete packet stays for the next read.
                    if (all.length - pos < size) {
                        break;
                    }
                    byte[] packet = Arrays.copyOfRange(all, pos, pos + size);
                    pos += size;
                    if (callBack != null) {
                        callBack.onReveive(packet);
                    }
                }
                // Only the unconsumed tail is kept, so the next round starts at a packet boundary.
                cache.reset();
                cache.write(all, pos, all.length - pos);
            }
            // The running check keeps a cancelled reader from reporting a disconnect.
            if (running && callBack != null) {
                callBack.onReveiveFail(SPPSocket.STATE_DISCONNECT, new IOException("stream closed"));
            }
        } catch (IOException e) {
            if (running && callBack != null) {
                callBack.onReveiveFail(SPPSocket.STATE_DISCONNECT, e);
            }
        }
    }

    public void cancel() {
        running = false;
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
