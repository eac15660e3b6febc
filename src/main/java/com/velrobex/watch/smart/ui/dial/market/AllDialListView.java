/*
 * Wraps a pull-to-refresh, three-column grid of dial entries with an empty placeholder and
 * automatic load-more. Every constructor calls initView, which creates all child views and the
 * adapter once. The public setters then forward data, watch shape, refresh state and click
 * listeners to that adapter or to the refresh layout, so they rely on construction having
 * finished. Callers feed DialRows through setDatas and switch the spinner off with setRefreshing
 * after handling the refresh callback. They reach load-more settings through getAdapter.
 */
package com.velrobex.watch.smart.ui.dial.market;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.watch.dial.DialRows;

import java.util.List;

public class AllDialListView extends FrameLayout {

    private RecyclerView mListView;
    private AllDialAdapter dialAdapter;
    private SwipeRefreshLayout refreshView;
    private View emptyView;

    public AllDialListView(Context context) {
        super(context);
        initView(context);
    }

    public AllDialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AllDialListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.all_dial_list_view,this);
        refreshView=findViewById(R.id.refreshview);
        mListView=findViewById(R.id.listview);
        // Inflated with a null root, so it is not attached to this layout; the adapter shows it in
        // place of rows when its list is empty.
        emptyView=View.inflate(context,R.layout.watch_empty_view,null);
        GridLayoutManager  mLinearLayoutManager =new GridLayoutManager(context,3);
        mLinearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        int rowSize= getResources().getDimensionPixelSize(R.dimen.decorn_row_szie);
        // The span count of 3 must match the GridLayoutManager's span count, or the column the
        // decoration computes from the position would differ from the real column.
        mListView.addItemDecoration(new GridSpaceItemDecoration(3, rowSize,true));
        mListView.setLayoutManager(mLinearLayoutManager);
        dialAdapter=new AllDialAdapter(context);
        dialAdapter.setEmptyView(emptyView);
        // Auto load-more fires as the list nears its end, but it stays off when the first page
        // does not fill the screen.
        dialAdapter.getLoadMoreModule().setAutoLoadMore(true);
        dialAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mListView.setAdapter(dialAdapter);

    }

    public void setWatchIsRect(boolean isRect){
        dialAdapter.setRect(isRect);
    }

    /**
     * Splits a fixed gutter across columns so each cell loses the same width. With spacing 30 and
     * 3 columns in edge mode, the left/right insets are column 0 = 30/10, column 1 = 20/20 and
     * column 2 = 10/30. Every gap between columns is then 10+20 = 30, and the outer edges are 30.
     * Without edge mode they are 0/20, 10/10 and 20/0, which keeps 30 between columns and 0 at the
     * edges.
     */
    public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset, and every row gets a bottom inset, so
                // vertical gaps equal spacing with no doubling.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edge mode the first row has no top inset, and every later row is pushed
                // down by spacing.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    public AllDialAdapter getAdapter(){
        return  dialAdapter;
    }


    public void setDatas(List<DialRows> liss){
        dialAdapter.setList(liss);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener){
        refreshView.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        refreshView.setRefreshing(refreshing);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener){
        dialAdapter.setOnItemClickListener(clickListener);
    }

}
