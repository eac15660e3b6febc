/*
 * Base for setting screens opened through ARouter.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.ui.model.ItemGroup;

public abstract class BasicSettingActivity  extends ToolBarActivity {

    @Autowired
    ItemGroup item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the title lookup because it fills the autowired item from
        // the route extras; with no item, the title is left unchanged.
        ARouter.getInstance().inject(this);
        if (item!=null){
            setTitleText(item.getLable());
        }
        showTextIconBack();
        // The back arrow calls onBackPressed; subclasses may install their own listener after
        // super.onCreate.
        setOnLeftClickListener(v -> {
          onBackPressed();
        });
    }
}
