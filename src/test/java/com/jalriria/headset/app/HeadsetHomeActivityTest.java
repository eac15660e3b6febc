/*
 * Builds the earbuds home under Robolectric after setting up its needs by hand: MMKV and the
 * stored start page, NineSDK, the database config, and a created HeadsetTWSService whose binder
 * answers the activity's bind. It then reads the pager and the bottom bar's tab row straight from
 * the view tree. It clicks tabs and checks the pager position and the tab selection together
 * through assertSelected. It ends by closing through ModuleCloseHelper.
 */
package com.jalriria.headset.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.LinearLayout;

import com.bralelio.net.NineSDK;
import com.jalriria.headset.app.aop.ModuleCloseHelper;
import com.jalriria.headset.app.views.KMHeadsetBottomBarView;
import com.jalriria.headset.service.HeadsetTWSService;
import com.jalriria.headset.sp.SpManager;
import com.jalriria.headset.db.DbCfgUtil;
import com.tencent.mmkv.MMKV;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The earbuds home: it opens on the earbuds page (index 1), the bottom bar switches pages and
 * highlights only the tab shown, and resuming it stores the earbuds home as the start page (2);
 * another module's close finishes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadsetHomeActivityTest {

    @Test
    public void opensOnEarbudsPage_tabsSwitchPages_storesHomeType() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Stored as 1 before launch, so reading 2 after setup shows the activity itself wrote the
        // value when it resumed.
        SpManager.AppControl.setHomePageType(1);
        Application app = RuntimeEnvironment.getApplication();
        NineSDK.init(app, false);
        DbCfgUtil.getDbCfgUtil().init(app); // as ControlActivity does before any earbuds screen
        HeadsetTWSService service = Robolectric.buildService(HeadsetTWSService.class).create().get();
        // Without this, the activity's bindService finds no service; here it gets the binder of
        // the service created on the line above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HeadsetTWSService.class), service.onBind(new Intent()));
        ActivityController<HeadsetHomeActivity> controller = Robolectric.buildActivity(HeadsetHomeActivity.class).setup();
        HeadsetHomeActivity activity = controller.get();
        // Runs the tasks posted to the main looper during setup, so the pager and the bar have
        // settled before the asserts read them.
        ShadowLooper.idleMainLooper();

        ViewPager2 pager = activity.findViewById(R.id.pagerview);
        KMHeadsetBottomBarView bar = activity.findViewById(R.id.bottom_bar);
        LinearLayout tabs = bar.findViewById(R.id.contentview);
        // Three pages; the tab indices 0 to 2 clicked below map to the same pager indices.
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        assertSelected(tabs, 1);
        assertEquals(2, SpManager.AppControl.getHomePageType());

        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertSelected(tabs, 0);

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertSelected(tabs, 2);

        // another module's close finishes it, while a further module's callback releases them too
        ModuleCloseHelper.getInstance().register(ModuleCloseHelper.getInstance()::release);
        ModuleCloseHelper.getInstance().close();
        assertTrue(activity.isFinishing());
    }

    /**
     * Checks every tab in the row, so only the child at index may be selected. The tab number in
     * the message shows which one failed: with index 2 and tab 0 still selected, it reports "tab
     * 0".
     */
    private static void assertSelected(LinearLayout tabs, int index) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (i == index) assertTrue("tab " + i, tabs.getChildAt(i).isSelected());
            else assertFalse("tab " + i, tabs.getChildAt(i).isSelected());
        }
    }
}
