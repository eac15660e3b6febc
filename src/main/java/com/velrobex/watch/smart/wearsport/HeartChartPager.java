/*
 * Fragment page that draws a record's heart-rate curve through RecordChartView. It shares the
 * chart layout with the other chart pages and differs from them only in which chart setter it
 * calls.
 */
package com.velrobex.watch.smart.wearsport;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.wearsport.view.RecordChartView;
import com.bralelio.net.model.sport.RecordHisModel;

import npLog.nopointer.core.NpLog;

public class HeartChartPager extends AbsRecordPager {
    private RecordChartView chartView;

    /**
     * Logs the full model as JSON before storing it in the arguments, which makes the incoming
     * curve data visible in the log.
     */
    public static HeartChartPager newInstance(RecordHisModel basicMode) {
        final HeartChartPager heartChartPager = new HeartChartPager();
        NpLog.log("心率曲线数据 = " + new Gson().toJson(basicMode));
        heartChartPager.setArguments(buildBundle(basicMode));
        return heartChartPager;
    }

    @Override
    public String getTitleText(Context context) {
        return context.getString(R.string.record_item3_pg);
    }

    @Override
    protected int setContentView() {
        return R.layout.record_chart_pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chartView = view.findViewById(R.id.rec_chart_view);
        chartView.setHeartDataView(basicMode);
    }

    /**
     * Call only after onViewCreated has assigned chartView. The stored model is replaced first, so
     * a later recreation of the view uses it.
     */
    @Override
    public void onUpdate(RecordHisModel basicMode) {
        this.basicMode = basicMode;
        chartView.setHeartDataView(basicMode);
    }
}
