/*
 * Reads the watch's quick assist state and shows it on one switch, then sends each toggle back as
 * 1 or 0 with setQuickValues. A loading dialog covers each request, and a failed send flips the
 * switch back so it matches the watch again.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.setting.OptionSetting;
import com.velrobex.watch.smart.ui.setting.Setting;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;

/**
 * 快捷辅助 on the watch, over OptionSetting's GET/SET_QUICK (the reply code is the state, 1 on).
 */
@Route(path = "/watch/QuickAssistActivity")
public class QuickAssistActivity extends BasicSettingActivity {
    private final OptionSetting setting = new OptionSetting();
    private OptionView quickView;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_quick_watch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quickView = findViewById(R.id.quick_view);
        quickView.setLeftLableText(getString(R.string.quick_assist_lable));
        quickView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showLoading(getString(R.string.setting_loading)).show();
            setting.setQuickValues(isChecked ? 1 : 0, new Setting.OnQuickAcceCallBack() {
                @Override
                public void onAccess(int status) {
                    dismissLoading();
                    // The status in the reply is not read here, because the switch already shows
                    // the value that was sent.
                    FToast.showSuccess(QuickAssistActivity.this, getString(R.string.setting_success));
                }

                @Override
                public void onLeFailure(int code, String msg) {
                    dismissLoading();
                    // The watch did not take the change, so the switch goes back to its state
                    // before the tap.
                    quickView.setCheckedNoEvent(!isChecked);
                    FToast.showWrong(QuickAssistActivity.this, getString(R.string.setting_fail));
                }
            });
        });
        showLoading(getString(R.string.loading_text)).show();
        setting.getQuickValues(new Setting.OnQuickAcceCallBack() {
            @Override
            public void onAccess(int status) {
                dismissLoading();
                // Only status 1 shows as on; any other value shows off.
                quickView.setCheckedNoEvent(status == 1);
            }

            @Override
            public void onLeFailure(int code, String msg) {
                dismissLoading();
                // A failed read leaves the switch as it was and only shows a message.
                FToast.showWrong(QuickAssistActivity.this, getString(R.string.load_failed_text));
            }
        });
    }
}
