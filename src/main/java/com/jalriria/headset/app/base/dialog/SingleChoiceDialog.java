/*
 * Shows a dialog with a vertical list of text options, one of them marked as selected, plus cancel
 * and confirm buttons whose handlers are set through chained setters. The views and the option
 * adapter are created only in onViewHolder, so setData, setBottomViewVis and getSelectIndex rely
 * on it having run. The title is read once at that point, while the listeners are read at click
 * time. Tapping a row moves the selection inside the adapter, and getSelectIndex reads it back.
 */
package com.jalriria.headset.app.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalriria.headset.app.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.layout.RoundLinearLayout;

import java.util.Arrays;
import java.util.List;

public class SingleChoiceDialog extends BasicDialog {

    protected RecyclerView listView;
    protected TextView cancelView,confirmView;
    protected DialogInterface.OnClickListener onCancelListener;
    protected DialogInterface.OnClickListener onConfirmListener;

    private  OptionAdatpter<String> optAdapter;
    private String titleText;
    private TextView titleView;
    private OnAccessItemListener onAccessItemListener;
    private View bottomView;

    public SingleChoiceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.option_single_choice_layout;
    }


    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
         titleView = view.findViewById(R.id.option_title);
         listView = view.findViewById(R.id.optionlist);
         bottomView=view.findViewById(R.id.optin_bottom);
         cancelView = view.findViewById(R.id.option_cancel);
         confirmView = view.findViewById(R.id.option_confirm);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        // titleText is copied only here, so a later setTitleText call does not change the title
        // already shown.
        titleView.setText(titleText);
        setOnCancelListener();
        setOnConfirmListener();
        // initAdapter must run before setAdapter, because optAdapter stays null until initAdapter
        // creates it.
        initAdapter();
        setAdapter(optAdapter);
    }
    protected void setOnCancelListener() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cancel listener replaces the default dismissal: it receives which = 0, and the
                // dialog stays open unless the listener closes it.
                if (onCancelListener != null) {
                    onCancelListener.onClick(SingleChoiceDialog.this,0);

                }else{
                    dismiss();
                }
            }
        });
    }


    protected void onCancel(DialogInterface dialog,int which) {
    }

    protected void setOnConfirmListener() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm reports which = 1; with no listener, the tap does nothing and the dialog
                // stays open.
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(SingleChoiceDialog.this,1);
                }
            }
        });
    }

    public void setIndex(int index){

    }

    /**
     * Takes a View visibility constant such as View.GONE; bottomView exists only after
     * onViewHolder has run.
     */
    public void setBottomViewVis(int visibility){
        bottomView.setVisibility( visibility);
    }

    protected void setAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }

    public SingleChoiceDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return SingleChoiceDialog.this;
    }

    public SingleChoiceDialog setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return SingleChoiceDialog.this;
    }

    public SingleChoiceDialog setOnConfirmListener(DialogInterface.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return SingleChoiceDialog.this;
    }

    private void initAdapter(){
         // Rows hold Strings; convert lets the base class apply the corner radius first and then
         // writes the label into the row.
         optAdapter=new OptionAdatpter<String>(getContext()){
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                super.convert(helper, item);
                setLableText(helper,item);
            }
        };
    }

    /**
     * Holds the single selected row index in selectIndex, starting at row 0, and redraws every row
     * when it changes. The row layout's root must be a RoundLinearLayout, because convert casts to
     * it.
     */
    public class OptionAdatpter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        public int selectIndex = 0;
        private int raduis=0;
        public OptionAdatpter(Context context) {
            super(R.layout.dialog_single_choice_item);
            // The corner radius in pixels, read once from the dp30 dimension.
            raduis=context.getResources().getDimensionPixelSize(R.dimen.dp30);
        }

        public void selectItem(int index) {
            selectIndex = index;
            // Redraws every row so that both the old and the new selected row update their check
            // image.
            notifyDataSetChanged();
        }

        public boolean isSelectItem(int index) {
            return selectIndex == index;
        }

        @Override
        protected void convert(BaseViewHolder helper, T data) {
            RoundLinearLayout layout=(RoundLinearLayout) (helper.itemView);
            layout.setRadius(raduis);
        }

        protected void setLableText(BaseViewHolder helper, CharSequence lable){
            helper.setText(R.id.lableview,lable);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            View bottomLine=holder.itemView.findViewById(R.id.bottomLine);
            // The divider is hidden only on the last row: with 3 rows, positions 0 and 1 show it
            // and position 2 does not.
            bottomLine.setVisibility(position==getItemCount()-1?View.GONE:View.VISIBLE);
            ImageView imageView = holder.findView(R.id.check_rbtn);

            boolean isselect = isSelectItem(position);
            imageView.setSelected(isselect);
            // Tapping an unselected row makes it the selection; tapping the row that is already
            // selected returns early and skips the full redraw.
            holder.itemView.setOnClickListener(v -> {
                if (isSelectItem(position)){
                    return;
                }
                selectItem(position);
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Window dialogWindow = getWindow();
        // The window is fully opaque over a light 15% dim, with its height fixed at 44% of
        // getScreenHeight(): a 2000-pixel screen gives (int)880.0 = 880 pixels.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.15f;
        lp.height=(int)(getScreenHeight()*0.44f);
        dialogWindow.setAttributes(lp);
    }

    public void setOnAccessItemListener(OnAccessItemListener onAccessItemListener) {
        this.onAccessItemListener = onAccessItemListener;
    }

    /**
     * Replaces the list and sets the selection by position; this needs onViewHolder to have run,
     * because optAdapter is created there.
     */
    public void setData(String[] labels,int selectedIndex) {
        optAdapter.setList(Arrays.asList(labels));
        // selectedIndex is not range-checked here; a value outside the list leaves no row marked.
        optAdapter.selectItem(selectedIndex);
    }
    public void setData(String[] labels,String selectedLabel) {
        List labelList=Arrays.asList(labels);
        // A lowercase "gpt" in selectedLabel becomes "GPT" before it is matched against the labels.
        // selectedLabel must not be null.
        int index=labelList.indexOf(selectedLabel.replace("gpt","GPT"));
        // A label that is not in the array falls back to row 0: for labels {"A","B"} and
        // selectedLabel "C", indexOf gives -1 and row 0 is selected.
        if(index==-1||index>labelList.size()-1){
            index= 0;
        }
        optAdapter.setList(labelList);
        optAdapter.selectItem(index);
    }
    public  interface OnAccessItemListener {
        void onAccessItem(String item, int index);
    }

    /**
     * Reads the adapter's current selection, which changes as the user taps rows.
     */
    public int getSelectIndex() {
        return optAdapter.selectIndex;
    }
}
