package com.velrobex.watch.smart.ui.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrobex.watch.common.permission.NsPermissionUtil;
import com.velrobex.watch.smart.aigcview.FixdGridLayout;
import com.velrobex.watch.smart.server.aigc.AIGCManager;
import com.velrobex.watch.smart.server.aigc.client.HSBaseAIChat;
import com.velrobex.watch.smart.server.aigc.mode.AiAuthMode;
import com.dalmeto.android.sdk.polysdk.authentication.AuthReceiverHandler;
import com.dalmeto.android.sdk.polysdk.util.MyConfig;
import com.velrobex.watch.smart.ui.WatchTab;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.tukaani.xz.LZMAInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.AppHost;
import host.ShadowBoundServices;
import host.watch.WatchStandIn;
import server.StandInServer;

/**
 * From the app's start: the face manager's Mine tab "+" opens the custom face screen;
 * its background comes from a picked photo (cropped) or from the AI image chat; the face is
 * styled, uploaded and installed on the watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomFaceJobsTest {
    private final AppHost host = new AppHost("customfaces");
    private final WatchStandIn watch = new WatchStandIn("C4:7C:8D:6A:10:0B");

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.data().setHeadset(0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    private void waitFor(BooleanSupplier done, String what) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) host.settle(100);
        assertTrue(what, done.getAsBoolean());
    }

    /** The Mine tab's "+" (the custom list's footer) opens the custom face screen. */
    private Activity customFace() {
        Activity home = WatchTab.open(host, watch);
        AppHost.view(home, "dial_mager").performClick();
        Activity manager = host.next(3000);
        host.settle(1500);
        View mine = AppHost.withText(manager.getWindow().getDecorView(), "Mine");
        while (!mine.isClickable()) mine = (View) mine.getParent();
        mine.performClick();
        host.settle(1000);
        ((View) AppHost.view(manager, "cus_addview").getParent()).performClick();
        Activity custom = host.next(3000);
        assertEquals(CustomDialActivity.class, custom.getClass());
        host.settle(500);
        return custom;
    }

    /** A finished screen's result goes to the screen that asked for it, as the system does. */
    private static void result(Activity caller, Activity callee) {
        ShadowActivity done = shadowOf(callee);
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), done.getResultCode(), done.getResultIntent());
    }

    private void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        host.settle(300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.settle(300);
    }

    /** Picks a style and a font colour, applies, and waits for the face on the watch. */
    private int styleAndInstall(Activity custom) throws Exception {
        tapItem(AppHost.view(custom, "style_list"), 1);
        tapItem(AppHost.view(custom, "color_group"), 1);
        int before = watch.getInstalledDials().size();
        AppHost.view(custom, "apply_btn").performClick();
        waitFor(() -> watch.getInstalledDials().size() > before, "the face reached the watch");
        int id = watch.getInstalledDials().get(before);
        assertEquals(id, watch.getDialId());
        // the server keeps the face as styled, under the id it gave and the watch installed
        JsonObject kept = null;
        for (JsonElement e : StandInServer.data().account("demo@example.com").list("custom")) {
            if (e.getAsJsonObject().get("watchid").getAsInt() == id) kept = e.getAsJsonObject();
        }
        assertNotNull(kept);
        assertEquals(1, kept.get("watchstyle").getAsInt());
        assertEquals(1, kept.get("color").getAsInt());
        // the thumbnail too, half the W5's face
        try (LZMAInputStream in = new LZMAInputStream(new ByteArrayInputStream(watch.getDialFiles().get(id + "/thumbnail.lzma")))) {
            Bitmap thumb = BitmapFactory.decodeStream(in);
            assertEquals(205, thumb.getWidth());
            assertEquals(251, thumb.getHeight());
        }
        return id;
    }

    /** The watch's main background file, unpacked (LZMA) as the server packed it: the picture. */
    private Bitmap background(int id) throws Exception {
        byte[] file = watch.getDialFiles().get(id + "/main_bg.lzma");
        assertNotNull(watch.getDialFiles().keySet().toString(), file);
        try (LZMAInputStream in = new LZMAInputStream(new ByteArrayInputStream(file))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void photoFace() throws Exception {
        Activity custom = customFace();
        shadowOf(AppHost.app()).grantPermissions(NsPermissionUtil.getMediaPermissions());
        AppHost.view(custom, "album_sel").performClick();
        AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose from album").performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(custom).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(custom.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(custom).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Activity crop = host.next(3000);
        assertEquals(UCropActivity.class, crop.getClass());
        result(custom, crop);
        host.settle(300);

        int id = styleAndInstall(custom);
        Bitmap bg = background(id);
        // cropped to the W5's face (410x502)
        assertEquals(410, bg.getWidth());
        assertEquals(502, bg.getHeight());
        assertEquals(Color.BLUE, bg.getPixel(200, 250));
    }

    /**
     * The AI sign-in is a licence check that the stand-in licence server refuses: from the
     * app's start the button shows the SDK's refusal and stays. Behind the check (test-only: what
     * an accepted sign-in would have set) the image comes from the AI stand-in, is cropped and
     * becomes the face's background (onActivityResult 2024), and the face is installed.
     */
    @Test
    public void aiBackgroundFace() throws Exception {
        Activity custom = customFace();
        List<android.widget.Toast> toasts = shadowOf(AppHost.app()).getShownToasts();
        int before = toasts.size();
        AppHost.view(custom, "aigc_sel").performClick();
        assertNull(host.next(3000));
        // the SDK's refusal among the toasts since the tap (the weather's location, asked after the
        // sync, fails here and the Home shows that as "Sync failed" at its own time)
        List<String> shown = new ArrayList<>();
        for (android.widget.Toast t : toasts.subList(before, toasts.size())) {
            shown.add(((TextView) t.getView().findViewById(com.velrobex.watch.smart.R.id.ftoast_text)).getText().toString());
        }
        assertTrue(shown.toString(), shown.contains(custom.getString(com.velrobex.watch.smart.R.string.hs_ai_get_server_failure)));

        Field auth = HSBaseAIChat.class.getDeclaredField("aiAuthMode");
        auth.setAccessible(true);
        auth.set(AIGCManager.chat(), new AiAuthMode(watch.getAddress(), "test-token"));
        Field logined = AuthReceiverHandler.class.getDeclaredField("isLogined");
        logined.setAccessible(true);
        logined.set(AuthReceiverHandler.getInstance(), true);
        MyConfig.TOKEN = "test-token";
        try {
            aiBackground(custom);
        } finally {
            logined.set(AuthReceiverHandler.getInstance(), false);
            MyConfig.TOKEN = "";
        }
    }

    private void aiBackground(Activity custom) throws Exception {
        AppHost.view(custom, "aigc_sel").performClick();
        Activity chat = host.next(5000);
        assertEquals(AIgcImgChatActivity.class, chat.getClass());
        AppHost.<EditText>view(chat, "input_edt").setText("a blue sky");
        AppHost.view(chat, "send_img").performClick();
        waitFor(() -> !AppHost.views(chat, FixdGridLayout.class).isEmpty()
                && AppHost.views(chat, FixdGridLayout.class).get(0).getChildCount() > 0, "the generated image is shown");
        AppHost.views(chat, FixdGridLayout.class).get(0).getChildAt(0).performClick();
        Activity preview = host.next(3000);
        assertEquals(AiPreviewImgActivity.class, preview.getClass());
        host.settle(500);
        AppHost.view(preview, "sele_img").performClick();
        Activity crop = host.next(3000);
        assertEquals(UCropActivity.class, crop.getClass());
        result(preview, crop);
        result(chat, preview);
        result(custom, chat);
        host.settle(300);

        int id = styleAndInstall(custom);
        // the AI stand-in paints the prompt's colour
        assertEquals(0xFF000000 | ("a blue sky".hashCode() & 0xFFFFFF), background(id).getPixel(10, 10));
    }
}
