/*
 * Acts as a dispatcher screen. It sets up an immersive status bar with keyboard handling,
 * initialises the headset SDK and its database config, then opens one home screen and finishes
 * itself.
 */
package com.velrobex.watch.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;

import com.jalriria.headset.app.HeadsetHomeActivity;
import com.jalriria.headset.app.HeadsetSDK;
import com.jalriria.headset.db.DbCfgUtil;
import com.jalriria.headset.sp.SpManager;
import com.gyf.immersionbar.ImmersionBar;
import com.velrobex.watch.common.PageControl;
import com.velrobex.watch.common.basic.BasicActivity;

import npLog.nopointer.core.NpLog;

@Route(path = "/ui/controlActivity")
public class ControlActivity extends BasicActivity {
    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar = initStatusBar().keyboardEnable(true);
        immersionBar.init();

        HeadsetSDK.init(this);
        DbCfgUtil.getDbCfgUtil().init(this);
        // With the headset page enabled, the saved home type picks the target: 0 opens device-type
        // selection, 1 HomeActivity and 2 the headset home. Any other value starts nothing and
        // leaves this screen open.
        if (PageControl.isShowHeadsetPage()) {
            int type = SpManager.AppControl.getHomePageType();
            NpLog.log("type = " + type);
            if (type == 0) {
                startActivity(new Intent(this, SelectDeviceTypeActivity.class));
                finish();
            } else if (type == 1) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            } else if (type == 2) {
                startActivity(new Intent(this, HeadsetHomeActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }


    }


}
