/*
 * Starts a history sync as soon as its views are built and shows the sync percentage in its title
 * while the client reports progress. The dialog registers itself both as a general sync callback
 * and as the callback of the syncHistory request. It unregisters on dismiss and again when
 * detached from the window. Success and failure are forwarded, together with the dialog, to an
 * OnSyncDialogCallBack, and the dialog is not dismissed automatically.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.alvivik.wear.model.WearDevice;

public class BackDataDialog extends BasicDialog implements OnSyncDataCallBack<HistoryAllData> {
    private TextView progView;
    private OnSyncDialogCallBack onSyncDialogCallBack;
    private String formatProgress;

    public BackDataDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.sw_dev_sync_dialog;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
        ImageView backImg = view.findViewById(R.id.sync_img);
        progView = view.findViewById(R.id.sync_title_tv);
        formatProgress = getContext().getString(R.string.sync_dialog_title);
        // The title starts at "0%" using the same format string that onProgress uses later.
        progView.setText(String.format(formatProgress, "0%"));
        Glide.with(getContext()).load(R.raw.change_device_sync).into(backImg);
        // This registration is undone in both dismiss and onDetachedFromWindow, so the client
        // stops calling the dialog after it closes.
        WearManager.getClient().addOnSyncDataCallBack(this);
        WearManager.getClient().syncHistory(WearCode.TYPES, 0, 0, this);
    }

    public BackDataDialog setOnSyncDialogCallBack(OnSyncDialogCallBack onSyncDialogCallBack) {
        this.onSyncDialogCallBack = onSyncDialogCallBack;
        return this;
    }

    @Override
    public void onProgress(long total, long current, long cost) {
        // Reuses the format string loaded in onViewHolder, so that string must be set before any
        // progress arrives. The computed integer is followed by a percent sign.
        progView.setText(String.format(formatProgress, ((int) (cost * 100f / current)) + "%"));
    }

    @Override
    public void onSuccess(LeResponse<HistoryAllData> data) {
        // The dialog stays open; the caller receives it in order to dismiss it.
        if (onSyncDialogCallBack != null) onSyncDialogCallBack.onSuccess(this);
    }

    @Override
    public void onSyncing(WearDevice device) {

    }

    @Override
    public void onFailed(int code, String reason) {
        if (onSyncDialogCallBack != null) onSyncDialogCallBack.onFailed(this, code, reason);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removal runs after super.dismiss(). The same removal is repeated on detach, so either
        // way of closing unregisters the dialog.
        WearManager.getClient().removeOnSyncDataCallBack(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WearManager.getClient().removeOnSyncDataCallBack(this);
    }

    public interface OnSyncDialogCallBack {
        void onSuccess(Dialog dialog);

        void onFailed(Dialog dialog, int code, String reason);
    }
}
