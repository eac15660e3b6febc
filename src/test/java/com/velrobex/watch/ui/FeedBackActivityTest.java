package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.velrobex.watch.common.permission.NsPermissionUtil;
import com.velrobex.watch.ui.message.ImgListView;
import com.velrobex.watch.ui.mine.MeTab;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import host.AppHost;
import host.ShadowBoundServices;
import server.StandInServer;

/**
 * From the Me tab's help centre: a feedback row opens the form titled with it; it wants a
 * question type, a text and a phone or email; a screenshot picked from the album is compressed,
 * uploaded, and its URL goes with the feedback (question type = list index + 1); without one the
 * feedback goes with empty pics. A photo from the camera is added even when the form was
 * recreated while the camera was open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class FeedBackActivityTest {
    private final AppHost host = new AppHost("test");

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Measure and layout are needed because findViewHolderForAdapterPosition returns null for rows
     * that were never laid out; a measure spec of 0 is unspecified with no size.
     */
    private static void pick(Dialog dialog, int listId, int position) {
        RecyclerView list = dialog.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private Activity openForm() {
        Activity help = MeTab.row(host, MeTab.open(host), "Help center");
        // Entry 1 of this string array is the feedback row, and its text is also the expected
        // title extra.
        String row = help.getResources().getStringArray(com.velrobex.watch.smart.R.array.faq_g3)[1];
        MeTab.tap(AppHost.withText(help.getWindow().getDecorView(), row));
        Activity feed = host.next(3000);
        assertEquals(FeedBackActivity.class, feed.getClass());
        assertEquals(row, feed.getIntent().getStringExtra(FeedBackActivity.FEED_TITLE));
        return feed;
    }

    /**
     * Reads the newest entry, so each assertion sees what the last submit stored; it throws if
     * nothing has been stored yet.
     */
    private static JsonObject lastSent() {
        com.google.gson.JsonArray sent = StandInServer.data().account(MeTab.ACCOUNT).list("feedback");
        return sent.get(sent.size() - 1).getAsJsonObject();
    }

    @Test
    public void feedbackWithoutScreenshotIsSent() {
        Activity feed = openForm();
        ((EditText) feed.findViewById(R.id.edit_content)).setText("battery drains overnight");
        ((EditText) feed.findViewById(R.id.number_edit)).setText("me@example.org");
        feed.findViewById(R.id.qu_typ_layout).performClick();
        // Question type index 0; because the type sent is the index plus one, it goes out as
        // backtype 1.
        pick(ShadowDialog.getLatestDialog(), com.velrobex.watch.smart.R.id.optionlist, 0);
        feed.findViewById(R.id.submit).performClick();
        host.settle(2000);
        assertTrue(feed.isFinishing());
        assertEquals("Thank you for your feedback", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.velrobex.watch.widgets.R.id.ftoast_text)).getText().toString());
        assertEquals("battery drains overnight", lastSent().get("feedback").getAsString());
        // With no picture, pics is still present and sent as an empty string, because getAsString
        // would fail on a missing field.
        assertEquals("", lastSent().get("pics").getAsString());
    }

    @Test
    public void feedbackWithScreenshotReachesServer() throws Exception {
        Activity feed = openForm();

        ((EditText) feed.findViewById(R.id.edit_content)).setText("screen stays dark");
        ((EditText) feed.findViewById(R.id.number_edit)).setText("13812345678");
        feed.findViewById(R.id.submit).performClick();
        host.settle(300);
        // The text and the contact are filled in but no question type is chosen, so the submit is
        // refused and the form stays open.
        assertFalse(feed.isFinishing()); // no question type yet

        feed.findViewById(R.id.qu_typ_layout).performClick();
        pick(ShadowDialog.getLatestDialog(), com.velrobex.watch.smart.R.id.optionlist, 1);
        assertEquals(feed.getResources().getStringArray(R.array.qustion_types)[1],
                ((TextView) feed.findViewById(R.id.qu_type_text)).getText().toString());

        // Media permissions are granted first so that tapping the image slot can go on to the
        // source chooser.
        shadowOf(AppHost.app()).grantPermissions(NsPermissionUtil.getMediaPermissions());
        ImgListView images = feed.findViewById(R.id.imglist);
        pick(images, 0);
        // Row 1 of the chooser is the album, as the ACTION_PICK check next shows; the third test
        // uses row 0 for the camera.
        pick(ShadowDialog.getLatestDialog(), com.velrobex.watch.mine.R.id.take_img_list, 1);
        Intent album = shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File shot = new File(feed.getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The image can appear some time after the result arrives, so the list is polled with
        // settles for up to 5 s of wall time before the single-image assertion.
        shadowOf(feed).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        long end = System.currentTimeMillis() + 5000;
        while (images.getDataImges().isEmpty() && System.currentTimeMillis() < end) host.settle(100);
        assertEquals(1, images.getDataImges().size());

        feed.findViewById(R.id.submit).performClick();
        host.settle(2000);
        assertTrue(feed.isFinishing());
        JsonObject sent = lastSent();
        assertEquals("screen stays dark", sent.get("feedback").getAsString());
        // Index 1 was picked above, and one more gives backtype 2.
        assertEquals(2, sent.get("backtype").getAsInt());
        assertTrue(sent.get("pics").getAsString().startsWith(StandInServer.baseUrl() + "upload/"));
    }

    @Test
    public void photoTakenWhileTheFormWasRecreatedIsAdded() throws Exception {
        Activity feed = openForm();
        shadowOf(AppHost.app()).grantPermissions(NsPermissionUtil.getMediaPermissions());
        pick((ImgListView) feed.findViewById(R.id.imglist), 0);
        pick(ShadowDialog.getLatestDialog(), com.velrobex.watch.mine.R.id.take_img_list, 0);
        Intent camera = shadowOf(feed).getNextStartedActivityForResult().intent;
        // The camera writes its photo to this EXTRA_OUTPUT path, which is why the bitmap is
        // written there below and the result carries no data.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the system drops the form while the camera is open, then brings it back with its state
        Bundle state = new Bundle();
        // Saving the old form's state and building a fresh instance from it plays the case where
        // the system destroys the form while the camera is open.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(feed, state);
        FeedBackActivity again = Robolectric.buildActivity(FeedBackActivity.class, feed.getIntent()).setup(state).get();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes straight to the rebuilt instance, with request code 2019 and null data.
        // Its only link to the output file is the restored state and the intent it was built with.
        again.onActivityResult(2019, Activity.RESULT_OK, null);
        ImgListView images = again.findViewById(R.id.imglist);
        long end = System.currentTimeMillis() + 5000;
        while (images.getDataImges().isEmpty() && System.currentTimeMillis() < end) host.settle(100);
        assertEquals(1, images.getDataImges().size());
    }

    /**
     * Works like the dialog pick, but with a layout 400 pixels high for the form's image row.
     */
    private static void pick(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
