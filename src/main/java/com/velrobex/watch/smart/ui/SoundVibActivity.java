/*
 * Edits the watch's sound settings: system, ring and media volume, mute, and a vibration mode
 * picked from a dialog. onCreate fixes each bar's range at 0 to 100, shows zeros, then loads the
 * real values through OptionSetting.getSoundValues into onSounds. Each control sends one change to
 * the watch behind a loading dialog. Each view's tag keeps the last value confirmed by the watch,
 * which is what a failed change is rolled back to. The mute and vibration settings go to the watch
 * together, so changing one sends the other's current value as well.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.dialog.VibrateDialog;
import com.velrobex.watch.smart.ui.setting.OptionSetting;
import com.velrobex.watch.smart.ui.setting.Setting;
import com.velrobex.watch.smart.view.SeekBarOption;
import com.velrobex.watch.widgets.progress.RaduisSeekBar;
import com.velrobex.watch.widgets.progress.RaduisSeekBar.OnProgressListener;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;

@Route(path = "/watch/SoundVibActivity")
public class SoundVibActivity extends BasicSettingActivity implements Setting.OnGetSoundCallBack {
    private SeekBarOption sysBarView;
    private SeekBarOption ringBarView;
    private SeekBarOption mediaBarView;
    private OptionView muteSwView;
    private OptionView vibrateSwView;

    /**
     * One OptionSetting handles every read and write on this screen.
     */
    private OptionSetting setting;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_sound_vib;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sysBarView = (SeekBarOption) findViewById(R.id.sys_bar);
        ringBarView = (SeekBarOption) findViewById(R.id.ring_bar);
        mediaBarView = (SeekBarOption) findViewById(R.id.media_bar);
        muteSwView = (OptionView) findViewById(R.id.ring_sw);
        vibrateSwView = (OptionView) findViewById(R.id.vibrate_sw);
        setting = new OptionSetting();

        // Minimum 0 and maximum 100 for every bar; the progress values sent to the watch come from
        // these bars.
        sysBarView.setBarMax(100);
        sysBarView.setvMin(0);
        ringBarView.setBarMax(100);
        ringBarView.setvMin(0);
        mediaBarView.setBarMax(100);
        mediaBarView.setvMin(0);

        // Setting zeros first also gives every view an Integer tag, which the listeners and the
        // vibrate dialog cast without a null check.
        setSysBarValue(0);
        setRingBarValue(0);
        setMediaBarValue(0);
        setMuteModel(0);
        setVibrateModel(0);

        // This OnProgressListener is the inner class at the end of the file, so only onSeek needs
        // overriding; onSeek runs once a seek is done.
        sysBarView.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onSeek(int type, int progress) {
                showLoading(getString(R.string.setting_loading)).show();
                // Type 0 is the system volume; the ring bar sends 1 and the media bar sends 2.
                setting.setSoundValue(0, progress, new Setting.OnSetSoundCallBack() {
                    @Override
                    public void onSounds(int code, int type) {
                        dismissLoading();
                        // The bar takes the second value the callback reports, not the progress it
                        // sent.
                        setSysBarValue(type);
                        FToast.showSuccess(SoundVibActivity.this, getString(R.string.setting_success));
                    }

                    @Override
                    public void onLeFailure(int errCode, String errMsg) {
                        dismissLoading();
                        // Rolls the bar back to the value saved in its tag.
                        setSysBarValue((Integer) sysBarView.getTag());
                        FToast.showWrong(SoundVibActivity.this, getString(R.string.setting_fail));
                    }
                });
            }
        });

        ringBarView.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onSeek(int type, int progress) {
                showLoading(getString(R.string.setting_loading)).show();
                setting.setSoundValue(1, progress, new Setting.OnSetSoundCallBack() {
                    @Override
                    public void onSounds(int code, int type) {
                        dismissLoading();
                        setRingBarValue(type);
                        FToast.showSuccess(SoundVibActivity.this, getString(R.string.setting_success));
                    }

                    @Override
                    public void onLeFailure(int errCode, String errMsg) {
                        dismissLoading();
                        setRingBarValue((Integer) ringBarView.getTag());
                        FToast.showWrong(SoundVibActivity.this, getString(R.string.setting_fail));
                    }
                });
            }
        });

        mediaBarView.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onSeek(int type, int progress) {
                showLoading(getString(R.string.setting_loading)).show();
                setting.setSoundValue(2, progress, new Setting.OnSetSoundCallBack() {
                    @Override
                    public void onSounds(int code, int type) {
                        dismissLoading();
                        setMediaBarValue(type);
                        FToast.showSuccess(SoundVibActivity.this, getString(R.string.setting_success));
                    }

                    @Override
                    public void onLeFailure(int errCode, String errMsg) {
                        dismissLoading();
                        setMediaBarValue((Integer) mediaBarView.getTag());
                        FToast.showWrong(SoundVibActivity.this, getString(R.string.setting_fail));
                    }
                });
            }
        });

        muteSwView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showLoading(getString(R.string.setting_loading)).show();
            // The current vibration mode goes with the mute change, because both travel in one
            // command.
            int vTag = (Integer) vibrateSwView.getTag();
            setting.setMuteVibration(isChecked ? 1 : 0, vTag, new Setting.OnSetSoundCallBack() {
                @Override
                public void onSounds(int code, int type) {
                    dismissLoading();
                    setMuteModel(isChecked ? 1 : 0);
                    FToast.showSuccess(SoundVibActivity.this, getString(R.string.setting_success));
                }

                @Override
                public void onLeFailure(int errCode, String errMsg) {
                    dismissLoading();
                    // restore the previous state
                    setMuteModel(isChecked ? 0 : 1);
                    FToast.showWrong(SoundVibActivity.this, getString(R.string.setting_fail));
                }
            });
        });
        vibrateSwView.setOnClickListener(v -> {
            showVibrateDialog();
        });

        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        setting.getSoundValues(this);
    }

    private void showVibrateDialog() {
        VibrateDialog vibDl = new VibrateDialog(SoundVibActivity.this);
        vibDl.setTitleText(vibrateSwView.getLeftLableText().toString());
        // The dialog opens with the last confirmed mode selected.
        vibDl.setSelectItem((Integer) vibrateSwView.getTag());
        vibDl.setVibItemClickListener((dialog, position, item) -> {
            dialog.dismiss();
            showLoading(getString(R.string.setting_loading)).show();
            // The chosen mode goes with the mute switch's present state.
            setting.setMuteVibration(muteSwView.isSwChecked() ? 1 : 0, position, new Setting.OnSetSoundCallBack() {

                @Override
                public void onSounds(int code, int type) {
                    dismissLoading();
                    setVibrateModel(position);
                    FToast.showSuccess(SoundVibActivity.this, getString(R.string.setting_success));
                }

                @Override
                public void onLeFailure(int errCode, String errMsg) {
                    dismissLoading();
                    // Re-applying the tag restores the label of the last mode the watch confirmed.
                    setVibrateModel((Integer) vibrateSwView.getTag());
                    FToast.showWrong(SoundVibActivity.this, getString(R.string.setting_fail));
                }
            });
        });
        vibDl.show();
    }
    private void setSysBarValue(int sysValue) {
        // The tag is updated together with the progress, so it always holds the last value shown
        // from the watch or set at start.
        sysBarView.setValueProgress(sysValue);
        sysBarView.setTag(sysValue);
    }

    private void setRingBarValue(int ringValue) {
        ringBarView.setValueProgress(ringValue);
        ringBarView.setTag(ringValue);
    }

    private void setMediaBarValue(int mediaValue) {
        mediaBarView.setValueProgress(mediaValue);
        mediaBarView.setTag(mediaValue);
    }

    private void setMuteModel(int muteModel) {
        muteSwView.setCheckedNoEvent(muteModel == 1);
    }

    private void setVibrateModel(int vibrateModel) {
        String[] vibRate = getResources().getStringArray(R.array.vibrate_arr);
        String value = vibRate[0];
        // A mode outside the array, such as -1 or one equal to its length, shows the first entry
        // and stores 0 in the tag.
        if (vibrateModel > -1 && vibrateModel < vibRate.length) {
            value = vibRate[vibrateModel];
        } else {
            vibrateModel = 0;
        }
        vibrateSwView.setRightSubText(value);
        vibrateSwView.setTag(vibrateModel);
    }

    @Override
    public void onSounds(int sysValue, int ringValue, int mediaValue, int muteModel, int vibrateModel) {
        dismissLoading();
        setSysBarValue(sysValue);
        setRingBarValue(ringValue);
        setMediaBarValue(mediaValue);
        setMuteModel(muteModel);
        setVibrateModel(vibrateModel);
    }

    @Override
    public void onLeFailure(int errCode, String errMsg) {
        dismissLoading();
        // On a failed load the controls keep the zeros set in onCreate.
        FToast.showSquare(this, getString(R.string.load_failed_text));
    }

    @Override
    public void onBackPressed() {
        // Dismissed after super, since a request may still be holding the loading dialog open when
        // the screen is left.
        super.onBackPressed();
        dismissLoading();
    }

    /**
     * Declared here, this class shadows the imported RaduisSeekBar.OnProgressListener inside the
     * activity, so the anonymous listeners in onCreate extend it and inherit its empty onSeeking.
     */
    private class OnProgressListener implements RaduisSeekBar.OnProgressListener {
        @Override
        public void onSeek(int type, int progress) {

        }

        @Override
        public void onSeeking(int type, int progress) {

        }
    }

}
