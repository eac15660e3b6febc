package com.velrobex.watch.smart.server.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.fix.Fix230LogicImpl;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.scanner.WearDeviceScanner;
import com.bralelio.net.NineSDK;
import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.DialDetail;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.dial.WatchID;
import com.velrobex.watch.smart.ui.dial.presener.DialLzmaUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * W70-W72: a market face downloaded from the stand-in server and sent to the watch stand-in over
 * the file transfer (summary, file info, raw file, checksum), then switched to, listed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialInstallTest {
    private final WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:30:02");

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        Field api = NineSDK.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    private static <T> T await(Consumer<OnRequestCallBack<T>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new OnRequestCallBack<T>() {
            public void onSuccess(T data) { result.set(data == null ? "null" : data); }
            public void onFailed(int code, Throwable e) { result.set(e); }
        });
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    private static byte[] watchAnswer(Consumer<OnSendCallBackIml<byte[]>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new OnSendCallBackIml<byte[]>() {
            public void onLeResponse(LeResponse<byte[]> r) { result.set(r.getBody()); }
            public void onLeFailure(int code, String msg) { result.set(new AssertionError(msg)); }
        });
        waitFor(() -> result.get() != null);
        if (result.get() instanceof AssertionError) throw (AssertionError) result.get();
        return (byte[]) result.get();
    }

    @Test
    public void marketFaceIsDownloadedSentCheckedThenSwitchedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        NineSDK.init(app, "en", new OnLoginCallback() {
            public void onLogin(String token) { }
            public void onLogout(boolean pass) { }
        }, false);
        DialInstallTest.<String>await(cb -> NineSDK.login().login("demo@example.com", "demo1234", cb));
        watch.arm();
        WearKitAPI.init(app, false);
        Fix230LogicImpl.getInstance().init(app);
        AtomicReference<WearDevice> found = new AtomicReference<>();
        WearDeviceScanner scanner = new WearDeviceScanner(app);
        scanner.setDeviceListener(found::set);
        scanner.startLeScan();
        WearKitAPI.wz().connect(found.get());
        waitFor(() -> WearKitAPI.wz().isConnected());

        DialDetail dial = await(cb -> NineSDK.watch().getDialDetails(1, cb));
        IDialCallAPI dialApi = new IDialCallAPI();
        AtomicReference<Object> done = new AtomicReference<>();
        new InstallDialApi(dialApi, new File(app.getCacheDir(), "lzma").getPath()).installDial(dial, new OnDialApplyCallBack() {
            public void onProgress(DialLzmaUrl url, long total, long size, long progress) { }
            public void onSendSuccess(DialLzmaUrl url) { }
            public void onSendFailed(int code, String s) { done.set(code + " " + s); }
            public void onBeforeSendLastFileVerCode() { }
            public void onUpCusParams(LeResponse<CustomDialModel> model) { }
            public void onComplete(int id, List<DialLzmaUrl> files) { done.set(id); }
        });
        waitFor(() -> done.get() != null);
        assertEquals(101, done.get());
        // the watch got the file as served, its checksum matched, and it shows the new face
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/dial/101_res.bin").toPath()),
                watch.getDialFiles().get("101/101.bin"));
        assertEquals(101, watch.getDialId());

        assertEquals(1, watchAnswer(cb -> dialApi.switchDial(2, cb))[0]);
        assertEquals(2, watch.getDialId());
        assertEquals(1, watchAnswer(cb -> dialApi.delectDial(101, cb))[0]);
        WatchID ids = WatchID.formatWatchId(watchAnswer(dialApi::getAllDialIDLists));
        assertEquals(3, ids.getCount());
        assertFalse(ids.getWatchIds().contains(101));
        assertTrue(ids.getWatchIds().contains(2));
    }
}
