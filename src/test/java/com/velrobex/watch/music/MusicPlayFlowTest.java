package com.velrobex.watch.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.model.recom.RecomModel;
import com.velrobex.watch.music.service.MusicService;
import com.velrobex.watch.music.service.PlayMode;
import com.velrobex.watch.music.ui.MusicListActivity;
import com.velrobex.watch.music.ui.MusicPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * W78：经 MusicManager/MTMusicPlayer/MusicService 播放、通知栏控制；
 * W37：睡眠页打开的在线列表，点歌下载一次后从缓存播放
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicPlayFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicService service;
    private HttpServer server;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        MTMusicPlayer.music().relese();
        if (server != null) server.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void playsLocalTrackWithNotificationControls() throws Exception {
        MusicManager.init(app, false);
        shadowOf(Looper.getMainLooper()).idle();
        Music music = new Music();
        music.setId(7);
        music.setName("rain");
        music.setUri(new File(app.getFilesDir(), "rain.mp3").getPath());
        music.setLocal(true);
        MTMusicPlayer.music().onPlayMusic(Collections.singletonList(music), 0);
        waitFor(() -> MTMusicPlayer.music().isPlaying(music));

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(5, notification.actions.length);
        // 通知栏的暂停按钮
        Intent action = shadowOf(notification.actions[2].actionIntent).getSavedIntent();
        assertEquals("com.music.action.pause", action.getAction());
        service.onStartCommand(action, 0, 1);
        waitFor(() -> !MTMusicPlayer.music().isPlaying());

        // 播放页的模式按钮
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        PlayMode mode = MTMusicPlayer.music().getPlayMode();
        activity.findViewById(R.id.music_play_mode).performClick();
        waitFor(() -> MTMusicPlayer.music().getPlayMode() != mode);
        assertEquals(PlayMode.getModes()[(mode.ordinal() + 1) % 4], MTMusicPlayer.music().getPlayMode());
    }

    @Test
    public void sleepMusicIsDownloadedOnceThenPlayedFromCache() throws Exception {
        AtomicInteger downloads = new AtomicInteger();
        AtomicReference<String> lang = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api/music/recom", exchange -> {
            lang.set(exchange.getRequestHeaders().getFirst("lang"));
            String body = "{\"success\":true,\"message\":\"\",\"data\":[{\"id\":11,\"name\":\"Deep sleep\",\"artist\":\"A\","
                    + "\"duration\":60000,\"uri\":\"" + base + "/files/11.mp3\"}]}";
            send(exchange, body.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/11.mp3", exchange -> {
            downloads.incrementAndGet();
            send(exchange, new byte[4096]);
        });
        server.start();
        Bundle metaData = new Bundle();
        metaData.putString(MusicManager.BASE_URL_KEY, base);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        MusicManager.init(app, false);
        MusicManager.music().addHead("lang", "en");
        shadowOf(Looper.getMainLooper()).idle();

        RecomModel recom = new RecomModel();
        recom.setCategoryid(1L);
        recom.setCategoryname("Sleep music");
        Intent intent = new Intent(app, MusicListActivity.class).putExtra("page", 0).putExtra("obj", recom);
        for (int round = 0; round < 2; round++) {
            MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class, intent).setup().visible().get();
            RecyclerView list = activity.findViewById(R.id.music_list_view);
            waitFor(() -> list.getChildCount() > 0);
            list.getChildAt(0).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(MusicPlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            waitFor(() -> MTMusicPlayer.music().isPlaying());
            Music current = MTMusicPlayer.music().getCurrentMusic();
            assertEquals(11, current.getId());
            assertTrue(new File(current.getUri()).exists());
            assertEquals(current.getFilepath(), current.getUri());
            MTMusicPlayer.music().onPause();
        }
        assertEquals(1, downloads.get());
        assertEquals("en", lang.get());
        assertFalse(MTMusicPlayer.music().queryAllMusics().isEmpty());
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
