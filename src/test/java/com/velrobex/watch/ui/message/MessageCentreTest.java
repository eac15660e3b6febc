package com.velrobex.watch.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.feed.FeedBack;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.ui.MessageActivity;
import com.velrobex.watch.ui.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * W11: the message centre lists the server's notices: a version notice (type 1, with its update
 * button) and the reply to the user's feedback (type 2); rows the app cannot read are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCentreTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    @Test
    public void versionNoticeAndFeedbackReplyAreListed() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        freshNineSDK(app);
        boolean[] done = new boolean[2];
        NineSDK.login().login("demo@example.com", "demo1234", callback(done, 0));
        await(() -> done[0]);
        FeedBack feedBack = new FeedBack();
        feedBack.setFeedback("screen stays dark");
        NineSDK.login().postFeedBack(feedBack, callback(done, 1));
        await(() -> done[1]);

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        NoticeAdapter adapter = (NoticeAdapter) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals("1.0", adapter.getData().get(0).getAppVersion().getVersion());
        assertEquals("Received: screen stays dark", adapter.getData().get(1).getMsgModel().getReply());
        TextView content = list.getChildAt(0).findViewById(R.id.notify_content);
        assertEquals("V1.0", content.getText().toString());
    }

    /** NineSDK keeps its first init (and that app's session) for the process: start from a fresh one. */
    public static void freshNineSDK(Application app) throws Exception {
        Field api = NineSDK.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
        NineSDK.init(app, false);
    }

    public static <T> OnRequestCallBack<T> callback(boolean[] done, int i) {
        return new OnRequestCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                done[i] = true;
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                throw new AssertionError("failed " + code);
            }
        };
    }
}
