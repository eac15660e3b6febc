/*
 * Logs in against StandInServer and posts two sessions through NineSDK's headset API, waiting on
 * each callback by pumping the main looper in waitFor. It then builds HistoryActivity and polls
 * its first fragment's list through rows until the server's data has arrived. The detail screen is
 * built from the very intent the list click produced. tearDown stops the server and clears
 * NineSDK's static api field.
 */
package com.jalriria.headset.app.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.headset.HeadsetMessage;
import com.bralelio.net.model.headset.HeadsetParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.ui.tws.sli.record.SLIRecordDetailActivity;
import com.jalriria.headset.db.DbCfgUtil;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The interpretation history lists the server's sessions under a date header (a session with
 * no text is left out); a tap opens the session's detail, which shows its original and translated
 * lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryActivityTest {

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        // api is a static field of NineSDK; setting it to null keeps this test's client from
        // carrying into the next test in the same process.
        Field api = NineSDK.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    /**
     * Idles the main looper every 10 ms, for up to 20 seconds, so callbacks posted to it run. The
     * final assert turns a timeout into a failure instead of a silent pass.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void post(String sessionId, int start, HeadsetMessage... messages) throws InterruptedException {
        HeadsetParams params = new HeadsetParams();
        params.sessionid = sessionId;
        params.starttime = start;
        // Each session lasts 60 seconds, e.g. s1 runs from 1_700_000_000 to 1_700_000_060.
        params.endtime = start + 60;
        params.infotype = 1;
        params.list = Arrays.asList(messages);
        AtomicBoolean done = new AtomicBoolean();
        NineSDK.headset().postRecord(params, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                done.set(true);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                throw new AssertionError("post failed " + code, e);
            }
        });
        // Returns only once the server has accepted the record.
        waitFor(done::get);
    }

    @Test
    public void listsSessionsByDay_andOpensADetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        StandInServer.start();
        NineSDK.init(app, false);
        DbCfgUtil.getDbCfgUtil().init(app); // as ControlActivity does before any earbuds screen
        AtomicBoolean in = new AtomicBoolean();
        // Records are posted only after login, which is awaited the same way.
        NineSDK.login().login("demo@example.com", "demo1234", new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                in.set(true);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                throw new AssertionError("login failed " + code, e);
            }
        });
        waitFor(in::get);
        post("s1", 1_700_000_000, new HeadsetMessage(1, "ni hao"), new HeadsetMessage(2, "hello"), new HeadsetMessage(3, "hi there"));
        // s2's only message is empty, so the history leaves it out and the list holds two items:
        // one date header and s1.
        post("s2", 1_700_000_100, new HeadsetMessage(1, ""));

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> rows(history) != null && rows(history).getAdapter().getItemCount() == 2);
        RecyclerView rows = rows(history);
        // Measure and layout make the RecyclerView create its child views, which getChildAt needs
        // below.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tvDate)).getText().toString().startsWith("2023-11-1"));
        // Row 1 is s1 and shows "hello", the text of its second message, not of its first.
        assertEquals("hello", ((TextView) rows.getChildAt(1).findViewById(R.id.tvRecordFirst)).getText().toString());

        rows.getChildAt(1).findViewById(R.id.llDetail).performClick();
        // The click is captured as an intent rather than launched, and the detail is built from
        // that intent below.
        Intent open = shadowOf(history).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(SLIRecordDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("s1", open.getStringExtra("sessionId"));

        SLIRecordDetailActivity detail = Robolectric.buildActivity(SLIRecordDetailActivity.class, open).setup().get();
        RecyclerView lines = detail.findViewById(R.id.recyclerView);
        // All three of s1's messages appear as lines.
        waitFor(() -> lines.getAdapter().getItemCount() == 3);
    }

    /** Page 0's (interpretation) list. */
    private static RecyclerView rows(HistoryActivity history) {
        // Returns null until the first fragment has been attached, so waitFor can keep polling
        // instead of throwing.
        HistoryView view = history.getSupportFragmentManager().getFragments().isEmpty() ? null
                : history.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.historyView);
        return view == null ? null : view.findViewById(R.id.recyclerView);
    }
}
