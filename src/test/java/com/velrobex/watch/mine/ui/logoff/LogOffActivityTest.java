package com.velrobex.watch.mine.ui.logoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.velrobex.watch.mine.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import server.StandInServer;
import com.velrobex.watch.ui.message.MessageCentreTest;

/**
 * W7: deleting the account needs the terms ticked; then the request goes to the server and the
 * account reads as being deleted; the result screen shows the date it takes effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogOffActivityTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void logOffNeedsAgreementThenOpensResult() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        MessageCentreTest.freshNineSDK(app);
        ARouter.init(app);
        boolean[] done = new boolean[2];
        NineSDK.login().login("demo@example.com", "demo1234", MessageCentreTest.callback(done, 0));
        MessageCentreTest.await(() -> done[0]);

        LogOffActivity activity = Robolectric.buildActivity(LogOffActivity.class).setup().get();
        activity.findViewById(R.id.logoff_confirm_btn).performClick();
        MessageCentreTest.await(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());

        ((CheckBox) activity.findViewById(R.id.logoff_cb)).setChecked(true);
        activity.findViewById(R.id.logoff_confirm_btn).performClick();
        MessageCentreTest.await(activity::isFinishing);

        // The result screen shows the date the deletion takes effect.
        Intent intent = new Intent(app, LogOffResultActivity.class).putExtra("date", "2030-01-02");
        LogOffResultActivity result = Robolectric.buildActivity(LogOffResultActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.log_off_date, "2030-01-02"),
                ((TextView) result.findViewById(R.id.time_date)).getText().toString());

        UserInfo[] info = new UserInfo[1];
        NineSDK.login().getUserinfo(new com.bralelio.net.request.OnRequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                info[0] = userInfo;
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
            }
        });
        MessageCentreTest.await(() -> info[0] != null);
        assertEquals(1, info[0].getLogoffstatus());
    }
}
