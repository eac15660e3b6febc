/*
 * Calls LoginInterceptor.process directly on a Postcard and records which callback fired. The path
 * registry keeps one entry when the same path is added twice. A registered path is interrupted
 * while the token is null and continues once a token is set, while an unregistered path always
 * continues.
 */
package com.velrobex.watch.common.router;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.bralelio.net.NineSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Paths added with FRouter.addInterceptorPath need a signed-in account; other paths always pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginInterceptorTest {

    private String run(String path) {
        // Stays "none" if neither callback runs. The result is read right after process returns,
        // so these tests expect the interceptor to call back before it returns.
        final String[] result = {"none"};
        new LoginInterceptor().process(new Postcard(path, "g"), new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
                result[0] = "continue";
            }

            @Override
            public void onInterrupt(Throwable exception) {
                result[0] = "interrupt";
            }
        });
        return result[0];
    }

    @Test
    public void loginPathsStopUntilSignedIn() {
        NineSDK.init(RuntimeEnvironment.getApplication(), false);
        FRouter.router().addInterceptorPath("/health/HeartDataActivity");
        // The repeated add checks that a path is registered at most once.
        FRouter.router().addInterceptorPath("/health/HeartDataActivity");
        assertEquals(1, FRouter.router().getInterceptorPath().stream()
                .filter("/health/HeartDataActivity"::equals).count());

        // A null token counts as signed out.
        NineSDK.login().setToken(null);
        assertEquals("interrupt", run("/health/HeartDataActivity"));
        assertEquals("continue", run("/ui/homeactivity"));

        NineSDK.login().setToken("token-1");
        try {
            assertEquals("continue", run("/health/HeartDataActivity"));
        } finally {
            // The token is cleared in finally so later tests start signed out.
            NineSDK.login().setToken(null);
        }
    }
}
