/*
 * Info dialog for one watch. When its view is built, it fills the name, address and version views
 * from the device set beforehand, and leaves them as laid out if none was set. The unbind view
 * calls the caller's listener with this dialog and BUTTON_POSITIVE, and the close view dismisses
 * the dialog.
 */
package com.velrobex.watch.smart.ui.scan;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvivik.wear.model.WearDevice;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;

/**
 * Name, address and firmware version of the connected watch, with an unbind button.
 */
public class DeviceVersinDialog extends BasicDialog {
    private WearDevice device;
    private DialogInterface.OnClickListener unBinClickListener;

    public DeviceVersinDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.dialog_device_version_watch;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        TextView nameView = view.findViewById(R.id.dv_name);
        TextView macView = view.findViewById(R.id.dv_mac);
        TextView versionView = view.findViewById(R.id.dv_version);
        // The device must be set before the dialog builds its view; setting it later does not
        // refresh the texts.
        if (device != null) {
            nameView.setText(device.getName());
            macView.setText(device.getAddress());
            versionView.setText(device.getVersion());
        }
        view.findViewById(R.id.dv_unbind).setOnClickListener(v -> {
            if (unBinClickListener != null) {
                // The dialog stays open here; closing it is left to the listener.
                unBinClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        });
        view.findViewById(R.id.dv_close).setOnClickListener(v -> dismiss());
    }

    public DeviceVersinDialog setDevice(WearDevice device) {
        this.device = device;
        return this;
    }

    public DeviceVersinDialog setOnUnBinClickListener(DialogInterface.OnClickListener listener) {
        this.unBinClickListener = listener;
        return this;
    }
}
