/*
 * Binds the flattened history list. Each item is either a date heading or a conversation row
 * showing its first message, and taps on conversation rows are reported through an overridable
 * hook.
 */
package com.jalriria.headset.app.ui.talk.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleAdapter;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleTag;

import java.util.List;

class TalkRecordAdapter
        extends NpBaseRecycleAdapter<TalkRecordGroupBean, TalkRecordAdapter.ViewTag> {

    public TalkRecordAdapter(Context context, List<TalkRecordGroupBean> listData) {
        super(context, listData);
    }

    @Override
    public int loadItemView() {
        return R.layout.headset_item_view_talk_record_group;
    }

    @Override
    public ViewTag instanceTag(View convertView) {
        return new ViewTag(convertView);
    }

    @Override
    public void handDataAndView(ViewTag holder, TalkRecordGroupBean data, int position) {
        if (!TextUtils.isEmpty(data.date)) {
            holder.tvDate.setText(data.date);
            holder.tvDate.setVisibility(View.VISIBLE);

            holder.rlContent.setVisibility(View.GONE);
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.tvDate.setText("");
            holder.tvDate.setVisibility(View.GONE);

            holder.rlContent.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        // This block runs after the date block and has the last say on rlContent. A row with a
        // detailBean shows its message, and a row without one hides the content area.
        if (data.detailBean != null) {
            holder.tvRecordFirst.setVisibility(View.VISIBLE);
            holder.tvRecordFirst.setText(data.detailBean.message);
            holder.rlContent.setVisibility(View.VISIBLE);
        } else {
            holder.tvRecordFirst.setVisibility(View.GONE);
            holder.tvRecordFirst.setText("");
            holder.rlContent.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind and captures this bind's data and position. Taps
        // on date rows are ignored.
        holder.itemView.setOnClickListener(
                (view) -> {
                    if (TextUtils.isEmpty(data.date)) {
                        onItemClick(data, position);
                    }
                });
    }

    /**
     * Empty by default; TalkRecordActivity overrides it to open the detail screen.
     */
    void onItemClick(TalkRecordGroupBean data, int position) {}

    static class ViewTag extends NpBaseRecycleTag {
        public TextView tvDate;
        public TextView tvRecordFirst;
        public View rlContent;
        public View viewLine;

        public ViewTag(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvRecordFirst = view.findViewById(R.id.tvRecordFirst);
            rlContent = view.findViewById(R.id.rlContent);
            viewLine = view.findViewById(R.id.viewLine);
        }
    }
}
