/*
 * The message lives in a field so setMessages works before the view exists; onViewHolder then
 * finds the text view and re-applies the stored message through setMessages. It defaults to the
 * loading_text string.
 */
package com.velrobex.watch.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;

/**
 * Spinner with a message, shown while a request runs.
 */
public class LoadingView extends BasicDialog {
    private TextView messageView;
    private CharSequence messages;

    public LoadingView(Context context) {
        super(context);
        messages = context.getString(R.string.loading_text);
    }

    @Override
    protected int setContainerView() {
        return R.layout.loading_view_layout;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        messageView = view.findViewById(R.id.loading_message);
        setMessages(messages);
    }

    public LoadingView setMessages(CharSequence messages) {
        this.messages = messages;
        if (messageView != null) {
            messageView.setText(messages);
            // A null or empty message hides the text view instead of showing a blank line.
            messageView.setVisibility(TextUtils.isEmpty(messages) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    @Override
    public LoadingView setOnBackOutside(boolean cancelable) {
        super.setOnBackOutside(cancelable);
        return this;
    }
}
