/*
 * Shows a dial image that matches a watch model, chosen from the device's numeric id through the
 * WBuild checks.
 */
package com.velrobex.watch.smart.ui.scan;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velrobex.watch.smart.R;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

public class ScanImageView extends AppCompatImageView {

    public ScanImageView(Context context) {
        super(context);
    }

    public ScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWearDevice(WearDevice device) {
        // A null device gets the same image as an id that no check matches.
        if (device == null) {
            this.setImageResource(R.mipmap.dial_w3_style);
            return;
        }
        int id = device.getDeviceId();
        // The checks run in order and the first match wins, so an id that matches several checks
        // gets the earliest image.
        if (WBuild.isW4Watch(id)) {
            this.setImageResource(R.mipmap.dial_w4_style);
        } else if (WBuild.isW5Watch(id)) {
            this.setImageResource(R.mipmap.dial_w5_style);
        } else if (WBuild.is241Watch(id)) {
            this.setImageResource(R.mipmap.dial_fd_style);
        } else if (WBuild.is230Watch(id)) {
            this.setImageResource(R.mipmap.dial_230_style);
        } else {
            this.setImageResource(R.mipmap.dial_w3_style);
        }
    }
}
