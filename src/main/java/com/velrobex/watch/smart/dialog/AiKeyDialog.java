/*
 * Shows a text field for a key with cancel and confirm buttons. Cancel closes the dialog. Confirm
 * hands the typed text to the registered OnAiKeyEditListener and leaves closing to that listener.
 * Views are bound in onViewHolder, and the window is sized in onStart.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;

public class AiKeyDialog extends BasicDialog {
    private EditText inputView;
    private TextView cancelView, confimlView;
    private OnAiKeyEditListener onAiKeyEditListener;

    public AiKeyDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.ai_key_inputview;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
        inputView = view.findViewById(R.id.input_edt_ai);
        cancelView = view.findViewById(R.id.cancel_view);
        confimlView = view.findViewById(R.id.confim_view);
        setOnBackOutside(false);
        cancelView.setOnClickListener(v -> dismiss());
        // Confirm does not dismiss; the listener receives this dialog and must close it itself.
        // The which argument is always -1 here, and a press does nothing when no listener is set.
        confimlView.setOnClickListener(v -> {
            if (onAiKeyEditListener != null) {
                onAiKeyEditListener.onKeyClick(this, inputView.getText().toString(), -1);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.15f;
        // Width is the screen width minus 64dp. For example, if dp2px(64f) yields 192px on a
        // 1080px screen, the dialog is 1080 - 192 = 888px wide.
        lp.width = (int) (getScreenWidth() - dp2px(64f));
        window.setAttributes(lp);
    }

    public void setOnAiKeyEditListener(OnAiKeyEditListener onAiKeyEditListener) {
        this.onAiKeyEditListener = onAiKeyEditListener;
    }

    public interface OnAiKeyEditListener {
        void onKeyClick(Dialog dialog, String key, int which);
    }
}
