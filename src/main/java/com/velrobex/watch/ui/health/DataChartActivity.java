/*
 * Opens the chart of one daily measure. The type comes from the route, or else from the plain
 * intent extra, and is handed to DataValueView, which is then told to load.
 */
package com.velrobex.watch.ui.health;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.R;
import com.velrobex.watchapp.healthuikit.data.DataValueView;

/**
 * 数据曲线图 (home data items): the days and hours of one measure type ("type": 1 distance,
 * 2 calories, 3 stand, 4 active time) in DataValueView.
 */
@Route(path = "/health/DataChartActivity")
public class DataChartActivity extends ToolBarActivity {
    /**
     * Set by ARouter.inject in onCreate and left at 0 when the route carried no "type", which is
     * why onCreate then falls back to the intent extra.
     */
    @Autowired(name = "type")
    int type;

    private DataValueView dataValueView;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_data_chart_health;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        if (type == 0) type = getIntent().getIntExtra("type", 0);
        showTextIconBack();
        setOnLeftClickListener(v -> onBackPressed());
        setTitleText(getString(R.string.data_chart_title));
        dataValueView = findViewById(R.id.data_value_health);
        // initUI gets the final type before onLoadData starts fetching.
        dataValueView.initUI(type);
        dataValueView.onLoadData();
    }
}
