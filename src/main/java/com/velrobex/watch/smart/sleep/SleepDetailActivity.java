/*
 * Screen that pages through monthly sleep data. Each page request goes to
 * NineSDK.health().getSleepDatas with this activity as the callback, and a successful reply fills
 * the chart view and the summary values. The chart view's tag holds the page being requested: the
 * left button moves it up and the right button moves it down. loadedPage remembers the last page
 * that loaded, so a failure can roll the tag back.
 */
package com.velrobex.watch.smart.sleep;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.SleepMonth;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

@Route(path = "/watch/SleepDetailActivity")
public class SleepDetailActivity extends ToolBarActivity implements OnRequestCallBack<SleepMonth> {


    private SleepChartView chartView;
    private SleepValueView sleepvalue;
    private RequestTask task;
    /**
     * This is the page of the last successful reply. onFailed writes it back into the chart tag.
     */
    private int loadedPage = 1;


    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_sleep_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chartView = findViewById(R.id.sleepchart);
        sleepvalue = findViewById(R.id.sleepvalue);
        initStatusBar().statusBarDarkFont(false).init();
        toobarLayout().setBackgroundColor(Color.parseColor("#2E1968"));
        showTextIconBack();
        setTitleText(getString(R.string.sleep_title));
        setRightIcon(R.drawable.ic_setting);

        setToobarTextColor(Color.WHITE);
        // Page 1 is requested before the tag is set to 1 below. onSuccess reads that tag, so the
        // tag must be in place before the reply arrives.
        onLoadSleepDatas(1);
        setOnLeftClickListener(v -> {
            SleepDetailActivity.this.onBackPressed();
        });

        setOnRightClickListener(v -> {
          FRouter.build("/watch/SleepSettingActivity")
                  .navigation();
        });


        this.chartView.setTag(1);
        this.chartView.setRightEnabled(false);
        this.chartView.setOnLeftListener(v -> {
            int pg = (int) this.chartView.getTag();
            // The tag changes before the request finishes; a failed load restores the last loaded
            // page.
            this.chartView.setTag(++pg);
            onLoadSleepDatas(pg);
        });
        // The right button never requests a page below 1. At page 1 it only disables itself.
        this.chartView.setOnRightListener(v -> {
            int pg = (int) this.chartView.getTag();
            if (pg <= 1) {
                this.chartView.setRightEnabled(false);
                return;
            }
            this.chartView.setTag(--pg);
            onLoadSleepDatas(pg);
        });

    }


    /**
     * A loading dialog is shown for every request. Each new call replaces the stored task, so
     * onBackPressed can cancel only the most recent one.
     */
    private void onLoadSleepDatas(int page) {
        showLoading(getString(R.string.loading_text)).setOnBackOutside(true).show();
        Log.d("onLoadSleepDatas: ",page+"===");
        task = NineSDK.health().getSleepDatas(page, this);
    }


    @Override
    public void onSuccess(SleepMonth month) {
        dismissLoading();
        chartView.setChartDatas(month);
        sleepvalue.set30DayValue(month.getTotal());
        sleepvalue.setAvgTimeValue(month.getAvg());
        sleepvalue.setSmallSleepValue(month.getAvglight());
        int page = (int) chartView.getTag();
        loadedPage = page;
        chartView.setRightEnabled(page > 1);
    }

    @Override
    public void onFailed(int code, Throwable throwable) {
        dismissLoading();
        chartView.setTag(loadedPage);
        FToast.showWarn(this, getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }

    /**
     * The pending request is cancelled before the activity closes so its callback does not run
     * against a finished screen.
     */
    @Override
    public void onBackPressed() {
        if (task != null) {
            task.cancel();
        }
        this.finish();
    }
}
