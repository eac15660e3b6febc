/*
 * Single-choice option dialog listing the vibration entries from the vibrate_arr string array. The
 * row given to setSelectItem is highlighted when the view is built. A tap highlights the tapped
 * row and passes the dialog, the row position and its text to the listener, without dismissing.
 * onStart sizes the window to 45% of the screen height.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;

import java.util.Arrays;

public class VibrateDialog extends BasicOptionDialog {
    private int selectItem;
    private OnVibItemClickListener vibItemClickListener;

    private VibrateAdapter vibrateAdapter;

    public VibrateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
        String[] valus = getContext().getResources().getStringArray(R.array.vibrate_arr);
        vibrateAdapter = new VibrateAdapter(getContext());
        vibrateAdapter.setSingel(true);
        vibrateAdapter.setList(Arrays.asList(valus));
        setAdapter(vibrateAdapter);
        // The selection is applied after setAdapter, so the adapter already holds the list.
        vibrateAdapter.selectItem(selectItem,true);
        vibrateAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            vibrateAdapter.selectItem(position,true);
            if(vibItemClickListener != null){
                vibItemClickListener.onValueItem(VibrateDialog.this,position,(String)adapter1.getItem(position));
            }
        });
    }

    /**
     * Read once in onViewHolder, so it applies only if set before the view is built; rows are
     * counted from 0.
     */
    public VibrateDialog setSelectItem(int value){
        selectItem = value;
        return this;
    }
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.15f;
        lp.height = (int) (getScreenHeight() * 0.45f);
        window.setAttributes(lp);
    }


    public VibrateDialog setVibItemClickListener(OnVibItemClickListener onVibItemClickListener){
        this.vibItemClickListener = onVibItemClickListener;
        return this;
    }

    /**
     * Option adapter for plain strings that shows each string as its row label.
     */
    private class VibrateAdapter extends OptionAdatpter<String>{

        public VibrateAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            super.convert(helper, item);
            setLableText(helper,item);
        }
    }

    public  interface OnVibItemClickListener{
        void onValueItem(Dialog dialog, int postion, String value);
    }

}
