/*
 * Every content setter stores its value and calls apply, which rewrites all views from the fields
 * at once. Until onViewHolder has saved the root view apply returns at once, and onViewHolder
 * calls it after wiring the buttons, so values set before creation still appear. Click handlers
 * read the listener fields at click time, so a listener set after show still takes effect. With a
 * listener attached, a click does not dismiss the dialog; the listener receives the dialog and the
 * button constant and decides.
 */
package com.velrobex.watch.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;

/**
 * Message with an optional icon and title and two buttons (mode 0) or a single confirm button
 * (mode 1). A button without a listener just closes the dialog. Setters return the dialog and may
 * be called before or after show().
 */
public class MessageDialog extends BasicDialog {
    /**
     * Only MODE_SINGLE is tested in apply, so every other value lays out both buttons as
     * MODE_DOUBLE does.
     */
    public static final int MODE_DOUBLE = 0;
    public static final int MODE_SINGLE = 1;

    /**
     * Null until onViewHolder runs, which is what makes apply a no-op before the dialog is
     * created.
     */
    private View rootView;
    private int mode = MODE_DOUBLE;
    private int icon;
    private CharSequence titleText;
    private CharSequence message;
    private CharSequence confirmText;
    private CharSequence cancelText;
    /**
     * Null means the layout's own colour is kept; boxed so that any int, 0 included, can be a
     * chosen colour.
     */
    private Integer confirmTextColor;
    private Integer cancelTextColor;
    private boolean linkMethod;
    private DialogInterface.OnClickListener onConfirmListener;
    private DialogInterface.OnClickListener onCancelListener;

    public MessageDialog(Context context) {
        super(context);
        // Default labels, replaced by setConfirmText and setCancelText; PermissionDialog overrides
        // the confirm one.
        confirmText = context.getString(R.string.dialog_text_confirm);
        cancelText = context.getString(R.string.dialog_text_cancel);
    }

    @Override
    protected int setContainerView() {
        return R.layout.message_dialog_layout;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        rootView = view;
        view.findViewById(R.id.msg_confirm).setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            } else {
                dismiss();
            }
        });
        view.findViewById(R.id.msg_cancel).setOnClickListener(v -> {
            if (onCancelListener != null) {
                onCancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            } else {
                dismiss();
            }
        });
        apply();
    }

    private void apply() {
        if (rootView == null) return;
        ImageView iconView = rootView.findViewById(R.id.msg_icon);
        TextView titleView = rootView.findViewById(R.id.msg_title);
        TextView messageView = rootView.findViewById(R.id.msg_message);
        TextView confirmView = rootView.findViewById(R.id.msg_confirm);
        TextView cancelView = rootView.findViewById(R.id.msg_cancel);
        View line = rootView.findViewById(R.id.msg_btn_line);
        // An icon id of 0 means no icon: the view is hidden and its image left untouched.
        iconView.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
        if (icon != 0) iconView.setImageResource(icon);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        titleView.setText(titleText);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        if (linkMethod) messageView.setMovementMethod(LinkMovementMethod.getInstance());
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        if (confirmTextColor != null) confirmView.setTextColor(confirmTextColor);
        if (cancelTextColor != null) cancelView.setTextColor(cancelTextColor);
        // Single mode hides both the cancel button and the line view between the buttons.
        cancelView.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
        line.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
    }

    public MessageDialog setMode(int mode) {
        this.mode = mode;
        apply();
        return this;
    }

    public MessageDialog setIcon(int icon) {
        this.icon = icon;
        apply();
        return this;
    }

    public MessageDialog setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        apply();
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        apply();
        return this;
    }

    /**
     * true lets ClickableSpans in the message react to taps.
     */
    public MessageDialog setLinkMethod(boolean linkMethod) {
        this.linkMethod = linkMethod;
        apply();
        return this;
    }

    public MessageDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        apply();
        return this;
    }

    public MessageDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        apply();
        return this;
    }

    /**
     * Once set, the colour is reapplied on every later apply; no setter turns it back to null.
     */
    public MessageDialog setConfirmTextColor(int color) {
        this.confirmTextColor = color;
        apply();
        return this;
    }

    public MessageDialog setCancelTextColor(int color) {
        this.cancelTextColor = color;
        apply();
        return this;
    }

    public MessageDialog setOnConfirmListener(DialogInterface.OnClickListener listener) {
        this.onConfirmListener = listener;
        return this;
    }

    public MessageDialog setOnCancelListener(DialogInterface.OnClickListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    @Override
    public MessageDialog setOnBackOutside(boolean cancelable) {
        super.setOnBackOutside(cancelable);
        return this;
    }
}
