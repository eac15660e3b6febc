/*
 * Fragment page that draws a record's SWOLF chart through the shared RecordChartView layout. It
 * uses the model restored by AbsRecordPager and redraws it whenever onUpdate is called.
 */
package com.velrobex.watch.smart.wearsport;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.wearsport.view.RecordChartView;
import com.bralelio.net.model.sport.RecordHisModel;

public class SwolfChartPager extends AbsRecordPager {
    private RecordChartView chartView;

    /**
     * Use this factory so that the model lands in the arguments and is restored after recreation.
     */
    public static SwolfChartPager newInstance(RecordHisModel basicMode) {
        final SwolfChartPager swolfChartPager = new SwolfChartPager();
        swolfChartPager.setArguments(buildBundle(basicMode));
        return swolfChartPager;
    }

    @Override
    public String getTitleText(Context context) {
        return context.getString(R.string.record_item5_pg);
    }

    @Override
    protected int setContentView() {
        return R.layout.record_chart_pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chartView = view.findViewById(R.id.rec_chart_view);
        chartView.setSwolfDataView(basicMode);
    }

    /**
     * Call only after onViewCreated has assigned chartView. basicMode is updated as well, so a
     * recreated view draws the newest model.
     */
    @Override
    public void onUpdate(RecordHisModel basicMode) {
        this.basicMode = basicMode;
        chartView.setSwolfDataView(basicMode);
    }
}
