/*
 * Base list dialog with a title, a vertical RecyclerView and cancel/confirm buttons for subclasses
 * to fill. Views are bound and click handlers attached in onViewHolder. The title text must be set
 * before that, since it is read only there; listeners are read at click time. Subclasses call
 * setAdapter or setBottomViewVis only after onViewHolder. Presses go to
 * DialogInterface.OnClickListener callbacks with which 0 for cancel and 1 for confirm.
 */
package com.velrobex.watch.smart.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;

public class BasicOptionDialog extends BasicDialog {
    protected TextView confirmView, cancelView;
    protected RecyclerView listView;
    private TextView titleView;
    private View bottomView;
    protected DialogInterface.OnClickListener onCancelListener;
    protected DialogInterface.OnClickListener onConfirmListener;
    private String titleText;

    public BasicOptionDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.option_dialog;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.option_title);
        listView = view.findViewById(R.id.optionlist);
        bottomView = view.findViewById(R.id.optin_bottom);
        cancelView = view.findViewById(R.id.option_cancel);
        confirmView = view.findViewById(R.id.option_confirm);
        // Items are laid out top to bottom in a single column.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        titleView.setText(titleText);
        setOnCancelListener();
        setOnConfirmListener();
    }

    protected void setOnCancelListener() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cancel listener, the dialog closes itself; with one, closing is left to
                // that listener.
                if (onCancelListener != null)
                    onCancelListener.onClick(BasicOptionDialog.this, 0);
                else BasicOptionDialog.this.dismiss();
            }
        });
    }

    protected void setOnConfirmListener() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm has no default action, so without a listener the press does nothing.
                if (onConfirmListener != null)
                    onConfirmListener.onClick(BasicOptionDialog.this, 1);
            }
        });
    }

    /**
     * bottomView is assigned in onViewHolder, so this works only after the views are bound.
     */
    protected void setBottomViewVis(int vis) {
        bottomView.setVisibility(vis);
    }

    /**
     * listView is assigned only in onViewHolder, so subclasses call this after super.onViewHolder.
     */
    protected void setAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * Read once in onViewHolder; a call made after the views are built does not change the shown
     * title.
     */
    public BasicOptionDialog setTitleText(String title) {
        this.titleText = title;
        return this;
    }

    public BasicOptionDialog setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    protected void onCancel(DialogInterface dialog, int which) {

    }

    public BasicOptionDialog setOnConfirmListener(DialogInterface.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

}
