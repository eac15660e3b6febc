/*
 * Account log-off screen that shows LogOffView in type 0. On confirm it requires the agreement
 * checkbox, then submits the log-off request through NineSDK. Success opens the result screen with
 * the returned date string and closes this one; failure shows an error toast and leaves the screen
 * open.
 */
package com.velrobex.watch.mine.ui.logoff;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralelio.net.NineSDK;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.ui.BasicMineActivity;
import com.velrobex.watch.widgets.toast.FToast;

/**
 * 注销账号：阅读注销须知，勾选同意后提交注销申请
 */
@Route(path = "/login/logoff")
public class LogOffActivity extends BasicMineActivity {
    private LogOffView logOffView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_logoff_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setTitleText(getString(R.string.logoff_title_mine));
        setOnLeftClickListener(v -> finish());
        logOffView = findViewById(R.id.logoff_view);
        // Type 0 is the notice-with-checkbox form; LogOffResultActivity reuses the same layout
        // with type 1.
        logOffView.showTypeView(0);
        logOffView.setOnAgreemListener(v -> logOffView.gotoAgreement());
        logOffView.setOnThinkListener(v -> finish());
        logOffView.setOnConfrimListener(v -> {
            // Without the checkbox ticked no request is sent; only a hint toast appears.
            if (!logOffView.isCheck()) {
                FToast.show(this, getString(R.string.logoff_check_mine));
                return;
            }
            NineSDK.login().logOff(new OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String date) {
                    // The server's string goes out as the "date" extra, which LogOffResultActivity
                    // shows only when it is non-empty.
                    FRouter.build("/login/logoffresult").withString("date", date).navigation();
                    finish();
                }

                @Override
                public void onFailed(int code, Throwable throwable) {
                    // With no throwable, the numeric code is shown as the message text.
                    FToast.showWrong(LogOffActivity.this, throwable == null ? "" + code : throwable.getMessage());
                }
            });
        });
    }
}
