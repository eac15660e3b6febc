/*
 * Builds a drop-down menu in code with two text rows, adding from the phone's contacts and adding
 * by hand. Tapping a row reports this window and the row's position, 0 or 1, to the listener set
 * through setOnItemClickListener. show anchors the menu just below a view.
 */
package com.velrobex.contacts.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrobex.contacts.R;

/**
 * The add menu of the contacts list: 0 from the phone's contacts, 1 by hand.
 */
public class ContactsWindow extends PopupWindow {
    /**
     * Stays null until a listener is set, and taps do nothing until then.
     */
    private OnItemClickListener onItemClickListener;

    public ContactsWindow(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int[] items = {R.string.contacts_add_from_phone, R.string.contacts_add_by_hand};
        for (int i = 0; i < items.length; i++) {
            // Copies the loop index into a final local, so each click lambda keeps its own row
            // position instead of the loop's last value.
            final int position = i;
            TextView text = new TextView(context);
            text.setText(items[i]);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setPadding(40, 30, 40, 30);
            text.setOnClickListener(v -> {
                // The listener is read at click time, so one set after the constructor still
                // receives the taps.
                if (onItemClickListener != null) onItemClickListener.onItemClick(this, position);
            });
            layout.addView(text);
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a background drawable lets the popup take key events and close on
        // the back key or a touch outside it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void show(android.view.View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnItemClickListener {
        void onItemClick(ContactsWindow window, int position);
    }
}
