/*
 * Shows the signed-in user's account screen. Rows for phone, email, password and third-party
 * binding each open a routed page; there is also a sign-out button and a tappable account-deletion
 * link. userInfo is reloaded from NineSDK in onResume and again after the fetch started in
 * onCreate succeeds. The row handlers do nothing while it is null. The deletion link refetches the
 * user and routes by logoff status. onNewIntent forwards to a route carried in the url extra and
 * closes this screen.
 */
package com.velrobex.watch.mine.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.widget.MineItemView;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;

/** 我的账户管理 */
@Route(path = "/login/account")
public class AccountActivity extends BasicMineActivity {
    private MineItemView mobileView, pwdView, thirdView, emailView;
    private TextView logoffView;
    private Button outButton;
    private MessageDialog messageDialog;
    /**
     * Set by showInfo from NineSDK.login().getUserInfo(); while null, the phone, email and
     * password rows ignore clicks.
     */
    private UserInfo userInfo;
    /**
     * Display strings loaded once in onCreate. showInfo uses them for unbound phone or email and
     * for the two password states.
     */
    private String unbinder, thirdbind, setpwdtext, uppwdtext;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setTitleText(getString(R.string.mine_account_title));
        setOnLeftClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        mobileView = findViewById(R.id.itemMobile);
        pwdView = findViewById(R.id.itempwd);
        thirdView = findViewById(R.id.itemthird);
        emailView = findViewById(R.id.itememail);
        outButton = findViewById(R.id.out_login);
        logoffView = findViewById(R.id.cancellation);
        // Must run after logoffView is looked up, because it writes the formatted text into that
        // view.
        fomartLogoffText();
        unbinder = getString(R.string.unbind_text);
        thirdbind = getString(R.string.in_third_bind_text);
        setpwdtext = getString(R.string.in_set_pwdtext);
        uppwdtext = getString(R.string.in_up_pwdtext);
        // The third-party row keeps this fixed text; showInfo never changes it.
        thirdView.setValueText(thirdbind);
        // With no phone on file, the bind page opens with type 0; otherwise the update page
        // receives the current phone. Both pass url "/login/account", the extra that onNewIntent
        // reads back.
        mobileView.setOnItemClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (userInfo != null) {
                            if (TextUtils.isEmpty(userInfo.getPhone())) {
                                FRouter.build("/login/bindaccount")
                                        .withInt("type", 0)
                                        .withString("url", "/login/account")
                                        .navigation();
                            } else {
                                FRouter.build("/login/upinputaccount")
                                        .withString("account", userInfo.getPhone())
                                        .withString("url", "/login/account")
                                        .navigation();
                            }
                        }
                    }
                });

        // Same pattern as the phone row, with type 1 for email.
        emailView.setOnItemClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (userInfo != null) {
                            if (TextUtils.isEmpty(userInfo.getEmail())) {
                                FRouter.build("/login/bindaccount")
                                        .withInt("type", 1)
                                        .withString("url", "/login/account")
                                        .navigation();
                            } else {
                                FRouter.build("/login/upinputaccount")
                                        .withString("account", userInfo.getEmail())
                                        .withString("url", "/login/account")
                                        .navigation();
                            }
                        }
                    }
                });
        // The account passed is the phone when Validator.isMobile accepts it, otherwise the email.
        // Within each branch setpwd is fixed, so type is 1 on the set-password route and 2 on the
        // original-password route.
        pwdView.setOnItemClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (userInfo != null) {
                            boolean setpwd = userInfo.isPasswordsetting();
                            // 判断是否设置密码
                            if (!setpwd) {
                                // 没有设置密码，进入到设置密码页面
                                FRouter.build("/login/setpwdinput")
                                        .withString(
                                                "account",
                                                Validator.isMobile(userInfo.getPhone())
                                                        ? userInfo.getPhone()
                                                        : userInfo.getEmail())
                                        .withString("url", "/login/account")
                                        .withInt("type", setpwd ? 2 : 1)
                                        .navigation();
                            } else {
                                // 设置了密码，那么先去原始密码页面
                                FRouter.build("/login/originpwdinput")
                                        .withString(
                                                "account",
                                                Validator.isMobile(userInfo.getPhone())
                                                        ? userInfo.getPhone()
                                                        : userInfo.getEmail())
                                        .withString("url", "/login/account")
                                        .withInt("type", setpwd ? 2 : 1)
                                        .navigation();
                            }
                        }
                    }
                });

        // Opens the binding page without checking userInfo.
        thirdView.setOnItemClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FRouter.build("/login/binthird").navigation();
                    }
                });
        outButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOutLogin();
                    }
                });
        // The callback ignores its argument and lets showInfo reload userInfo through
        // getUserInfo(). A failure is silent, leaving whatever onResume displayed.
        NineSDK.login()
                .getUserinfo(
                        new OnRequestCallBack<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                showInfo();
                            }

                            @Override
                            public void onFailed(int errCode, Throwable error) {}
                        });
    }

    /**
     * Dismissing and dropping any earlier dialog first means a repeated tap replaces the dialog
     * instead of stacking a second one.
     */
    private void showOutLogin() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(this);
        // Button texts come from the widgets module's resources; the title and message come from
        // this module's.
        messageDialog.setCancelText(getString(com.velrobex.watch.widgets.R.string.dialog_text_cancel));
        messageDialog.setConfirmText(getString(com.velrobex.watch.widgets.R.string.dialog_text_confirm));
        messageDialog.setTitleText(getString(R.string.out_login_title));
        messageDialog.setMessage(getString(R.string.out_mssage));
        messageDialog.setOnCancelListener(
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Confirm signs out through NineSDK, shows a toast, routes to the login screen and
        // finishes this activity; cancel only closes the dialog.
        messageDialog.setOnConfirmListener(
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NineSDK.login().loginOut();
                        FToast.showText(AccountActivity.this, getString(R.string.out_logined_toast));
                        FRouter.build("/login/loginactivity").navigation();
                        finish();
                    }
                });
        messageDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the rows every time the screen returns to the foreground, for example after a
        // bind or password page changes the account.
        showInfo();
    }

    /**
     * A phone that fails Validator.isMobile, or an email that fails validateEmail, shows the
     * unbound text instead of Validator's encoded form. If no user is returned, none of the rows
     * change.
     */
    private void showInfo() {
        userInfo = NineSDK.login().getUserInfo();
        if (userInfo != null) {
            String mobile = userInfo.getPhone();
            String email = userInfo.getEmail();
            boolean pwd = userInfo.isPasswordsetting();
            boolean isMobile = Validator.isMobile(mobile);
            mobileView.setValueText(isMobile ? Validator.enCodeMobile(mobile) : unbinder);
            pwdView.setValueText(pwd ? uppwdtext : setpwdtext);
            boolean validate = Validator.validateEmail(email);
            emailView.setValueText(validate ? Validator.enCodeEmail(email) : unbinder);
        }
    }

    /**
     * Strips the 《 and 》 marks and styles the enclosed text as a coloured, tappable span. start is
     * the index of 《, which is where the enclosed text begins once that one character is removed.
     * end is the index of 》 minus 1, its position after 《 is gone, and it is exclusive. Example:
     * "ab《cd》" gives start 2, end 5 - 1 = 4, spK "abcd" and span "cd". If either mark is missing,
     * start or end is negative and the plain text is set.
     */
    private void fomartLogoffText() {
        String logofftext = String.format(getString(R.string.logoff_text), SystemUtil.getAppName(this));
        // 对内容进行格式化
        int start = logofftext.indexOf("《");
        int end = logofftext.indexOf("》") - 1;
        String spK = logofftext.replace("《", "").replace("》", "");
        int max = spK.length();
        if (start >= 0 && end >= 0 && end <= max) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(spK);
            ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 重点:使TextView可点击
            logoffView.setMovementMethod(LinkMovementMethod.getInstance());
            ssb.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#236DDD")),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            logoffView.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮
            logoffView.setText(ssb);
        } else {
            logoffView.setText(spK);
        }
    }
    /** 点击内容设置 */
    private ClickableSpan clickableSpan =
            new ClickableSpan() {
                // Field initialisers run at construction, before onCreate, so this span already
                // exists when fomartLogoffText attaches it.
                @Override
                public void onClick(View widget) {
                    checkLogOff();
                }
            };

    /**
     * Uses a fresh server copy rather than the cached userInfo, so the logoff status is current.
     * The loading indicator is dismissed on both outcomes, and a failure shows the error's
     * message.
     */
    private void checkLogOff() {
        showLoading(getString(R.string.loading_text));
        // 从新获取用户信息
        NineSDK.login()
                .getUserinfo(
                        new OnRequestCallBack<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                dismissLoading();
                                handlLogOff(userInfo);
                            }

                            @Override
                            public void onFailed(int errCode, Throwable error) {
                                dismissLoading();
                                FToast.showWrong(AccountActivity.this, error.getMessage());
                            }
                        });
    }

    private void handlLogOff(UserInfo info) {
        // Only status 0 starts verification; every other value, negative ones included, opens the
        // result page.
        if (info.getLogoffstatus() != 0) {
            // 跳转到注销结果页面
            FRouter.build("/login/logoffresult").navigation();
        } else {
            // 进入注销验证页面
            FRouter.build("/login/logoff").navigation();
        }
    }

    /**
     * If the activity is brought back with a non-empty url extra, it routes there with CLEAR_TOP |
     * SINGLE_TOP and finishes itself. Those flags clear anything above an existing instance of the
     * target and reuse it. A missing or empty url leaves this screen open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getStringExtra("url");
        Log.e("安全返回: ", "===" + url);
        if (!TextUtils.isEmpty(url)) {
            FRouter.build(url).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
            finish();
        }
    }
}
