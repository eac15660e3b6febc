/*
 * Hosts the headset home screen: three fragments in a ViewPager2 kept in sync with a custom bottom
 * bar, where swiping is off and tabs are the only way to switch pages. Two back presses within 800
 * ms exit the app: ModuleCloseHelper is told to close, and onDestroy then releases the network
 * manager and kills the process. The activity also registers with ModuleCloseHelper so that an
 * outside close request finishes it without killing the process.
 */
package com.jalriria.headset.app;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.jalriria.headset.app.aop.ModuleCloseHelper;
import com.jalriria.headset.app.base.BaseBindActivity;
import com.jalriria.headset.app.databinding.ActivityHeadsetHomeBinding;
import com.jalriria.headset.app.ui.mine.HeadsetMineFragment;
import com.jalriria.headset.app.ui.talk.HeadsetTalkFragment;
import com.jalriria.headset.app.ui.tws.HeadsetTwsFragment;
import com.jalriria.headset.app.views.KMHeadsetBottomBarView;
import com.jalriria.headset.sp.SpManager;
import com.velrobex.watch.common.basic.FragmentAdapter;
import com.velrobex.watch.common.network.NetWorkManager;
import com.velrobex.watch.widgets.toast.FToast;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

@Route(path = "/headset/HeadsetHomeActivity")
public class HeadsetHomeActivity extends BaseBindActivity<ActivityHeadsetHomeBinding> implements ModuleCloseHelper.OnCloseCallback {

    /**
     * Bundle key read in initViewPage to restore the selected tab.
     */
    private final String CURRENT_TAB = "tab";
    private FragmentAdapter pagerAdatper;
    private boolean isExt = false;
    private long firstTime = 0;
    public static final String EXIST = "exist";
    /**
     * Filled with screen metrics in init and used to place the exit toast 20% of the screen height
     * up from the bottom.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Defaults to index 1, the HeadsetTwsFragment page, unless saved state gives another index.
     */
    private int mCurrItem = 1;

    @Override
    protected ActivityHeadsetHomeBinding loadBinding() {
        return ActivityHeadsetHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        NpLog.initLog(null, null, this);
        //获取屏幕信息
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        initViewPage(savedInstanceState);
        ModuleCloseHelper.getInstance().register(this);
    }


    private void initViewPage(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getInt returns 0, the first tab, if the key is absent from the bundle.
            mCurrItem = savedInstanceState.getInt(CURRENT_TAB);
        }
        pagerAdatper = new FragmentAdapter(this);

        fragments.add(new HeadsetTalkFragment());
        fragments.add(new HeadsetTwsFragment());
        fragments.add(new HeadsetMineFragment());


        // Tab indexes must match the fragment order added above: 0 talk, 1 tws, 2 mine. The third
        // tab uses the same icons as the second.
        binding.bottomBar.addItemTabView(0, R.mipmap.nav_headset_chat_y,
                R.mipmap.nav_headset_chat_n, getString(R.string.hs_headset_nav_left));
        binding.bottomBar.addItemTabView(1, R.mipmap.nav_headset_tws_y,
                R.mipmap.nav_headset_tws_n, getString(R.string.hs_headset_nav_center));
        binding.bottomBar.addItemTabView(2, R.mipmap.nav_headset_tws_y,
                R.mipmap.nav_headset_tws_n, getString(R.string.hs_headset_nav_right));


        pagerAdatper.setFragmentList(fragments);
        // A limit equal to the page count keeps all three fragments alive instead of recreating
        // them when switching.
        binding.pagerview.setOffscreenPageLimit(fragments.size());

        binding.pagerview.setAdapter(pagerAdatper);
        binding.pagerview.setUserInputEnabled(false);
        binding.bottomBar.setOnTabSelectedListener(new KMHeadsetBottomBarView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int mIndex) {
                // Ignores any position outside the fragment list before it reaches the pager.
                if (position >= 0 && position < fragments.size()) {
                    binding.pagerview.setCurrentItem(position, false);
                }
            }
        });
        // Also covers setCurrentItem calls made in code, so the bar highlight follows the page
        // whatever the source.
        binding.pagerview.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // 导航页同步高亮
                binding.bottomBar.setSelectItem(position);
            }
        });
        binding.pagerview.setCurrentItem(mCurrItem, false);
        // Highlights the bar from the pager's actual current item at startup.
        binding.bottomBar.setSelectItem(binding.pagerview.getCurrentItem());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // firstTime starts at 0, so the first press always shows the toast. Example: a press at
        // 1000 ms shows it. A press at 1500 ms (gap 500) exits. A press at 2000 ms instead (gap
        // 1000) shows the toast again and resets the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 两次返回键间隔不超过800ms时退出
            if ((System.currentTimeMillis() - this.firstTime) > 800L) {
                //弹出提示
                FToast.showBottomText(this, getString(R.string.hs_down_out_toast), (int) (dm.heightPixels * 0.2F));
                this.firstTime = System.currentTimeMillis();
            } else {
                // Set before finish so that onDestroy can tell this exit apart from other ways the
                // activity ends.
                isExt = true;
                ModuleCloseHelper.getInstance().unRegister(this);
                ModuleCloseHelper.getInstance().close();
                finish();
            }
            // Consuming the key keeps the default back handling from closing the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        SpManager.AppControl.setHomePageType(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the double-back exit releases the network manager and kills the process. onClose
        // and system destruction leave isExt false.
        if (isExt) {
            NetWorkManager.work().release();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onClose() {
        finish();
        ModuleCloseHelper.getInstance().release();
    }
}
