/*
 * Shows a titled single-choice list of strings in a RecyclerView, with cancel and confirm buttons.
 * onViewHolder finds the views, sets a vertical layout, wires both buttons and creates the
 * adapter. For that reason setData works only after the views are built, while setTitleText and
 * the listener setters must come before. OptionAdatpter holds selectIndex: tapping a row selects
 * it and rebinds the list so only that row's check image is marked, and getSelectIndex reads it
 * back. Subclasses can reuse the protected listView, buttons and setAdapter to show their own
 * adapter.
 */
package com.velrobex.watch.smart.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.layout.RoundLinearLayout;

import java.util.Arrays;
import java.util.List;

public class SingleChoiceDialog extends BasicDialog {
    private TextView titleView;
    protected RecyclerView listView;
    private String titleText;
    protected TextView cancelView, confirmView;
    protected DialogInterface.OnClickListener onCancelListener;
    protected DialogInterface.OnClickListener onConfirmListener;
    private View bottomView;
    private OptionAdatpter<String> optAdapter;
    private OnAccessItemListener onAccessItemListener;

    public SingleChoiceDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.option_single_choice_layout;
    }

    @Override
    protected void onViewHolder(View rootView, Bundle savedInstanceState) {
        super.onViewHolder(rootView, savedInstanceState);
        titleView = (TextView) rootView.findViewById(R.id.option_title);
        listView = (RecyclerView) rootView.findViewById(R.id.optionlist);
        bottomView = rootView.findViewById(R.id.optin_bottom);
        cancelView = (TextView) rootView.findViewById(R.id.option_cancel);
        confirmView = (TextView) rootView.findViewById(R.id.option_confirm);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);

        // titleText is read only here, so it must be set before the views are built.
        titleView.setText(titleText);
        setOnCancelListener();
        setOnConfirmListener();
        initAdapter();
        setAdapter(optAdapter);
    }

    protected void setOnCancelListener() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a cancel listener set, this code does not dismiss the dialog; the listener
                // gets which = 0 and decides. Without one, cancel simply closes the dialog.
                if (onCancelListener != null)
                    onCancelListener.onClick(SingleChoiceDialog.this, 0);
                else {
                    dismiss();
                }
            }
        });
    }


    protected void setOnConfirmListener() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports which = 1 and never dismisses on its own; with no listener the
                // tap does nothing.
                if (onConfirmListener != null)
                    onConfirmListener.onClick(SingleChoiceDialog.this, 1);
            }
        });
    }

    protected void onCancel(DialogInterface dialog, int which) {

    }

    public void setIndex(int index) {
    }

    public void setBottomViewVis(int visibility) {
        bottomView.setVisibility(visibility);
    }

    /**
     * Protected so subclasses can show their own adapter; onViewHolder calls it with optAdapter.
     */
    protected void setAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }

    public SingleChoiceDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public SingleChoiceDialog setOnCancelListener(DialogInterface.OnClickListener cancelListener) {
        this.onCancelListener = cancelListener;
        return this;
    }

    public SingleChoiceDialog setOnConfirmListener(DialogInterface.OnClickListener confirmListener) {
        this.onConfirmListener = confirmListener;
        return this;
    }


    private void initAdapter() {
        // Each row shows the string itself, after the base convert has set the corner radius.
        optAdapter = new OptionAdatpter<String>(getContext()) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                super.convert(holder, item);
                String result = item;
                setLableText(holder, result);
            }
        };


    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 0.15f;
        // The window is 44% of the screen height, for example 880 px on a 2000 px tall screen.
        lp.height = (int) (getScreenHeight() * 0.44f);
        window.setAttributes(lp);
    }


    public void setOnAccessItemListener(OnAccessItemListener onAccessItemListener) {
        this.onAccessItemListener = onAccessItemListener;
    }

    public void setData(String[] data, int selectIndex) {
        // selectIndex is not range-checked. A value outside the list leaves every row unmarked,
        // since isSelectItem then matches no position.
        optAdapter.setList(Arrays.asList(data));
        optAdapter.selectItem(selectIndex);
    }

    public void setData(String[] data, String selectStr) {
        List<String> datas = Arrays.asList(data);
        // Only lowercase "gpt" in selectStr becomes "GPT" before the exact, case-sensitive lookup,
        // so "a-gpt" matches an entry "a-GPT". When nothing matches, the first row is selected.
        int selectIndex = datas.indexOf(selectStr.replace("gpt","GPT"));
        if (selectIndex == -1 || selectIndex > datas.size() - 1) selectIndex = 0;
        optAdapter.setList(datas);
        optAdapter.selectItem(selectIndex);
    }

    public int getSelectIndex() {
        return optAdapter.selectIndex;
    }

    public class OptionAdatpter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        /**
         * Shared by the click handler and getSelectIndex. It starts at 0, so the first row is
         * marked until another is chosen.
         */
        public int selectIndex = 0;
        private int raduis = 0;

        public OptionAdatpter(Context context) {
            super(R.layout.dialog_single_choice_item);
            raduis = context.getResources().getDimensionPixelSize(R.dimen.dp30);
        }

        public void selectItem(int item) {
            this.selectIndex = item;
            // Rebinds every row so the previously selected row's check image is cleared.
            notifyDataSetChanged();
        }

        public boolean isSelectItem(int position) {
            return selectIndex == position;
        }

        @Override
        protected void convert(BaseViewHolder holder, T s) {
            // The item layout's root has to be a RoundLinearLayout for this cast to work. Its
            // corners use the dp30 dimension read in the constructor.
            RoundLinearLayout roundLinearLayout = (RoundLinearLayout) holder.itemView;
            roundLinearLayout.setRadius(raduis);

        }

        protected void setLableText(BaseViewHolder holder, CharSequence text) {
            holder.setText(R.id.lableview, text);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The bottom divider is hidden only on the last row.
            holder.itemView.findViewById(R.id.bottomLine).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            ImageView imageView = holder.findView(R.id.check_rbtn);
            imageView.setSelected(isSelectItem(position));
            holder.itemView.setOnClickListener(v -> {
                // Tapping the row that is already selected returns early and skips a full refresh.
                if (isSelectItem(position))
                    return;
                selectItem(position);
            });
        }
    }

    public interface OnAccessItemListener {
        void onAccessItem(String data, int index);
    }


}
