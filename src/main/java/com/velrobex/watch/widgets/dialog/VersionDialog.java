/*
 * Setters store strings and call apply, which fills the version, size and notes views once
 * onViewHolder has saved the root; before that apply returns at once, and onViewHolder runs it
 * after wiring the buttons so earlier values show. Both buttons read their listener fields at
 * click time and dismiss the dialog only when no listener is set.
 */
package com.velrobex.watch.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;

/**
 * New app or firmware version: version, size and what changed, with "later" and "update".
 */
public class VersionDialog extends BasicDialog {
    private View rootView;
    /**
     * Empty defaults give the text views and the size format a value before any setter runs.
     */
    private String version = "";
    private String vsize = "";
    private String contentText = "";
    private DialogInterface.OnClickListener onCancelListener;
    /**
     * Called for the update (confirm) button with BUTTON_POSITIVE.
     */
    private DialogInterface.OnClickListener onCirmfListener;

    public VersionDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.version_dialog_layout;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        rootView = view;
        view.findViewById(R.id.version_cancel).setOnClickListener(v -> {
            if (onCancelListener != null) onCancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            else dismiss();
        });
        view.findViewById(R.id.version_confirm).setOnClickListener(v -> {
            if (onCirmfListener != null) onCirmfListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            else dismiss();
        });
        apply();
    }

    private void apply() {
        if (rootView == null) return;
        ((TextView) rootView.findViewById(R.id.version_name)).setText(version);
        TextView sizeView = rootView.findViewById(R.id.version_size);
        // The size line is formatted with version_size_text and hidden when vsize is null or
        // empty, so an unknown size shows no label.
        sizeView.setText(getContext().getString(R.string.version_size_text, vsize));
        sizeView.setVisibility(vsize == null || vsize.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.version_content)).setText(contentText);
    }

    public VersionDialog setVersion(String version) {
        this.version = version;
        apply();
        return this;
    }

    public VersionDialog setVsize(String vsize) {
        this.vsize = vsize;
        apply();
        return this;
    }

    public VersionDialog setContentText(String contentText) {
        this.contentText = contentText;
        apply();
        return this;
    }

    public VersionDialog setOnCancelListener(DialogInterface.OnClickListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public VersionDialog setOnCirmfListener(DialogInterface.OnClickListener listener) {
        this.onCirmfListener = listener;
        return this;
    }
}
