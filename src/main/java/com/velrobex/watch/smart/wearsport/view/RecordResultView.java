/*
 * Lays out the result screen for a sport record: a header card, a user data view, and a tab strip
 * linked to a ViewPager2 of chart pages. onCreated must run before setViewData, because it creates
 * the page list and adapter that the show methods use. Swimming records (subclass 4) get four
 * pages; all others get three. The first call builds the pages and tabs, and later calls push the
 * new model into the pages that already exist. getSheetHeadHeight lets a host size a sheet from
 * the header.
 */
package com.velrobex.watch.smart.wearsport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.velrobex.watch.common.basic.FragmentAdapter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.wearsport.AbsRecordPager;
import com.velrobex.watch.smart.wearsport.BasicDataPager;
import com.velrobex.watch.smart.wearsport.HeartChartPager;
import com.velrobex.watch.smart.wearsport.PaceChartPager;
import com.velrobex.watch.smart.wearsport.SwingChartPager;
import com.velrobex.watch.smart.wearsport.SwolfChartPager;
import com.velrobex.watch.widgets.tabLayout.TabLayout;
import com.bralelio.net.model.sport.RecordHisModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecordResultView extends RelativeLayout {

    private RecordHeadView headView;
    private TabLayout tabLayout;
    private ViewPager2 pagerView;

    private RecUserDataView userView;

    private FragmentAdapter pagerAdatper;
    /**
     * Shared with the adapter through setFragmentList, so adding to this list and calling
     * notifyDataSetChanged is how pages appear.
     */
    private List<AbsRecordPager> fragments;

    public RecordResultView(Context context) {
        super(context);
        initView(context);
    }

    public RecordResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.sport_result_layout,this);
        headView = findViewById(R.id.rec_head_view);
        tabLayout = findViewById(R.id.item_tab);
        pagerView = findViewById(R.id.pager_view);
        userView = findViewById(R.id.rec_us_view);
    }

    /**
     * Links tabs and pager both ways. A page change goes through the callback built with the tab
     * layout, and a tab selection moves the pager with smooth scrolling.
     */
    public void onCreated(FragmentActivity activity){
        fragments = new ArrayList<>();
        pagerAdatper = new FragmentAdapter(activity);
        pagerAdatper.setFragmentList(fragments);
        pagerView.setAdapter(pagerAdatper);
        OnPageChangeListener pageLister =  new OnPageChangeListener(tabLayout);
        pagerView.registerOnPageChangeCallback(pageLister);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerView.setCurrentItem(tab.getPosition(),true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }




    /**
     * The user and header views receive the model even when it is null. A null model falls to the
     * three-page branch, which passes null on to the page factories or to onUpdate.
     */
    public void setViewData(RecordHisModel model){
        userView.setUserDatas(model);
        headView.setHeadViewData(model);
        if(model!=null&&model.getSubclass() == 4){
            showModel4(model);
        }else{
            showModel0(model);
        }
    }

    /**
     * Adds 28dp of extra space below the measured header, converted to pixels by dpTopx.
     */
    public  int getSheetHeadHeight(){
        headView.measure(0, 0);
        return headView.getMeasuredHeight()+dpTopx(28);
    }

    /**
     * The page list is created only when it is empty. After that the page set stays as built, and
     * only onUpdate on the three existing pages runs, so the list must hold at least three pages.
     */
    private void showModel0(RecordHisModel model){
        if(fragments.size()==0){
            fragments.add(BasicDataPager.newInstance(model));
            fragments.add(PaceChartPager.newInstance(model));
            fragments.add(HeartChartPager.newInstance(model));
            int size = fragments.size();
            // Clears leftover tabs so the tab count matches the three new pages.
            if(tabLayout.getTabCount()>0){
                tabLayout.removeAllTabs();
            }

            for (int i = 0; i < size; i++) {
                AbsRecordPager absRecordPager = fragments.get(i);
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(absRecordPager.getTitleText(getContext()));
                tabLayout.addTab(tab);
            }
        }else{
            fragments.get(0).onUpdate(model);
            fragments.get(1).onUpdate(model);
            fragments.get(2).onUpdate(model);
        }
        pagerAdatper.notifyDataSetChanged();
        // Offscreen limit equals the page count, so every page stays alive and keeps its state
        // while the user swipes.
        pagerView.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Same pattern as showModel0 with four pages: basic data, pace, swing and SWOLF. The update
     * branch expects at least four pages in the list.
     */
    private void showModel4(RecordHisModel model){//泳姿图

        if(fragments.size()==0) {
            fragments.add(BasicDataPager.newInstance(model));
            fragments.add(PaceChartPager.newInstance(model));
            fragments.add(SwingChartPager.newInstance(model));
            fragments.add(SwolfChartPager.newInstance(model));
            int size = fragments.size();
            for (int i = 0; i < size; i++) {
                AbsRecordPager absRecordPager = fragments.get(i);
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(absRecordPager.getTitleText(getContext()));
                tabLayout.addTab(tab);
            }
        }else{
            fragments.get(0).onUpdate(model);
            fragments.get(1).onUpdate(model);
            fragments.get(2).onUpdate(model);
            fragments.get(3).onUpdate(model);
        }
        pagerAdatper.notifyDataSetChanged();
        pagerView.setOffscreenPageLimit(fragments.size());
    }


    private boolean isZH(){
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage()))
            return true;
        else
            return false;
    }


    /**
     * Adds 0.5 before truncating to round to the nearest pixel; 28dp at density 2.75 gives 77.0 +
     * 0.5, which truncates to 77.
     */
    private int dpTopx(float dp){
        final float density = getResources().getDisplayMetrics().density;
        return (int) (dp*density+0.5f);
    }


}
