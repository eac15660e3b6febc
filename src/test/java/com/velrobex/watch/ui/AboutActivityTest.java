package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bralelio.net.NineSDK;
import com.velrobex.watch.common.basic.BasicWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * W14: the About page's legal links open the web page route with the URL built on the manifest's
 * page host, the "-en" document for a non-Chinese locale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    @Test
    public void legalLinksOpenPagesOnConfiguredHost() {
        Application app = RuntimeEnvironment.getApplication();
        NineSDK.init(app, false);
        ARouter.init(app);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        activity.findViewById(R.id.user_privac).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BasicWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/docs/app-privacy-policy-en.html", intent.getStringExtra("url"));

        activity.findViewById(R.id.service_privac).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1:18080/docs/app-disclaimer-en.html",
                shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }
}
