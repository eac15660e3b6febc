/*
 * A drop-down menu of two tappable entries that reports the tapped index to one listener. The
 * listener decides what each entry does and whether the window closes; without a listener a tap
 * only closes it.
 */
package com.velrobex.watch.common.scan;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velrobex.watch.common.R;

/**
 * Menu under the toolbar's scan button: item 0 scans a QR code, item 1 adds a device.
 */
public class ScanPopuWindow extends PopupWindow {
    private OnItemClickListener onItemClickListener;

    public ScanPopuWindow(Activity activity) {
        super(activity);
        // Inflated without a parent, so the layout root's own size params are not applied; width
        // and height are set explicitly below.
        View view = LayoutInflater.from(activity).inflate(R.layout.scan_popu_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with a background drawable, lets a tap
        // outside or the back key dismiss the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.scan_menu_qrcode).setOnClickListener(v -> onItem(0));
        view.findViewById(R.id.scan_menu_add).setOnClickListener(v -> onItem(1));
    }

    /**
     * With a listener set, the window stays open until the listener dismisses the popup it is
     * handed.
     */
    private void onItem(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        } else {
            dismiss();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnItemClickListener {
        void onItemClick(PopupWindow popup, int position);
    }
}
