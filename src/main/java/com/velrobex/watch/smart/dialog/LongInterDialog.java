/*
 * Shows a titled list of whole numbers as radio-button rows with cancel and confirm buttons, and
 * hands back the chosen number. Callers set the title, listData, defaultValue and button listeners
 * through the setters before the views are built, because onViewHolder reads them only once,
 * through initData and initEvent. ListAdater keeps the selected position. Tapping a row or its
 * radio button moves that position and redraws the list, so only one radio is checked. Confirm
 * passes the selected value to its listener without closing the dialog, while cancel closes it
 * first and then calls its listener with null data.
 */
package com.velrobex.watch.smart.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.textview.MediumBoldTextView;

import java.util.ArrayList;
import java.util.List;

public class LongInterDialog extends BasicDialog {
    private MediumBoldTextView mTitleTv;
    private ListView mListView;
    private LinearLayout mListLayout;
    private List<Integer> listData;
    private ListAdater listAdater;
    private MediumBoldTextView mCancelBtn, mConfirmBtn;
    private View middleline;
    private CharSequence cancelText;
    private OnSingleListener cancelListener;
    private CharSequence confirmText;
    private OnSingleListener confirmListener;
    private Integer defaultValue;
    private CharSequence title;
    private String munit, hunit;

    public LongInterDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.long_inter_dialog;
    }

    @Override
    protected void onViewHolder(View rootView, Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true);
        ViewGroup.MarginLayoutParams rootViewLp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        // The dialog spans the screen width minus 76dp.
        rootViewLp.width = (int) (getScreenWidth() - dp2px(76));
        rootView.setLayoutParams(rootViewLp);
        mTitleTv = (MediumBoldTextView) rootView.findViewById(R.id.title_h_text);
        mListLayout = (LinearLayout) rootView.findViewById(R.id.list_layout);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        middleline = rootView.findViewById(R.id.middle_line);
        mCancelBtn = (MediumBoldTextView) rootView.findViewById(R.id.tv_cancel);
        mConfirmBtn = (MediumBoldTextView) rootView.findViewById(R.id.tv_confirm);
        LinearLayout.LayoutParams lptemp = (LinearLayout.LayoutParams) mListLayout.getLayoutParams();
        // The list area is fixed at 34% of the screen height, so a longer list scrolls inside it.
        lptemp.height = (int) (getScreenHeight() * 0.34f);
        mListLayout.setLayoutParams(lptemp);
        // The units are loaded here because getView appends hunit to every row label.
        munit = getContext().getResources().getString(R.string.lremind_minute_unit);
        hunit = getContext().getResources().getString(R.string.lremind_hour_unit);
        initData();
        initEvent();
    }

    protected void initData() {
        mTitleTv.setText(title == null ? "" : title);
        // A null or empty title hides the title view entirely.
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // The layout's own button texts stay unless a non-empty text was supplied.
        if (!TextUtils.isEmpty(cancelText)) mCancelBtn.setText(cancelText);
        if (!TextUtils.isEmpty(confirmText)) mConfirmBtn.setText(confirmText);
        listAdater = new ListAdater(listData == null ? new ArrayList<>() : listData);
        mListView.setAdapter(listAdater);
        // Preselects the row holding defaultValue and falls back to the first row. For example,
        // with listData [1, 2, 4], a default of 4 selects index 2 and a default of 3 selects index
        // 0. indexOf compares with equals, so a null defaultValue matches only a null entry.
        int selectIndex = listData.indexOf(defaultValue);
        listAdater.setSelect(selectIndex != -1 ? selectIndex : 0);
        listAdater.notifyDataSetChanged();

    }

    protected void initEvent() {
        mCancelBtn.setOnClickListener(v -> {
            // dismiss runs before the listener, so the callback sees a dialog that is already
            // closed, and cancel always passes null as data.
            dismiss();
                if (cancelListener != null) cancelListener.onClick(this, null);
        });
        mConfirmBtn.setOnClickListener(v -> {
            // Confirm does not dismiss. The listener gets the Integer at the selected position and
            // must close the dialog itself if it wants to.
            if (confirmListener != null) confirmListener.onClick(this, listAdater.getSelectItemData());
        });
    }


    public class ListAdater extends BaseAdapter {
        private List<Integer> datas;
        private int selectItem;
        /**
         * One shared listener serves every row. It learns the row from the position stored in the
         * clicked view's tag, which getView sets.
         */
        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                setSelect(index);
                // Redrawing every row unchecks the previous radio, since getView checks only the
                // row equal to selectItem.
                notifyDataSetChanged();
            }
        };

        public ListAdater(List<Integer> datas) {
            this.datas = datas == null ? new ArrayList<>() : datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelect(int selectItem) {
            this.selectItem = selectItem;

        }

        /**
         * Reads the value at the selected position. On an empty list, datas.get throws
         * IndexOutOfBoundsException.
         */
        public int getSelectItemData() {
            return datas.get(selectItem);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_long_item_layout, null);
                holder = new ViewHolder(convertView);
                // The row view's tag holds its ViewHolder, so recycled rows skip findViewById.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Position tags are set again on every bind because recycled views move between
            // positions.
            holder.contentView.setTag(position);
            holder.mRbtn.setTag(position);
            holder.mRbtn.setChecked(selectItem == position);
            holder.contentView.setOnClickListener(listener);
            holder.mRbtn.setOnClickListener(listener);
            // Each label is the number followed by the hour unit text, for example 2 becomes "2"
            // plus hunit.
            holder.mLfetText.setText(String.valueOf(datas.get(position)) + hunit);

            return convertView;
        }

        private String formatHHMM(int num) {
            if (num % 15 == 0 && num <= 30)
                return num + munit;
            if (num % 60 == 0 && num >= 60) {
                int val = num / 60;
                if (val < 4) {
                    return val + hunit;
                }
            }
            return num + munit;

        }

        protected class ViewHolder {
            private MediumBoldTextView mLfetText;
            private RadioButton mRbtn;
            private View itemView;
            private View contentView, line;

            public ViewHolder(View view) {
                itemView = view;
                contentView = view.findViewById(R.id.item_view);
                line = view.findViewById(R.id.line);
                mLfetText = (MediumBoldTextView) view.findViewById(R.id.left_text);
                mRbtn = view.findViewById(R.id.rbtn_check);
            }
        }
    }

    public void setDefaultValue(Integer defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Only stores the text. It reaches the title view through initData when the views are built.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setListData(List<Integer> listData) {
        this.listData = listData;
    }

    public void setCancelListener(CharSequence cancelText, OnSingleListener cancelListener) {
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(CharSequence confirmText, OnSingleListener confirmListener) {
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
    }

    /**
     * T is the type of the value passed back. This dialog passes the selected Integer on confirm
     * and null on cancel.
     */
    public interface OnSingleListener<T> {
        void onClick(DialogInterface dialog, T data);
    }
}
