/*
 * Binds a list of items of type D into rows built from one layout resource and leaves the filling
 * of each row to subclasses through onShowData. On every bind, the row is filled first. Then the
 * row's click listener is replaced with one that reports the item and its position, but only after
 * a callback has been registered.
 */
package com.jalriria.headset.app.base.adapter.recycleview.fastUse;

import android.content.Context;
import android.view.View;

import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleAdapter;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleTag;

import java.util.List;

public abstract class FastSemiAdapter <D> extends NpBaseRecycleAdapter<D, FastSemiAdapter.ViewTag> {

    public int layoutId;
    public OnItemClickCallback<D> itemClickCallback = null;
    /**
     * Only setItemClickCallback sets this to true, so clicks are ignored if itemClickCallback is
     * assigned directly to the public field.
     */
    private boolean isClick=false;

    public FastSemiAdapter(Context pContext, List<D> pListDatas, int layoutId) {
        super(pContext, pListDatas);
        this.layoutId = layoutId;
    }

    public void setItemClickCallback(OnItemClickCallback<D> clickCallback) {
        itemClickCallback = clickCallback;
        isClick=true;
    }

    @Override
    public int loadItemView() {
        return layoutId;
    }

    @Override
    public ViewTag instanceTag(View rootView) {
        return new ViewTag(rootView);
    }

    @Override
    public void handDataAndView(ViewTag holder, final D data, final int position) {
        onShowData(holder, data, position);
        initItemEvent(holder, data, position);
    }
    public abstract void onShowData(ViewTag holder, D data, int position);

    /**
     * A new listener is set on every bind, so a tap reports the data and position from the most
     * recent bind of this row.
     */
    public void initItemEvent(ViewTag holder, final D data, final int position) {
        holder.itemView.setOnClickListener(v->{
            if(isClick) {
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(data,position);
                }
            }
        });
    }

    public static class ViewTag extends NpBaseRecycleTag {

        public ViewTag(View itemView) {
            super(itemView);
        }

        /**
         * The cast is unchecked: asking for the wrong view type throws ClassCastException where
         * the result is assigned, and an unknown id gives null.
         */
        public <T extends View> T view(int id) {
            return (T) itemView.findViewById(id);
        }

    }

    public interface OnItemClickCallback<T> {
        void onItemClick(T data, int pos);
    }
}
