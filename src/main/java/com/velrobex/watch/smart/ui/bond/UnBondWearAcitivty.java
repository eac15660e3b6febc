/*
 * Screen that runs an unbind of the watch. It listens to the wear client's unbind events and
 * starts the unbind unless the shared controller reports one already running. It shows each
 * reported state. On success it routes to the home page and closes; on failure it shows a toast
 * and closes. Its listener is removed in onDestroy, so events after the screen closes no longer
 * reach its views.
 */
package com.velrobex.watch.smart.ui.bond;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.widgets.toast.FToast;

/**
 * Unbind screen: starts the unbind at once and shows its progress; on success the home page opens
 * without a watch.
 */
@Route(path = "/watch/UnBondWearAcitivty")
public class UnBondWearAcitivty extends ToolBarActivity implements OnUnBondCallBack {
    private TextView stateView;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_unbond_watch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.unbind_dialog_title));
        stateView = findViewById(R.id.unbond_state);
        // Registered before the unbind starts so that the first events of that unbind already
        // reach this screen.
        WearManager.getClient().addOnUnBondCallBack(this);
        // A second open while an unbind runs only follows its progress.
        if (!UnBondCotroller.instance().isUnBondind()) {
            WearManager.getClient().unBondDevice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After removal, later unbind events no longer update this closed screen.
        WearManager.getClient().removeOnUnBondCallBack(this);
    }

    @Override
    public void onUnBondState(int state) {
        // 0 start, 11 syncing, 2 command sent, 3 accepted, 4/5 confirmed by the watch
        stateView.setText(getString(R.string.unbond_state_text, state));
    }

    @Override
    public void onUnBondProgress(long id, long max, long position) {
    }

    @Override
    public void onUnBonded(LeResponse response) {
        FToast.showSuccess(this, getString(R.string.unbond_success_text));
        // The screen finishes after routing home, so going back does not return to it.
        FRouter.build("/ui/homeactivity").navigation();
        finish();
    }

    @Override
    public void onUnBondFailed(int code, String msg) {
        FToast.showWrong(this, getString(R.string.unbond_fail_text));
        finish();
    }
}
