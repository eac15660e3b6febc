/*
 * Fragment page that shows a record's summary figures in a BasicdataView. It uses the model
 * restored by AbsRecordPager and redraws it whenever onUpdate is called.
 */
package com.velrobex.watch.smart.wearsport;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.wearsport.view.BasicdataView;
import com.bralelio.net.model.sport.RecordHisModel;

public class BasicDataPager extends AbsRecordPager {
    private BasicdataView basicdataView;

    /**
     * Use this factory rather than the constructor, so that the model goes into the arguments and
     * is restored after recreation.
     */
    public static BasicDataPager newInstance(RecordHisModel basicMode) {
        final BasicDataPager basicDataPager = new BasicDataPager();
        basicDataPager.setArguments(buildBundle(basicMode));
        return basicDataPager;
    }

    @Override
    public String getTitleText(Context context) {
        return context.getString(R.string.record_item1_pg);
    }

    @Override
    protected int setContentView() {
        return R.layout.basic_data_pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        basicdataView = view.findViewById(R.id.basic_data_view);
        basicdataView.setBasicDataView(basicMode);
    }

    /**
     * Call only after onViewCreated, because basicdataView is assigned there. basicMode is updated
     * as well, so a view created later draws the newest model.
     */
    @Override
    public void onUpdate(RecordHisModel basicMode) {
        this.basicMode = basicMode;
        basicdataView.setBasicDataView(basicMode);
    }

}
