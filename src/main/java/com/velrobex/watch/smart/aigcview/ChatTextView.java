/*
 * A TextView that copies its whole current text to the clipboard as plain text on a long press.
 */
package com.velrobex.watch.smart.aigcview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ChatTextView extends TextView implements View.OnLongClickListener {
    public ChatTextView(Context context) {
        super(context);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The long-press listener is attached only here, so copying works only for instances inflated
     * from XML, not ones built in code.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", getText().toString()));
        // Returning true consumes the long press, so no further long-click handling such as a
        // context menu follows.
        return true;
    }
}
