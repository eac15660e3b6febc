/*
 * Screen for making the watch ring, with two views of which only one is visible at a time:
 * stopView while idle and startView while a search runs. Taps call the client's findWatch and
 * switch the views at once. The client also reports state through the OnFindWatchListener
 * registered in onCreate.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.view.FindStartView;
import com.velrobex.watch.smart.view.FindStopView;
import com.velrobex.watch.widgets.toast.FToast;

@Route(path = "/watch/FindWatchActivity")
public class FindWatchActivity extends BasicSettingActivity implements OnFindWatchListener {
    private FindStopView stopView;
    private FindStartView startView;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_find_watch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopView = findViewById(R.id.stopview);
        startView = findViewById(R.id.startview);
        WearManager.getClient().addOnFindWatchListener(this);
        // The initial view reflects the search state already held by the client, e.g. when the
        // screen is reopened during a search.
        boolean findStart = WearManager.getClient().isFindWatching();
        switchFindWatch(findStart);
        stopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WearManager.getClient().findWatch(true);
                switchFindWatch(true);
            }
        });

        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WearManager.getClient().findWatch(false);
                switchFindWatch(false);
            }
        });
    }

    @Override
    public void findWatch(boolean start, int resultCode) {
        switchFindWatch(start);
        // Only result code 1 shows the success toast; other codes just update the views.
        if(resultCode == 1) {
            FToast.showSuccess(this,getString(R.string.find_watch_sufl));
        }
    }

    @Override
    public void onFindFailed(int errorCode, String error) {
        // Re-enables both views after a failed find, without changing which one is visible.
        stopView.setEnabled(true);
        startView.setEnabled(true);
    }


    private void switchFindWatch(boolean findStart) {
        stopView.setVisibility(findStart ? View.GONE : View.VISIBLE);
        startView.setVisibility(findStart ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WearManager.getClient().removeOnFindWatchListener(this);
        // Leaving the screen detaches the listener and then stops any running search.
        WearManager.getClient().findWatch(false);
    }
}
