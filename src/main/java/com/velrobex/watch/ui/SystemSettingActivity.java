/*
 * Settings menu with three entries: language, units and permissions. Language opens
 * LangListActivity with an explicit intent, while units and permissions are reached through
 * FRouter paths from UIAPP.
 */
package com.velrobex.watch.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.ui.api.UIAPP;
import com.velrobex.watch.ui.language.LangListActivity;

/**
 * 设置：语言、单位
 */
@Route(path = "/ui/SystemSettingActivity")
public class SystemSettingActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_system_setting_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setTitleText(getString(R.string.setting_title_mine));
        setOnLeftClickListener(v -> finish());
        // Language is opened directly rather than through the router, unlike the two entries
        // below.
        findViewById(R.id.setting_language).setOnClickListener(v ->
                startActivity(new Intent(this, LangListActivity.class)));
        findViewById(R.id.setting_units).setOnClickListener(v ->
                FRouter.build(UIAPP.UNIT_SETTING).navigation());
        findViewById(R.id.setting_permission).setOnClickListener(v ->
                FRouter.build(UIAPP.PERMISSION).navigation());
    }
}
