/*
 * Step chart screen with day, week and month pages in a ViewPager2, kept in step with a radio
 * group. The toolbar's back item returns. Its settings icon opens the step target screen only
 * while a watch is connected; otherwise it shows a toast.
 */
package com.velrobex.watch.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.velrobex.watch.common.basic.FragmentAdapter;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.ui.step.StepDayUiKit;
import com.velrobex.watch.ui.step.StepMonthUiKit;
import com.velrobex.watch.ui.step.StepWeekUiKit;
import com.velrobex.watch.widgets.toast.FToast;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/StepDataActivity")
public class StepDataActivity extends ToolBarActivity {

    private ViewPager2 mViewPager;
    private FragmentAdapter pagerAdatper;
    private List<Fragment> fragments;
    private RadioGroup rtbGroup;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_step_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rtbGroup = findViewById(R.id.rbt_group);
        mViewPager = findViewById(R.id.viewpager);
        setTitleText(getString(R.string.step_chart_title));
        setRightIcon(R.drawable.ic_setting);
        // White text and icons on the green bar.
        toobar().setLeftTextColor(Color.WHITE);
        toobar().setTitleTextColor(Color.WHITE);
        toobar().setLeftIconColor(Color.WHITE);
        setTooBarBackgroundColor(Color.parseColor("#1B9E50"));
        showTextIconBack();
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connected watch, shows a toast and stays on this screen.
                if(!WearManager.getClient().isConnected()){
                    FToast.showFace(StepDataActivity.this, getString(com.velrobex.watchapp.healthuikit.R.string.dev_un_connect));
                    return;
                }
                FRouter.build("/ui/StepTargetActivity").navigation();
            }
        });
        // Order must match ids below: index 0 day, 1 week, 2 month. A page added without a
        // matching id would make ids[position] go out of bounds.
        fragments = new ArrayList<>();
        fragments.add(new StepDayUiKit());
        fragments.add(new StepWeekUiKit());
        fragments.add(new StepMonthUiKit());
        pagerAdatper = new FragmentAdapter<>(StepDataActivity.this);
        final int[] ids = new int[]{R.id.rbt_day, R.id.rbt_week, R.id.rbt_month};
        // Checked before the listener is attached, so this initial check does not move the pager.
        rtbGroup.check(R.id.rbt_day);
        rtbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio to page, with smooth scrolling.
                if (checkedId == R.id.rbt_day) {
                    mViewPager.setCurrentItem(0,true);
                } else if (checkedId == R.id.rbt_week) {
                    mViewPager.setCurrentItem(1,true);
                } else if (checkedId == R.id.rbt_month) {
                    mViewPager.setCurrentItem(2,true);
                }
            }
        });

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Page to radio. RadioGroup.check returns early for the id already checked. So
                // tapping week moves the pager to 1, onPageSelected checks rbt_week again, and no
                // loop follows.
                rtbGroup.check(ids[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        pagerAdatper.setFragmentList(fragments);
        // A limit of three keeps all three pages alive.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(pagerAdatper);
        // Swiping is off, so only the radio group changes the page.
        mViewPager.setUserInputEnabled(false);
    }

}
