/*
 * Fragment page that draws a record's swing chart through the shared RecordChartView layout. The
 * model is restored from the fragment arguments by AbsRecordPager, drawn once the view is created,
 * and drawn again whenever onUpdate is called.
 */
package com.velrobex.watch.smart.wearsport;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.wearsport.view.RecordChartView;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.request.RequestTask;

public class SwingChartPager extends AbsRecordPager {
    private RecordChartView chartView;
    private RequestTask requestTask;

    /**
     * Use this factory so that the model is placed in the arguments and survives fragment
     * recreation.
     */
    public static SwingChartPager newInstance(RecordHisModel basicMode) {
        final SwingChartPager swingChartPager = new SwingChartPager();
        swingChartPager.setArguments(buildBundle(basicMode));
        return swingChartPager;
    }

    @Override
    public String getTitleText(Context context) {
        return context.getString(R.string.record_item4_pg);
    }

    @Override
    protected int setContentView() {
        return R.layout.record_chart_pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chartView = view.findViewById(R.id.rec_chart_view);
        chartView.setSwingDataView(basicMode);
    }

    /**
     * Call only after onViewCreated has assigned chartView. basicMode is replaced first, so a
     * later view recreation shows the same data.
     */
    @Override
    public void onUpdate(RecordHisModel basicMode) {
        this.basicMode = basicMode;
        chartView.setSwingDataView(basicMode);
    }
}
