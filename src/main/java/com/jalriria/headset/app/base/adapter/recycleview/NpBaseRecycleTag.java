package com.jalriria.headset.app.base.adapter.recycleview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of NpBaseRecycleAdapter; subclasses look their views up in the constructor.
 */
public class NpBaseRecycleTag extends RecyclerView.ViewHolder {

    public NpBaseRecycleTag(@NonNull View itemView) {
        super(itemView);
    }
}
