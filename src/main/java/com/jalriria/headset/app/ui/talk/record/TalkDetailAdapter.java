/*
 * Renders one chat message per row of the conversation detail list. Each row's layout holds two
 * text views, and the message's msgType decides which one shows the text while the other is
 * hidden.
 */
package com.jalriria.headset.app.ui.talk.record;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleAdapter;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleTag;

import java.util.List;

/** 对话详情adapter */
class TalkDetailAdapter extends NpBaseRecycleAdapter<TalkRecordDetailBean, TalkDetailAdapter.ViewTag> {

    public TalkDetailAdapter(Context context, List<TalkRecordDetailBean> listData) {
        super(context, listData);
    }

    @Override
    public int loadItemView() {
        return R.layout.headset_item_view_talk_record_detail;
    }

    @Override
    public ViewTag instanceTag(View convertView) {
        return new ViewTag(convertView);
    }

    /**
     * Both views are set in every branch because rows are recycled. A message of type 1 shows on
     * the left, type 0 shows on the right, and any other type hides both, which leaves an empty
     * row.
     */
    @Override
    public void handDataAndView(ViewTag holder, TalkRecordDetailBean data, int position) {
        // 0-用户 1-AI
        if (data.msgType == 1) {
            holder.tvLeft.setVisibility(View.VISIBLE);
            holder.tvRight.setVisibility(View.GONE);
            holder.tvLeft.setText(data.message);
        } else if (data.msgType == 0) {
            holder.tvLeft.setVisibility(View.GONE);
            holder.tvRight.setVisibility(View.VISIBLE);
            holder.tvRight.setText(data.message);
        } else {
            holder.tvLeft.setVisibility(View.GONE);
            holder.tvRight.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the two text views, looked up once when the row view is created.
     */
    static class ViewTag extends NpBaseRecycleTag {

        public TextView tvLeft;
        public TextView tvRight;

        public ViewTag(View view) {
            super(view);
            tvLeft = view.findViewById(R.id.tvLeft);
            tvRight = view.findViewById(R.id.tvRight);
        }
    }
}
