/*
 * Runs a picked picture through DialCrop's two-step activity-result flow and checks the crop sizes
 * and the thumbnail size. cropFor feeds in the pick result and catches the crop request DialCrop
 * starts. It then creates the real crop screen to get its result intent and feeds that back, so
 * the callback receives the output file, which is then decoded. Native graphics mode gives real
 * bitmaps, so the measured sizes are those of actually encoded images.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.alvivik.wear.api.WBuild;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.callback.BitmapRadiusCropCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A picked picture goes through DialCrop to the crop (the watch's aspect ratio and maximum
 * size: W5 410x502, others 466x466) and comes back by the crop result; the thumbnail is 205x251 on
 * W5.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialCropTest {

    /**
     * One activity is reused for several crops: getNextStartedActivityForResult takes the next
     * pending started intent, so each call sees its own crop request. Any crop failure reaches
     * onCropFailure and fails the test through the AssertionError.
     */
    private static Bitmap cropFor(int deviceType, Activity activity, File picked) throws Exception {
        DialCrop crop = new DialCrop(activity);
        crop.setDialType(deviceType);
        AtomicReference<Uri> result = new AtomicReference<>();
        crop.setBitmapCropCallback(new BitmapRadiusCropCallback() {
            public void onBitmapCropped(Uri uri) { result.set(uri); }
            public void onCropFailure(Throwable t) { throw new AssertionError(t); }
        });
        // Request code 2018 together with a result holding the picked file makes DialCrop start
        // the crop, as the REQUEST_CROP check below confirms.
        crop.onActivityResult(activity, 2018, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        // Creating the crop screen is enough here for it to set a result; its code is checked
        // before that intent is handed back to DialCrop.
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, started.intent).create().get();
        Intent data = shadowOf(cropScreen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        crop.onActivityResult(activity, UCrop.REQUEST_CROP, Activity.RESULT_OK, data);
        assertNotNull(result.get());
        return decode(result.get().getPath());
    }

    private static Bitmap decode(String path) throws Exception {
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void pickedPictureIsCroppedToTheWatchShape() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        File picked = new File(activity.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Worked numbers: the 1000x1000 source is cut to the W5 aspect 410:502 and capped at that
        // maximum, which gives 410x502. W4 gets the square 466x466.
        Bitmap w5 = cropFor(WBuild.W5.getCode(), activity, picked);
        assertEquals(410, w5.getWidth());
        assertEquals(502, w5.getHeight());
        Bitmap round = cropFor(WBuild.W4.getCode(), activity, picked);
        assertEquals(466, round.getWidth());
        assertEquals(466, round.getHeight());

        DialStyle style = new DialStyle();
        style.setDeviceid(WBuild.W5.getCode());
        // The thumbnail takes its device type from the style, not from the crop. On W5 each side
        // is half the crop: 410 / 2 = 205 and 502 / 2 = 251.
        Bitmap thumb = decode(new DialCrop(activity).saveThumImg(style, w5));
        assertEquals(205, thumb.getWidth());
        assertEquals(251, thumb.getHeight());
    }
}
