/*
 * Lists the dials offered by the server, highlights the one the watch is showing, and switches the
 * watch to the dial the user taps. A load runs in onCreate and on each pull-to-refresh, through
 * NineSDK.watch().getMyDialList with this activity as the callback. A tap updates the selection at
 * once and remembers the old one in previousWatchid, so that onLeFailure in switchDial can undo
 * it. onSwitchDail keeps the selection and scroll position in line with dial changes the client
 * reports; that listener is removed in onDestroy.
 */
package com.velrobex.watch.smart.ui.dial;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.ui.BaseWearActivity;
import com.velrobex.watch.smart.ui.dial.my.W3DailListView;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.dial.DialReqParams;
import com.bralelio.net.model.watch.dial.MDialBean;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

/**
 * describe: w3 表盘列表
 */
@Route(path = "/watch/W3DailListActivity")
public class W3DailListActivity extends BaseWearActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        OnRequestCallBack<List<MDialBean>>,
        OnSwitchDialListener {
    private SwipeRefreshLayout refreshLayout;
    private W3DailListView dailListView;
    private ICall iCall;
    /**
     * The selection from before the latest tap, kept so that a failed switch can restore it when
     * no device is known.
     */
    private int previousWatchid;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_w3_dail_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout = findViewById(R.id.w3swplayout);
        dailListView = findViewById(R.id.w3dialview);
        setTitleText( getString(R.string.fc_manage_title));
        showTextIconBack();
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WearManager.getClient().addOnSwitchDialListener(this);
        refreshLayout.setOnRefreshListener(this);
        dailListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MDialBean dialBean = (MDialBean) adapter.getItem(position);
                // A tap on the dial that is already selected sends nothing to the watch.
                if (dialBean.getWatchid() == dailListView.getSelectWatchid()) {
                    return;
                }
                previousWatchid = dailListView.getSelectWatchid();
                // The selection changes before the watch answers; the switchDial callbacks confirm
                // it or roll it back.
                dailListView.setSelectWatchid(dialBean.getWatchid());
                switchDial(dialBean.getWatchid());
            }
        });
        // Shows the refresh spinner for the first load, which onSuccess or onFailed stops.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        DialReqParams params = new DialReqParams();
        // The customer number comes from the manifest meta-data key com.velrobex.appid.
        params.setCustomerno(SystemUtil.getMetaData(this, "com.velrobex.appid"));
        // The request is sent with version 2.
        params.setVersion(2);
        NineSDK.watch().getMyDialList(params,this);
    }

    private void switchDial(int dialId) {
        iCall = WearManager.getClient().switchDial(dialId, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                // Replies that arrive after the activity has started finishing are ignored, so no
                // toast or view update runs on a closing screen.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                FToast.showSuccess(W3DailListActivity.this,
                        getString(R.string.dial_switch_succsss));
                dailListView.setSelectWatchid(dialId);
            }

            @Override
            public void onLeFailure(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                FToast.showWrong(W3DailListActivity.this,
                        getString(R.string.dial_switch_fail));
                // If no device is known, the selection from before the tap is restored.
                WearDevice wearDevice = WearManager.getClient().getWearDevice();
                if (wearDevice != null) {
                    // Falls back to the dial the known device reports as current instead of the
                    // one the user tapped.
                    dailListView.setSelectWatchid(wearDevice.getDailId());
                } else {
                    dailListView.setSelectWatchid(previousWatchid);
                }
            }
        });
    }


    @Override
    public void onSuccess(List<MDialBean> data) {
        refreshLayout.setRefreshing(false);
        dailListView.setDatas(data);
        // The last known device sets the initial highlight even when the watch is not connected;
        // with no device, no dial is highlighted.
        WearDevice wearDevice = WearManager.getClient().getLastDevice();
        if (wearDevice != null) {
            dailListView.setSelectWatchid(wearDevice.getDailId());
        }
    }

    @Override
    public void onFailed(int code, Throwable t) {
        // On failure only the spinner stops; the list keeps whatever it already showed.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSwitchDail(WearDevice device) {
        // Keeps this list in step with dial changes the client reports, including switches that
        // were not made here.
        dailListView.setWeaDevice(device);
        dailListView.setSelectWatchid(device.getDailId());
        dailListView.scrollToWatchid(device.getDailId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WearManager.getClient().removeOnSwitchDialListener(this);
    }
}
