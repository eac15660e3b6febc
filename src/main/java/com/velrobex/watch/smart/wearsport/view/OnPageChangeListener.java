/*
 * Passes ViewPager2 page callbacks on to a TabLayout that it holds only weakly, so it does not
 * keep the tabs alive after they are gone. Scroll offsets move the tab indicator, and page
 * selection selects the matching tab. It records the current and previous scroll states so that a
 * jump made in code can be told apart from a drag; reset returns both states to idle.
 */
package com.velrobex.watch.smart.wearsport.view;

import androidx.viewpager2.widget.ViewPager2;

import com.velrobex.watch.widgets.tabLayout.TabLayout;

import java.lang.ref.WeakReference;

public class OnPageChangeListener extends ViewPager2.OnPageChangeCallback {
    /**
     * Once the TabLayout is collected, every callback does nothing.
     */
    private final WeakReference<TabLayout> mTabLayoutRef;
    private int mScrollState;

    private int mPreviousScrollState;

    public OnPageChangeListener(TabLayout tabLayout) {
        mTabLayoutRef = new WeakReference<TabLayout>(tabLayout);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The old state must be saved before it is overwritten, or the settling-after-idle test
        // below cannot work.
        mPreviousScrollState = mScrollState;
        mScrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TabLayout tabLayout = mTabLayoutRef.get();
        if (tabLayout != null) {
            // Update the indicator if we're not settling after being idle. This is caused
            // from a setCurrentItem() call and will be handled by an animation from
            // onPageSelected() instead.
            boolean updateIndicator = !(mScrollState == ViewPager2.SCROLL_STATE_SETTLING
                    && mPreviousScrollState == ViewPager2.SCROLL_STATE_IDLE);
            tabLayout.setScrollPosition(position, positionOffset, updateIndicator);
        }
    }

    @Override
    public void onPageSelected(int position) {
        TabLayout tabLayout = mTabLayoutRef.get();
        // Does nothing if the tab is already selected or the position has no tab, so getTabAt is
        // never called past the end.
        if (tabLayout != null
                && tabLayout.getSelectedTabPosition() != position
                && position < tabLayout.getTabCount()) {
            tabLayout.getTabAt(position).select();
        }
    }

    /**
     * Both states go back to idle, so the next settling pass counts as a jump made in code.
     */
    void reset() {
        mScrollState = ViewPager2.SCROLL_STATE_IDLE;
        mPreviousScrollState = ViewPager2.SCROLL_STATE_IDLE;
    }
}
