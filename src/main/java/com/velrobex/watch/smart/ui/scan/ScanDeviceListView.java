/*
 * Shows scan results in a list under a "my device" header, inside a SwipeRefreshLayout. setDatas
 * copies the scanned devices into the adapter and shows the load view only while the list is
 * empty. The header's device, visibility flag and state are set through three setters that only
 * store values; the header changes only when notifyDeviceChanged runs afterwards. A tap on a list
 * row goes to the listener given to setOnItemClickListener, and a tap on the header's info button
 * goes to the OnDeviceInfoCallback.
 */
package com.velrobex.watch.smart.ui.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvivik.wear.model.WearDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan list: the connected watch on top ("my device"), then the watches found by the scanner.
 * Pull to refresh scans again.
 */
public class ScanDeviceListView extends SwipeRefreshLayout {
    /**
     * Holds the scanned devices, which setDatas replaces and getDatas returns.
     */
    private final ScanAdapter adapter = new ScanAdapter();
    private final View myDeviceView;
    private final TextView myNameView;
    private final TextView myStateView;
    private final View loadView;
    private WearDevice myWearDevice;
    private boolean showMyDevice;
    //0未连接 1连接中 2已连接
    private int myDeviceStates;
    private OnDeviceInfoCallback infoCallback;

    public ScanDeviceListView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view puts the inflated children inside it, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_scan_list_watch, this, true);
        RecyclerView listView = findViewById(R.id.scan_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        myDeviceView = findViewById(R.id.my_device_layout);
        myNameView = findViewById(R.id.my_device_name);
        myStateView = findViewById(R.id.my_device_state);
        loadView = findViewById(R.id.scan_load);
        // A tap does nothing until both a callback and a header device have been set.
        findViewById(R.id.my_device_info).setOnClickListener(v -> {
            if (infoCallback != null && myWearDevice != null) {
                infoCallback.onDeviceInfo(v, myWearDevice);
            }
        });
        // showMyDevice is still false here, so this call only hides the header.
        notifyDeviceChanged();
    }

    public void setDatas(List<WearDevice> list) {
        // A null list is treated as empty, and copying means later edits to the caller's list do
        // not reach the adapter.
        adapter.setList(list == null ? new ArrayList<>() : new ArrayList<>(list));
        // The load view appears only when the new list is empty and is removed as soon as any
        // device is listed.
        loadView.setVisibility(adapter.getData().isEmpty() ? VISIBLE : GONE);
    }

    public List<WearDevice> getDatas() {
        // Returns the adapter's own list, not the list that was passed to setDatas.
        return adapter.getData();
    }

    public void setShowMyDevice(boolean show) {
        // Takes effect only at the next notifyDeviceChanged.
        this.showMyDevice = show;
    }

    public void setMyWearDevice(WearDevice device) {
        // Stored only. notifyDeviceChanged reads the name from this device.
        this.myWearDevice = device;
    }

    public void setMyDeviceStates(int states) {
        // Stored only. notifyDeviceChanged uses this value to pick the state text.
        this.myDeviceStates = states;
    }

    public void notifyDeviceChanged() {
        // The header needs both the flag and a device; a device with the flag off stays hidden.
        boolean show = showMyDevice && myWearDevice != null;
        myDeviceView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            myNameView.setText(myWearDevice.getName());
            // Only state 2 shows the connected text, so 0 and 1 (connecting) both show the
            // not-connected text.
            myStateView.setText(myDeviceStates == 2 ? R.string.head_state_cn : R.string.head_state_uncn);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setLoadClickListener(OnClickListener listener) {
        loadView.setOnClickListener(listener);
    }

    public void setOnDeviceInfoCallback(OnDeviceInfoCallback callback) {
        this.infoCallback = callback;
    }

    public interface OnDeviceInfoCallback {
        void onDeviceInfo(View v, WearDevice device);
    }

    /**
     * Each row uses item_scan_device_watch and shows the name, address and signal strength.
     */
    private static class ScanAdapter extends BaseQuickAdapter<WearDevice, BaseViewHolder> {
        ScanAdapter() {
            super(R.layout.item_scan_device_watch);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, WearDevice item) {
            holder.setText(R.id.scan_dev_name, item.getName());
            holder.setText(R.id.scan_dev_mac, item.getAddress());
            // The signal value gets a "dBm" suffix, so -60 is shown as "-60dBm".
            holder.setText(R.id.scan_dev_rssi, item.getRssi() + "dBm");
        }
    }
}
