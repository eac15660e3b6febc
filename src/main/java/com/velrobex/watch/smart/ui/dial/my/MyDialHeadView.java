/*
 * Header above the installed dial grid, with a title, a watch preview, a horizontal list of custom
 * dials ending in an add-button footer, and two check boxes that toggle delete mode. The custom
 * check box switches CustomAdapter directly. The installed-dial box only reports type 1 and its
 * state through OnSwitchDelDialListener, so the owner can switch its own adapter. Selection is
 * kept as a selected flag on each CustomDialModel. setSwitchDelModel pushes one state into both
 * boxes and the custom adapter at once.
 */
package com.velrobex.watch.smart.ui.dial.my;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.view.WatchImageView;
import com.velrobex.watch.widgets.textview.MediumBoldTextView;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

public class MyDialHeadView extends LinearLayout {
    private MediumBoldTextView tvFlagName;
    private RecyclerView horizontalVIew;
    private CustomAdapter customAdapter;
    private View foodView;
    private WatchImageView watchImageView;
    private String unCheckStr;
    private String checkStr;
    private CheckBox cusMagerView,instMagerView;
    private OnSwitchDelDialListener onSwitchDelDialListener;
    private OnDelDialListener onDelDialListener;
    private ImageView cusAddView;



    /**
     * Receives the adapter along with the model and position, so the receiver can update that list
     * after deleting.
     */
    public interface OnDelDialListener{
        void onDelItemClick(CustomAdapter adapter,
                            CustomDialModel dialModel,int position);
    }
    public void setOnDelDialListener(OnDelDialListener onDelDialListener) {
        this.onDelDialListener = onDelDialListener;
    }

    /**
     * type names the source check box; the installed-dial box passes 1.
     */
    public interface OnSwitchDelDialListener{
        void onClickItem(int type,boolean enable);
    }
    public void setOnSwitchInstDialListener(OnSwitchDelDialListener onSwitchDelDialListener) {
        this.onSwitchDelDialListener = onSwitchDelDialListener;
    }


    /**
     * Spaces the horizontal custom list with half of rowSpace on each side of a neighbour, so each
     * gap adds up to rowSpace. The outer ends get a full rowSpace, and every item gets half of
     * columSpace above and below.
     */
    private class Decoration extends RecyclerView.ItemDecoration {
        private  int rowSpace;
        private  int columSpace;

        public Decoration(int rowSpace,int columSpace) {
            this.rowSpace = rowSpace;
            this.columSpace = columSpace;

        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int i = parent.getChildAdapterPosition(view);
            // count is the last adapter position, so the second test matches the final item.
            int count=state.getItemCount()-1;
            outRect.left = rowSpace / 2;
            outRect.right =rowSpace / 2;
            outRect.top = columSpace / 2;
            outRect.bottom = columSpace / 2;
            // Example with rowSpace 20: the first item gets left 20 and right 10, middle items get
            // 10 and 10, and the last gets left 10 and right 20. With a single item both tests
            // match and the later one wins, giving left 10 and right 20.
            if (i == 0) {
                outRect.left = rowSpace  ;
                outRect.right =rowSpace / 2;
            }
            if (i >= count) {
                outRect.left = rowSpace / 2 ;
                outRect.right = rowSpace;
            }
        }
    }

    public MyDialHeadView(Context context) {
        super(context);
        initView(context);
    }

    public MyDialHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyDialHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Inflates into this LinearLayout itself, which is why the findViewById calls below find
        // the children.
        inflate(context, R.layout.my_dial_head_view,this);
         tvFlagName =findViewById(R.id.tvFlagName);
         horizontalVIew =findViewById(R.id.horiview);
         watchImageView =findViewById(R.id.watchview);
         cusMagerView=findViewById(R.id.c_mg);
         instMagerView=findViewById(R.id.m_mg);

        unCheckStr=getResources().getString(R.string.custom_uncheck_lable);
        checkStr=getResources().getString(R.string.custom_check_lable);


        int rowSpace=getResources().getDimensionPixelSize(R.dimen.decorn_row_szie);
        int columSpace=getResources().getDimensionPixelSize(R.dimen.decorn_colun_szie);
        // The resource title gets a fixed "/AIGC" suffix.
        tvFlagName.setText(getResources().getString(R.string.dial_custom_title)+"/AIGC");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalVIew.setLayoutManager(layoutManager);
        Decoration decoration = new Decoration(rowSpace, columSpace);
        horizontalVIew.addItemDecoration(decoration);
        // Inflated without a parent, so it gets explicit wrap-content params before becoming the
        // footer.
        foodView =inflate(context, R.layout.my_add_circ_view, null);
        cusAddView = foodView.findViewById(R.id.cus_addview);
        ViewGroup.LayoutParams layoutParams =new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        foodView.setLayoutParams(layoutParams);
        customAdapter = new CustomAdapter(context);

