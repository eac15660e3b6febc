/*
 * Runs a whole SPP file send against Robolectric's Bluetooth socket, with the test thread playing
 * the watch. sendSppFile returns before the watch answers. The test then reads what the phone
 * writes through the socket's output sink and answers through its input feeder. Each step waits
 * for the watch's acknowledgement: the info packet, then the file content, then a checksum packet.
 * Listener events are collected in the order they occur. read also advances the main looper, where
 * the delayed steps of the transfer run.
 */
package com.alvivik.wear.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.alvivik.wear.api.CMD;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.spp.OnSppSendListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SPP file transfer: info packet, file, checksum, over Robolectric's RFCOMM socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SppOutputStreamTest {
    static final String ADDRESS = "11:22:33:44:55:66";

    @Test
    public void infoFileChecksumSuccess() throws Exception {
        // Set up before sendSppFile, which opens its RFCOMM socket through the default adapter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        File file = File.createTempFile("song", ".mp3");
        byte[] content = new byte[300];
        // XOR of all the file's bytes. The phone sends it as the single data byte of the
        // CMD_SPP_VERCODE packet.
        int lrc = 0;
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 3);
            lrc ^= content[i] & 0xFF;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // A thread-safe list, because listener callbacks may run on the transfer's own thread
        // while the test thread reads the list.
        List<String> events = new CopyOnWriteArrayList<>();
        byte[] info = MessageBody.buildFileBody(36, ADDRESS, CMD.CMD_SPP_MP3.getBytes(), file.getPath(), new byte[]{7}).getData();
        new SppOutputStream().sendSppFile(info, file.getPath(), ADDRESS, new OnSppSendListener<byte[]>() {
            public void onConnect(int state) { events.add("state " + state); }
            public void onSppSuccess(byte[] data) { events.add("success " + WearPacket.format(data).getStateCode()); }
            public void onSppProgress(long total, long sent, long speed) { }
            public void onSppFailed(int code, String msg) { events.add("failed " + code + msg); }
            public void onConnectFail(int state, String err) { events.add("connect fail"); }
        });
        // The socket for the same address and MAIN_UUID gives the test the watch's end of the
        // link.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(SppOutputStream.MAIN_UUID);
        ShadowBluetoothSocket watch = shadowOf(socket);
        DataInputStream fromPhone = new DataInputStream(watch.getOutputStreamSink());
        // the listener hears of the link 2 s after the socket connects; then the info goes out
        assertArrayEquals(info, read(fromPhone, info.length));
        send(watch, CMD.CMD_SPP_MP3);
        assertArrayEquals(content, read(fromPhone, content.length));
        send(watch, CMD.CMD_SPP_REC);
        // 19 bytes: 17 header bytes, the one-byte file checksum and the frame's own checksum byte.
        WearPacket ver = WearPacket.format(read(fromPhone, 19));
        assertArrayEquals(CMD.CMD_SPP_VERCODE.getBytes(), ver.getId());
        assertArrayEquals(new byte[]{(byte) lrc}, ver.getDatas());
        send(watch, CMD.CMD_SPP_VERCODE);
        // Two connection states come first, then success carrying state code 1 from the watch's
        // final reply.
        assertEquals("[state 17, state 19, success 1]", events.toString());
        file.delete();
    }

    /** The watch accepts: cmd with state 1; flush wakes the phone's reader at once. */
    static void send(ShadowBluetoothSocket watch, CMD cmd) throws Exception {
        // A single frame whose one data byte is 1, with the direction byte set to 'H' as the watch
        // sends it. The pause after the flush gives the phone's reader time to take it.
        byte[] f = WearPacket.creatSingelPacket(cmd, new byte[]{1}).getTotal();
        f[0] = 'H';
        watch.getInputStreamFeeder().write(f);
        watch.getInputStreamFeeder().flush();
        Thread.sleep(100);
    }

    /** Waits for n bytes, letting the main looper's delayed steps run meanwhile. */
    static byte[] read(DataInputStream in, int n) throws Exception {
        // Up to 300 rounds, each advancing the main looper by 20 ms and sleeping 10 ms. That gives
        // about 6 s of looper time, enough for the 2 s delay before the info goes out.
        for (int i = 0; i < 300 && in.available() < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("bytes from the phone", in.available() >= n);
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }
}
