// Stand-in for the sign-in service's account binding (/login/bindaccount): "type" 0 binds a phone
// number, 1 an email address, saved to the profile through NineSDK's LoginService.editUserInfo.
package com.velrobex.watch.mine.login;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;

@Route(path = "/login/bindaccount")
public class BindAccountActivity extends AccountInputActivity {

    protected boolean isPhone() {
        return getIntent().getIntExtra("type", 0) == 0;
    }

    @Override
    protected String titleText() {
        return getString(isPhone() ? R.string.account_bind_phone_mine : R.string.account_bind_email_mine);
    }

    @Override
    protected void onOk(String input) {
        UserInfo info = NineSDK.login().getUserInfo();
        boolean valid = isPhone() ? Validator.isMobile(input) : Validator.validateEmail(input);
        if (info == null || !valid) {
            messageView.setText(R.string.account_invalid_mine);
            return;
        }
        if (isPhone()) {
            info.setPhone(input);
        } else {
            info.setEmail(input);
        }
        saveInfo(info);
    }
}
