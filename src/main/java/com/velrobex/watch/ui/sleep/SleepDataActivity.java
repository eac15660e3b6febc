/*
 * Shows sleep data on three swipeable pages (day, week, month) kept in step with a radio group,
 * plus a calendar in a bottom sheet. The activity implements OnSleepCaleandarCallBack, so a caller
 * can show or hide the sheet and set the calendar's select listener. Showing the sheet asks
 * NineSDK.health() for sleep dates, and onSuccess marks them on the calendar. While the sheet
 * slides, the main layout moves, shrinks and rounds its top corners.
 */
package com.velrobex.watch.ui.sleep;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.haibin.calendarview.CalendarView;
import com.velrobex.watch.widgets.sheet.HBottomSheetBehavior;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.basic.FragmentAdapter;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.sleep.view.OnSleepCaleandarCallBack;
import com.velrobex.watch.ui.sleep.view.RadiusSleepLayout;
import com.velrobex.watch.ui.sleep.view.SleepCalendarView;
import com.velrobex.watch.widgets.toolbar.ToolBarView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/SleepDataActivity")
public class SleepDataActivity extends BasicActivity implements OnSleepCaleandarCallBack, OnRequestCallBack<List<Long>> {

    private ToolBarView toolBarView;
    private ViewPager2 mViewPager;
    private RadioGroup dateGroup;
    private FragmentAdapter pagerAdatper;
    private HBottomSheetBehavior sheetBehavior;
    private SleepCalendarView calendarView;
    private RadiusSleepLayout mainLayout;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar().statusBarDarkFont(false).init();
        setContentView(R.layout.activity_sleep_data);
        initViews();
        toolBarView.setLeftIcon(com.velrobex.watch.widgets.R.drawable.ic_small_back);
        toolBarView.setLeftIconVisibility(View.VISIBLE);
        toolBarView.setLeftText(getString(com.velrobex.watch.common.R.string.page_text_back));
        toolBarView.setTitleText(getString(com.velrobex.watch.smart.R.string.sleep_title));
        toolBarView.setLeftTextColor(Color.WHITE);
        toolBarView.setLeftIconColor(Color.WHITE);
        toolBarView.setTitleTextColor(Color.WHITE);
        toolBarView.setRightIcon(com.velrobex.watch.smart.R.drawable.ic_setting);
        toolBarView.setOnLeftClickListener(view -> {
            onBackPressed();
        });
        toolBarView.setOnRightClickListener(view -> {
            FRouter.build("/watch/SleepSettingActivity").navigation();
        });
        // The sheet behavior is attached to the calendar view itself.
        sheetBehavior = HBottomSheetBehavior.from(findViewById(R.id.sleep_calendar));
        // Collapsed is the state hidSheetView sets, so the calendar sheet starts hidden.
        sheetBehavior.setState(HBottomSheetBehavior.STATE_COLLAPSED);
        sheetBehavior.addBottomSheetCallback(new HBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Math.abs(slideOffset);
                float _slideOffset = 1.0f - slideOffset;
                calendarView.setAlpha((_slideOffset <= 0.5f ? 0.5f : _slideOffset));
                float offset = dpTopx(45);
                mainLayout.setTranslationY(_slideOffset * offset);
                mainLayout.setScaleX(1.0f - _slideOffset * 0.07F);
                float radius = dpTopx(30);
                mainLayout.setTopRadius(_slideOffset * radius);
            }
        });
        // The calendar's cancel button collapses the sheet through the same path as back.
        calendarView.setOnCancelListener(button -> {
            hidSheetView();
        });
        pagerAdatper = new FragmentAdapter(this);
        fragments.add(new SleepDayPageUI());
        fragments.add(new SleepWeekPageUI());
        fragments.add(new SleepMonthPageUI());
        pagerAdatper.setFragmentList(fragments);
        // With the limit equal to the page count, all three pages stay alive while swiping.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(pagerAdatper);
        mViewPager.setUserInputEnabled(true);
        // Index order matches the fragment order, so a page position maps straight to its radio
        // button.
        int[] RADIO_TABS = {R.id.date_day, R.id.date_week, R.id.date_month};
        dateGroup.check(R.id.date_day);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                dateGroup.check(RADIO_TABS[position]);
            }
        });
        mViewPager.setCurrentItem(0, true);
        // Day switches without animation; week and month scroll smoothly.
        dateGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.date_day) {
                mViewPager.setCurrentItem(0, false);
            } else if (checkedId == R.id.date_week) {
                mViewPager.setCurrentItem(1, true);
            } else if (checkedId == R.id.date_month) {
                mViewPager.setCurrentItem(2, true);
            }
        });
    }

    private void initViews() {
        toolBarView = findViewById(R.id.toolbarview);
        mainLayout = findViewById(R.id.mainlayout);
        mViewPager = findViewById(R.id.sleep_pager);
        dateGroup = findViewById(R.id.date_group);
        calendarView = findViewById(R.id.sleep_calendar);
    }

    @Override
    public void onBackPressed() {
        // With the sheet shown (expanded, as set by showSheetView), back closes it instead of
        // finishing.
        if (sheetBehavior.getState() == HBottomSheetBehavior.STATE_EXPANDED) {
            hidSheetView();
            return;
        }
        finish();
    }

    @Override
    public void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener calendarSelectListener) {
        if (calendarView != null) {
            calendarView.setOnCalendarSelectListener(calendarSelectListener);
        }
    }

    @Override
    public int showSheetView() {
        int state = sheetBehavior.getState();
        if (state == HBottomSheetBehavior.STATE_EXPANDED) {
            return state;
        }
        sheetBehavior.setState(HBottomSheetBehavior.STATE_EXPANDED);
        NineSDK.health().getSleepDate(this);
        return state;
    }

    /**
     * Returns the state from before the call, and does nothing when the sheet is already
     * collapsed.
     */
    @Override
    public int hidSheetView() {
        int state = sheetBehavior.getState();
        if (state == HBottomSheetBehavior.STATE_COLLAPSED) {
            return state;
        }
        sheetBehavior.setState(HBottomSheetBehavior.STATE_COLLAPSED);
        return state;
    }

    @Override
    public void onSuccess(List<Long> data) {
        calendarView.setSchemeDate(data);
    }

    @Override
    public void onFailed(int code, Throwable throwable) {

    }


}
