package com.velrobex.watch.smart.ui.bond;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;

/**
 * Base of the binding screens: the layout holds a BindDeviceView that shows the binding steps.
 */
public abstract class BaseBondActivity extends ToolBarActivity {
    protected BindDeviceView bindDeviceView;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_bond_watch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindDeviceView = findViewById(R.id.bind_device_view);
    }
}
