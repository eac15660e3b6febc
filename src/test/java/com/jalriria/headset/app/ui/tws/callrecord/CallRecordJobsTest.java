package com.jalriria.headset.app.ui.tws.callrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDKCfg;
import com.jalriria.headset.app.R;
import com.jalriria.headset.db.DbCfgUtil;
import com.jalriria.headset.db.HistoryServiceImpl;
import com.jalriria.headset.db.HistoryTable;
import com.jalriria.headset.service.TWSGattManager;
import com.jalriria.headset.sp.SpManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;

import host.AppHost;
import host.ShadowBoundServices;
import host.earbuds.EarbudsStandIn;

/**
 * Behind the licence check (started directly, credentials from this test's own call): a call
 * recorded from the earbuds' stereo stream with both sides transcribed, saved to the database;
 * its detail page: playback, structure, summary, translation, rename and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class CallRecordJobsTest {
    private static final String TWS = "11:22:33:44:55:66";
    /**
     * Starts activities and advances time for this test; tearDown closes it after each test.
     */
    private final AppHost host = new AppHost("callrecord");

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Clicks the view with the given text in the dialog shown most recently, so a dialog must have
     * just been opened.
     */
    private static void confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.withText(dialog.getWindow().getDecorView(), text).performClick();
    }

    private static String text(Activity a, String id) {
        return ((TextView) AppHost.view(a, id)).getText().toString();
    }

    @Test
    public void recordCall_thenDetailFunctions() {
        IFlytekSDKCfg cfg = new IFlytekSDKCfg();
        cfg.setAppID("test-app");
        cfg.setApiKey("test-key");
        cfg.setApiSecret("test-secret");
        cfg.setRtasrApiKey("test-rtasr-key");
        IFlytekSDK.init(AppHost.app(), cfg);
        // The database must be ready before the record screen saves its row.
        DbCfgUtil.getDbCfgUtil().init(AppHost.app()); // as ControlActivity does
        // Every media source reports a 1600 ms duration, which is the value the detail page's seek
        // bar maximum is later expected to equal.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1600, 0));
        EarbudsStandIn earbuds = new EarbudsStandIn(TWS);
        earbuds.arm();
        earbuds.setMode(1);
        SpManager.Headset.setTWSMac(TWS);
        TWSGattManager.getInstance().initGattConnect(AppHost.app(), TWS);
        host.settle(2000);

        // The call's stereo stream, 1.6 s of it, transcribed on both sides
        Activity record = host.start(new Intent(AppHost.app(), CallRecordActivity.class));
        host.settle(1200);
        assertEquals(1, earbuds.getRecord());
        byte[] audio = new byte[80];
        // Alternating 40 and 90 gives non-silent frames. The file-size check below expects 1280
        // bytes on disk for each 80-byte frame, so 80 frames give 80 × 1280 = 102400 bytes.
        for (int i = 0; i < 80; i++) audio[i] = (byte) (i % 2 == 0 ? 40 : 90);
        for (int i = 0; i < 80; i++) earbuds.stream(audio);
        host.settle(1500);
        AppHost.view(record, "ivStop").performClick();
        confirm(record.getString(R.string.hs_record_call_stop_confirm));
        host.settle(800);
        assertEquals(0, earbuds.getRecord());
        List<HistoryTable> saved = HistoryServiceImpl.getInstance().getMyAll(TWS);
        assertEquals(1, saved.size());
        HistoryTable table = saved.get(0);
        // The transcribed text is also the assertion message, so a failure prints what each side
        // actually produced.
        assertTrue(table.textLeft, table.textLeft.contains("speech"));
        assertTrue(table.textRight, table.textRight.contains("speech"));
        assertEquals(80 * 1280, new File(table.filePath).length());

        // The detail page
        AppHost.view(record, "ivCancel").performClick();
        // Cancel leaves the record screen for the detail page, and host.next waits up to 3000 ms
        // for that activity.
        Activity detail = host.next(3000);
        assertEquals(CallRecordHistoryDetailActivity.class, detail.getClass());
        host.settle(1500);
        assertEquals(detail.getString(R.string.call_left) + table.textLeft, text(detail, "tvLeft"));
        assertEquals(1600, ((SeekBar) AppHost.view(detail, "seekBar")).getMax()); // the PCM, made MP3, loaded
        // Playback is started with no assertion after it; the 300 ms settle only lets it begin
        // before the next step.
        AppHost.view(detail, "ivPlayOrPause").performClick();
        host.settle(300);

        AppHost.view(detail, "btnStruct").performClick();
        host.settle(1500);
        assertEquals(detail.getString(R.string.call_struct_end), text(detail, "tvStructState"));

        AppHost.view(detail, "ivSummary").performClick();
        host.settle(1500);
        assertEquals(detail.getString(R.string.call_summary_end), text(detail, "tvSummaryState"));
        assertTrue(text(detail, "tvContent").length() > 0);

        AppHost.view(detail, "ivIts").performClick();
        host.settle(300);
        RecyclerView targets = detail.findViewById(R.id.functionItsView).findViewById(R.id.recyclerView);
        // The target is picked by position, so reordering the target list changes which language
        // is used.
        targets.getChildAt(1).performClick(); // English
        AppHost.view(detail, "btnIts").performClick();
        host.settle(1500);
        // Translation reports its end on the same state label as the structure step.
        assertEquals(detail.getString(R.string.call_its_end), text(detail, "tvStructState"));

        AppHost.view(detail, "ivRename").performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_edt)).setText("Boss");
        confirm(detail.getString(R.string.dialog_text_confirm));
        // The new name is read from the database with no settle, so the rename must be saved as
        // soon as it is confirmed.
        assertEquals("Boss", HistoryServiceImpl.getInstance().getMyAll(TWS).get(0).recordMarkName);

        AppHost.view(detail, "ivDelete").performClick();
        confirm(detail.getString(R.string.hs_record_call_del_confirm));
        // Deleting finishes the page with RESULT_OK and removes both the database row and the
        // recorded file.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(HistoryServiceImpl.getInstance().getMyAll(TWS).isEmpty());
        assertFalse(new File(table.filePath).exists());
    }
}