        // The add footer is attached before setAdapter; setList later shows or hides it.
        customAdapter.setFooterView(foodView);

        horizontalVIew.setAdapter(customAdapter);
        cusMagerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already flipped by the time onClick runs, so this is the new state.
                boolean isCheck= cusMagerView.isChecked();
                cusMagerView.setText(isCheck?checkStr:unCheckStr);
                customAdapter.switchDelModel(isCheck);

            }
        });
        instMagerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck=  instMagerView.isChecked();
                instMagerView.setText(isCheck?checkStr:unCheckStr);
                // Installed-dial delete mode is not held here; with no listener set, only the
                // label changes.
                if(onSwitchDelDialListener!=null){
                    onSwitchDelDialListener.onClickItem(1,isCheck);
                }
            }
        });
        customAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only taps on the delete icon are forwarded, and only when a listener is set.
                if(R.id.delicon_dial == view.getId()&&onDelDialListener!=null){
                    onDelDialListener.onDelItemClick(customAdapter,
                            (CustomDialModel) adapter.getItem(position),position);
                }

            }
        });
    }
    /**
     * Changes only the add icon shape; unlike setWearDevice, it leaves the preview and the
     * adapter's rect flag alone.
     */
    public void setFootViewType(int deviceId){
        boolean isRect= WBuild.isW5Watch(deviceId);
        cusAddView.setImageResource(
                isRect?R.drawable.add_rectdail_shape: R.drawable.add_circal_shape);
    }
    public void setWearDevice(WearDevice wearDevice){
        // wearDevice must not be null; MyDialListView.setWearDevice checks this before calling.
        boolean isRect= WBuild.isW5Watch(wearDevice.getDeviceId());
        cusAddView.setImageResource(
                isRect?R.drawable.add_rectdail_shape: R.drawable.add_circal_shape);
        watchImageView.setDevice(wearDevice);
        customAdapter.setRect(isRect);

    }
    public void setList(List<CustomDialModel> list){
        customAdapter.setList(list);
        // The add footer hides once five or more custom dials are listed; four keeps it visible,
        // five hides it.
        foodView.setVisibility(customAdapter.getData().size()>= 5?GONE:VISIBLE);

    }
    public List<CustomDialModel> getDatas(){
        return customAdapter.getData();
    }
    /**
     * Clears every flag, then sets 1 on each dial with a matching id. Duplicates are all marked,
     * and an unknown id leaves none selected.
     */
    public void setSelectItem(int id){
        List<CustomDialModel> datas= customAdapter.getData();
        for (int i = 0, s = datas.size(); i < s; i++) {
            CustomDialModel dial = datas.get(i);
            dial.setSelected(0);
            if(id== dial.getWatchid()){
                dial.setSelected(1);
            }
        }
        customAdapter.notifyDataSetChanged();

    }
    /**
     * True only when a dial with that id also carries selected flag 1.
     */
    public boolean isSelectItem(int id){
        boolean isSelect=false;
        List<CustomDialModel> datas= customAdapter.getData();
        for (int i = 0, s = datas.size(); i < s; i++) {
            CustomDialModel dial = datas.get(i);
            if(dial.getSelected()==1&&id== dial.getWatchid()){
                isSelect=true;
                break;
            }
        }
        return isSelect;
    }
    public boolean isSwitchDelModel(){
        return customAdapter.isSwitchDelModel();
    }
    /**
     * setChecked does not fire the boxes' click listeners. So this changes only the custom adapter
     * and never calls OnSwitchDelDialListener.
     */
    public void setSwitchDelModel(boolean isCheck) {
        cusMagerView.setChecked(isCheck);
        cusMagerView.setText(isCheck?checkStr:unCheckStr);
        instMagerView.setChecked(isCheck);
        instMagerView.setText(isCheck?checkStr:unCheckStr);
        customAdapter.switchDelModel( isCheck);
    }
    /**
     * foodView is the footer, so this listener handles taps on the add button.
     */
    public void setOnAddCustomListener(OnClickListener listener) {
        foodView.setOnClickListener(listener);
    }
    public void setEditCustomeItemDailListener(OnItemClickListener onItemClickListener){
        customAdapter.setOnItemClickListener(onItemClickListener);
    }
}
