/*
 * Shows a modal progress dialog that starts installing a watch face on the connected device as
 * soon as its views are built. It chooses between a custom-dial upload and a catalog-dial install.
 * It registers itself as the OnClientDialCallBack of the call it starts, so progress, success,
 * failure and the last-file notice come back through its own overrides and are forwarded to an
 * OnDialInstallListner. The dial data must be set before the dialog is shown. The ICall handle and
 * the canCancelInstall flag are shared by the cancel button, the failure path and onCancelDismiss.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.common.util.LogUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.dial.CusDailParams;
import com.velrobex.watch.smart.server.dial.OnClientDialCallBack;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.TListChild;

import npLog.nopointer.core.NpLog;

public class ApplyDialDialog extends BasicDialog implements OnClientDialCallBack {

    private TextView titleView, contentView;
    private ImageView installImgView;
    private TextView cancelButton;
    private String progresText;
    private CusDailParams cusDailParams;
    private TListChild tListChild;

    private OnDialInstallListner onDialInstallListner;
    private ICall iCall;
    /**
     * Cleared by onBeforeSendLastFileVerCode so the cancel button refuses once the last-file stage
     * is reached; onCancelDismiss sets it back to true.
     */
    boolean canCancelInstall = true;


    public ApplyDialDialog(Context context) {
        super(context);
    }


    @Override
    protected int setContainerView() {
        return R.layout.apply_dial_dialog;
    }

    @Override
    protected void onViewHolder(View contentView, Bundle savedInstanceState) {
        installImgView = contentView.findViewById(R.id.install_img);
        titleView = contentView.findViewById(R.id.title_tv);
        this.contentView = contentView.findViewById(R.id.text_content);
        cancelButton = contentView.findViewById(R.id.cancel_tv);


        Glide.with(getContext())
                .load(R.raw.install_ing).into(installImgView);
        progresText = getContext().getString(R.string.install_dial_ing);
        setProgressText(0);

        setOnBackOutside(false);

        // Runs during view creation, so setCusDailParams or settListChild must already have been
        // called; with neither set, the catalog path sends a null body.
        installDial(cusDailParams, tListChild);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the last-file stage has begun, a press only shows a warning toast.
                if (!canCancelInstall) {
                    NpLog.log("不允许取消安装表盘了");
                    FToast.showWarn(getContext(), getContext().getString(R.string.hs_cant_cancel_install_dial));
                    return;
                }
                // The button only informs the listener; it neither cancels iCall nor dismisses the
                // dialog, which is left to onCancelDismiss.
                if (onDialInstallListner != null) {
                    onDialInstallListner.onCancel();
                }
            }
        });
    }

    private void installDial(CusDailParams cusDailParams, TListChild tListChild) {
        titleView.setText(getContext().getString(R.string.install_rep_ing));
        LogUtil.logI("ApplyDialDialog installDial  TListChild", new Gson().toJson(tListChild));

        // Custom parameters win when both are set; the dial style's picture URL is sent as the
        // dial file path together with the thumbnail and render paths.
        if (cusDailParams != null) {
            String dialFilePath = cusDailParams.getDialStyle().getPicurl();
            LeResponse<DialStyle> leResponse = new LeResponse<>();
            leResponse.setBody(cusDailParams.getDialStyle());
            iCall = WearManager.getClient().installCusDail(dialFilePath, cusDailParams.getThumPath(), cusDailParams.getRenderpath(), leResponse, this);
        } else {
            LeResponse<TListChild> leResponse = new LeResponse<>();
            leResponse.setBody(tListChild);
            iCall = WearManager.getClient().installDail(leResponse, this);
        }
    }


    private void setProgressText(int percentage) {
        // progresText is a format string with one string slot, so setProgressText(40) fills it
        // with "40%".
        titleView.setText(String.format(progresText, percentage + "%"));
    }

    public ApplyDialDialog setCusDailParams(CusDailParams cusDailParams) {
        this.cusDailParams = cusDailParams;
        return this;
    }

    public void settListChild(TListChild tListChild) {
        this.tListChild = tListChild;
    }

    @Override
    public void onChanged(int position) {

    }

    @Override
    public void onInstallSuccess(LeResponse leResponse) {
        // Casts the body to a byte array and passes it with 2 to DataUtil.bytesIntLittle to get
        // the installed version, then hands that to the listener; the dialog is not dismissed
        // here.
        byte[] body = (byte[]) leResponse.getBody();
        int ver = DataUtil.bytesIntLittle(body, 2);
        if (onDialInstallListner != null) {
            onDialInstallListner.onInstalled(ver);
        }
    }

    @Override
    public void onUpCusParams(LeResponse response) {
    }

    public ApplyDialDialog setOnDialInstallListner(OnDialInstallListner onDialInstallListner) {
        this.onDialInstallListner = onDialInstallListner;
        return this;
    }

    public interface OnDialInstallListner {
        void onUpCusParams(CustomDialModel cusContent);

        void onInstalled(int ver);

        void onInStallFial(int code, String msg);

        void onCancel();
    }

    @Override
    public void onLeProgress(long total, long current, long extra) {
        // Percentage from byte counts, computed in float and truncated by the cast: total 2000 and
        // current 500 give 500 * 100 / 2000 = 25, shown as 25%.
        int per = (int) (current * 100f / total);
        setProgressText(per);
    }

    @Override
    public void onLeFailure(int code, String errorMsg) {
        // Failures that arrive after the dialog has closed are dropped without notifying the
        // listener.
        if (!isShowing()) return;
        if (onDialInstallListner != null) {
            onDialInstallListner.onInStallFial(code, errorMsg);
        }
        onCancelDismiss();
    }

    @Override
    public void onBeforeSendLastFileVerCode() {
        canCancelInstall = false;
    }

    public void onCancelDismiss() {
        NpLog.log("取消自定义表盘安装 iCall = " + iCall);
        // Cancels the running transfer if one was started, then dismisses and re-enables
        // cancelling for the next install.
        if (iCall != null) {
            iCall.cancel();
        }
        dismiss();
        canCancelInstall = true;
    }
}
