/*
 * Lets the user switch between metric and imperial units and between Celsius and Fahrenheit. It
 * loads the saved units, checks the matching radio buttons, and then listens for changes. Unit
 * changes are saved and also sent to the watch when it is connected; temperature changes are only
 * saved.
 */
package com.velrobex.watch.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.setting.SystemWatchSet;

/**
 * 单位设置：公制/英制（同步到手表），摄氏/华氏
 */
@Route(path = "/ui/UnitsActivity")
public class UnitsActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_units_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setTitleText(getString(R.string.units_title_mine));
        setOnLeftClickListener(v -> finish());
        // Loads the saved units so that the isImpertal and getTempUnit calls below return them.
        UnitSetting.initUnit(this);
        RadioGroup unitGroup = findViewById(R.id.unit_group);
        RadioGroup tempGroup = findViewById(R.id.temp_group);
        // The initial checks run before the listeners are attached, so opening the page does not
        // save or sync anything.
        unitGroup.check(UnitSetting.isImpertal() ? R.id.unit_imperial : R.id.unit_metric);
        tempGroup.check(UnitSetting.getTempUnit() == UnitSetting.TEMP_F ? R.id.temp_f : R.id.temp_c);
        unitGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any id other than the imperial button counts as metric.
            int unit = checkedId == R.id.unit_imperial ? UnitSetting.IMPERIAL : UnitSetting.METRIC;
            UnitSetting.setSwitchUnit(unit);
            // 手表已连接时同步公英制
            if (WearManager.getClient().isConnected()) {
                // Sent without a callback, so a failed sync is not reported and the phone keeps
                // the new unit anyway.
                SystemWatchSet.setUnitMode(unit, null);
            }
        });
        // Only saved on the phone; the temperature unit is not sent to the watch.
        tempGroup.setOnCheckedChangeListener((group, checkedId) ->
                UnitSetting.switchTempUnit(checkedId == R.id.temp_f ? UnitSetting.TEMP_F : UnitSetting.TEMP_C));
    }
}
