/*
 * Settings screen for the AI chat key and model, backed by the shared AIGCManager.chat() instance.
 * onCreate binds the views and calls initApikey, which wires the key view's delete, replace and
 * save buttons and the model picker, then shows the stored key and model. Saving or replacing a
 * key first asks checkGPTKey to validate it, and only then calls setChannel with the "CHAT GPT"
 * channel and that key; deleting calls setChannel with a null key. Both calls answer through
 * callbacks, so each later view or toast change is posted with runOnUiThread, and the loading
 * dialog is dismissed on every outcome.
 */
package com.velrobex.watch.smart.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.dialog.SingleChoiceDialog;
import com.velrobex.watch.smart.server.aigc.AIGCManager;
import com.velrobex.watch.smart.server.aigc.aisdk.OnAiGcCallBack;
import com.velrobex.watch.smart.view.GPTSetView;
import com.velrobex.watch.widgets.toast.FToast;
import com.dalmeto.android.sdk.polysdk.callback.IAIChannelChangeCallback;

import java.util.Locale;

import npLog.nopointer.core.NpLog;

public class AISettingAllGroupActivity extends BasicActivity {
    private View backView;
    private GPTSetView gptSetView;
    /**
     * Kept as a field so the confirm listener in showAiModelDialog can read the selection back
     * from the same dialog; it is replaced by a new instance each time the picker opens.
     */
    SingleChoiceDialog singleChoiceDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_new_setting);
        backView = findViewById(R.id.back_view);

        backView.setOnClickListener(v -> {
            finish();
        });
        // gptSetView must be found before initApikey runs, since every listener and the key and
        // model display go through its openAIKeySetView and gptModelSetView children.
        gptSetView = findViewById(R.id.gptSetView);

        initApikey();
        NpLog.log("getGPTModel = " + AIGCManager.chat().getGPTModel());
    }

    /**
     * After the user confirms, clears the key by setting the "CHAT GPT" channel with a null key.
     * The key view drops to its no-key state only when the channel change reports success; a
     * failure keeps the current view and shows the save-failure toast.
     */
    private void sureDeleteKey() {
        showMessageDialog(getString(R.string.hs_delete_key_title), getString(R.string.hs_delete_key_message)).setOnConfirmListener((dialog, which) -> {
            dialog.dismiss();

            AIGCManager.chat().setChannel("CHAT GPT", null, new IAIChannelChangeCallback() {
                        @Override
                        public void onChange(boolean b, String s) {
                            NpLog.logAndSave("sureDeleteKey result = " + b + " , s = " + s);
                            // onChange may arrive off the main thread, so the view and toast
                            // updates are posted to it.
                            runOnUiThread(() -> {
                                dismissLoading();
                                if (b) {
                                    gptSetView.openAIKeySetView.noKeyCase();
                                } else {
                                    FToast.showWarn(AISettingAllGroupActivity.this, getString(R.string.hs_key_save_failure));
                                }
                            });
                        }
                    }
            );
        }).show();
    }


    private void initApikey() {

        AIGCManager.chat().getChannel();

        gptSetView.gptModelSetView.setModelChoiceListener((View.OnClickListener) v -> {
            showAiModelDialog();
        });

        gptSetView.openAIKeySetView.setOnDeleteKeyListener(v -> {
            sureDeleteKey();
        });

        gptSetView.openAIKeySetView.setOnExchangeKeySaveListener(v -> {

            exchangeKey();
        });

        gptSetView.openAIKeySetView.setOnSaveNewKey(v -> {
            saveNewKey();
        });
        // The starting state comes from what AIGCManager already stores: a non-empty key shows the
        // has-key view with that key, and a null or empty one shows the no-key view.
        String apiKey = AIGCManager.chat().getAPIKey();

        if (!TextUtils.isEmpty(apiKey)) {
            gptSetView.openAIKeySetView.hasKeyCase(apiKey);
        } else {
            gptSetView.openAIKeySetView.noKeyCase();
        }


        String gptModel = AIGCManager.chat().getGPTModel();
        // The model is stored lower-cased (see showAiModelDialog), so only the "gpt" part is
        // upper-cased for display; a stored "gpt-x" is shown as "GPT-x".
        gptSetView.gptModelSetView.setText(gptModel.replace("gpt", "GPT"));
        gptSetView.gptModelSetView.setOnHelpClickListener(v -> {
            startActivity(new Intent(this, AiKeyHelpActivity.class));
        });
    }

    /**
     * Validates the typed key and stores it in two asynchronous steps: checkGPTKey must return
     * true, then setChannel must report success, before the view switches to the has-key state
     * with a success toast. A false check, a failed check call or a failed channel change each
     * dismiss the loading dialog and show the same failure toast, and the key view stays as it
     * was.
     */
    private void saveNewKey() {
        String key = gptSetView.openAIKeySetView.getInputKey();
        // An empty or null input stops here with a warning, so no check starts and no loading
        // dialog is shown.
        if (TextUtils.isEmpty(key)) {
            FToast.showWarn(this, getString(R.string.hs_openAiKey_empty));
            return;
        }

        if (TextUtils.isEmpty(key)) {
            gptSetView.openAIKeySetView.noKeyCase();
        } else {

            // The loading dialog shown here is closed in each callback branch below.
            showLoading(getText(R.string.hs_key_checking)).show();

            AIGCManager.chat().checkGPTKey(key, new OnAiGcCallBack<Boolean>() {
                @Override
                public void onAiSuccess(Boolean aBoolean) {
                    NpLog.logAndSave("checkGPTKey = aBoolean = " + aBoolean);
                    if (aBoolean) {

                        AIGCManager.chat().setChannel("CHAT GPT", key, new IAIChannelChangeCallback() {
                                    @Override
                                    public void onChange(boolean b, String s) {
                                        NpLog.logAndSave("saveNewKey result = " + b + " , s = " + s);

                                        runOnUiThread(() -> {
                                            dismissLoading();
                                            if (b) {
                                                gptSetView.openAIKeySetView.hasKeyCase(key);
                                                FToast.showSuccess(AISettingAllGroupActivity.this, getString(R.string.hs_key_save_success));
                                            } else {
                                                FToast.showWarn(AISettingAllGroupActivity.this, getString(R.string.hs_key_save_failure));
                                            }
                                        });
                                    }
                                }
                        );

                    } else {
                        runOnUiThread(() -> {
                            dismissLoading();
                            FToast.showWarn(AISettingAllGroupActivity.this, getString(R.string.hs_key_save_failure));
                        });
                    }
                }

                @Override
                public void onAiFail(String error) {

                    NpLog.log("error = " + error);
                    runOnUiThread(() -> {
                        dismissLoading();
                        FToast.showWarn(AISettingAllGroupActivity.this, getString(R.string.hs_key_save_failure));
                    });
                }
            });
        }
    }

    /**
     * Replace path for an existing key, started by the key view's exchange button; it runs the
     * same validate-then-store sequence as saveNewKey. Only the key's length is logged, not the
     * key itself.
     */
    private void exchangeKey() {

        String key = gptSetView.openAIKeySetView.getInputKey();
        if (TextUtils.isEmpty(key)) {
            FToast.showWarn(this, getString(R.string.hs_openAiKey_empty));
            return;
        }

        showLoading(getText(R.string.hs_key_checking)).show();
        NpLog.log("key length = " + key.length());

        AIGCManager.chat().checkGPTKey(key, new OnAiGcCallBack<Boolean>() {
            @Override
            public void onAiSuccess(Boolean aBoolean) {
                NpLog.log("aBoolean = " + aBoolean);
                if (aBoolean) {

                    AIGCManager.chat().setChannel("CHAT GPT", key, new IAIChannelChangeCallback() {
                                @Override
                                public void onChange(boolean b, String s) {
                                    NpLog.logAndSave("checkGPTKey result = " + b + " , s = " + s);

                                    runOnUiThread(() -> {
                                        dismissLoading();
                                        if (b) {
                                            gptSetView.openAIKeySetView.hasKeyCase(key);
                                            FToast.showSuccess(AISettingAllGroupActivity.this, getString(R.string.hs_key_save_success));
                                        } else {
                                            FToast.showWarn(AISettingAllGroupActivity.this, getString(R.string.hs_key_save_failure));
                                        }

                                    });
                                }
                            }
                    );


                } else {
                    runOnUiThread(() -> {
                        dismissLoading();
                        FToast.showWarn(AISettingAllGroupActivity.this, getString(R.string.hs_key_save_failure));
                    });
                }
            }

            @Override
            public void onAiFail(String error) {
                NpLog.log("error = " + error);
                runOnUiThread(() -> {
                    dismissLoading();
                    FToast.showWarn(AISettingAllGroupActivity.this, getString(R.string.hs_key_save_failure));
                });
            }
        });

    }

    /**
     * Builds a fresh single-choice dialog over the R.array.GPTArr entries, with the stored model
     * passed in as the current choice. Tapping an item only closes the dialog; the confirm button
     * takes the selected index, shows that entry as written and stores it lower-cased.
     */
    private void showAiModelDialog() {

        singleChoiceDialog = new SingleChoiceDialog(this);
        singleChoiceDialog.setTitleText(getString(R.string.hs_gpt_model));
        singleChoiceDialog.setOnAccessItemListener((string, position) -> {
            singleChoiceDialog.dismiss();
        });

        singleChoiceDialog.show();
        singleChoiceDialog.setBottomViewVis(View.VISIBLE);


        final String[] modelList = getResources().getStringArray(R.array.GPTArr);
        String gptModel = AIGCManager.chat().getGPTModel();
        singleChoiceDialog.setData(modelList, gptModel);
        singleChoiceDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int selectIndex = singleChoiceDialog.getSelectIndex();
                // getSelectIndex is used directly as an index into modelList, so it must lie
                // within 0..modelList.length - 1 when confirm is pressed.
                String model = modelList[selectIndex];
                gptSetView.gptModelSetView.setText(model);
                NpLog.log("model = " + model);
                // Locale.US keeps the lower-casing the same whatever the device locale, so the
                // stored name does not change letters between devices.
                AIGCManager.chat().setGPTModel(model.toLowerCase(Locale.US));
                dialogInterface.cancel();
            }
        });
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that may still be open while a key check is pending, so it does
        // not outlive the screen.
        dismissLoading();
    }
}
