/*
 * Dialog with two linked wheel pickers for choosing a training target. The first wheel picks a
 * target kind and the second picks a value from that kind's list. onViewHolder loads labels and
 * units and fills the value arrays. It then builds three parent items from the time, calorie and
 * distance lists, each holding formatted child rows, and positions both wheels from the target
 * given to setTarget or from a default. Turning the first wheel swaps the second wheel's data for
 * the chosen parent's children. Confirm packs the parent's type and the child's value, label and
 * row into a new TargetItem for the listener, and cancel goes to its listener or dismisses.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.train.TargetItem;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.wheel.WheelAdapter;
import com.velrobex.watch.widgets.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class TargetDialog extends BasicDialog {
    /**
     * Called instead of dismiss when cancel is tapped, so whoever sets it decides whether the
     * dialog closes.
     */
    private DialogInterface.OnClickListener onCancelListener;
    /**
     * Receives the confirmed TargetItem; the dialog does not dismiss itself on confirm, so closing
     * is left to this listener.
     */
    private OnTargeItemListener onConFirmlListener;
    private TextView cancelView;
    private TextView confirmView;
    private TextView titleView;
    private WheelPicker pickerView1;
    private WheelPicker pickerView2;
    /**
     * adapter1 holds the parent rows; adapter2 holds the child rows of whichever parent is
     * selected.
     */
    private TargetItemAdapter adapter1;
    private TargetItemAdapter adapter2;

    private String[] typeLabels;
    private String cusValue;
    private String kmUnit;
    private String calUnit;
    private String timeUnit;
    private List<TargetItem> kmValues;
    private List<TargetItem> calValues;
    private List<TargetItem> timeValues;

    /**
     * Set by setTarget and read only in initValues, so it must be set before the view is built to
     * affect the initial wheel positions.
     */
    private TargetItem target;

    /**
     * Replaced by initValueArr with 61 steps of 10, from 0 to 600, before any rows are built, so
     * these initial entries never reach the wheel.
     */
    public float VALUES_TIME[] =
            {
                    0,
                    30,
                    40,
                    60,
                    120
            };

    /**
     * Likewise replaced by initValueArr with 0 followed by 100 to 1000 in steps of 100.
     */
    public float VALUES_CAL[] =
            {
                    0,
                    300,
                    400,
                    500,
                    1000
            };        //大卡

    /**
     * Never rewritten; entry 0 becomes the custom-value row in formatValue, so the numeric
     * distance rows are 1 to 20.
     */
    public final static float VALUES_KM[] =
            {
                    0,
                    1,
                    5,
                    10,
                    15,
                    20
            };   //公里
    public TargetDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.target_dialog_layout;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
        titleView = view.findViewById(R.id.target_title);
        pickerView1 = view.findViewById(R.id.wheel1);
        pickerView2 = view.findViewById(R.id.wheel2);
        cancelView = view.findViewById(R.id.target_cancel);
        confirmView = view.findViewById(R.id.target_confirm);
        // Labels and units must be loaded before initValues, which formats every row with them and
        // reads typeLabels[0] to typeLabels[2].
        typeLabels = getContext().getResources().getStringArray(R.array.target_lbale_arr);
        cusValue = getContext().getResources().getString(R.string.target_cus_value);
        kmUnit = UnitSetting.unitKm().getUnitText(getContext().getResources().getConfiguration().locale);
        calUnit = getContext().getResources().getString(R.string.target_cal_unit);
        timeUnit = getContext().getResources().getString(R.string.target_m_unit);
        adapter1 = new  TargetItemAdapter();
        // Adapters and minimum values are wired first, because initValues then sets the maximums,
        // the data and the starting positions.
        pickerView1.setMinValue(0);
        pickerView1.setAdapter(adapter1,true);
        adapter2 = new TargetItemAdapter();
        pickerView2.setAdapter(adapter2,true);
        pickerView2.setMinValue(0);
        initValueArr();
        initValues();
        // The fourth callback argument, oldValue, is used as the parent row index. The second
        // wheel's maximum is set to the new child count before its data is swapped, so the wheel
        // stays in range.
        pickerView1.setOnValueChangedListener((picker, oldVal, newVal, oldValue) -> {
            TargetItem item = adapter1.getDatas().get(oldValue);
            pickerView2.getCurrPosition();
            pickerView2.setMaxValue(item.getItems().size() -1);
            adapter2.setDatas(item.getItems());
            adapter2.notifyDataSetChanged();

            // Resets the child wheel to row 1, which in lists built by formatValue is the first
            // numeric row after the custom row 0.
            pickerView2.setPosition(1);
        });
        cancelView.setOnClickListener(clickView -> {
            if(onCancelListener != null){
                // Passes this dialog and 2 as the which argument, then returns without dismissing.
                onCancelListener.onClick(TargetDialog.this,2);
                return;
            }
            dismiss();
        });

        confirmView.setOnClickListener(cliClickView ->{
            // Both positions index straight into the adapters' lists. The child list is taken from
            // the parent at index1, so it matches the second wheel only while the two wheels are
            // in sync.
            int index1 = pickerView1.getCurrPosition();
            int index2 = pickerView2.getCurrPosition();
            TargetItem  item1 = adapter1.getDatas().get(index1);
            TargetItem  item2 = item1.getItems().get(index2);
            TargetItem resuTargetItem = new TargetItem(item1.getType(),item2.getValue());
            resuTargetItem.setLable(item2.getLable());
            // Storing the child row lets a later setTarget with this item restore the same row in
            // initValues.
            resuTargetItem.setSelectIndex(index2);
            if(onConFirmlListener != null){
                onConFirmlListener.onTargetItem(TargetDialog.this, resuTargetItem);
            }
        });
    }
    /**
     * Fills the arrays that replace the field initial values. VALUES_TIME[i] = i*10 for i from 0
     * to 60, so index 3 is 30. VALUES_CAL[i] = i*100 for i from 1 to 10, with 0 at index 0.
     */
    private void initValueArr(){
        VALUES_TIME = new float[61];
        for(int i = 0; i < 61; i++){
            VALUES_TIME[i] = i * 10;
        }

        VALUES_CAL = new float[11];
        VALUES_CAL[0] = 0;
        for(int i = 1;i<=10;i++){
            VALUES_CAL[i]= i*100;
        }
    }
    /**
     * Builds the three child lists and wraps them in parent items in the order time, calories,
     * distance. It then selects the parent and child holding the target's type and value,
     * defaulting to type 2 and value 30 when no target is set.
     */
    private void initValues(){
        kmValues = new ArrayList<>(formatValue(0, VALUES_KM,kmUnit));
        calValues = new ArrayList<>(formatValue(1, VALUES_CAL,calUnit));
        timeValues = new ArrayList<>(formatValue(2,VALUES_TIME,timeUnit));
        List<TargetItem> fullValues = new ArrayList<>();
        int defaultTime = 2;
        int defaultCal = 1;
        int defaultKm = 0;
        // Per-parent default row passed to each TargetItem, in the same order as fullValues: 2 for
        // time, 1 for calories, 0 for distance.
        int[] defaultIndex = {defaultTime,defaultCal,defaultKm};
        fullValues.add(new TargetItem(typeLabels[0],defaultIndex[0],timeValues));
        fullValues.add(new TargetItem(typeLabels[1],defaultIndex[1],calValues));
        fullValues.add(new TargetItem(typeLabels[2],defaultIndex[2],kmValues));
        pickerView1.setMaxValue(fullValues.size() - 1);
        adapter1.setDatas(fullValues);
        int type = 2;
        float value = 30;
        if(target!=null){
            type = target.getType();
            value = target.getValue();
        }
        // index[0] is the parent row and index[1] the child row; both stay 0 when nothing matches.
        int[] index = indexOfType(fullValues,type,value);
        pickerView1.setPosition(index[0]);
        List<TargetItem> items = fullValues.get(index[0]).getItems();
        pickerView2.setMaxValue(items.size() - 1);
        adapter2.setDatas(items);
        adapter2.notifyDataSetChanged();
        int rowIndex= index[1];
        // Caps the fallback row at 4; for example, value 30 found at row 3 stays 3, while a match
        // at row 12 becomes 4.
        if(rowIndex>=5){
            rowIndex = 4;
        }
        // When a target is set, its stored select index wins over the searched row. When target is
        // null the call throws and the catch uses the capped rowIndex instead, never a negative
        // one.
        try {
            pickerView2.setPosition(target.getSelectIndex());
        }catch (Exception e){
            pickerView2.setPosition(rowIndex>=0?rowIndex:0);
            e.printStackTrace();
        }
    }

    /**
     * Turns raw numbers into rows. Row 0 always gets the custom-value label; every other row gets
     * the value truncated to int plus the unit, except type 0, whose number text comes from
     * UnitSetting.unitKm().formatKmValue. Example: type 2, value 30 and timeUnit give "30"
     * followed by timeUnit.
     */
    private List<TargetItem> formatValue(int type,float[] values,String unit){
        List<TargetItem>  items = new ArrayList<>();
        for(int i = 0;i < values.length; i++){
            String lable = type ==0?(int)values[i]+"":(int)values[i]+"";
            if(type ==0){
                lable = UnitSetting.unitKm().formatKmValue(values[i]);
            }
            if(i ==0){
                lable = cusValue;
            } else {
                lable = lable + unit;
            }
            items.add(new TargetItem(lable,values[i]));
        }
        return items;
    }

    /**
     * Finds the first parent whose getType equals type, then the first child whose value equals
     * value exactly as a float. The search stops at that first matching parent, and if the value
     * is not among its children both indices stay 0. Example: value 30 among children built from
     * VALUES_TIME matches at j = 3.
     */
    private int[] indexOfType(List<TargetItem> items,int type,float value){
        int index[] = {0,0};
        for(int i = 0; i < items.size(); i++){
            if(items.get(i).getType() ==type){
                List<TargetItem> childs = items.get(i).getItems();
                for(int j = 0; j < childs.size(); j++){
                    if(childs.get(j).getValue() == value){
                        index[0] = i;
                        index[1] = j;
                        break;
                    }
                }
                break;
            }
        }
        return index;
    }

    /**
     * Chainable; takes effect only if called before onViewHolder builds the rows.
     */
    public TargetDialog setTarget(TargetItem target){
        this.target = target;
        return this;
    }

    public TargetDialog setOnCancelListener(DialogInterface.OnClickListener onCancelListener){
        this.onCancelListener = onCancelListener;
        return this;
    }

    public  TargetDialog setOnConFirmlListener(OnTargeItemListener onConFirmlListener){
        this.onConFirmlListener = onConFirmlListener;
        return this;
    }
    /**
     * Wheel adapter whose rows are the labels of a TargetItem list; setDatas keeps the list passed
     * in rather than a copy.
     */
    private class TargetItemAdapter extends WheelAdapter{
        private List<TargetItem> datas;
        public TargetItemAdapter(){
            datas = new ArrayList<>();
        }
        public void setDatas(List<TargetItem> datas){
            this.datas = datas;

        }

        public List<TargetItem> getDatas(){
            return datas;
        }

        @Override
        public String getValue(int position) {
            // Out-of-range positions give an empty label instead of throwing.
            if(position >= datas.size() || position < 0){
                return "";
            }
            return datas.get(position).getLable();
        }

        /**
         * Maps a label back to its row by exact match; an unknown label gives row 0, and the upper
         * cap keeps the result inside datas.
         */
        @Override
        public int getPosition(String value) {
            int position = indexOf(value);
            if(position < 0) return 0;
            if(position >= datas.size()) return datas.size() -1;
            return position;
        }

        /**
         * Fixed text, not derived from datas.
         */
        @Override
        public String getTextWithMaximumLength() {
            return "目标时间";
        }

        private int indexOf(String label){
            for(int i = 0; i < datas.size(); i++){
                if(datas.get(i).getLable().equals(label)){
                   return i;
                }
            }
            return -1;
        }
    }


    /**
     * Sizes the window each time it starts: full opacity, a light dim of 0.15, and a width of the
     * screen width minus 64 dp.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.15f;
        lp.width = (int) (getScreenWidth() - dp2px(64));
        window.setAttributes(lp);
    }

    /**
     * Called from the confirm button with this dialog and the newly built TargetItem.
     */
    public interface OnTargeItemListener{
        void onTargetItem(Dialog dialog,TargetItem item);
    }


}
