// Stand-in for the sign-in service's account screens (bind, change account, passwords): one input
// (and a confirm field where a password is set), a message line and one button; each screen does
// its one action through NineSDK's own LoginService and then goes back to its "url" extra.
package com.velrobex.watch.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;

public abstract class AccountInputActivity extends BasicActivity {
    protected EditText inputView;
    protected EditText confirmView;
    protected TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_input_mine);
        inputView = findViewById(R.id.account_input_mine);
        confirmView = findViewById(R.id.account_confirm_mine);
        messageView = findViewById(R.id.account_message_mine);
        ((TextView) findViewById(R.id.account_title_mine)).setText(titleText());
        findViewById(R.id.account_ok_mine).setOnClickListener(v -> onOk(inputView.getText().toString().trim()));
    }

    protected abstract String titleText();

    protected abstract void onOk(String input);

    /** Saves the changed profile on the server, reads it back, then goes on to "url". */
    protected void saveInfo(UserInfo info) {
        NineSDK.login().editUserInfo(info, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                NineSDK.login().getUserinfo(new OnRequestCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        goOn();
                    }

                    @Override
                    public void onFailed(int code, Throwable throwable) {
                        showFailed(code, throwable);
                    }
                });
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                showFailed(code, throwable);
            }
        });
    }

    protected void showFailed(int code, Throwable throwable) {
        messageView.setText(throwable == null ? String.valueOf(code) : throwable.getMessage());
    }

    protected void goOn() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            FRouter.build(url).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
        }
        finish();
    }
}
