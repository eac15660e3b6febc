/*
 * Runs NineSDK's login flow against StandInServer, which is started in the test and stopped after
 * the class. The test logs out first, then checks four calls in order: user info without a token,
 * a login with a wrong password, a correct login, and user info again. Result collects each
 * callback and waits on the main looper until one arrives. NineSDK's static api field is cleared
 * so that init runs again.
 */
package com.bralelio.net.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bralelio.net.NineSDK;
import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * NineSDK's own login service against the stand-in server, reached through the manifest's base-URL
 * setting: no token answers 401, a wrong password is refused, a login stores the token and the
 * next call (user info) carries it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginServiceServerTest {

    @AfterClass
    public static void stopServer() throws Exception {
        // Runs after all tests in the class. The api field is cleared so later test classes start
        // with a fresh NineSDK.
        StandInServer.stop();
        resetNineSDK();
    }

    /** NineSDK keeps its first init for the process: start from a fresh one. */
    private static void resetNineSDK() throws Exception {
        Field api = NineSDK.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    @Test
    public void loginStoresTokenAndSendsItOnTheNextCall() throws Exception {
        StandInServer.start();
        // Cleared here as well, so the init below runs even if another test class initialised
        // NineSDK earlier.
        resetNineSDK();
        List<String> logins = new ArrayList<>();
        NineSDK.init(RuntimeEnvironment.getApplication(), "en", new OnLoginCallback() {
            @Override
            public void onLogin(String token) {
                logins.add(token);
            }

            @Override
            public void onLogout(boolean pass) {
            }
        }, false);
        // Any token still held is dropped, so the first call goes out without one.
        NineSDK.login().loginOut();

        Result<UserInfo> anonymous = new Result<>();
        NineSDK.login().getUserinfo(anonymous);
        assertEquals(401, anonymous.await().code);

        Result<String> wrong = new Result<>();
        NineSDK.login().login("demo@example.com", "not-the-password", wrong);
        // The wrong password comes back as the envelope failure code 200111 and leaves the SDK
        // logged out.
        assertEquals(200111, wrong.await().code);
        assertFalse(NineSDK.login().isLogin());

        Result<String> login = new Result<>();
        NineSDK.login().login("demo@example.com", "demo1234", login);
        String token = login.await().value;
        assertTrue(NineSDK.login().isLogin());
        // onLogin fired exactly once, and only for the successful login.
        assertEquals(List.of(token), logins);

        Result<UserInfo> info = new Result<>();
        NineSDK.login().getUserinfo(info);
        assertEquals("demo@example.com", info.await().value.getEmail());
        // The login service also keeps the info it fetched.
        assertEquals("demo@example.com", NineSDK.login().getUserInfo().getEmail());
    }

    /** Waits on the main looper, where NineSDK delivers its callbacks. */
    static class Result<T> implements OnRequestCallBack<T> {
        T value;
        /**
         * MIN_VALUE marks that no answer has come yet; success sets it to 0, and a failure sets it
         * to the reported code.
         */
        int code = Integer.MIN_VALUE;
        boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            code = 0;
            done = true;
        }

        @Override
        public void onFailed(int code, Throwable throwable) {
            this.code = code;
            done = true;
        }

        Result<T> await() {
            // Polls for up to 20 s, running the main looper's pending work each round.
            long end = System.currentTimeMillis() + 20_000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Turned into an AssertionError so the helper needs no throws clause.
                    throw new AssertionError(e);
                }
            }
            assertTrue("no answer", done);
            return this;
        }
    }
}
