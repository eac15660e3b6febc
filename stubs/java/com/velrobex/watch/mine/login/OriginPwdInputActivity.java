// Stand-in for the sign-in service's current-password check (/login/originpwdinput): the password
// is checked by signing in again with "account" through NineSDK's LoginService.login, then the
// new-password screen opens with the same extras.
package com.velrobex.watch.mine.login;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralelio.net.NineSDK;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;

@Route(path = "/login/originpwdinput")
public class OriginPwdInputActivity extends AccountInputActivity {

    @Override
    protected String titleText() {
        return getString(R.string.account_origin_pwd_mine);
    }

    @Override
    protected void onOk(String input) {
        String account = getIntent().getStringExtra("account");
        NineSDK.login().login(account, input, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                FRouter.build("/login/setpwdinput")
                        .withString("account", account)
                        .withString("url", getIntent().getStringExtra("url"))
                        .withInt("type", getIntent().getIntExtra("type", 2))
                        .navigation();
                finish();
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                showFailed(code, throwable);
            }
        });
    }
}
