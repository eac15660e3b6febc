package com.velrobex.watch.ui.health;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.R;
import com.velrobex.watchapp.healthuikit.weight.WeightChartPage;
import com.velrobex.watchapp.healthuikit.wigets.weight.BasalPage;

/**
 * 体重 (home card 14, Me tab BMI/weight tiles): the weight report chart and the basal
 * metabolism of the signed-in user.
 */
@Route(path = "/health/weightactivity")
public class WeightActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_weight_health;
    }

    /**
     * Basal metabolism (kcal a day, Mifflin-St Jeor): 10 x kg + 6.25 x cm - 5 x age, then +5 for
     * men (gender 1) and -161 for women; 0 without weight or height.
     */
    public static float basal(UserInfo info) {
        if (info == null || info.getWeight() <= 0 || info.getHeight() <= 0) return 0;
        float value = 10 * info.getWeight() + 6.25f * info.getHeight() - 5 * info.getAge();
        return Math.max(0, value + (info.getGender() == 1 ? 5 : -161));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> onBackPressed());
        setTitleText(getString(R.string.weight_title));
        WeightChartPage chartPage = findViewById(R.id.weight_page_health);
        BasalPage basalPage = findViewById(R.id.basal_page_health);
        basalPage.setBasalValue(basal(NineSDK.login().getUserInfo()));
        chartPage.onLoadData();
    }
}
