/*
 * Privacy consent screen. Agreeing turns on logging and map privacy, stores consent, routes to
 * login with a "url" extra and finishes. Exiting stores refusal, turns map privacy off and goes
 * back. Any back press sets isExt, so onDestroy then releases the network and wear clients; unlike
 * the other exit paths, it does not kill the process.
 */
package com.velrobex.watch.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.network.NetWorkManager;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.map.weather.MapClient;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.ui.view.ProvacyView;

import npLog.nopointer.core.NpLog;

@Route(path = "/ui/PrivacyAgreActivity")
public class PrivacyAgreActivity extends BasicActivity {

    private ProvacyView provacyView;
    private boolean isExt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agre);
        provacyView = findViewById(R.id.provacyview);
        provacyView.setOnAgreeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agree button does nothing until the view reports agreement.
                if (provacyView.isAgreeProvacy()) {
                    //服务协议
                    NpLog.initLog("npLog", "AppLog", PrivacyAgreActivity.this);
                    MapClient.provacy(getApplicationContext(), true);
                    FunApplication.getAppConfig().setAgreeProvacy(true);
                    FRouter.router();
                    FRouter.build("/login/loginactivity").withString("url", "/ui/controlActivity").navigation(true);
                    finish();
                }
            }
        });

        provacyView.setOnExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapClient.provacy(getApplicationContext(), false);
                FunApplication.getAppConfig().setAgreeProvacy(false);
                // Going through onBackPressed sets isExt, so refusal also triggers the release in
                // onDestroy.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set for both the hardware back key and the exit button.
        isExt = true;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isExt) {
            NetWorkManager.work().release();
            WearManager.getClient().release();
        }
    }

    @Override
    public void onLogout(boolean isLogout) {
    }
}
