/*
 * Pull-to-refresh container that inflates a list of bound watches and a separate add-new view.
 * Rows are matched to the current watch by address: the adapter keeps the current address and
 * hides the current marker on every row whose address differs. Row taps and delete-button taps go
 * to two separate listeners, each with the adapter, view and position. setDeviceList copies the
 * given list, so later changes to the caller's list do not alter the rows.
 */
package com.velrobex.watch.smart.ui.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvivik.wear.model.WearDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The watches bound to the account. The current one is marked; each row can be removed; the
 * footer adds a new watch.
 */
public class LastDevListView extends SwipeRefreshLayout {
    private final LastAdapter adapter = new LastAdapter();
    private OnDevItemListener itemListener;
    private OnDevItemListener delListener;

    public LastDevListView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_last_list_watch, this, true);
        RecyclerView listView = findViewById(R.id.last_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        // Registering the delete button as a child click view sends its taps to the child click
        // listener below instead of the row listener.
        adapter.addChildClickViewIds(R.id.last_dev_del_btn);
        adapter.setOnItemClickListener((a, v, p) -> {
            if (itemListener != null) itemListener.onItem(adapter, v, p);
        });
        adapter.setOnItemChildClickListener((a, v, p) -> {
            if (delListener != null) delListener.onItem(adapter, v, p);
        });
    }

    public void setDeviceList(List<WearDevice> list) {
        // A null list becomes an empty one and clears all rows.
        adapter.setList(list == null ? new ArrayList<>() : new ArrayList<>(list));
    }

    /**
     * notify false leaves the rows as they are until the next change.
     */
    public void setCurrDevice(WearDevice device, boolean notify) {
        adapter.curr = device == null ? null : device.getAddress();
        // Every row is rebound so the marker moves from the old address to the new one; with a
        // null device, a row is marked only if its own address is also null.
        adapter.notifyDataSetChanged();
    }

    public int indexOff(WearDevice device) {
        List<WearDevice> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // Matched by address rather than identity, so a different WearDevice object for the
            // same watch is found; device must not be null, or getAddress throws.
            if (Objects.equals(data.get(i).getAddress(), device.getAddress())) {
                return i;
            }
        }
        return -1;
    }

    public void addWeadevice(WearDevice device) {
        adapter.addData(device);
    }

    public void setAddNewDeviceListener(OnClickListener listener) {
        findViewById(R.id.last_add_new).setOnClickListener(listener);
    }

    public void setOnItemClickListener(OnDevItemListener listener) {
        this.itemListener = listener;
    }

    public void setOnItemDelListener(OnDevItemListener listener) {
        this.delListener = listener;
    }

    public interface OnDevItemListener {
        void onItem(BaseQuickAdapter<WearDevice, BaseViewHolder> adapter, View view, int position);
    }

    private static class LastAdapter extends BaseQuickAdapter<WearDevice, BaseViewHolder> {
        String curr;

        LastAdapter() {
            super(R.layout.item_last_device_watch);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, WearDevice item) {
            holder.setText(R.id.last_dev_name, item.getName());
            holder.setText(R.id.last_dev_mac, item.getAddress());
            holder.setGone(R.id.last_dev_curr, !Objects.equals(item.getAddress(), curr));
        }
    }
}
