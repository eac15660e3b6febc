/*
 * Loads the watch's brightness and raise-to-wake state with getBright, then sends each change back
 * through OptionSetting: the slider when it is released, the switch when it is toggled. Each
 * request shows a loading dialog that each of its callbacks dismisses, and a failed send puts the
 * control back to what it showed before.
 */
package com.velrobex.watch.smart.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.setting.OptionSetting;
import com.velrobex.watch.smart.ui.setting.Setting;
import com.velrobex.watch.smart.view.SeekBarOption;
import com.velrobex.watch.widgets.progress.RaduisSeekBar;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;

/**
 * 屏幕亮度 and raise-to-wake, over OptionSetting's GET/SET_BRIGHT_SCREEN.
 */
@Route(path = "/watch/Bright")
public class BrightActivity extends BasicSettingActivity {
    private final OptionSetting setting = new OptionSetting();
    private SeekBarOption brightBar;
    private OptionView upScreenView;
    /**
     * Holds the brightness the watch last confirmed, from getBright or a successful set. It is 0
     * until the first reply and is the value the slider falls back to on failure.
     */
    private int bright;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_bright_watch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brightBar = findViewById(R.id.bright_bar);
        upScreenView = findViewById(R.id.up_screen_view);
        upScreenView.setLeftLableText(getString(R.string.bright_up_screen));
        brightBar.setBarMax(100);
        brightBar.setvMin(0);
        brightBar.setOnProgressListener(new RaduisSeekBar.OnProgressListener() {
            @Override
            public void onSeek(int type, int progress) {
                showLoading(getString(R.string.setting_loading)).show();
                setting.setBrightProgress(progress, new Setting.OnSetBrightCallBack() {
                    @Override
                    public void onBrights(int brightless, int h, int b) {
                        dismissLoading();
                        // Stores the value from the watch's reply, not the slider position, as the
                        // confirmed one.
                        bright = brightless;
                        FToast.showSuccess(BrightActivity.this, getString(R.string.setting_success));
                    }

                    @Override
                    public void onLeFailure(int code, String msg) {
                        dismissLoading();
                        // 回到手表上一次确认的值
                        brightBar.setValueProgress(bright);
                        FToast.showWrong(BrightActivity.this, getString(R.string.setting_fail));
                    }
                });
            }

            @Override
            public void onSeeking(int type, int progress) {
            }
        });
        upScreenView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showLoading(getString(R.string.setting_loading)).show();
            setting.setBrightUpScreen(isChecked, 0, new Setting.OnSetBrightCallBack() {
                @Override
                public void onBrights(int brightless, int h, int b) {
                    dismissLoading();
                    // Success changes no state here, because the switch already shows the new
                    // value.
                    FToast.showSuccess(BrightActivity.this, getString(R.string.setting_success));
                }

                @Override
                public void onLeFailure(int code, String msg) {
                    dismissLoading();
                    // The switch returns to the state it had before the tap.
                    upScreenView.setCheckedNoEvent(!isChecked);
                    FToast.showWrong(BrightActivity.this, getString(R.string.setting_fail));
                }
            });
        });
        showLoading(getString(R.string.loading_text)).show();
        setting.getBright(new Setting.OnGetBrightCallBack() {
            @Override
            public void onBrights(int brightless, int h, int b) {
                dismissLoading();
                bright = brightless;
                // Both controls take the values read from the watch; only b equal to 1 turns the
                // switch on, and any other value shows it off.
                brightBar.setValueProgress(brightless);
                // 第三个字节是抬腕亮屏开关
                upScreenView.setCheckedNoEvent(b == 1);
            }

            @Override
            public void onLeFailure(int code, String msg) {
                dismissLoading();
                // On a failed read the controls keep their defaults, and bright stays 0.
                FToast.showWrong(BrightActivity.this, getString(R.string.load_failed_text));
            }
        });
    }
}
