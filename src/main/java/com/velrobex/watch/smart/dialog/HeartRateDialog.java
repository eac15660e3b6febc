/*
 * Lists heart rate options from a string array inside a BasicOptionDialog and marks one of them as
 * selected. Each tap is reported to an OnRateItemClickListener with its position and text. The
 * list is built after the base class binds its views, and onStart sizes the window to 45% of the
 * screen height.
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

public class HeartRateDialog extends BasicOptionDialog {
    private OnRateItemClickListener rateItemClickListener;
    private HeartRateAdapter rateAdapter;
    private int selectItem;

    public HeartRateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        // Must run first, because the base class assigns listView, which setAdapter needs.
        super.onViewHolder(view, savedInstanceState);
        String[] rate_strs = getContext().getResources().getStringArray(R.array.heart_rates);
        rateAdapter = new HeartRateAdapter(getContext());
        rateAdapter.setSingel(true);
        rateAdapter.setList(Arrays.asList(rate_strs));
        setAdapter(rateAdapter);
        // Preselects selectItem, which stays 0 unless setSelectItem was called before the dialog
        // was built.
        rateAdapter.selectItem(selectItem, true);
        rateAdapter.setOnItemClickListener((adapter, newView, position) -> {
            // A tap moves the selection and reports it without closing the dialog; the item text
            // is read back from the adapter at that position.
            rateAdapter.selectItem(position, true);
            if (rateItemClickListener != null)
                rateItemClickListener.onRateItem(this, position, (String) adapter.getItem(position));
        });
    }

    public HeartRateDialog setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        return this;
    }

    private class HeartRateAdapter extends OptionAdatpter<String> {

        public HeartRateAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Adds the item text as the row label after the base binding.
            super.convert(helper, item);
            setLableText(helper, item);
        }
    }

    public interface OnRateItemClickListener {
        void onRateItem(Dialog dialog, int which, String item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.15f;
        // For example, a 2000px tall screen gives a window 900px high.
        lp.height = (int) (getScreenHeight() * 0.45f);
        window.setAttributes(lp);
    }

    public HeartRateDialog setRateItemClickListener(OnRateItemClickListener rateItemClickListener) {
        this.rateItemClickListener = rateItemClickListener;
        return this;
    }

}
