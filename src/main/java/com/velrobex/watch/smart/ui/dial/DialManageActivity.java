/*
 * Dial management screen with two tabs, "my dials" and "dial market", paged by a ViewPager2.
 * Fragments and tabs are added in the same order, so tab i always maps to page i. The two stay in
 * step both ways: selecting a tab moves the pager, and the page callback moves the tab indicator
 * during a swipe and selects the tab when a page settles.
 */
package com.velrobex.watch.smart.ui.dial;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.velrobex.watch.common.basic.FragmentAdapter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.BaseWearActivity;
import com.velrobex.watch.widgets.tabLayout.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/watch/FaceManageActivity")
public class DialManageActivity extends BaseWearActivity {
    private ViewPager2 pageView;
    private FragmentAdapter pagerAdatper;
    private TabLayout tabLayout;
    /**
     * Order must match the tabs added below: index 0 is the user's dials, index 1 is the market.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_dial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pageView = (ViewPager2) findViewById(R.id.pageview);
        showTextIconBack();
        setTitleText(getString(R.string.fc_manage_title));
        // The back arrow goes through onBackPressed, which just finishes the activity.
        setOnLeftClickListener(v -> onBackPressed());


        fragments.add(new MineDialPageUI());
        fragments.add(new DialMarketPageUI());
        TabLayout.Tab mineDial = tabLayout.newTab();
        mineDial.setText(getString(R.string.dial_my_tab));
        tabLayout.addTab(mineDial);

        TabLayout.Tab marketDial = tabLayout.newTab();
        marketDial.setText(getString(R.string.dial_market_tab));
        tabLayout.addTab(marketDial);

        pagerAdatper = new FragmentAdapter(this);
        pagerAdatper.setFragmentList(fragments);
        pageView.setAdapter(pagerAdatper);
        pageView.setUserInputEnabled(true);

        // The callback keeps only a weak reference to the tab layout, so it never keeps the view
        // alive.
        pageView.registerOnPageChangeCallback(new TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Smooth scroll; the onPageSelected call that follows finds this tab already
                // selected, so no selection loop starts.
                pageView.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Tracks the last two scroll states so that onPageScrolled can tell a user drag apart from a
     * settle that began while idle.
     */
    public static class TabLayoutOnPageChangeListener extends ViewPager2.OnPageChangeCallback {
        private final WeakReference<TabLayout> mTabLayoutRef;
        private int mPreviousScrollState;
        private int mScrollState;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            mTabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The previous state is kept because the settle-after-idle case is detected from the
            // pair of states, not from the current one alone.
            mPreviousScrollState = mScrollState;
            mScrollState = state;
        }

        @Override
        public void onPageScrolled(
                int position, float positionOffset, int positionOffsetPixels) {
            TabLayout tabLayout = mTabLayoutRef.get();
            if (tabLayout != null) {
                // Only update the text selection if we're not settling after being idle
                boolean updateText =
                        mScrollState != ViewPager2.SCROLL_STATE_SETTLING
                                || mPreviousScrollState != ViewPager2.SCROLL_STATE_IDLE;
                tabLayout.setScrollPosition(position, positionOffset, updateText);
            }
        }

        @Override
        public void onPageSelected(int position) {
            TabLayout tabLayout = mTabLayoutRef.get();
            // Skips the select when the tab is already selected, which would otherwise fire the
            // tab listener again. Also skips when the pager has more pages than there are tabs.
            if (tabLayout != null
                    && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                tabLayout.getTabAt(position).select();
            }
        }

        void reset() {
            mScrollState = ViewPager2.SCROLL_STATE_IDLE;
            mPreviousScrollState = ViewPager2.SCROLL_STATE_IDLE;
        }
    }
}
