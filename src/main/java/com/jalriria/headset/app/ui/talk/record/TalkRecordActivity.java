/*
 * Shows the history of AI voice conversations as one flat list that mixes date headings with
 * conversation rows. On start it shows a loading dialog and fetches the grouped records from the
 * headset service. On success it flattens each group into a date row followed by one row per
 * record, then refreshes the adapter on the UI thread. Tapping a conversation row opens the detail
 * screen for that session and passes along its session id and start time.
 */
package com.jalriria.headset.app.ui.talk.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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

/** AI语音对话的历史记录 */
public class TalkRecordActivity extends BaseBindTitleActivity<ActivityHeadsetComRecordBinding> {

    /**
     * Backing list shared with the adapter. loadData fills it in place, so the adapter must be
     * notified after each change.
     */
    private List<TalkRecordGroupBean> dataList = new ArrayList<>();
    private TalkRecordAdapter adapter;

    @Override
    protected ActivityHeadsetComRecordBinding loadBinding() {
        return ActivityHeadsetComRecordBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        binding.includeTitle.barview.setTitleText(R.string.hs_headset_chat_record);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // The anonymous subclass overrides the adapter's empty click hook. The adapter only calls
        // it for rows without a date, so detailBean is set here.
        adapter =
                new TalkRecordAdapter(this, dataList) {
                    @Override
                    void onItemClick(TalkRecordGroupBean data, int position) {
                        super.onItemClick(data, position);
                        Intent intent = new Intent(TalkRecordActivity.this, TalkRecordDetailActivity.class);
                        // startTime is put as an int, which TalkRecordDetailActivity reads back
                        // with getIntExtra.
                        intent.putExtra("sessionId", data.detailBean.sessionId);
                        intent.putExtra("startTime", data.detailBean.startTime);
                        startActivity(intent);
                    }
                };
        binding.recyclerView.setAdapter(adapter);

        // 加载数据
        loadData();
    }

    void loadData() {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text))
                .setOnBackOutside(false)
                .show();
        NineSDK.headset()
                .getRecord(
                        2,
                        new OnRequestCallBack<List<HeadsetRecordGroup>>() {
                            @Override
                            public void onSuccess(List<HeadsetRecordGroup> result) {
                                // The list and view changes below are posted with runOnUiThread
                                // instead of being made directly in the callback.
                                runOnUiThread(
                                        () -> {
                                            dismissLoading();
                                            // A null or empty result shows the empty-state layout
                                            // instead of the list and leaves dataList unchanged.
                                            if (result == null || result.size() < 1) {
                                                binding.llEmpty.setVisibility(View.VISIBLE);
                                                binding.recyclerView.setVisibility(View.GONE);
                                                return;
                                            }
                                            // 有数据
                                            binding.llEmpty.setVisibility(View.GONE);
                                            binding.recyclerView.setVisibility(View.VISIBLE);
                                            // Flattening example: group A with two records and
                                            // group B with one record give five rows in this
                                            // order: date A, record, record, date B, record.
                                            for (HeadsetRecordGroup item : result) {
                                                // A date row uses the date constructor, so its
                                                // detailBean stays null. Record rows leave date
                                                // null, and that is how the adapter tells the two
                                                // apart.
                                                dataList.add(new TalkRecordGroupBean(item.cdate));
                                                for (HeadsetRecordInfo itemInfo : item.list) {
                                                    dataList.add(
                                                            new TalkRecordGroupBean(
                                                                    new TalkRecordDetailBean(
                                                                            itemInfo.content, itemInfo.sessionid, itemInfo.starttime)));
                                                }
                                            }
                                            adapter.notifyDataSetChanged();
                                            dismissLoading();
                                        });
                            }

                            @Override
                            public void onFailed(int code, Throwable throwable) {
                                // On failure only a network warning toast is shown. The list and
                                // the empty view keep their current state.
                                runOnUiThread(
                                        () -> {
                                            dismissLoading();
                                            FToast.showWarn(getThis(), R.string.ai_net_error);
                                        });
                            }
                        });
    }
}
