/*
 * Offers four system actions for the connected watch: language, factory reset, reboot and
 * shutdown. A language change goes through LangDialog and SystemWatchSet.setLangValue. The other
 * three actions ask for confirmation in a message dialog and then send a command with no payload
 * through setOtherSetting; when that succeeds, the client disconnects from the watch and the
 * screen closes. Both paths show a loading dialog and keep their request in call, so that back can
 * cancel it while loading.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import com.velrobex.watch.common.language.LocalLang;
import com.velrobex.watch.common.language.LocalLanguage;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.dialog.LangDialog;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.ui.setting.SystemWatchSet;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.alvivik.wear.api.CMD;

@Route(path = "/watch/WatchSystemActivity")
public class WatchSystemActivity extends BasicSettingActivity {

    private OptionView langView;
    private OptionView resetView;
    private OptionView reBootView;
    private OptionView shutDownView;
    /**
     * The newest pending request; it is cleared only when onBackPressed cancels it.
     */
    private ICall call;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_watch_system;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        langView = findViewById(R.id.lang_view);
        resetView = findViewById(R.id.reset_view);
        reBootView = findViewById(R.id.reboot_view);
        shutDownView = findViewById(R.id.shutdown_view);
        langView.setOnClickListener(v -> {
            LocalLanguage instance = LocalLanguage.getInstance();
            LocalLang localLang = instance.getCurrentLocalLang();
            Object tag = langView.getTag();
            // The view's tag holds the last language picked on this screen. Before any pick, the
            // dialog preselects the current local language.
            LocalLang lang = tag != null ? (LocalLang) tag : localLang;
            new LangDialog(this)
                    .setLocalLang(lang)
                    .setOnLangItemClickListener((dialog, which, item) -> {
                        dialog.dismiss();
                        // The tag is stored before the request is sent, so the next dialog opens
                        // on this language even if the watch rejects it.
                        langView.setTag(item);
                        setLangValue(item.getId());
                    })
                    .setTitleText(langView.getLeftLableText().toString())
                    .show();
        });
        resetView.setOnClickListener(v -> showMessageDialog(resetView.getLeftLableText().toString()
                , getString(R.string.sys_reset_dialog_msg))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    setOtherSetting(CMD.SET_RESET, null);
                })
                .show());
        reBootView.setOnClickListener(v -> showMessageDialog(reBootView.getLeftLableText().toString()
                , getString(R.string.sys_reboot_dialog_msg))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    setOtherSetting(CMD.SET_REBOOT, null);
                })
                .show());
        shutDownView.setOnClickListener(v -> showMessageDialog(shutDownView.getLeftLableText().toString()
                , getString(R.string.sys_shutdown_dialog_msg))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    setOtherSetting(CMD.SET_SHUTDONW, null);
                })
                .show());
    }

    private void setLangValue(int value) {
        showLoading(getString(R.string.sys_option_ing_msg)).setOnBackOutside(true).show();
        call = SystemWatchSet.setLangValue(value, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse response) {
                dismissLoading();
                if (response.isSuccess()) {
                    FToast.showSuccess(WatchSystemActivity.this, getString(R.string.sys_option_success_msg));
                } else {
                    FToast.showWrong(WatchSystemActivity.this, getString(R.string.sys_option_fail_msg));
                }
            }

            @Override
            public void onLeFailure(int code, String msg) {
                dismissLoading();
                FToast.showWrong(WatchSystemActivity.this, getString(R.string.sys_option_fail_msg));
            }
        });
    }

    private void setOtherSetting(CMD cmd, OnLeSendCallBack<Integer> compressBack) {
        // Reset, reboot and shutdown carry no payload, so the data is null.
        DataParams params = DataParams.build2AE3(cmd, null);
        showLoading(getString(R.string.sys_option_ing_msg)).setOnBackOutside(true).show();
        call = WearManager.getClient().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse response) {
                dismissLoading();
                if (response.isSuccess()) {
                    FToast.showSuccess(WatchSystemActivity.this, getString(R.string.sys_option_success_msg));
                    // Every caller in this class passes null, so this branch and the body
                    // replacement with 1 run only if another caller supplies a callback.
                    if (compressBack != null) {
                        response.setBody(1);
                        compressBack.onLeResponse(response);
                    }
                    // After a successful command the client disconnects, passing true, and the
                    // screen finishes.
                    WearManager.getClient().disconnect(true);
                    finish();
                } else {
                    if (compressBack != null) {
                        compressBack.onLeFailure(0, "fail");
                    }
                    FToast.showWrong(WatchSystemActivity.this, getString(R.string.sys_option_fail_msg));
                }
            }

            @Override
            public void onLeFailure(int code, String msg) {
                dismissLoading();
                FToast.showWrong(WatchSystemActivity.this, getString(R.string.sys_option_fail_msg));
                if (compressBack != null) {
                    compressBack.onLeFailure(code, msg);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a request is loading, back closes the loading dialog and cancels the request but
        // keeps the screen open. Only when nothing is loading does back leave the screen.
        if (isShowLoading()) {
            dismissLoading();
            if (call != null) {
                call.cancel();
                call = null;
            }
            return;
        }
        super.onBackPressed();
    }


}
