// Stand-in for the sign-in service's token-expired dialog (/login/tokendialog): says the sign-in
// has expired and opens the login screen, which goes on to this screen's "url" extra.
package com.velrobex.watch.mine.login;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralelio.net.NineSDK;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;

@Route(path = "/login/tokendialog")
public class TokenDialogActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.token_dialog_start);
        NineSDK.api().setToLogin(true);
        findViewById(R.id.token_relogin_start).setOnClickListener(v -> {
            FRouter.build("/login/loginactivity")
                    .withString("url", getIntent().getStringExtra("url"))
                    .navigation(true);
            finish();
        });
        findViewById(R.id.token_cancel_start).setOnClickListener(v -> finish());
    }

    @Override
    public void onLogout(boolean isActive) {
    }
}
