/*
 * Binds the flat record list with one layout for both kinds of row: a row with a date shows only
 * the date header, and a row with a detail bean shows the message and its start-end time. Taps on
 * record rows go to onItemClick, which does nothing here and is overridden by the list screen.
 */
package com.jalriria.headset.app.ui.tws.sli.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleAdapter;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleTag;

import java.text.SimpleDateFormat;
import java.util.List;

class SLIRecordAdapter extends NpBaseRecycleAdapter<SLIRecordGroupBean, SLIRecordAdapter.ViewTag> {

    public SLIRecordAdapter(Context context, List<SLIRecordGroupBean> list) {
        super(context, list);
    }

    @Override
    public int loadItemView() {
        return R.layout.headset_item_view_sli_record_group;
    }


    @Override
    public ViewTag instanceTag(View itemView) {
        return new ViewTag(itemView);
    }

    @Override
    public void handDataAndView(ViewTag holder, SLIRecordGroupBean bean, int pos) {
        // Each branch sets both text and visibility because row views are recycled and would
        // otherwise keep a previous row's state.
        if (!TextUtils.isEmpty(bean.date)) {
            holder.tvDate.setText(bean.date);
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.rlContent.setVisibility(View.GONE);
        } else {
            holder.tvDate.setText("");
            holder.tvDate.setVisibility(View.GONE);
            holder.rlContent.setVisibility(View.VISIBLE);
        }
        // This check runs after the date check and sets rlContent again, so the content area
        // follows whether the row has a detail bean.
        if (bean.detailBean != null) {
            holder.tvRecordFirst.setVisibility(View.VISIBLE);
            holder.tvRecordFirst.setText(bean.detailBean.message);
            holder.rlContent.setVisibility(View.VISIBLE);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            // starttime and endtime are treated as epoch seconds, scaled to milliseconds and shown
            // as hour:minute in the default time zone, e.g. "09:05 - 09:40".
            holder.tvRecordInfo.setText(format.format(bean.detailBean.starttime * 1000) + " - " + format.format(bean.detailBean.endtime * 1000));
        } else {
            holder.tvRecordFirst.setVisibility(View.GONE);
            holder.tvRecordFirst.setText("");
            holder.rlContent.setVisibility(View.GONE);
            holder.tvRecordInfo.setText("");
        }
        holder.itemView.setOnClickListener(v -> {
            // Header rows ignore taps; only rows with an empty date reach onItemClick.
            if (TextUtils.isEmpty(bean.date))
                onItemClick(bean, pos);
        });

    }

    void onItemClick(SLIRecordGroupBean bean, int pos) {
    }

    static class ViewTag extends NpBaseRecycleTag {
        public TextView tvDate;
        public TextView tvRecordFirst;
        public View rlContent;
        public TextView tvRecordInfo;

        public ViewTag(View v) {
            super(v);
            tvDate = v.findViewById(R.id.tvDate);
            tvRecordFirst = v.findViewById(R.id.tvRecordFirst);
            rlContent = v.findViewById(R.id.rlContent);
            tvRecordInfo = v.findViewById(R.id.tvRecordInfo);
        }
    }

}
