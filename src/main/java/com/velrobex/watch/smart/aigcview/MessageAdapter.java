/*
 * Chat list adapter with two view types: 0 shows a text message as a received or sent bubble, and
 * 1 shows an image grid. sendMessage appends the user's text followed by a "..." placeholder
 * reply, which is queued in cacheSend. updateMessageItem and updateRecImage later overwrite the
 * item at the position findUpdateIndex returns. That position is the smallest queued id, or the
 * last position when the queue is empty.
 */
package com.velrobex.watch.smart.aigcview;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageAdapter extends BaseMultiItemQuickAdapter<MessageItem, BaseViewHolder> {

    /**
     * Placeholder replies still waiting for content; each id is the item count when that
     * placeholder was added.
     */
    private List<MessageItem> cacheSend = new ArrayList<>();

    public MessageAdapter() {
        addItemType(0, R.layout.ai_chat_message_view);
        addItemType(1, R.layout.ai_sig_grid_img_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageItem item) {
        // This item's position, stored on the grid view as its tag.
        int po = getItemPosition(item);
        if (holder.getItemViewType() == 0) {
            TextView tv_send = (TextView) holder.findView(R.id.send_message);
            TextView tv_sec = (TextView) holder.findView(R.id.rec_message);
            // Direction 0 shows the received text view and 1 the sent one; any other value leaves
            // both views as the recycled holder had them.
            if (item.getDirection() == 0) {
                tv_sec.setVisibility(View.VISIBLE);
                tv_send.setVisibility(View.GONE);
                tv_sec.setText(item.getMessage());

            }
            if (item.getDirection() == 1) {
                tv_send.setVisibility(View.VISIBLE);
                tv_sec.setVisibility(View.GONE);
                tv_send.setText(item.getMessage());
            }
        } else if (holder.getItemViewType() == 1) {
            FixdGridLayout gridLayout = holder.findView(R.id.gridimgeview);
            gridLayout.setTag(po);
            gridLayout.setImageList(item.getImgUrls());
            // Grid taps go to imglistener, which forwards them to onAiGcImagesListener.
            gridLayout.setOnItemClickListener(imglistener);
        }
    }

    public void setOnAiGcImagesListener(OnAiGcImagesListener listener) {
        this.onAiGcImagesListener = listener;
    }

    public void receiveImage(List<String> urls) {
        addData(new MessageItem(1, 0, urls));
    }

    public void receiveMessage(String text) {
        int id = getItemCount();
        addData(new MessageItem(id, 0, 0, text));
    }

    public void updateRecImage(List<String> urls) {
        int id = findUpdateIndex();
        if (getItemCount() == 0) {
            addData(new MessageItem(1, 0, urls));
        } else {
            // Replaces the item at that index in place rather than appending.
            setData(id, new MessageItem(1, 0, urls));
        }
    }

    public void updateMessageItem(String text) {
        // Empty or null text is ignored, which leaves any placeholder queued.
        if (TextUtils.isEmpty(text)) return;
        int id = findUpdateIndex();
        if (getItemCount() == 0) {
            addData(new MessageItem(0, 0, text));
        } else {
            setData(id, new MessageItem(0, 0, text));
        }
    }

    public void sendMessage(String text) {
        if (TextUtils.isEmpty(text)) return;
        addData(new MessageItem(0, 1, text));
        // Taken after the sent item is added: on an empty list the sent item lands at 0, and the
        // placeholder gets id 1 and is appended at position 1.
        int id = getItemCount();
        MessageItem waitRec = new MessageItem(id, 0, 0, "...");
        addData(waitRec);
        cacheSend.add(waitRec);
    }

    private int findUpdateIndex() {
        // Ascending id order puts the oldest pending placeholder first.
        Collections.sort(cacheSend, new Comparator<MessageItem>() {
            @Override
            public int compare(MessageItem item, MessageItem t1) {
                return item.getId() - t1.getId();
            }
        });
        int lastId = getItemCount() - 1;
        // The queue head is used as the target only when its direction is 0; otherwise the last
        // position is returned, but the head is still dequeued below.
        if (cacheSend.size() > 0 && cacheSend.get(0).getDirection() == 0) {
            lastId = cacheSend.get(0).getId();
        }
        if (cacheSend.size() == 0) {
            return lastId;
        }
        cacheSend.remove(0);
        return lastId;
    }


    public interface OnAiGcImagesListener {
        public void onItemImages(View rv, View itemView, int pos, String url, List<String> urls);
    }

    private OnAiGcImagesListener onAiGcImagesListener;
    private FixdGridLayout.OnItemClickListener imglistener = new FixdGridLayout.OnItemClickListener() {
        @Override
        public void onItemClick(View view, View sub_view, List<String> imgs, int index) {
            if (onAiGcImagesListener != null) {
                // index is the Integer tag of the tapped image, so imgs.get(index) is the URL that
                // image was loaded from.
                onAiGcImagesListener.onItemImages(view, sub_view, index, imgs.get(index), imgs);
            }
        }
    };
}
