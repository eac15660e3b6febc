package com.jalriria.headset.app.base.adapter.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One-layout RecyclerView adapter: every row inflates loadItemView(), instanceTag wraps it, and
 * handDataAndView fills it. The list is held by reference, so callers change it and then call
 * notifyDataSetChanged.
 */
public abstract class NpBaseRecycleAdapter<D, T extends NpBaseRecycleTag> extends RecyclerView.Adapter<T> {

    protected Context context;
    protected List<D> listDatas;

    public NpBaseRecycleAdapter(Context context, List<D> listDatas) {
        this.context = context;
        this.listDatas = listDatas;
    }

    public abstract int loadItemView();

    public abstract T instanceTag(View itemView);

    public abstract void handDataAndView(T holder, D data, int position);

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(loadItemView(), parent, false);
        return instanceTag(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        handDataAndView(holder, listDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return listDatas == null ? 0 : listDatas.size();
    }
}
