/*
 * Vertical list of MobleEditext phone rows, held in a SparseArray keyed by display order and
 * starting with one empty row. Every add, remove or trim goes through notifyDataSetChanged, which
 * re-adds the child views, rekeys rows to 0..n-1, resets each row's tag, numbered label,
 * clear-icon flag and delete listener, and attaches a text watcher at most once per row. Text
 * edits and delete taps go to the optional outer listeners with the row's current index, and
 * getDatas gathers the non-empty numbers in order.
 */
package com.velrobex.contacts.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velrobex.contacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class PhoneNumberView extends LinearLayout {


    /**
     * Between rebuilds the keys are contiguous from 0, which lets addItemView use the size as the
     * next key and removeItemView treat a position as a key.
     */
    private SparseArray<View> itemViews = new SparseArray<>();

    /**
     * Weakly held set of rows that already carry a watcher, so repeated rebuilds don't stack
     * watchers on one row, while rows that are dropped can still be collected.
     */
    private final Set<View> watchedViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /**
     * Used as a format string for row labels and filled with the 1-based row number.
     */
    private String lable;

    /**
     * Copied onto each row when it is created and again on every rebuild.
     */
    private boolean isAllowHideClear = false;

    private OnTextChangeListener onTextChangeListener;

    private OnDelClickListener onDelClickListener;

    public PhoneNumberView(Context context) {
        super(context);
        initView(context);
    }

    public PhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);

        lable = getResources().getString(R.string.contacts_phone_lable);

        creaNewEditItem();
    }

    /**
     * clearItems drops the old rows from the array only; the rebuild inside creaNewEditItem then
     * removes their views, leaving a single empty row with the new label.
     */
    public void updateLabel(String lable){
        this.lable = lable;
        clearItems();
        creaNewEditItem();
    }

    /**
     * A null or empty argument leaves the existing rows untouched; otherwise each number gets its
     * own row, and since every creaNewEditItem call rebuilds, n numbers cost n rebuilds.
     */
    public void setDatas(String...datas) {
        if (datas == null || datas.length == 0) {
            return;
        }
        itemViews.clear();
        removeAllViews();
        for (String number:datas) {
            creaNewEditItem(number);
        }
    }

    public boolean isAllowHideClear() {
        return isAllowHideClear;
    }

    public void setAllowHideClear(boolean allowHideClear) {
        // Takes effect on rows only at their next creation or rebuild.
        isAllowHideClear = allowHideClear;
    }

    public void setDatas(List<String> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        itemViews.clear();
        removeAllViews();
        for (String number :
                datas) {
            creaNewEditItem(number);
        }
    }

    /**
     * Reads rows in key order and skips empty text, e.g. rows "123", "" and "456" give ["123",
     * "456"].
     */
    public List<String> getDatas() {
        int count = itemViews.size();
        if (count <= 0) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int key = itemViews.keyAt(i);
            MobleEditext editext = (MobleEditext) itemViews.get(key);
            String number = editext.getText().toString();
            if(!TextUtils.isEmpty(number)){
                result.add(number);
            }
        }
        return result;
    }

    /**
     * 移除空格子
     */
    public void trimList(){
        int count = itemViews.size();
        List<Integer> removedKeys = new ArrayList<>();
        // Keys are collected first and removed afterwards so the array isn't changed while it is
        // being indexed.
        for (int i = 0; i < count; i++) {
            int key = itemViews.keyAt(i);
            MobleEditext editext = (MobleEditext) itemViews.get(key);
            String number = editext.getText().toString();
            if(TextUtils.isEmpty(number)){
                removedKeys.add(key);
            }
        }
        if(removedKeys.size() > 0){
            // With only one row nothing is removed, so a lone empty row stays.
            if(count > 1){
                for (int key:
                     removedKeys) {
                    itemViews.remove(key);
                }
                notifyDataSetChanged();
            }
        }
    }

    public String[] getDataToArray(){
        List<String> result = getDatas();
        String[] datas = new String[result.size()];
        result.toArray(datas);
        return datas;
    }

    /**
     * pos is a display index mapped through keyAt, not a raw key; an index at or past the row
     * count returns null.
     */
    public CharSequence getItemText(int pos){
        if (itemViews.size() <= 0 || itemViews.size() <= pos) {
            return null;
        }
        int key = itemViews.keyAt(pos);
        MobleEditext editext = (MobleEditext) itemViews.get(key);
        if (editext == null) {
            return null;
        }
        return editext.getText();
    }

    public void setItemText(int pos,CharSequence text){
        if (itemViews.size() <= 0 || itemViews.size() <= pos) {
            return;
        }
        int key = itemViews.keyAt(pos);
        MobleEditext editext = (MobleEditext) itemViews.get(key);
        if (editext == null) {
            return;
        }
        editext.setText(text);
    }

    public boolean creaNewEditItem() {
        return creaNewEditItem(null);
    }

    /**
     * A non-empty number becomes the field's text.
     */
    public boolean creaNewEditItem(CharSequence number) {
        MobleEditext editext = new MobleEditext(getContext());
        editext.setAllowHideClear(isAllowHideClear);
        if(!TextUtils.isEmpty(number)){
            editext.setText(number);
        }
        addItemView(editext);
        return true;
    }

    public int getItemCount() {
        return itemViews.size();
    }

    private void addItemView(View view) {
        // The size is the next free key only because rebuilds keep keys contiguous.
        int count = itemViews.size();
        itemViews.put(count, view);
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        removeItemView(position);
    }

    /**
     * position is used as the key, which matches the display index after a rebuild; removing 1
     * from rows 0,1,2 leaves keys 0 and 2, which the rebuild renumbers to 0 and 1.
     */
    private void removeItemView(int position) {
        itemViews.remove(position);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // One LayoutParams instance with a 20dp top margin is shared by every row.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        int margin = dpTopx(getContext(),20);
        layoutParams.setMargins(0,margin,0,0);
        SparseArray<View> newItems = new SparseArray<>();
        int count = itemViews.size();
        // All children are removed and re-added in key order so the on-screen order always matches
        // the array order.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            int key = itemViews.keyAt(i);
            View view = itemViews.get(key);
            // The tag holds the current row index, which delete clicks and text callbacks read, so
            // they stay right after rows shift.
            view.setTag(i);
            if(view instanceof MobleEditext){
                MobleEditext editext = (MobleEditext) view;
                editext.setAllowHideClear(isAllowHideClear);
                editext.setLable(String.format(lable,""+(i+1)));
                editext.setDelOnClickListener(onDelClick);
                // A watcher is built on every pass, and its constructor shows the clear icon for
                // non-empty rows even when the watcher is then discarded because the row is
                // already in watchedViews.
                OnTextChange watcher = new OnTextChange(i,editext,onTextListener);
                if (watchedViews.add(editext)) {
                    editext.addTextChangedListener(watcher);
                }
            }
            newItems.put(i, view);
            addView(view, layoutParams);
        }
        // The renumbered array replaces the old one.
        itemViews.clear();
        itemViews = newItems;
    }

    /**
     * Only empties the array; the child views remain until the next rebuild.
     */
    public void clearItems(){
        itemViews.clear();
    }

    private int dpTopx(Context context,float dp){
        // Adding 0.5 before truncating rounds to the nearest pixel: 20dp at density 2.75 is 55.0 +
        // 0.5, giving 55, and at 2.7 it is 54.0 + 0.5, giving 54.
        return  (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows the row's clear icon whenever the row holds text and forwards each change to the outer
     * listener.
     */
    private class OnTextChange implements TextWatcher {

        private MobleEditext editext;

        /**
         * Callbacks use the row's tag instead, since the tag is rewritten on every rebuild while
         * this value is not.
         */
        private int position;

        private OnTextChangeListener listener;

        public OnTextChange(final int position,MobleEditext editext,final OnTextChangeListener listener) {
            this.position = position;
            this.editext = editext;
            this.listener = listener;
            if(!TextUtils.isEmpty(editext.getText())){
                editext.showClear();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Checks the text as it is before the change.
            if(!TextUtils.isEmpty(editext.getText())){
                editext.showClear();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks the text after the change, so the icon reappears as soon as something is
            // typed.
            if(!TextUtils.isEmpty(editext.getText())){
                editext.showClear();
            }
            if(listener != null){
                // The position is the row index set by the latest rebuild. datas holds
                // every non-empty number after the change.
                listener.onItemTextChanged((int) editext.getTag(),s,getDatas());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    /**
     * Watchers keep this fixed relay, so a listener set later through setOnTextChangeListener
     * still receives changes from rows watched earlier.
     */
    private final OnTextChangeListener onTextListener = new OnTextChangeListener() {
        @Override
        public void onItemTextChanged(final int position, CharSequence txt, List<String> datas) {
            if(onTextChangeListener != null){
                onTextChangeListener.onItemTextChanged(position,txt,datas);
            }
        }
    };

    /**
     * Shared by all rows: it reads the row index from the tag and reports it together with the
     * current row count, but removes nothing itself, so the listener has to call removeItem(pos)
     * if the row should go.
     */
    private final OnClickListener onDelClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();
            if(onDelClickListener != null){
                onDelClickListener.onDelItem(getItemCount(),pos);
            }
        }
    };

    public interface OnTextChangeListener{
        void onItemTextChanged(int position ,CharSequence text,List<String> datas);
    }

    public interface OnDelClickListener{
        /**
         * @param count 当前item数量
         * @param position 点击position
         */
        void onDelItem(int count,int position);
    }
}
