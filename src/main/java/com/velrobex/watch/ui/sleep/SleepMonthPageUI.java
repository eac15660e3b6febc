/*
 * Shows one page of monthly sleep data: a chart, a date-range label, a month view with sleep-music
 * entries, and a no-data notice. onLazyInitView shows a loading dialog and requests page 1 through
 * NineSDK with this fragment as the callback. onSuccess fills all four views from the result, and
 * onFailed reaches it with null. Horizontal swipes on the chart request the next or previous page.
 * The current page number is kept as the Integer tag of monthView, which onViewCreated sets to 1,
 * so onViewCreated must run before any swipe reads that tag.
 */
package com.velrobex.watch.ui.sleep;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.music.model.recom.RecomModel;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.ui.MusicListActivity;
import com.velrobex.watch.smart.sleep.SleepChart;
import com.velrobex.watch.ui.R;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.healthuikit.sleep.month.SleepMonthView;
import com.velrobex.watchapp.healthuikit.sleep.music.SleepMusicItem;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.sleep.month.SleepMonthData;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SleepMonthPageUI extends BasicFragment implements OnRequestCallBack<SleepMonthData>, View.OnTouchListener {
    private AAChartView chartView;
    private TextView dateTextView;
    private SimpleDateFormat dateFormat;
    private SleepChart sleepChart;
    private String[] musictitles;
    private Locale locale;
    private SleepMonthView monthView;
    private TextView sleepMonthNotData;
    /**
     * X position of the last ACTION_DOWN on the chart. It is not updated while moving, so diffX
     * always measures from where the finger first touched.
     */
    private float lastX;
    /**
     * Total horizontal drag of the current gesture. It is reset to 0 on ACTION_DOWN and after a
     * page change, and on ACTION_UP its sign and size decide the swipe.
     */
    private float diffX;

    @Override
    protected int setContentView() {
        return R.layout.sleep_month_page_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        dateTextView = view.findViewById(R.id.date_tv_view);
        chartView = view.findViewById(R.id.aachartview);
        monthView = view.findViewById(R.id.monthview);
        sleepMonthNotData = view.findViewById(R.id.tv_sleep_month_not_data);
        // Alpha 100 out of 255 makes the no-data text white at about 39% opacity.
        sleepMonthNotData.setTextColor(Color.argb(100, 255, 255, 255));
        Configuration configuration = getResources().getConfiguration();
        locale = configuration.locale;
        String formater = getString(com.velrobex.watch.common.R.string.date_MMdd);
        musictitles = new String[]{getString(com.velrobex.watchapp.healthuikit.R.string.sleep_dp_music_text), getString(com.velrobex.watchapp.healthuikit.R.string.sleep_birds_music_text), getString(com.velrobex.watchapp.healthuikit.R.string.sleep_blf_music_text)};
        // The pattern comes from a string resource and uses the device locale; onSuccess formats
        // the start and end of the month range with it.
        dateFormat = new SimpleDateFormat(formater, locale);
        chartView.setIsClearBackgroundColor(true);
        sleepChart = new SleepChart(getActivity());
        // Touches on the chart are sent to onTouch, which turns horizontal swipes into page
        // changes.
        chartView.setOnTouchListener(this);
        // The tag holds the current page number, starting at 1. onNextPage and onPreviouPage cast
        // it with (int), so it must stay an Integer.
        monthView.setTag(1);
        // Position MORE opens the recommended sleep music list (page 0, category 1). Positions 0 to 2
        // open a single list whose id comes from SleepMusicItem.MUSICIDS, indexed the same way as
        // musictitles. Any other position is ignored.
        monthView.setOnSleepItemMusicListener((view1, position) -> {
            if (position == SleepMusicItem.MORE) {
                RecomModel recomModel = new RecomModel();
                recomModel.setCategoryid(1L);
                recomModel.setCategoryname(getString(com.velrobex.watchapp.healthuikit.R.string.sleep_music_lable));
                Intent i = new Intent(getActivity(), MusicListActivity.class);
                i.putExtra("page", 0);
                i.putExtra("obj", recomModel);
                startActivity(i);
            } else {
                if (position >= 0 && position < musictitles.length) {
                    long detailCategoryId = SleepMusicItem.MUSICIDS[position];
                    TopListModel topListModel = new TopListModel();
                    topListModel.setDetailCategoryId(detailCategoryId);
                    topListModel.setPicUrl("");
                    topListModel.setDetailName(musictitles[position]);
                    topListModel.setDesc("");
                    Intent intent = new Intent(getActivity(), MusicListActivity.class);
                    intent.putExtra("page", 1);
                    intent.putExtra("obj", topListModel);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Called by onSuccess, which passes empty lists when there is no data, so the chart is redrawn
     * on every result.
     */
    public void setChartDatas(SleepMonthData sleepMonthData, List<String> xAxisLabel, List<long[]> value) {
        AAOptions options = sleepChart.getOptionArr(sleepMonthData, xAxisLabel, value);
        chartView.aa_drawChartWithChartOptions(options);
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        // The loading dialog shown here is dismissed in onSuccess, which is also reached on
        // failure.
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        onLoadSleepData(1);
    }

    private void onLoadSleepData(int page) {
        // The result arrives in onSuccess or onFailed of this fragment.
        NineSDK.health().getMonthSleep(page, this);
    }


    @Override
    public void onSuccess(SleepMonthData data) {
        dismissLoading();
        setChartDatas(data, data == null ? new ArrayList<>() : data.getDays(), data == null ? new ArrayList<>() : data.getDatas());
        monthView.setSleepMonthData(data);
        Long start = data == null ? null : data.getStart();
        Long end = data == null ? null : data.getEnd();
        String dateStr = "";
        if (start != null && end != null) {
            // start and end are in seconds, and the multiplication by 1000 gives the milliseconds
            // Date expects. The label stays empty unless both are present.
            dateStr = dateFormat.format(new Date(start * 1000)) + "-" + dateFormat.format(new Date(end * 1000));
        }
        dateTextView.setText(dateStr);
        // The notice is hidden only when the month has at least one value.
        if (data != null && data.getDatas().size() > 0) {
            sleepMonthNotData.setVisibility(View.GONE);
        } else {
            sleepMonthNotData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailed(int errorCode, Throwable throwable) {
        // Shown as a month without data.
        onSuccess(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        // ACTION_DOWN starts a new gesture and returns false, so the press is not consumed here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            diffX = 0;
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            diffX = event.getX() - lastX;
            // While the finger moves, the parent is told not to intercept, so a horizontal drag
            // stays with the chart instead of scrolling the page.
            parent.requestDisallowInterceptTouchEvent(true);
            Log.e("onTouch: ", "diffX==" + diffX);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only drags of at least 100 pixels count. For example, pressing at x 300 and lifting
            // at 420 gives +120 and loads the next page. Lifting at 180 gives -120 and loads the
            // previous one. Lifting at 360 gives +60, which changes nothing.
            if (diffX > 0 && (Math.abs(diffX) >= 100)) {
                Log.e("onTouch向右: ", "diffX==" + diffX);
                parent.requestDisallowInterceptTouchEvent(true);
                onNextPage();
                diffX = 0;
                return true;
            } else if (diffX < 0 && (Math.abs(diffX) >= 100)) {
                Log.e("onTouch向左: ", "diffX==" + diffX);
                parent.requestDisallowInterceptTouchEvent(true);
                onPreviouPage();
                diffX = 0;
                return true;
            }
            return false;
        } else {
            // Other actions, such as cancel, let the parent intercept again.
            parent.requestDisallowInterceptTouchEvent(false);
            return false;
        }
    }

    private void onNextPage() {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        // There is no upper bound on the page here. The tag is updated after the request is sent.
        int curpage = (int) monthView.getTag() + 1;
        onLoadSleepData(curpage);
        monthView.setTag(curpage);
    }

    private void onPreviouPage() {
        int curpage = (int) monthView.getTag();
        // Page 1 is the lowest. A swipe there returns before any loading dialog is shown.
        if (curpage <= 1) return;
        curpage = curpage - 1;
        monthView.setTag(curpage);
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        onLoadSleepData(curpage);
    }
}
