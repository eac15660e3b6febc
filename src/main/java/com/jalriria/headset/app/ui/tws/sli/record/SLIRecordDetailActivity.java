/*
 * Shows one record session. It takes the session id from the launching intent, requests that
 * session's entries, adds one row per entry with its content type and text, and writes a summary
 * line from the first entry. The summary gives the start-end time and, when present, the location
 * text next to a location icon. A loading dialog covers the request; a failure shows a network
 * warning toast.
 */
package com.jalriria.headset.app.ui.tws.sli.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindTitleActivity;
import com.jalriria.headset.app.databinding.ActivityHeadsetSliDetailBinding;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.headset.HeadsetRecordDetail;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SLIRecordDetailActivity extends BaseBindTitleActivity<ActivityHeadsetSliDetailBinding> {
    private List<SLIRecordDetailBean> dataList = new ArrayList<>();
    private SLIRecordDetailAdapter adapter;
    private String sessionId;

    @Override
    protected ActivityHeadsetSliDetailBinding loadBinding() {
        return ActivityHeadsetSliDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        binding.includeTitle.barview.setTitleText(R.string.hs_func_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter = new SLIRecordDetailAdapter(this, dataList);
        binding.recyclerView.setAdapter(adapter);

        // Set by the record list screen when a record row is tapped; without the extra, null is
        // sent as the session id.
        sessionId = getIntent().getStringExtra("sessionId");
        loadData(sessionId);

    }

    void showDesc(HeadsetRecordDetail model) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        // Times are epoch seconds scaled by 1000L to milliseconds and formatted as hour:minute in
        // the default time zone, e.g. "09:05-09:40".
        String desc = format.format(model.starttime * 1000L) + "-" + format.format(model.endtime * 1000L);
        // The location text is appended after " | " and the icon shown only when geoinfo is
        // non-empty; otherwise the icon is hidden.
        if (!TextUtils.isEmpty(model.geoinfo)) {
            desc += " | " + model.geoinfo;
            binding.ivLocation.setVisibility(View.VISIBLE);
        } else {
            binding.ivLocation.setVisibility(View.GONE);
        }
        binding.tvDesc.setText(desc);
    }

    void loadData(String sessionId) {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).setOnBackOutside(false).show();
        NineSDK.headset().getRecordDetail(sessionId, new OnRequestCallBack<List<HeadsetRecordDetail>>() {
            @Override
            public void onSuccess(List<HeadsetRecordDetail> model) {
                runOnUiThread(() -> {
                    dismissLoading();
                    // A null or empty result leaves both the list and the summary untouched.
                    if (model == null || model.size() < 1)
                        return;

                    for (HeadsetRecordDetail item : model) {
                        // contenttype becomes the row's msgType, which the detail adapter uses to
                        // pick the label and colours.
                        dataList.add(
                                new SLIRecordDetailBean(item.contenttype, item.content));
                    }
                    // The summary takes its times and location from the first entry only.
                    showDesc(model.get(0));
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
