package com.velrobex.watch.smart.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * WatchService runs in ":remote": what its callbacks carry must survive the Proxy -> Parcel -> Stub
 * path, which an in-process binder skips.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteMarshalTest {

    /** The stub as another process sees it: no local interface, every call goes through transact. */
    private static IBinder remote(Binder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void callbacksCarryDeviceAndPacketAcrossProcesses() throws Exception {
        List<Object> got = new ArrayList<>();
        IWearConnectCallBack.Stub connect = new IWearConnectCallBack.Stub() {
            public void onConnecting(WearDevice device) { got.add(device); }
            public void onConnectState(WearDevice device, int state) { got.add(device); got.add(state); }
            public void onConnected(WearDevice device) { got.add(device); }
            public void onConnectFailed(WearDevice device, int code, String msg) { got.add(device); got.add(code + msg); }
        };
        IWearConnectCallBack proxy = IWearConnectCallBack.Stub.asInterface(remote(connect));
        assertNotSame(connect, proxy);

        WearDevice device = new WearDevice();
        device.setAddress("C0:11:22:33:44:55");
        device.setDeviceId(1255);
        device.setBatty(80);
        device.setVersion("1.2.3");
        device.setAdver(new byte[]{'J', 'H', 1});
        proxy.onConnectState(device, 224);
        proxy.onConnectFailed(null, 112, "fail");
        WearDevice sent = (WearDevice) got.get(0);
        assertNotSame(device, sent);
        assertEquals("C0:11:22:33:44:55 1255 80 1.2.3", sent.getAddress() + " " + sent.getDeviceId() + " " + sent.getBatty() + " " + sent.getVersion());
        assertArrayEquals(device.getAdver(), sent.getAdver());
        assertEquals(224, got.get(1));
        assertNull(got.get(2));
        assertEquals("112fail", got.get(3));

        // a raw packet from the watch rides in a LeResponse body and keeps its type
        IWatchReceiveCallback.Stub receive = new IWatchReceiveCallback.Stub() {
            public void onReceive(LeResponse response) { got.add(response.getBody()); }
        };
        WearPacket packet = WearPacket.creatSingelPacket(CMD.BATTY, new byte[]{1, 80});
        LeResponse<WearPacket> response = new LeResponse<>();
        response.setBody(packet);
        IWatchReceiveCallback.Stub.asInterface(remote(receive)).onReceive(response);
        WearPacket arrived = (WearPacket) got.get(4);
        assertArrayEquals(CMD.BATTY.getBytes(), arrived.getId());
        assertArrayEquals(packet.getDatas(), arrived.getDatas());
        assertEquals(packet.getStateCode(), arrived.getStateCode());
    }
}
