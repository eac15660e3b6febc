/*
 * Shows the headset's record history as one flat list. It requests the record groups from the
 * network SDK, turns each group into a date header row followed by one row per record, and hands
 * the rows to the adapter. Tapping a record row opens the detail screen with that record's session
 * id. A loading dialog covers the request and is dismissed on success, on an empty result and on
 * failure.
 */
package com.jalriria.headset.app.ui.tws.sli.record;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindTitleActivity;
import com.jalriria.headset.app.databinding.ActivityHeadsetComRecordBinding;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.headset.HeadsetRecordGroup;
import com.bralelio.net.model.headset.HeadsetRecordInfo;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class SLIRecordActivity extends BaseBindTitleActivity<ActivityHeadsetComRecordBinding> {
    /**
     * The adapter reads this same list, so rows are added here and then notifyDataSetChanged is
     * called.
     */
    private List<SLIRecordGroupBean> dataList = new ArrayList<>();
    private SLIRecordAdapter adapter;

    @Override
    protected ActivityHeadsetComRecordBinding loadBinding() {
        return ActivityHeadsetComRecordBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        binding.includeTitle.barview.setTitleText(R.string.hs_func_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The anonymous subclass supplies the click hook; the adapter calls it only for rows
        // without a date, so detailBean is set whenever it runs.
        adapter = new SLIRecordAdapter(this, dataList) {
            @Override
            void onItemClick(SLIRecordGroupBean bean, int pos) {
                super.onItemClick(bean, pos);
                Intent intent = new Intent(SLIRecordActivity.this, SLIRecordDetailActivity.class);
                intent.putExtra("sessionId", bean.detailBean.sessionId);
                startActivity(intent);
            }
        };
        binding.recyclerView.setAdapter(adapter);
        loadData();
    }

    void loadData() {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).setOnBackOutside(false).show();
        NineSDK.headset().getRecord(1, new OnRequestCallBack<List<HeadsetRecordGroup>>() {
            @Override
            public void onSuccess(List<HeadsetRecordGroup> model) {
                if (model == null || model.size() < 1) {
                    // A null or empty result just closes the dialog and leaves the list as it was.
                    runOnUiThread(() -> dismissLoading());
                    return;
                }

                // The list is changed on the UI thread, where the adapter reads it.
                runOnUiThread(() -> {
                    for (HeadsetRecordGroup item : model) {
                        // The header row comes first, then the group's records in server order;
                        // e.g. a group with two records adds three rows.
                        dataList.add(new SLIRecordGroupBean(item.cdate));
                        for (HeadsetRecordInfo info : item.list) {
                            // Start and end times are stored as given; the adapter formats them as
                            // epoch seconds.
                            dataList.add(
                                    new SLIRecordGroupBean(new SLIRecordDetailBean(info.content, info.sessionid)
                                            .withTime(info.starttime, info.endtime)));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    dismissLoading();
                });
            }

            @Override
            public void onFailed(int code, Throwable error) {
                runOnUiThread(() -> {
                    dismissLoading();
                    FToast.showWarn(getThis(), R.string.ai_net_error);
                });
            }
        });
    }
}
