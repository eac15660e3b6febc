package com.velrobex.watch.smart.train;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralelio.net.NineSDK;
import com.velrobex.watch.common.language.LocalLanguage;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.smart.sport.api.UpLoadRecord;
import com.velrobex.watch.smart.sport.record.RecordModel;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** W44: a finished workout posted by the record code counts in the history page's totals from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrainAllRecordTest {

    /** BasicActivity hands its context to LocalLanguage, which keeps the first one: let the next test's app in. */
    @After
    public void releaseLanguageContext() throws Exception {
        Field context = LocalLanguage.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
        resetNineSDK();
    }

    private static void resetNineSDK() throws Exception {
        Field api = NineSDK.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    @Test
    public void postedWorkoutShowsInTheTotals() throws Exception {
        StandInServer.start();
        resetNineSDK();
        NineSDK.init(RuntimeEnvironment.getApplication(), "en", null, false);
        List<String> done = new ArrayList<>();
        NineSDK.login().login("demo@example.com", "demo1234", callback(done));
        waitFor(() -> done.size() == 1);

        RecordModel model = new RecordModel();
        model.setStartTime(1_700_000_000L);
        model.setEndTime(1_700_001_500L);
        model.setTotalTime("00:25:00", 1500);
        model.setDistance(4200);
        model.setCalorie(3105);
        new UpLoadRecord().postRecord(model, callback(done));
        waitFor(() -> done.size() == 2);

        TrainAllRecordActivity page = Robolectric.buildActivity(TrainAllRecordActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            collect(page.getWindow().getDecorView(), texts);
            return texts.contains("4.20");
        });
        assertTrue(texts.toString(), texts.contains("1"));           // one workout
        assertTrue(texts.toString(), texts.contains("310.5"));       // kcal (calories / 10)
        assertTrue(texts.toString(), texts.contains("00:25:00"));    // duration
    }

    private static <T> OnRequestCallBack<T> callback(List<String> done) {
        return new OnRequestCallBack<T>() {
            public void onSuccess(T t) { done.add("ok"); }
            public void onFailed(int code, Throwable e) { done.add("failed " + code); }
        };
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 1000 && !ok.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", ok.getAsBoolean());
    }
}
