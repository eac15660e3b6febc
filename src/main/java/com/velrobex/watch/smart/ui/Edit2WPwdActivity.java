/*
 * Second step of the watch password flow, where the number typed must equal the "pwd" extra from
 * the first step. A match sends the password to the watch through OptionSetting.setWatchPwd, with
 * this activity as the callback. The reply decides the outcome: on success the password is marked
 * as created and the password screen opens, otherwise a failure toast is shown.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.ui.setting.OptionSetting;
import com.velrobex.watch.smart.ui.setting.PwdSetting;
import com.velrobex.watch.smart.view.PwdEditView;
import com.velrobex.watch.smart.view.PwdInputLayout;
import com.velrobex.watch.widgets.toast.FToast;

@Route(path = "/watch/Edit2WPwdActivity")
public class Edit2WPwdActivity extends ToolBarActivity implements PwdEditView.OnInputNumberListener, OnLeSendCallBack<byte[]> {
    private PwdInputLayout inputLayout;
    private String pwd;
    private boolean edit;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_edit_wpwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        inputLayout = findViewById(R.id.pwdint_view);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        pwd = intent.getStringExtra("pwd");
        edit = intent.getBooleanExtra("edit", false);
        inputLayout.setTitleText(title);
        inputLayout.setInputNumberListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inputLayout.showInputFocus(this);
    }




    @Override
    public void onInputNumber(String number, boolean isComplete) {
        // Any key press clears an earlier mismatch error, so the error shows only until the user
        // types again.
        inputLayout.showError(false);
        if (isComplete) {
            // A mismatch keeps the user here to retry, and nothing is sent.
            if (!number.equals(pwd)) {
                inputLayout.showError(true);
            } else {
                showLoading(getString(R.string.setting_loading)).show();
                OptionSetting.setWatchPwd(true, number, this);
            }
        }
    }

    @Override
    public void onLeResponse(LeResponse<byte[]> response) {
        dismissLoading();
        if(response.isSuccess()) {
            // The created flag is saved only after the watch confirms, so a failed send leaves no
            // local record.
            PwdSetting.setCreated(getApplication(),true);
            FToast.showSuccess(this, getString(edit ? R.string.pwd_up_success : R.string.pwd_new_success));
            // SINGLE_TOP with CLEAR_TOP reuses an existing password screen in the task and removes
            // the activities above it, instead of stacking a new one.
            FRouter.build("/watch/PassWordActivity")
                    .withString("pwd", pwd)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation();
            finish();
        }else {
            // Both an unsuccessful reply and a transport failure keep the screen open, so the user
            // can enter the number again.
            FToast.showWrong(this,getString(edit ? R.string.pwd_up_fail : R.string.pwd_new_fail));
        }
    }

    @Override
    public void onLeFailure(int errCode, String errMsg) {
        dismissLoading();
        FToast.showWrong(this,getString(edit ? R.string.pwd_up_fail : R.string.pwd_new_fail));
    }

    /**
     * Progress and change events are not used by this single send.
     */
    @Override
    public void onLeProgress(long target, long current, long rate) {

    }

    @Override
    public void onChanged(int resultCode) {

    }
}
