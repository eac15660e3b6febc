/*
 * Fragment page that shows one day's sleep: a date header, a summary view and a stage chart built
 * by SleepDayChart. Data is requested through the health SDK with a Unix time in seconds. This
 * fragment receives both the success and the failure result and redraws the summary and chart
 * either way. When the hosting activity implements OnSleepCaleandarCallBack, it supplies a
 * calendar sheet; picking a date hides the sheet, relabels the header and loads that day.
 * onViewCreated must run before the lazy load, since it creates the views, the chart builder and
 * the date format that later calls use.
 */
package com.velrobex.watch.ui.sleep;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.music.model.recom.RecomModel;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.ui.MusicListActivity;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.sleep.view.OnSleepCaleandarCallBack;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.healthuikit.sleep.day.SleepDayValView;
import com.velrobex.watchapp.healthuikit.sleep.music.SleepMusicItem;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.sleep.day.SleepDayData;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import npLog.nopointer.core.NpLog;

/*内容页面,每次选择一天的睡眠数据显示页面*/
public class SleepDayPageUI extends BasicFragment implements OnRequestCallBack<SleepDayData>, CalendarView.OnCalendarSelectListener {

    private AAChartView   chartView;
    private SleepDayValView daySleepView;
    private TextView       dateView,tvSleepDayNotData;
    private SimpleDateFormat dateFormat;
    private SleepDayChart sleepChart;
    private String []musictitles;
    /**
     * Set only when the host activity implements the interface and null otherwise, so every use is
     * guarded.
     */
    private OnSleepCaleandarCallBack sleepCaleandarCallBack;
    @Override
    protected int setContentView() {
        return R.layout.sleep_day_page_ui;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers this fragment as the host's calendar select listener, so date picks arrive in
        // onCalendarSelect.
        if(context!=null&&context instanceof OnSleepCaleandarCallBack){
            OnSleepCaleandarCallBack calendarCallBack=(OnSleepCaleandarCallBack)context;
            this.sleepCaleandarCallBack=calendarCallBack;
            if(this.sleepCaleandarCallBack!=null){
                calendarCallBack.setOnCalendarSelectListener(this);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
       chartView=view.findViewById(R.id.aachartview);
       daySleepView=view.findViewById(R.id.slpdayView);
       dateView=view.findViewById(R.id.calendat_view);
       tvSleepDayNotData=view.findViewById(R.id.tv_sleep_day_not_data);
       // Alpha 100 of 255 dims the white no-data text.
       tvSleepDayNotData.setTextColor(Color.argb(100,255,255,255));
        Configuration configuration = getResources().getConfiguration();
        Locale locale=configuration.locale;

       chartView.setIsClearBackgroundColor(true);
       sleepChart=new SleepDayChart(getActivity());
       // Created before the showDateText call below, which formats with it; the pattern is read
       // with the configuration locale.
       dateFormat = new SimpleDateFormat(getString(com.velrobex.watch.common.R.string.date_yyyyMMdd), locale);

       showDateText(System.currentTimeMillis()/1000);
       musictitles=new String[]{
               getString(com.velrobex.watchapp.healthuikit.R.string.sleep_dp_music_text),
               getString(com.velrobex.watchapp.healthuikit.R.string.sleep_birds_music_text),
               getString(com.velrobex.watchapp.healthuikit.R.string.sleep_blf_music_text)
       };

       dateView.setOnClickListener(v->{
           if(sleepCaleandarCallBack!=null){
               sleepCaleandarCallBack.showSheetView();
           }
       });

       daySleepView.setOnSleepItemMusicListener((itemView, position) -> {
               // Position MORE opens the sleep-music category list (page 0). Positions inside
               // musictitles open a single entry by index (page 1); any other position does
               // nothing.
               if(position==SleepMusicItem.MORE){
                   RecomModel recomModel=new RecomModel();
                   recomModel.setCategoryid(1L);
                   recomModel.setCategoryname(getString(com.velrobex.watchapp.healthuikit.R.string.sleep_music_lable));
                   Intent mIntent=new Intent(getActivity(), MusicListActivity.class);
                   mIntent.putExtra("page",0);
                   mIntent.putExtra("obj",recomModel);
                   startActivity(mIntent);
               }else{
                   // position indexes both musictitles and SleepMusicItem.MUSICIDS, so the two
                   // must list the same entries in the same order.
                   if(position>=0&&position< musictitles.length){
                       long musicItem= SleepMusicItem.MUSICIDS[position];
                       TopListModel model=new TopListModel();
                       model.setDetailCategoryId(musicItem);
                       model.setPicUrl("");
                       model.setDetailName(musictitles[position]);
                       model.setDesc("");
                       Intent mIntent=new Intent(getActivity(), MusicListActivity.class);
                       mIntent.putExtra("page",1);
                       mIntent.putExtra("obj",model);
                       startActivity(mIntent);
                   }
               }
       });


    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
         showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
         // showDateText returns its argument, so the same current time in seconds both labels the
         // header and drives the request.
         loadSleepData(showDateText(System.currentTimeMillis()/1000));
    }

    private void loadSleepData(long unixtime){
        NpLog.log("unixtime = "+unixtime);
        NineSDK.health().getDaySleep(unixtime,this);
    }

    @Override
    public void onSuccess(SleepDayData sleepDayData) {
        // formatDayOption accepts null or empty data, so the chart is redrawn in every case; the
        // no-data text shows only when there are no segments.
        dismissLoading();
        daySleepView.setDaySleepData(sleepDayData);
        AAOptions aaOptions=sleepChart.formatDayOption(sleepDayData);
        chartView.aa_drawChartWithChartOptions(aaOptions);
        if(sleepDayData!=null&&sleepDayData.getSegs()!=null&&sleepDayData.getSegs().size()>0){
            tvSleepDayNotData.setVisibility(View.GONE);
        }else{
            tvSleepDayNotData.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onFailed(int errorCode, Throwable throwable) {
        throwable.printStackTrace();
        dismissLoading();
        tvSleepDayNotData.setVisibility(View.VISIBLE);
        // An empty day with an empty light-sleep list resets the summary and chart to their empty
        // state instead of keeping the previous day.
        SleepDayData sleepDayData=new SleepDayData();
        sleepDayData.setLightsleeps(new ArrayList<>());
        daySleepView.setDaySleepData(sleepDayData);
        AAOptions aaOptions=sleepChart.formatDayOption(sleepDayData);
        chartView.aa_drawChartWithChartOptions(aaOptions);
    }

    /**
     * 显示日期和星期，返回传入的时间戳（秒）
     */
    private long showDateText(long date){
        Calendar mcl = Calendar.getInstance();
        mcl.setTimeInMillis(date*1000);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index is 0 to 6 and the
        // week-name array must have seven entries starting at Sunday; Monday, for example, gives
        // index 1.
        int weekIndex = mcl.get(Calendar.DAY_OF_WEEK) - 1;
        //计算当前页面的时间
        String[] weeks=getResources().getStringArray(com.velrobex.watchapp.healthuikit.R.array.water_weeks);
        long fistTime = mcl.getTimeInMillis();
        Date time = new Date(fistTime);
        String timeText = dateFormat.format(time)+" "+weeks[weekIndex];
        dateView.setText(timeText);
        return date;
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        if(sleepCaleandarCallBack!=null){
            sleepCaleandarCallBack.hidSheetView();
        }
        // The calendar gives milliseconds, and both calls take seconds.
        showDateText(calendar.getTimeInMillis()/1000);
        loadSleepData(calendar.getTimeInMillis()/1000);
    }
}
