/*
 * Shows and changes the watch's password state. onCreate asks the watch through
 * OptionSetting.getWatchPwd, and onLeResponse chooses between one layout offering to create a
 * password and another offering to turn it off or change it. Creating and changing open the
 * editing screen by route, and a return through onNewIntent with a non-empty "pwd" extra switches
 * to the created layout. Turning it off asks for confirmation, sends an empty password to the
 * watch and, on success, returns to the create layout. Each layout switch is also stored through
 * PwdSetting, which onLeResponse reads.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.ui.setting.OptionSetting;
import com.velrobex.watch.smart.ui.setting.PwdSetting;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;

@Route(path = "/watch/PassWordActivity")
public class SetPwdActivity extends BasicSettingActivity implements OnLeSendCallBack<byte[]> {
    /**
     * Visible only while no password is set; opens the editing screen in create mode.
     */
    private OptionView newPwdView;
    /**
     * Visible only while a password is set; opens the turn-off confirmation.
     */
    private OptionView offPwdView;
    /**
     * Visible only while a password is set; opens the editing screen in change mode.
     */
    private OptionView upPwdView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_pass_word;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newPwdView = (OptionView) findViewById(R.id.pwd_new_v);
        offPwdView = (OptionView) findViewById(R.id.pwd_off_v);
        upPwdView = (OptionView) findViewById(R.id.pwd_up_v);

        newPwdView.setOnClickListener(v -> {
            gotoSetPwdActivity(newPwdView.getLeftLableText().toString(), false);
        });
        offPwdView.setOnClickListener(v -> {
            showOffPwdDialog();
        });
        upPwdView.setOnClickListener(v -> {
            gotoSetPwdActivity(upPwdView.getLeftLableText().toString(), true);
        });
        // The loading dialog stays up until onLeResponse or onLeFailure dismisses it.
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        OptionSetting.getWatchPwd(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String pwd = intent.getStringExtra("pwd");
        // An empty or missing extra leaves the current layout unchanged.
        if (!TextUtils.isEmpty(pwd)) {
            showCreatedView(true);
        }
    }

    private void showOffPwdDialog() {
        showMessageDialog(getString(R.string.pwd_w_dl_title), getString(R.string.pwd_w_dl_msg))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    showLoading(getString(R.string.setting_loading)).show();
                    // Turning the password off sends false with an empty string in place of the
                    // password.
                    OptionSetting.setWatchPwd(false, "", new OnSendCallBackIml<byte[]>() {
                        @Override
                        public void onLeResponse(LeResponse<byte[]> response) {
                            dismissLoading();
                            if (response.isSuccess()) {
                                FToast.showSuccess(SetPwdActivity.this, getString(R.string.pwd_off_success));
                                PwdSetting.setCreated(getApplication(), false);
                                // Switches back to the create layout; showCreatedView stores the
                                // false flag again.
                                showCreatedView(false);
                            } else {
                                FToast.showWrong(SetPwdActivity.this, getString(R.string.pwd_off_fail));
                            }
                        }

                        @Override
                        public void onLeFailure(int errCode, String errMsg) {
                            dismissLoading();
                            FToast.showWrong(SetPwdActivity.this, getString(R.string.pwd_off_fail));
                        }
                    });
                })
                .show();
    }

    private void showCreatedView(boolean isCreated) {
        // Exactly one layout is visible: create alone, or turn-off together with change.
        newPwdView.setVisibility(isCreated ? View.GONE : View.VISIBLE);
        offPwdView.setVisibility(isCreated ? View.VISIBLE : View.GONE);
        upPwdView.setVisibility(isCreated ? View.VISIBLE : View.GONE);
        // Stores the flag, so the next onLeResponse treats a password as set even when the watch
        // reports otherwise.
        PwdSetting.setCreated(this, isCreated);
    }

    private void gotoSetPwdActivity(String title, boolean editFlag) {
        FRouter.build("/watch/Edit1WPwdActivity")
                .withString("title", title)
                .withBoolean("edit", editFlag)
                .navigation();
    }

    @Override
    public void onLeResponse(LeResponse<byte[]> response) {
        dismissLoading();
        byte[] data = response.getBody();
        // A missing or empty body leaves the layout as it was, though the loading dialog has
        // already been dismissed.
        if (data == null || data.length < 1) {
            return;
        }
        // The watch's status is read from the body with DataUtil.bytesIntLittle(data, 1); only a
        // value of 1 counts as a password being set.
        int status = DataUtil.bytesIntLittle(data, 1);
        boolean isCreated = PwdSetting.isCreated(getApplication());
        // A stored true flag wins; the watch's status is used only when the stored flag is false.
        if (!isCreated) {
            isCreated = status == 1;
        }
        showCreatedView(isCreated);
    }

    @Override
    public void onLeFailure(int errCode, String errMsg) {
        // On failure only the dialog is closed, so the views keep the visibility set in the
        // layout.
        dismissLoading();
    }

    @Override
    public void onChanged(int chagged) {

    }

    @Override
    public void onLeProgress(long total, long current, long progress) {

    }
}
