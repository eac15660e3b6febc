// Stand-in for the sign-in service's account change (/login/upinputaccount): replaces the bound
// phone number or email address given as "account" with a new one.
package com.velrobex.watch.mine.login;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;

@Route(path = "/login/upinputaccount")
public class UpInputAccountActivity extends BindAccountActivity {

    @Override
    protected boolean isPhone() {
        return Validator.isMobile(getIntent().getStringExtra("account"));
    }

    @Override
    protected String titleText() {
        return getString(R.string.account_change_mine, getIntent().getStringExtra("account"));
    }
}
