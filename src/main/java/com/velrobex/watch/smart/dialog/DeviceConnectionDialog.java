/*
 * Asks the user to confirm a device connection with two buttons, and both buttons close the
 * dialog. Only confirm then calls the registered OnDeviceConnectionListener. Touching outside
 * cancels the dialog, and its width is set on the root view in onViewHolder rather than on the
 * window.
 */
package com.velrobex.watch.smart.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.textview.MediumBoldTextView;

public class DeviceConnectionDialog extends BasicDialog {

    private OnDeviceConnectionListener onDeviceConnectionListener;
    private MediumBoldTextView mTitleTv, mCancelBtn, mConfirmBtn;

    public DeviceConnectionDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.device_connection_dialog;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true);
        // The root view's layout params are cast to MarginLayoutParams, so the root must have
        // margin-type params. Its width becomes the screen width minus 76dp.
        ViewGroup.MarginLayoutParams configParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        configParams.width = (int) (getScreenWidth() - dp2px(76f));
        view.setLayoutParams(configParams);
        mTitleTv = view.findViewById(R.id.title_device_text);
        mCancelBtn = view.findViewById(R.id.tv_mb_cancel);
        mConfirmBtn = view.findViewById(R.id.tv_mb_confirm);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener does not need
                // to close it.
                dismiss();
                if (onDeviceConnectionListener != null) onDeviceConnectionListener.onConfirm();
            }
        });
    }

    public interface OnDeviceConnectionListener {
        void onConfirm();
    }

    public DeviceConnectionDialog setOnDeviceConnectionListener(OnDeviceConnectionListener listener) {
        this.onDeviceConnectionListener = listener;
        return this;
    }
}
