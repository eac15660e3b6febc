/*
 * Base for screens that need a live watch connection. Each instance registers for connection
 * events in onCreate and unregisters in onDestroy, so the registration lasts exactly as long as
 * the activity. Connection failure is the only event handled here; the other callbacks are empty
 * hooks for subclasses.
 */
package com.velrobex.watch.smart.ui;

import android.content.Intent;
import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.widgets.toast.FToast;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

public abstract class BaseWearActivity extends ToolBarActivity implements OnWearConnectCallBack<WearDevice> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WearManager.getClient().addWearConnectCallBack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WearManager.getClient().removeWearConnectCallBack(this);
    }

    @Override
    public void onConnected(WearDevice wearDevice) {

    }

    @Override
    public void onConnecting(WearDevice wearDevice) {

    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int code, String message) {
        FToast.showSquare(this, getString(R.string.dev_disconnect));
        // SINGLE_TOP with CLEAR_TOP returns to an existing home instance and removes the
        // activities above it instead of stacking a new home screen; finish() then closes this
        // one.
        FRouter.build("/ui/homeactivity")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
        finish();
    }

    @Override
    public void onConnectState(WearDevice wearDevice, int i) {

    }


}
