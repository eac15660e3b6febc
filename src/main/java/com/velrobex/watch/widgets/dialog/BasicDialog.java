package com.velrobex.watch.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velrobex.watch.widgets.R;

/**
 * Base of the app's dialogs: inflates setContainerView() and hands its root to onViewHolder.
 * show() opens it in the centre, showBottom() as a full-width sheet sliding up from the bottom.
 */
public abstract class BasicDialog extends Dialog {

    public BasicDialog(Context context) {
        super(context, R.style.msg_dialog_style);
    }

    /**
     * Layout id of the dialog's content.
     */
    protected abstract int setContainerView();

    /**
     * Called once the content is inflated; view is its root, which has the window's content frame
     * as parent, so its layout params can be changed here.
     */
    protected void onViewHolder(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContainerView());
        ViewGroup content = findViewById(android.R.id.content);
        onViewHolder(content.getChildAt(0), savedInstanceState);
    }

    /**
     * false keeps the dialog open on the back key and on a touch outside it.
     */
    public BasicDialog setOnBackOutside(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public void showBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Anim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        show();
    }

    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    private DisplayMetrics metrics() {
        return getContext().getResources().getDisplayMetrics();
    }
}
