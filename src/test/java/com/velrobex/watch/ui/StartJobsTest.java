/*
 * Runs the start-up jobs against the StandInServer, naming each screen by its class-name string
 * and checking the next activity AppHost reports. Before the class runs, appInBuild looks
 * FunApplication up without loading it and skips the whole class if it is absent. Each test starts
 * the server with headset flag 0. Flows are driven by taps, by FRouter routes carrying a url
 * extra, or by calling NineSDK directly. The headset-flag cases ask the server for the flag
 * through PageControl before starting a screen, then check which earbuds or watch screen opens.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralelio.net.NineSDK;
import com.jalriria.headset.sp.SpManager;
import com.velrobex.watch.common.PageControl;
import com.velrobex.watch.common.router.FRouter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;
import host.ShadowBoundServices;
import server.StandInServer;

/**
 * The start jobs through the real FunApplication, its routes and the stand-in server: launch and
 * consent, sign-in, token expiry, legal pages, watch/earbuds switch, device chooser.
 * Screens are named by class name: they join the build with FunApplication (the AI module's
 * AIGCManager); until then these tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
public class StartJobsTest {
    /**
     * Prefix for class names compared as strings, so these tests compile even when the screens are
     * not in the build.
     */
    private static final String PKG = "com.velrobex.watch.ui.";
    private static final String ACCOUNT = "demo@example.com";
    private static final String PASSWORD = "demo1234";
    private final AppHost host = new AppHost("test");

    @BeforeClass
    public static void appInBuild() {
        boolean present;
        try {
            // The false argument looks the class up without initializing it, so no application
            // code runs here.
            Class.forName(PKG + "FunApplication", false, StartJobsTest.class.getClassLoader());
            present = true;
        } catch (ClassNotFoundException e) {
            present = false;
        }
        // An assumption that fails in a BeforeClass method marks every test in the class as
        // skipped, not failed.
        Assume.assumeTrue("FunApplication is not in the build yet", present);
    }

    @Before
    public void setUp() {
        // The server is started for each test, with flag 0 as the default; individual cases set
        // flag 1 where they need it.
        StandInServer.start();
        StandInServer.data().setHeadset(0);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static void assertScreen(String name, Activity screen) {
        // The null check comes first, so a missing screen fails with the expected name rather than
        // with a NullPointerException.
        assertNotNull("no screen after the previous one, expected " + name, screen);
        assertEquals(name, screen.getClass().getName());
    }

    private Activity route(String path, String url) {
        // Starts the screen registered for path with the target url as an extra and returns the
        // next activity started within 3 s.
        FRouter.build(path).withString("url", url).navigation(true);
        return host.next(3000);
    }

    private void signIn() {
        // Signs in through NineSDK with no screen involved; the 800 ms settle lets the server's
        // reply arrive before isLogin is checked.
        NineSDK.login().login(ACCOUNT, PASSWORD, null);
        host.settle(800);
        assertTrue(NineSDK.login().isLogin());
    }

    @Test
    public void launchAsksConsentOnceThenSignIn() {
        Activity launcher = host.launch();
        assertScreen(PKG + "LauncherActivity", launcher);
        Activity privacy = host.next(3000);
        assertScreen(PKG + "PrivacyAgreActivity", privacy);
        AppHost.agree(privacy, "Agree");
        Activity login = host.next(3000);
        assertScreen("com.velrobex.watch.mine.login.LoginActivity", login);
        // The sign-in screen is given the url it should go on to once sign-in succeeds.
        assertEquals("/ui/controlActivity", login.getIntent().getStringExtra("url"));
        // consent is kept: the next start goes straight to sign-in
        host.launch();
        assertScreen("com.velrobex.watch.mine.login.LoginActivity", host.next(3000));
    }

    @Test
    public void signInScreenRefusesWrongPasswordThenGoesOnToUrl() {
        // The wrong password is tried first, on the same screen, so the later successful sign-in
        // also shows that the failure left the screen usable.
        Activity login = route("/login/loginactivity", "/ui/controlActivity");
        AppHost.signIn(login, ACCOUNT, "wrong");
        host.settle(800);
        assertFalse(NineSDK.login().isLogin());
        assertTrue(AppHost.describe(login).contains("wrong password"));
        AppHost.signIn(login, ACCOUNT, PASSWORD);
        Activity control = host.next(3000);
        assertTrue(NineSDK.login().isLogin());
        assertScreen(PKG + "ControlActivity", control);
        // After ControlActivity, the home follows as the next screen started.
        assertScreen(PKG + "HomeActivity", host.next(3000));
    }

    @Test
    public void expiredTokenOpensTokenDialogAndSignInAgain() {
        signIn();
        Activity web = route("/login/provacypage", "about:blank");
        assertScreen("com.velrobex.watch.common.basic.BasicWebActivity", web);
        // With tokens expired, the next request made with the old token, getUserinfo here, is what
        // opens TokenDialogActivity and signs the app out.
        StandInServer.data().expireTokens();
        NineSDK.login().getUserinfo(null);
        Activity dialog = host.next(3000);
        assertScreen("com.velrobex.watch.mine.login.TokenDialogActivity", dialog);
        assertFalse(NineSDK.login().isLogin());
        // The dialog's first Button, whatever its label, leads to LoginActivity.
        AppHost.views(dialog, android.widget.Button.class).get(0).performClick();
        assertScreen("com.velrobex.watch.mine.login.LoginActivity", host.next(3000));
    }

    @Test
    public void legalLinksLoadTheirPagesThroughProvacyPage() {
        Activity launcher = host.launch();
        Activity privacy = host.next(3000);
        TextView notice = AppHost.view(privacy, "notic_tv");
        ClickableSpan[] links = ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class);
        // Exactly two ClickableSpans are expected, in text order, matching the two page names by
        // index.
        assertEquals(2, links.length);
        String[] pages = {"app-user-service-en.html", "app-privacy-policy-en.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(notice);
            Activity web = host.next(3000);
            assertScreen("com.velrobex.watch.common.basic.BasicWebActivity", web);
            String loaded = shadowOf((WebView) AppHost.view(web, "webview")).getLastLoadedUrl();
            assertEquals("http://127.0.0.1:18080/docs/" + pages[i], loaded);
        }
    }

    /** A new HomeActivity after the app has asked the server for its headset flag. */
    private View watchTabCenterIcon(int headset) {
        // The flag is set on the server and then fetched by the app; the 800 ms settle lets that
        // reply land before the home is built.
        StandInServer.data().setHeadset(headset);
        PageControl.getHomePageSwitchButton(AppHost.app());
        host.settle(800);
        // a fresh home each time (HomeActivity is singleTask: a plain start would reuse the first)
        Activity home = host.start(new Intent().setClassName(AppHost.app(), PKG + "HomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The Watch tab is found by its fragment's class name, and its icon is found by resource
        // name through getIdentifier.
        for (Fragment page : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (page.getClass().getName().equals(PKG + "device.WatchPageUI")) {
                return page.requireView().findViewById(home.getResources().getIdentifier("bar_center_icon", "id", home.getPackageName()));
            }
        }
        throw new AssertionError("no Watch tab");
    }

    @Test
    public void watchTabSwitchesToEarbudsHomeOnlyWithHeadsetFlag() {
        signIn();
        // With flag 0, the icon can be either GONE or INVISIBLE; anything but VISIBLE passes.
        assertTrue(watchTabCenterIcon(0).getVisibility() != View.VISIBLE);
        View center = watchTabCenterIcon(1);
        assertEquals(View.VISIBLE, center.getVisibility());
        center.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // OK in the dialog confirms the switch; the check reads the next started intent, so
        // HeadsetHomeActivity itself is never created.
        AppHost.withText(dialog.getWindow().getDecorView(), "OK").performClick();
        host.settle(300);
        assertEquals("com.jalriria.headset.app.HeadsetHomeActivity",
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headsetFlagOpensChooserWhichRemembersEarbuds() {
        // The flag is set before sign-in and before the flag is fetched, so ControlActivity sees 1
        // and opens the chooser.
        StandInServer.data().setHeadset(1);
        signIn();
        PageControl.getHomePageSwitchButton(AppHost.app());
        host.settle(800);
        Intent control = new Intent().setClassName(AppHost.app(), PKG + "ControlActivity");
        host.start(control);
        Activity chooser = host.next(3000);
        assertScreen(PKG + "SelectDeviceTypeActivity", chooser);
        // The check box is ticked before the earbuds row is tapped, which is what gets the choice
        // stored as home page type 2.
        AppHost.view(chooser, "check_rbtn").performClick();
        AppHost.view(chooser, "rlHeadset").performClick();
        assertEquals("com.jalriria.headset.app.HeadsetHomeActivity",
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, SpManager.AppControl.getHomePageType());
        // the choice is remembered: the next start skips the chooser
        host.start(control);
        assertEquals("com.jalriria.headset.app.HeadsetHomeActivity",
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
