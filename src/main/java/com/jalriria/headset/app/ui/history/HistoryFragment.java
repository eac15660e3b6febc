/*
 * Shows one page of history as a flat list of date headers, each followed by its records. The data
 * comes either from the network through NineSDK or, for type 4, from the local database. The type
 * comes from the fragment arguments. loadData runs once in init, and local records reload on every
 * resume for type 4 and after a detail screen returns RESULT_OK. Tapping a record opens the detail
 * activity that matches its data class, with request code 100.
 */
package com.jalriria.headset.app.ui.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindFragment;
import com.jalriria.headset.app.base.adapter.recycleview.fastUse.FastSemiAdapter;
import com.jalriria.headset.app.databinding.FragmentHistoryPageBinding;
import com.jalriria.headset.app.ui.tws.callrecord.CallRecordHistoryDetailActivity;
import com.jalriria.headset.app.ui.tws.sli.record.SLIRecordDetailActivity;
import com.jalriria.headset.app.ui.tws.sli.record.SLIRecordDetailBean;
import com.jalriria.headset.app.ui.tws.sli.record.SLIRecordGroupBean;
import com.jalriria.headset.db.HistoryServiceImpl;
import com.jalriria.headset.db.HistoryTable;
import com.jalriria.headset.sp.SpManager;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.headset.HeadsetRecordGroup;
import com.bralelio.net.model.headset.HeadsetRecordInfo;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseBindFragment<FragmentHistoryPageBinding> {
    /**
     * Source selector read from the arguments in init: 4 reads the local database, and any other
     * value is passed to the remote getRecord request as is.
     */
    private int type = 0;
    private boolean canReqData = true;
    /**
     * Used by both load paths: loadLocalData clears it first, while the remote path only appends
     * to it.
     */
    private List<HistoryView.ItemData> dataList = new ArrayList<>();

    /**
     * The type is carried in the arguments bundle rather than a field, so it is restored when the
     * framework recreates the fragment.
     */
    public static HistoryFragment create(int type) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FragmentHistoryPageBinding loadBinding(LayoutInflater inflater) {
        return FragmentHistoryPageBinding.inflate(inflater);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        binding.historyView.setItemClickCallback(new FastSemiAdapter.OnItemClickCallback<HistoryView.ItemData>() {
            @Override
            public void onItemClick(HistoryView.ItemData item, int position) {
                // Rows carry either an SLIRecordGroupBean from the remote path or a HistoryTable
                // from the local path; rows holding any other data do nothing on tap.
                if (item.data instanceof SLIRecordGroupBean) {
                    SLIRecordGroupBean data = (SLIRecordGroupBean) item.data;
                    Intent intent = createIntent(SLIRecordDetailActivity.class);
                    intent.putExtra("sessionId", data.detailBean.sessionId);
                    startActivityForResult(intent, 100);
                } else if (item.data instanceof HistoryTable) {
                    HistoryTable data = (HistoryTable) item.data;
                    Intent intent = createIntent(CallRecordHistoryDetailActivity.class);
                    intent.putExtra("data", data);
                    startActivityForResult(intent, 100);
                }
            }
        });
        loadData();
    }

    private void loadData() {
        if (!canReqData) {
            return;
        }
        // A non-cancellable loading dialog; each completion branch below dismisses it on the UI
        // thread.
        showLoading(getString(R.string.loading_text)).setOnBackOutside(false).show();
        if (type == 4) {
            loadLocalData();
        } else {
            NineSDK.headset().getRecord(type, new OnRequestCallBack<List<HeadsetRecordGroup>>() {
                @Override
                public void onSuccess(List<HeadsetRecordGroup> response) {
                    // The callback can arrive after the fragment is detached or its activity is
                    // closing, and then the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    // A null or empty response dismisses the loading dialog and sets the list to
                    // null.
                    if (response == null || response.size() < 1) {
                        getActivity().runOnUiThread(() -> {
                            dismissLoading();
                        });
                        binding.historyView.setDataList(null);
                        return;
                    }
                    // Each response group is one date. Records with empty content are skipped, and
                    // the date header is added only if at least one record is left. For example, a
                    // group of 3 records with 2 empty ones gives a header plus 1 row, and a group
                    // whose records are all empty adds nothing.
                    for (HeadsetRecordGroup data : response) {
                        List<HistoryView.ItemData> list = new ArrayList<>();
                        for (HeadsetRecordInfo info : data.list) {
                            if (!TextUtils.isEmpty(info.content)) {
                                // Each kept record is wrapped with its content, session id, start
                                // and end times and geo info, and tagged with this page's type.
                                list.add(HistoryView.ItemData.createData(new SLIRecordGroupBean(new SLIRecordDetailBean(info.content, info.sessionid).withTime(info.starttime, info.endtime).withGeoInfo(info.geoinfo)).withType(type)));
                            }
                        }
                        if (list.size() > 0) {
                            dataList.add(HistoryView.ItemData.createDate(data.cdate, type));
                            dataList.addAll(list);
                        }
                    }
                    // The list and the dialog are updated through runOnUiThread, as the callback
                    // thread is not assumed to be the main thread.
                    getActivity().runOnUiThread(() -> {
                        dismissLoading();
                        binding.historyView.setDataList(dataList);
                    });
                }

                @Override
                public void onFailed(int errorCode, Throwable e) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    getActivity().runOnUiThread(() -> {
                        dismissLoading();
                    });
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The local page reloads on every resume, so records added elsewhere appear when the user
        // returns.
        if (type == 4) {
            loadLocalData();
        }
    }

    /**
     * 获取本地记录
     */
    void loadLocalData() {
        try {
            dataList.clear();
            // Rows come grouped by date for the saved TWS MAC. A row with a non-empty date and an
            // empty recordMarkName becomes a type-4 date header, and every other row becomes a
            // record item. For example, rows (date set, no mark) and (date set, mark set) give one
            // header followed by one record.
            List<HistoryTable> data = HistoryServiceImpl.getInstance().getAllGroupByDate(SpManager.Headset.getTWSMac());
            List<HistoryView.ItemData> list = new ArrayList<>();
            if (data != null && data.size() > 0) {
                for (HistoryTable item : data) {
                    list.add(!TextUtils.isEmpty(item.date) && TextUtils.isEmpty(item.recordMarkName) ? HistoryView.ItemData.createDate(item.date, 4) : HistoryView.ItemData.createData(item));
                }
            }
            if (list.size() > 0) {
                dataList.addAll(list);
            }
            // Any exception from the query or the view update is caught and printed, and the view
            // then keeps the list it already had.
            getActivity().runOnUiThread(() -> {
                binding.historyView.setDataList(dataList);
                dismissLoading();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen opened with request code 100 that returns RESULT_OK triggers a reload of
        // the local records.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            loadLocalData();
        }
    }
}
