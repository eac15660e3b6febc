package com.velrobex.watch.widgets.dialog;

import android.content.Context;

import com.velrobex.watch.widgets.R;

/**
 * Why a permission is needed, shown (usually with showBottom) before the system request; confirm
 * reads "permission_ok".
 */
public class PermissionDialog extends MessageDialog {

    public PermissionDialog(Context context) {
        super(context);
        setConfirmText(context.getString(R.string.permission_ok));
    }

    @Override
    protected int setContainerView() {
        return R.layout.permission_dialog_layout;
    }

    @Override
    public PermissionDialog setOnBackOutside(boolean cancelable) {
        super.setOnBackOutside(cancelable);
        return this;
    }
}
