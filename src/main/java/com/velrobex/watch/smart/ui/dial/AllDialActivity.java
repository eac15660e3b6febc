/*
 * Lists the watch dials under one market label, fetched page by page, and opens the details screen
 * for a tapped dial. Pull-to-refresh and the first load ask for page 1, while load-more asks for
 * currpage. onSuccess then uses the returned page and total page count to decide whether to
 * replace or append rows and whether to stop loading more. The page counter is shared state:
 * onLoadData writes the requested page, and onSuccess overwrites it with the response's page
 * before advancing it.
 */
package com.velrobex.watch.smart.ui.dial;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.dial.market.AllDialListView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.dial.DialRows;
import com.bralelio.net.model.watch.dial.LableDial;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.List;

@Route(path = "/watch/AllDialActivity")
public class AllDialActivity extends ToolBarActivity implements OnRequestCallBack<LableDial>, SwipeRefreshLayout.OnRefreshListener {
    private AllDialListView listView;
    /**
     * Next page to request for load-more. Pages start at 1.
     */
    private int currpage = 1;
    /**
     * Page size sent with every request.
     */
    private int currrows = 30;
    private int labelid ;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_all_dial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.alllist);
        showTextIconBack();
        setOnLeftClickListener(v -> onBackPressed());
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        setTitleText(title);
        // The label id arrives as a long and is cast to int, and negative values are clamped to 0.
        labelid = (int) intent.getLongExtra("labelid",0L);
        labelid = labelid<0?0:labelid;
        listView.setWatchIsRect(WearManager.isW5Watch());
        listView.setOnRefreshListener(this);
        // Shows the refresh indicator before the first load; onSuccess or onFailed clears it.
        listView.setRefreshing(true);
        onRefresh();
        //加载更多
        listView.getAdapter().getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                AllDialActivity.this.onLoadData(currpage, currrows);
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Object item = baseQuickAdapter.getItem(i);
                DialRows watchItem = (DialRows)item;
                Log.e("onItemClick: ",watchItem.getWatchname()+"=="+watchItem.getWatchid());
                // The title sent to the details screen is the Chinese name when the app language
                // is Chinese, and the English name otherwise.
                FRouter.build("/watch/DialDetailsActivity")
                        .withString("title", LocalLanguage.isZH()?watchItem.getWatchname():watchItem.getWatchnameen())//intent传递值
                        .withInt("marketid", watchItem.getMarketid())//intent传递值
                        .navigation();
            }
        });

    }

    @Override
    public void onRefresh() {
        onLoadData(1, currrows);
    }

    /**
     * Records the page and size being asked for, then requests that label's dials with this
     * activity as the callback.
     */
    private void onLoadData(int currpage, int currrows) {
        this.currpage = currpage;
        this.currrows = currrows;
        NineSDK.watch().getMarketLableDials(labelid, currpage, currrows, this);
    }
    @Override
    public void onBackPressed() {
        finish();
    }



    @Override
    public void onSuccess(LableDial dials) {
        listView.setRefreshing(false);
        this.currpage = dials.getPage();
        int totalpages = dials.getTotalpages();
        listView.getAdapter().getLoadMoreModule().loadMoreComplete();
        List<DialRows> rows = dials.getRows();
        // Example with 3 total pages: page 1 replaces the list and sets currpage to 2, page 2
        // appends and sets it to 3, and page 3 equals the total, so it appends and ends load-more.
        // A single page is set as the whole list and ends load-more at once.
        if (this.currpage < totalpages && rows!=null) {
            if(currpage ==1){
                listView.setDatas(rows);
            }else {
                listView.getAdapter().addData(rows);
            }
            this.currpage++;

        } else if (currpage == 1 && currpage == totalpages && rows!=null) {
            listView.setDatas(rows);
            listView.getAdapter().getLoadMoreModule().loadMoreEnd();
        } else if (currpage == totalpages) {
            if (rows != null) {
                listView.getAdapter().addData(rows);
            }
            listView.getAdapter().getLoadMoreModule().loadMoreEnd();
        }



    }

    @Override
    public void onFailed(int code, Throwable error) {
        // A failure clears the refresh indicator and marks load-more as failed, leaving currpage
        // at the page that was requested.
        listView.setRefreshing(false);
        listView.getAdapter().getLoadMoreModule().loadMoreFail();
    }
}
