package com.velrobex.watch.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.mine.LoginProvider;
import com.velrobex.watch.widgets.view.OptionView;
import com.bralelio.net.api.HostApi;

import java.util.Calendar;
import java.util.Locale;

/**
 * 关于
 */
@Route(path = "/ui/AboutActivity")
public class AboutActivity extends ToolBarActivity {

    private ImageView appImageView;
    private TextView appNameView;
    private TextView versionNameView;
    private OptionView privacyPolicyItem;
    private OptionView userAgreementItem;
    private OptionView disclaimerItem;
    private TextView copyrightTv;
    private TextView icpView;
    private Locale locale;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_about;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appImageView = findViewById(R.id.app_img);
        appNameView = findViewById(R.id.appname);
        versionNameView = findViewById(R.id.versionname);
        privacyPolicyItem = findViewById(R.id.user_privac);
        userAgreementItem = findViewById(R.id.user_agrem);
        disclaimerItem = findViewById(R.id.service_privac);
        copyrightTv = findViewById(R.id.copyright);
        icpView = findViewById(R.id.icp_tv);

        setTitleText(getString(R.string.about_app_tx));
        showTextIconBack();
        setOnLeftClickListener((View v) -> {
            onBackPressed();
        });
        // The locale is read once here and reused by all three click handlers below.
        locale = getResources().getConfiguration().locale;
        String host = SystemUtil.getMetaData(this, "com.velrobex.web.HOST");
        String appName = SystemUtil.getAppName(this);
        copyrightTv.setText(String.format(getString(R.string.copyright_text), "", "" + Calendar.getInstance().get(Calendar.YEAR)));
        appNameView.setText(appName);
        versionNameView.setText(String.format(getString(R.string.version_tx), "V" + SystemUtil.getVersionName(this)));
        // The underline flag is added to the paint's existing flags (setFlags alone would replace them).
        icpView.getPaint().setFlags(icpView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        privacyPolicyItem.setOnClickListener(v -> {
            // Each path keeps a %s placeholder and is passed with the locale and app id to
            // HostApi.formatPrivacyUrl; the three rows differ only in the document path.
            String protocol = HostApi.formatPrivacyUrl(host + "/docs/app-privacy-policy%s.html", locale, LoginProvider.getAppId());
            FRouter
                    .build("/login/provacypage")
                    .withString("url", protocol)
                    .navigation(true);
        });
        userAgreementItem.setOnClickListener(v -> {
            String protocol = HostApi.formatPrivacyUrl(host + "/docs/app-user-service%s.html", locale, LoginProvider.getAppId());
            FRouter
                    .build("/login/provacypage")
                    .withString("url", protocol)
                    .navigation(true);
        });
        disclaimerItem.setOnClickListener(v -> {
            String protocol = HostApi.formatPrivacyUrl(host + "/docs/app-disclaimer%s.html", locale, LoginProvider.getAppId());
            FRouter
                    .build("/login/provacypage")
                    .withString("url", protocol)
                    .navigation(true);
        });

    }


    @Override
    public void onBackPressed() {
        finish();
    }
}
