/*
 * Binds NoticItemModel rows for the notice list, with load-more support from LoadMoreModule. Type
 * 1 rows show the version title, a "V"-prefixed version and an update button whose taps reach the
 * child click listener. All other types show the reply title and the reply text.
 */
package com.velrobex.watch.ui.message;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.message.model.NoticItemModel;

/**
 * 服务器消息列表：新版本通知（可点击更新）和反馈回复
 */
public class NoticeAdapter extends BaseQuickAdapter<NoticItemModel, BaseViewHolder> implements LoadMoreModule {
    private final Activity activity;

    public NoticeAdapter(Activity activity) {
        super(R.layout.notice_item_mine);
        this.activity = activity;
        addChildClickViewIds(R.id.notify_up);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoticItemModel item) {
        holder.setText(R.id.notify_date, item.getNotifydate());
        // Any type other than 1 falls to the reply branch, which expects getMsgModel to be set;
        // type 1 expects getAppVersion to be set.
        boolean isVersion = item.getNotifytype() == 1;
        holder.setGone(R.id.notify_up, !isVersion);
        if (isVersion) {
            holder.setText(R.id.notify_title, activity.getString(R.string.notice_version_mine));
            holder.setText(R.id.notify_content, "V" + item.getAppVersion().getVersion());
        } else {
            holder.setText(R.id.notify_title, activity.getString(R.string.notice_reply_mine));
            holder.setText(R.id.notify_content, item.getMsgModel().getReply());
        }
    }
}
