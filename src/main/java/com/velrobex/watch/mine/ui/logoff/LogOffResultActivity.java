/*
 * Shows the log-off result in the shared LogOffView as type 1 and fills in the effective date from
 * the "date" extra sent by LogOffActivity. The back arrow and the cancel button both just close
 * the screen.
 */
package com.velrobex.watch.mine.ui.logoff;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicMineActivity;

/**
 * 注销申请已提交：显示注销须知和生效日期
 */
@Route(path = "/login/logoffresult")
public class LogOffResultActivity extends BasicMineActivity {

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_logoff_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setTitleText(getString(R.string.logoff_title_mine));
        setOnLeftClickListener(v -> finish());
        LogOffView logOffView = findViewById(R.id.logoff_view);
        logOffView.showTypeView(1);
        String date = getIntent().getStringExtra("date");
        // An empty or absent extra leaves the date text as the layout defines it.
        if (!TextUtils.isEmpty(date)) {
            logOffView.setDateText(date);
        }
        logOffView.setOnCancelListener(v -> finish());
    }
}
