/*
 * Vertical three-column grid of installed dials with MyDialHeadView as its header, so custom and
 * installed dials scroll as one list. It links the header's installed-dial check box to the
 * DialInstalAdapter delete mode and forwards delete icon taps to OnDelInstDialListener. Lists and
 * other listeners pass straight to the header or the adapter. setWearDevice and setSelectDialItem
 * keep both parts in step, storing the selected watch id as the header's tag and applying it to
 * both lists.
 */
package com.velrobex.watch.smart.ui.dial.my;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.InstallDial;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

public class MyDialListView extends RecyclerView {
    private DialInstalAdapter dialAdapter;
    private MyDialHeadView headView;
    public interface OnDelInstDialListener{
        void onDelItemDialClick(InstallDial model,int position);
    }
    private OnDelInstDialListener onDelInstDialListener;


    /**
     * Spaces grid cells evenly; with includeEdge, the outer sides get the same gap as the space
     * between columns.
     */
    public class GridSpacingItemDecoration extends ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            // Subtracts 1 to skip the header at adapter position 0, which then returns with no
            // offsets.
            int position = parent.getChildAdapterPosition(view) -1; // item position
            if(position<0)return;
            int column = position % spanCount; // item column

            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left 30, 20 and 10
            // and right 10, 20 and 30. Each gap between cells is then 30, and every cell gives up
            // 40 px of width.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, the outer sides get nothing and only rows after the first get top
                // spacing.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    public MyDialListView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MyDialListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyDialListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public void initView(Context context){
        headView=new MyDialHeadView(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(gridLayoutManager);
        int rowSpace=getResources().getDimensionPixelSize(R.dimen.decorn_row_szie);
        addItemDecoration(new GridSpacingItemDecoration(3,rowSpace ,true ));
        dialAdapter = new DialInstalAdapter(context);
        dialAdapter.setHeaderView(headView);
        setAdapter(dialAdapter);
        // The header's installed-dial check box drives this grid's delete mode; the type argument
        // is not used.
        headView.setOnSwitchInstDialListener(new MyDialHeadView.OnSwitchDelDialListener() {
            @Override
            public void onClickItem(int type, boolean enable) {
                dialAdapter.switchDelModel(enable);
            }
        });
        dialAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only delete icon taps reach the caller, and only when a listener is set.
                if(R.id.del_icon == view.getId()&&onDelInstDialListener!=null){
                    onDelInstDialListener.onDelItemDialClick((InstallDial) adapter.getItem(position),position);
                }

            }
        });
    }
    public void setHeadTypeView(int deviceId){
        headView.setFootViewType(deviceId);
    }
    public void setWearDevice(WearDevice device){
        // A null device is ignored and leaves the previous state in place.
        if(device==null)return;
        boolean isRect= WBuild.isW5Watch(device.getDeviceId());
       headView.setWearDevice(device);
        dialAdapter.setRect(isRect);
        // The built-in id list depends on the device, so the refresh comes after it and after the
        // rect flag.
        dialAdapter.setWatchInfo(device);
        dialAdapter.notifyDataSetChanged();
        // Selects the dial the device reports as current, in both the header and the grid.
        setSelectDialItem(device.getDailId());

    }
    public void scrollToWatchid(int selectid){
        // -1 means no id; getSelectWatchid also returns -1 when no installed dial has that id.
        if(selectid== -1)return;
        int position=dialAdapter.getSelectWatchid(selectid);
        if(position==-1)return;
        // The scroll runs 100 ms later from the view's message queue, not at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollToPosition(position);
            }
        },100);

    }
    /**
     * Sets the grid first, then both boxes and the custom list. The header's setChecked calls fire
     * no click listeners, so the grid is not switched a second time.
     */
    public void switchDelModel(boolean isDelMode){
        dialAdapter.switchDelModel(isDelMode);
        headView.setSwitchDelModel(isDelMode);

    }
    public int getCurrWatchId(){

        // Reads back the id stored by setSelectDialItem, or 0 if none was ever set.
        int watchid =headView.getTag()==null?0:(int)headView.getTag();
        return watchid;
    }
    public void setCustomDials(List<CustomDialModel> list){
        headView.setList(list);
    }
    public List<CustomDialModel> getCustomDials(){
        return headView.getDatas();
    }
    public void setInstallDials(List<InstallDial> list){
        dialAdapter.setList(list);
    }
    public List<InstallDial> getInstallDials(){
        return dialAdapter.getData();
    }
    public void setSelectDialItem(int selectid) {
        // The tag is what getCurrWatchId returns, so it is set together with both lists'
        // selection.
        headView.setTag(selectid);
        headView.setSelectItem(selectid);
        dialAdapter.setSelectItem(selectid);
    }
    public boolean isSelectCusItem(int selectid){
        return headView.isSelectItem(selectid);
    }
    public boolean isSelectInstallItem(int selectid) {
        return dialAdapter.isSelectItem(selectid);

    }
    public boolean isInstalDelModel() {
        return dialAdapter.isSwitchDelModel();
    }
    /**
     * Reports the custom list's mode; isInstalDelModel reports the grid's mode.
     */
    public boolean isSwitchDelModel() {
        return headView.isSwitchDelModel();
    }
    public void removeInstallDial(int pos) {
        dialAdapter.removeAt(pos);
    }
    public void setOnAddCustomListener(OnClickListener listener) {
         headView.setOnAddCustomListener(listener);
    }

    public void setEditCustomeItemDailListener(OnItemClickListener onItemClickListener) {
        headView.setEditCustomeItemDailListener(onItemClickListener);
    }
    public void setDelDialListener(MyDialHeadView.OnDelDialListener onDelDialListener){
        headView.setOnDelDialListener(onDelDialListener);
    }

    public void setOnInstallDialListener(OnItemClickListener onItemClickListener) {
        dialAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void setOnDelInstDialListener(OnDelInstDialListener onDelInstDialListener) {
        this.onDelInstDialListener = onDelInstDialListener;
    }
}
