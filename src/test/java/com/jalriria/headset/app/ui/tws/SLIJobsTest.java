package com.jalriria.headset.app.ui.tws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDKCfg;
import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSLang;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSStatus;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.ui.tws.sli.work.HeadsetSLIActivity;
import com.jalriria.headset.app.ui.tws.sli.work.HeadsetSLIDoubleActivity;
import com.jalriria.headset.app.ui.tws.sli.work.HeadsetSLIDoubleFastActivity;
import com.jalriria.headset.service.TWSGattManager;
import com.jalriria.headset.sp.SpManager;
import com.jalriria.headset.useImpl.sli.SICfg;
import com.jalriria.headset.useImpl.sli.SimultaneousInterpretCallback;
import com.jalriria.headset.useImpl.sli.SimultaneousInterpreting;
import com.jalriria.headset.useImpl.sli.SimultaneousInterpretingFast;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import host.AppHost;
import host.ShadowBoundServices;
import host.earbuds.EarbudsStandIn;
import server.StandInServer;

/**
 * Behind the licence check (HeadsetCfgActivity started directly, credentials from this test's own
 * call): two-ear interpretation, normal (a language outside the fast set: RTASR, then ITS),
 * fast (RTASR translating by itself) and the single-screen variant, started directly. What
 * the left ear hears is recognised, translated, spoken and streamed to the right ear; leaving
 * uploads the session (normal and fast: and opens its detail).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBoundServices.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the one run (normalInterpretation_...) first: the ears' GATT managers are one per process
public class SLIJobsTest {
    private static final String TWS = "11:22:33:44:55:66";
    private final AppHost host = new AppHost("sli");
    private EarbudsStandIn left, right;

    @Before
    public void setUp() {
        StandInServer.start();
        NineSDK.login().login("demo@example.com", "demo1234", null);
        host.settle(800);
        IFlytekSDKCfg cfg = new IFlytekSDKCfg();
        cfg.setAppID("test-app");
        cfg.setApiKey("test-key");
        cfg.setApiSecret("test-secret");
        cfg.setRtasrApiKey("test-rtasr-key");
        IFlytekSDK.init(AppHost.app(), cfg);
        new EarbudsStandIn(TWS).arm();
        left = new EarbudsStandIn("AA:00:00:00:00:01");
        left.arm();
        right = new EarbudsStandIn("AA:00:00:00:00:02");
        right.arm();
        SpManager.Headset.setTWSMac(TWS);
        TWSGattManager.getInstance().initGattConnect(AppHost.app(), TWS);
        host.settle(2000);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private void interpret(Activity cfgScreen, String expected) {
        int from = right.getReceived().size();
        AppHost.view(cfgScreen, "btnStart").performClick();
        Activity sli = host.next(3000);
        assertEquals(expected, sli.getClass().getSimpleName());
        host.settle(4000); // both ears connect
        assertTrue(left.isConnected() && right.isConnected());
        leftSpeaks(from);
        RecyclerView rows = AppHost.view(sli, "recyclerView");
        assertTrue(rows.getAdapter().getItemCount() > 0);

        // leaving: both ears back to TWS mode, the session uploaded and its detail opened
        AppHost.view(sli, "btnStop").performClick();
        AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sli.getString(R.string.hs_exit_sli_confirm)).performClick();
        host.settle(800);
        assertTrue(left.getReceived().contains("*APP#AI#0#"));
        Activity detail = host.next(3000);
        assertEquals("SLIRecordDetailActivity", detail.getClass().getSimpleName());
        host.settle(800);
        RecyclerView detailRows = AppHost.view(detail, "recyclerView");
        assertTrue(detailRows.getAdapter().getItemCount() > 0);
    }

    /** The left ear's button, 1.6 s of its voice, the button again: the translation reaches the right ear. */
    private void leftSpeaks(int from) {
        left.notifyApp("*DEV#record#1#0#1#".getBytes(StandardCharsets.US_ASCII));
        host.settle(500);
        for (int i = 0; i < 80; i++) {
            byte[] frame = Arrays.copyOf("*DEV#stream#40#40#".getBytes(StandardCharsets.US_ASCII), 58);
            Arrays.fill(frame, 18, 58, (byte) 60);
            left.notifyApp(frame);
        }
        host.settle(500);
        left.notifyApp("*DEV#record#0#0#1#".getBytes(StandardCharsets.US_ASCII));
        long until = System.currentTimeMillis() + 10000;
        while (!right.getReceived().subList(from, right.getReceived().size()).contains("*APP#stream#0#0#")
                && System.currentTimeMillis() < until) host.settle(200);

        // the translation was spoken into the right ear: stream frames, then the end frame
        List<String> heard = right.getReceived().subList(from, right.getReceived().size());
        assertTrue("frames " + heard.size(), heard.stream().anyMatch(s -> s.startsWith("*APP#stream#") && !s.startsWith("*APP#stream#0#0#")));
        assertTrue("frames " + heard.size(), heard.contains("*APP#stream#0#0#"));
    }

    /** One run (the TWS link and the ears' GATT managers are one per process): normal, fast, then the single-screen variant. */
    @Test
    public void normalInterpretation_arabic_then_fast_chineseEnglish() {
        Activity cfgScreen = host.start(new Intent(AppHost.app(), HeadsetCfgActivity.class));
        AppHost.view(cfgScreen, "cfgRight").performClick();
        RecyclerView langs = AppHost.view(cfgScreen, "recyclerView");
        langs.scrollToPosition(6);
        host.settle(300);
        langs.getLayoutManager().findViewByPosition(6).performClick(); // AR
        host.settle(300);
        interpret(cfgScreen, "HeadsetSLIDoubleActivity");

        interpret(host.start(new Intent(AppHost.app(), HeadsetCfgActivity.class)), "HeadsetSLIDoubleFastActivity");

        // The single-screen variant (nobody opens it), started with the two ears' configs
        SICfg cn = new SICfg(), en = new SICfg();
        cn.inLang = en.outLang = ITSLang.CN;
        en.inLang = cn.outLang = ITSLang.EN;
        cn.voiceRule = "x4_enus_catherine_profnews";
        en.voiceRule = "x4_lingxiaoying_assist";
        int from = right.getReceived().size(), sent = left.getReceived().size();
        Activity sli = host.start(new Intent(AppHost.app(), HeadsetSLIActivity.class).putExtra("left", cn).putExtra("right", en));
        host.settle(4000);
        assertTrue(left.isConnected() && right.isConnected());
        leftSpeaks(from);
        assertTrue(((RecyclerView) AppHost.view(sli, "recyclerView")).getAdapter().getItemCount() > 0);
        AppHost.view(sli, "btnStop").performClick();
        host.settle(800);
        assertTrue(left.getReceived().subList(sent, left.getReceived().size()).contains("*APP#AI#0#"));
    }

    /**
     * The engine opens an utterance with its first words (START with text; the stand-in's START has none):
     * the normal and fast screens, fed through the callback they gave their interpreter, show the words once.
     */
    @Test
    public void startWithText_isShownOnce() throws Exception {
        SICfg cn = new SICfg(), en = new SICfg();
        cn.inLang = en.outLang = ITSLang.CN;
        en.inLang = cn.outLang = ITSLang.EN;
        SpManager.Headset.setLeftMac("AA:00:00:00:00:01");   // the ears, as the TWS link reports them
        SpManager.Headset.setRightMac("AA:00:00:00:00:02");
        Object[][] screens = {{HeadsetSLIDoubleActivity.class, SimultaneousInterpreting.getInstance()},
                {HeadsetSLIDoubleFastActivity.class, SimultaneousInterpretingFast.getInstance()}};
        for (Object[] screen : screens) {
            Activity sli = host.start(new Intent(AppHost.app(), (Class<?>) screen[0]).putExtra("left", cn).putExtra("right", en));
            host.settle(500);
            Field callback = screen[1].getClass().getDeclaredField("callback");
            callback.setAccessible(true);
            ((SimultaneousInterpretCallback) callback.get(screen[1]))
                    .onASRResult(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, ASRStatus.START, "Good morning");
            host.settle(300);
            RecyclerView rows = AppHost.view(sli, "recyclerView");
            TextView row = rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvShow);
            assertEquals(sli.getString(R.string.hs_hedaset_sli_ori) + "Good morning", row.getText().toString());
        }
    }

    /** Leaving while the record can't be uploaded (the server is down): the fast screen says so, then closes. */
    @Test
    public void uploadFailure_isShown() throws Exception {
        SICfg cn = new SICfg(), en = new SICfg();
        cn.inLang = en.outLang = ITSLang.CN;
        en.inLang = cn.outLang = ITSLang.EN;
        SpManager.Headset.setLeftMac("AA:00:00:00:00:01");
        SpManager.Headset.setRightMac("AA:00:00:00:00:02");
        Activity sli = host.start(new Intent(AppHost.app(), HeadsetSLIDoubleFastActivity.class).putExtra("left", cn).putExtra("right", en));
        host.settle(500);
        Field callback = SimultaneousInterpretingFast.class.getDeclaredField("callback");
        callback.setAccessible(true);
        SimultaneousInterpretCallback heard = (SimultaneousInterpretCallback) callback.get(SimultaneousInterpretingFast.getInstance());
        heard.onASRResult(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, ASRStatus.START, "Good morning");
        heard.onITSResult(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, ITSStatus.COMPLETE, new ITSResult("Good morning", "早上好"));
        host.settle(300);
        StandInServer.stop();
        AppHost.view(sli, "btnStop").performClick();
        AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sli.getString(R.string.hs_exit_sli_confirm)).performClick();
        host.settle(3000);
        assertTrue(sli.isFinishing());
        assertEquals(sli.getString(R.string.ai_net_error),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.ftoast_text)).getText().toString());
    }
}
