package com.velrobex.watch.mine.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.ui.message.MessageCentreTest;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * W8: the profile editor starts from the signed-in user's data and saves nickname, height and
 * weight to the server, which then answers them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditProfileActivityTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void savesProfileToServer() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        MessageCentreTest.freshNineSDK(app);
        boolean[] done = new boolean[2];
        NineSDK.login().login("demo@example.com", "demo1234", MessageCentreTest.callback(done, 0));
        MessageCentreTest.await(() -> done[0]);
        NineSDK.login().getUserinfo(MessageCentreTest.callback(done, 1));
        MessageCentreTest.await(() -> done[1]);

        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText height = activity.findViewById(R.id.profile_height_mine);
        assertEquals(String.valueOf(NineSDK.login().getUserInfo().getHeight()), height.getText().toString());
        ((EditText) activity.findViewById(R.id.profile_nickname_mine)).setText("Ana");
        height.setText("181");
        ((EditText) activity.findViewById(R.id.profile_weight_mine)).setText("72.5");
        activity.findViewById(R.id.profile_save_mine).performClick();
        MessageCentreTest.await(activity::isFinishing);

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
        assertEquals("Ana", info[0].getNickname());
        assertEquals(181f, info[0].getHeight(), 0.01f);
        assertEquals(72.5f, info[0].getWeight(), 0.01f);
    }
}
