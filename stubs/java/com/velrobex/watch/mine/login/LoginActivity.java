// Stand-in for the sign-in service's login screen (/login/loginactivity): account and password,
// signed in through NineSDK's own LoginService against the configured server, then on to "url".
package com.velrobex.watch.mine.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralelio.net.NineSDK;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;

@Route(path = "/login/loginactivity")
public class LoginActivity extends BasicActivity {
    private EditText accountView;
    private EditText passwordView;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_start);
        // While this screen is up, a further passive logout opens no token dialog.
        NineSDK.api().setToLogin(true);
        accountView = findViewById(R.id.login_account_start);
        passwordView = findViewById(R.id.login_password_start);
        messageView = findViewById(R.id.login_message_start);
        findViewById(R.id.login_button_start).setOnClickListener(v -> login());
    }

    private void login() {
        String account = accountView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            messageView.setText(R.string.login_empty_start);
            return;
        }
        messageView.setText(R.string.login_doing_start);
        NineSDK.login().login(account, password, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                String url = getIntent().getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    FRouter.build(url).navigation(true);
                }
                finish();
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                messageView.setText(getString(R.string.login_failed_start,
                        throwable == null ? String.valueOf(code) : throwable.getMessage()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NineSDK.api().setToLogin(false);
    }

    @Override
    public void onLogout(boolean isActive) {
    }
}
