/*
 * Shows a paged list of server notifications with pull-to-refresh and load-more, and acts as its
 * own request callback. A refresh always asks for page 1, while load-more asks for the page kept
 * in the shared request params. On success, page 1 replaces the list, later pages are appended,
 * and the stored page moves forward unless the last page was reached. Rows are parsed by type into
 * app-update notices, whose update button opens a version dialog, and reply messages; rows of any
 * other type or with missing parts are dropped.
 */
package com.velrobex.watch.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.message.model.NoticItemModel;
import com.velrobex.watch.ui.message.model.NotifyModel;
import com.velrobex.watch.ui.mine.AppUpdateUtils;
import com.velrobex.watch.ui.mine.AppUptateManager;
import com.velrobex.watch.widgets.dialog.VersionDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.model.user.message.MessageParams;
import com.bralelio.net.model.user.message.NoticRows;
import com.bralelio.net.model.user.message.NotificationModle;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BasicFragment implements OnRequestCallBack<NotificationModle> {
    /**
     * Sent as the page size with every request.
     */
    private final int PAGE_SIZE = 20;
    private RecyclerView mListView;
    private SwipeRefreshLayout refreshLayout;
    private NoticeAdapter noticeAdapter;
    /**
     * Shared by all requests; after each success its page field holds the next page that load-more
     * will fetch.
     */
    private MessageParams params = new MessageParams();

    private VersionDialog versionDialog;
    private AppUptateManager uptateManager;
    private TextView emptyView;


    @Override
    protected int setContentView() {
        return R.layout.fragment_messge;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.swip_layout);
        mListView = view.findViewById(R.id.listview);
        noticeAdapter = new NoticeAdapter(getActivity());
        // This local view is the whole empty layout given to the adapter; the field keeps only its
        // text view.
        View emptyView = View.inflate(getContext(), R.layout.empty_layout, null);
        this.emptyView = emptyView.findViewById(R.id.empty_tv);
        this.emptyView.setText(getString(R.string.not_notice_tv));
        noticeAdapter.setEmptyView(emptyView);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        uptateManager = new AppUptateManager(getActivity());

        int mItemMargin = getResources().getDimensionPixelSize(com.velrobex.watch.smart.R.dimen.dp12);
        mListView.addItemDecoration(new MsgDecorationItem(mItemMargin, mItemMargin));
        mListView.setAdapter(noticeAdapter);


        noticeAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not fire when the first page does not fill the screen.
        noticeAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);


        noticeAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the page that onSuccess stored, for example 3 after page 2 of 5 arrived.
                getNotification(params.getPage());
            }
        });

        noticeAdapter.setOnItemChildClickListener((adapter, item_view, position) -> {
            NoticItemModel model = (NoticItemModel) adapter.getItem(position);
            // Only the update button is handled; its model has an app version because formatRows
            // sets one on every kept type-1 row.
            if (item_view.getId() == R.id.notify_up) {


                showVersionDialog(model.getAppVersion());

            }
        });


        refreshLayout.setOnRefreshListener(refreshListener);
        // SwipeRefreshLayout.setRefreshing does not call the listener, so the first load is
        // started by hand while the spinner shows.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh();

    }


    /**
     * Any dialog still open is dismissed and replaced, so only one version dialog exists at a
     * time.
     */
    private void showVersionDialog(APPVersion version) {
        if (versionDialog != null) {
            versionDialog.dismiss();
            versionDialog = null;
        }
        versionDialog = new VersionDialog(getActivity());
        versionDialog.setVersion("V" + version.getVersion());
        versionDialog.setVsize(version.getFilesize());
        versionDialog.setContentText(version.getDupdatecontent());
        versionDialog.setOnCancelListener((dialogInterface, i) -> dialogInterface.dismiss());
        versionDialog.setOnCirmfListener((dialogInterface, i) -> {
            dialogInterface.dismiss();
            // With no download address the user gets a failure toast; otherwise
            // AppUpdateUtils.toBrowser is handed the version.
            if (TextUtils.isEmpty(version.getDownurl())) {
                FToast.showSquare(getActivity(), getString(R.string.update_faile));
                return;
            }
            AppUpdateUtils.toBrowser(getContext(), version);
        });
        versionDialog.showBottom();
    }


    /**
     * 刷新数据
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getNotification(1);
        }
    };


    /**
     * App id and channel are read from the manifest meta-data on every request, then page and size
     * are set and the result arrives in onSuccess or onFailed.
     */
    private void getNotification(int page) {
        String appid = SystemUtil.getMetaData(getActivity(), "com.velrobex.appid");
        String channel = SystemUtil.getMetaData(getActivity(), "com.velrobex.channel");
        params.setCustomerno(appid);
        params.setDistributorno(channel);

        params.setPage(page);
        params.setPagesize(PAGE_SIZE);

        NineSDK.login().getNotificationList(params, this);
    }


    @Override
    public void onSuccess(NotificationModle modle) {
        // User info is requested again with no callback on each successful page load.
        NineSDK.login().getUserinfo(null);

        refreshLayout.setRefreshing(false);
        int page = modle.getPage();
        int pageCount = modle.getTotalpages();

        List<NoticItemModel> noticItemModels = formatRows(modle.getRows());

        // Page 1 replaces the list, so a refresh discards pages loaded earlier; higher pages are
        // appended.
        if (page > 1) {
            noticeAdapter.addData(noticItemModels);
        } else {
            noticeAdapter.setList(noticItemModels);
        }

        // On the last page the page number is kept and load-more is ended; otherwise the next page
        // is stored, so page 2 of 3 stores 3.
        if (page == pageCount) {
            params.setPage(page);
            noticeAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            params.setPage(page + 1);
            noticeAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * Keeps a row only if it is type 1 with a parsed version, a version string and a date, or type
     * 2 with a parsed reply and a date; rows of any other type are skipped.
     */
    private List<NoticItemModel> formatRows(List<NoticRows> rows) {
        List<NoticItemModel> models = new ArrayList<>();

        for (NoticRows row : rows) {
            NoticItemModel itemModel = new NoticItemModel(row.getNotifytype());
            itemModel.setNotifyid(row.getNotifyid());
            itemModel.setUserid(row.getUserid());
            itemModel.setNotifytype(row.getNotifytype());
            itemModel.setNotifydate(row.getNotifydate());
            itemModel.setNotify(row.getNotify());

            if (row.getNotifytype() == 1) {
                Gson gson = new Gson();
                // A parse that yields null is caught by the check below, so the row is dropped
                // rather than shown empty.
                APPVersion version = gson.fromJson(row.getNotify(), APPVersion.class);
                if (version != null) {
                    if (version.getVersion() != null) {
                        if (row.getNotifydate() != null) {
                            itemModel.setAppVersion(version);
                            models.add(itemModel);
                        }
                    }
                }
            }


            if (row.getNotifytype() == 2) {
                Gson gson = new Gson();
                NotifyModel notifyModel = gson.fromJson(row.getNotify(), NotifyModel.class);
                if (notifyModel != null && notifyModel.getReply() != null) {
                    if (row.getNotifydate() != null) {
                        itemModel.setMsgModel(notifyModel);
                        models.add(itemModel);
                    }
                }

            }
        }

        return models;
    }


    @Override
    public void onFailed(int code, Throwable throwable) {
        refreshLayout.setRefreshing(false);
        noticeAdapter.getLoadMoreModule().loadMoreFail();
        FToast.showWrong(getActivity(), throwable.getMessage());
    }

}
