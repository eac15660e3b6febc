/*
 * Fragment page that draws a record's pace curve through the shared RecordChartView layout. The
 * model comes from the fragment arguments and is redrawn whenever onUpdate is called.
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

public class PaceChartPager extends AbsRecordPager {
    private RecordChartView chartView;

    /**
     * Stores the model in the arguments, then logs it as JSON. Using this factory ensures the
     * model survives fragment recreation.
     */
    public static PaceChartPager newInstance(RecordHisModel basicMode) {
        final PaceChartPager paceChartPager = new PaceChartPager();
        paceChartPager.setArguments(buildBundle(basicMode));
        NpLog.log("配速曲线数据 = " + new Gson().toJson(basicMode));
        return paceChartPager;
    }

    @Override
    public String getTitleText(Context context) {
        return context.getString(R.string.record_item2_pg);
    }

    @Override
    protected int setContentView() {
        return R.layout.record_chart_pager;
    }

    /**
     * The chart is filled as soon as the view exists, using the model restored in onCreate.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NpLog.log("配速曲线数据 = onViewCreated");
        chartView = view.findViewById(R.id.rec_chart_view);
        chartView.setPaceDataView(basicMode);
    }

    /**
     * Call only after onViewCreated has assigned chartView. basicMode is updated too, so a later
     * view recreation draws the newest data.
     */
    @Override
    public void onUpdate(RecordHisModel basicMode) {
        this.basicMode = basicMode;
        chartView.setPaceDataView(basicMode);
    }
}
