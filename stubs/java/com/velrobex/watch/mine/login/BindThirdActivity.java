// Stand-in for the sign-in service's third-party binding (/login/binthird): no third-party sign-in
// is served here, so the screen shows the signed-in account and that nothing else is bound.
package com.velrobex.watch.mine.login;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.mine.R;

@Route(path = "/login/binthird")
public class BindThirdActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_input_mine);
        UserInfo info = NineSDK.login().getUserInfo();
        ((TextView) findViewById(R.id.account_title_mine)).setText(info == null ? "" : info.getNickname());
        findViewById(R.id.account_input_mine).setVisibility(android.view.View.GONE);
        ((TextView) findViewById(R.id.account_message_mine)).setText(R.string.account_no_third_mine);
        findViewById(R.id.account_ok_mine).setOnClickListener(v -> finish());
    }
}
