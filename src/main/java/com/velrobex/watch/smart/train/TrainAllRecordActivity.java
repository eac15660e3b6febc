/*
 * Shows server totals and a paged list of sport records in a RecordTotalView. loadRecords fetches
 * one page using the shared params, refreshes the totals, replaces the list on page 1 or appends
 * otherwise, and advances the page. It then tells the load-more module whether more records
 * remain. The module calls loadRecords again when the end of the list is reached.
 */
package com.velrobex.watch.smart.train;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.bralelio.net.NineSDK;
import com.bralelio.net.health.TaRecordParams;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.sport.TotalRecord;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.train.view.RecordTotalView;
import com.velrobex.watch.smart.wearsport.RecordResultActivity;

/**
 * 全部运动记录：服务器的总计（次数、距离、卡路里、时长）和记录列表；
 * 手机记录的打开轨迹页，手表记录的打开手表记录详情
 */
@Route(path = "/watch/TrainAllRecordActivity")
public class TrainAllRecordActivity extends ToolBarActivity {
    private RecordTotalView totalView;
    /**
     * Holds the next page number across loadRecords calls; it advances only after a non-null
     * response.
     */
    private final TaRecordParams params = new TaRecordParams();

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.train_all_record_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.train_all_record_title);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        totalView = findViewById(R.id.train_total_view);
        totalView.setTopDateText(getString(R.string.train_all_record_title));
        totalView.setOnItemClickListener((adapter, view, position) -> {
            Object item = adapter.getItem(position);
            if (!(item instanceof RecordHisModel)) {
                return;
            }
            RecordHisModel model = (RecordHisModel) item;
            // Source 1 opens the map route with the model under the "record" extra; any other
            // value opens RecordResultActivity with "model".
            if (model.getSource() == 1) {
                FRouter.build("/watch/PathRecordMapActivity").withSerializable("record", model).navigation();
            } else {
                startActivity(new Intent(this, RecordResultActivity.class).putExtra("model", model));
            }
        });
        totalView.getReAdapter().getLoadMoreModule().setOnLoadMoreListener(this::loadRecords);
        loadRecords();
    }

    /** The totals and the next page of records; the list grows when the user reaches its end. */
    private void loadRecords() {
        NineSDK.health().getTotalRecords(params, new OnRequestCallBack<TotalRecord>() {
            @Override
            public void onSuccess(TotalRecord totalRecord) {
                BaseLoadMoreModule more = totalView.getReAdapter().getLoadMoreModule();
                // A null body ends paging and leaves the list, totals and page untouched.
                if (totalRecord == null) {
                    more.loadMoreEnd();
                    return;
                }
                totalView.setTotalRecord(totalRecord);
                if (params.getPage() == 1) {
                    totalView.setDatas(totalRecord.getList());
                } else {
                    totalView.addDatas(totalRecord.getList());
                }
                params.setPage(params.getPage() + 1);
                // every record of the totals' count is listed
                Integer total = totalRecord.getTotalCount();
                // For example, with a total of 25 the module stops once 25 rows are loaded; a
                // missing total also stops it.
                if (total == null || totalView.getReAdapter().getData().size() >= total) {
                    more.loadMoreEnd();
                } else {
                    more.loadMoreComplete();
                }
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                // Failure shows the retry state; params keep the same page, so a retry requests
                // that page again.
                totalView.getReAdapter().getLoadMoreModule().loadMoreFail();
            }
        });
    }
}
