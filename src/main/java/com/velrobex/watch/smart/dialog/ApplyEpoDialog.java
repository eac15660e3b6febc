/*
 * Shows an animated install image and a title for an installation in progress, with a cancel
 * button that only reports to an OnDialInstallListner. The progress format string is loaded once
 * in onViewHolder and used by setProgressText. The listener is attached through a chainable setter
 * that returns the dialog.
 */
package com.velrobex.watch.smart.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;

public class ApplyEpoDialog extends BasicDialog {
    private ImageView installImgView;
    private TextView titleView, contentView, cancelButton;
    private OnDialInstallListner onDialInstallListner;
    private String progresText;

    public ApplyEpoDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.apply_dial_dialog;
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        installImgView = view.findViewById(R.id.install_img);
        titleView = view.findViewById(R.id.title_tv);
        contentView = view.findViewById(R.id.text_content);
        cancelButton = view.findViewById(R.id.cancel_tv);
        // Glide loads the raw animation resource into the image view, bound to the dialog's
        // context.
        Glide.with(getContext()).load(R.raw.install_ing).into(installImgView);
        progresText = getContext().getString(R.string.install_dial_ing);
        // The progress title is written and then replaced at once by the preparing text two lines
        // below, so the dialog opens showing the preparing message.
        setProgressText(0);
        setOnBackOutside(false);
        setPreparingText();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss the dialog; what happens is left to the listener, and
                // nothing happens when none is set.
                if(onDialInstallListner!=null)onDialInstallListner.onCancel();
            }
        });
    }

    private void setPreparingText() {
        titleView.setText(getContext().getString(R.string.install_rep_ing));
    }

    private void setProgressText(int percent) {
        // progresText must already be loaded. The percent is joined with a percent sign as a
        // string, so 0 becomes "0%", and that string is substituted into the format.
        titleView.setText(String.format(progresText, percent + "%"));
    }


    public ApplyEpoDialog setOnDialInstallListner(OnDialInstallListner onDialInstallListner) {
        this.onDialInstallListner = onDialInstallListner;
        return this;
    }

    public interface OnDialInstallListner {
        void onCancel();

        void onInStallFial(int code, String reason);
    }
}
