// Stand-in for the sign-in service's password screen (/login/setpwdinput, "type" 1 set, 2 change):
// the two entries must match; NineSDK's LoginService has no password call, so what reaches the
// server is the profile's passwordsetting flag (editUserInfo); the password itself is not kept.
package com.velrobex.watch.mine.login;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.velrobex.watch.mine.R;

@Route(path = "/login/setpwdinput")
public class SetPwdInputActivity extends AccountInputActivity {

    @Override
    protected String titleText() {
        confirmView.setVisibility(View.VISIBLE);
        return getString(R.string.account_new_pwd_mine);
    }

    @Override
    protected void onOk(String input) {
        UserInfo info = NineSDK.login().getUserInfo();
        if (info == null || input.length() < 6 || !input.equals(confirmView.getText().toString().trim())) {
            messageView.setText(R.string.account_pwd_mismatch_mine);
            return;
        }
        info.setPasswordsetting(true);
        saveInfo(info);
    }
}
