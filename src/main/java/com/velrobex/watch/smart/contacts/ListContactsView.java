/*
 * Shows a pull-to-refresh list of contact rows inside a rounded layout, and exposes setters for
 * the bar buttons, row taps and refreshing state. setDatas wraps each incoming params as a
 * ContactsModel before handing the list to the adapter. removeItem and upPositionItem copy the
 * adapter's data, edit the copy by id, and send it back through setDatas, so every shown row stays
 * a ContactsModel. The sync icon starts hidden until setShowSyncIcon turns it on.
 */
package com.velrobex.watch.smart.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralelio.net.model.contacts.ContactsParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.contacts.model.ContactsModel;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.layout.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用联系人列表 with its own bar (back, sync-again icon, add). Rows are ContactsModel, so a tap
 * hands the edit screen the model.
 */
public class ListContactsView extends RoundLinearLayout {
    /**
     * Each row binds only the name and phones text of its params; the tap listener set later
     * receives the row position, so the caller reads the row from getDatas.
     */
    private final BaseQuickAdapter<ContactsParams, BaseViewHolder> adapter =
            new BaseQuickAdapter<ContactsParams, BaseViewHolder>(R.layout.item_contacts_watch) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, ContactsParams item) {
                    holder.setText(R.id.ct_name, item.getPname());
                    holder.setText(R.id.ct_phones, item.getPhones());
                }
            };
    private final SwipeRefreshLayout refreshLayout;
    private final View syncView;

    public ListContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_list_contacts_watch, this, true);
        refreshLayout = findViewById(R.id.ct_refresh);
        syncView = findViewById(R.id.ct_sync);
        RecyclerView listView = findViewById(R.id.ct_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        // Hidden by default; only setShowSyncIcon shows it again.
        syncView.setVisibility(GONE);
    }

    public void setDatas(List<ContactsParams> params) {
        List<ContactsParams> models = new ArrayList<>();
        if (params != null) {
            for (ContactsParams p : params) {
                // Rows that are already ContactsModel are kept as they are and the rest are
                // wrapped, so a tapped row can be cast to ContactsModel; a null list yields an
                // empty one.
                models.add(p instanceof ContactsModel ? p : new ContactsModel(p));
            }
        }
        adapter.setList(models);
    }

    public List<ContactsParams> getDatas() {
        return adapter.getData();
    }

    /**
     * The list without the row of the model's id, shown and returned.
     */
    public List<ContactsParams> removeItem(ContactsModel model) {
        // Edits a copy, not the adapter's own list, then rebuilds through setDatas; only the first
        // row with a matching id is removed, and an id that matches nothing leaves the rows
        // unchanged.
        List<ContactsParams> datas = new ArrayList<>(adapter.getData());
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getId() == model.getId()) {
                datas.remove(i);
                break;
            }
        }
        setDatas(datas);
        // Returns the rows the adapter now holds, the ContactsModel-wrapped ones built by
        // setDatas, not the local copy.
        return adapter.getData();
    }

    /**
     * The list with the row of the params' id replaced in place, shown and returned.
     */
    public List<ContactsParams> upPositionItem(ContactsParams params) {
        List<ContactsParams> datas = new ArrayList<>(adapter.getData());
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getId() == params.getId()) {
                // Replaces in place so the row keeps its position; setDatas then wraps params if
                // it is not already a ContactsModel.
                datas.set(i, params);
                break;
            }
        }
        setDatas(datas);
        return adapter.getData();
    }

    public void setTopRadius(float radius) {
        // Passes the radius for the first two corners and zero for the other two.
        setRadius(radius, radius, 0, 0);
    }

    public void setShowSyncIcon(boolean show) {
        syncView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnSyncListener(OnClickListener listener) {
        syncView.setOnClickListener(listener);
    }

    public void setOnAddListener(OnClickListener listener) {
        findViewById(R.id.ct_add).setOnClickListener(listener);
    }

    public void setOnBackListener(OnClickListener listener) {
        findViewById(R.id.ct_back).setOnClickListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * The view never stops the spinner itself, so the caller must pass false once the refresh it
     * started has finished.
     */
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }
}
