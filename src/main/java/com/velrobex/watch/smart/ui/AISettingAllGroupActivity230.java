/*
 * Settings screen that picks which AI channel the chat backend uses and, for the "CHAT GPT"
 * channel, manages its key and model. Six option rows act as one radio group: selectUseModel
 * checks the row that matches the stored channel and wires each row, and updateCheck redraws the
 * group and calls setChannel for the chosen row with the stored key. The key section is shown only
 * for the last row; there, checkGPTKey validates a key before setChannel stores it, deletion
 * passes a null key, and callback results reach the views through runOnUiThread. formatNoticeText
 * turns the text between 《 and 》 in the help string into a link to AiKeyHelpActivity.
 */
package com.velrobex.watch.smart.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.dialog.SingleChoiceDialog;
import com.velrobex.watch.smart.server.aigc.AIChannel;
import com.velrobex.watch.smart.server.aigc.AIGCManager;
import com.velrobex.watch.smart.server.aigc.aisdk.OnAiGcCallBack;
import com.velrobex.watch.smart.view.GPTSetView;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.view.OptionView;
import com.dalmeto.android.sdk.polysdk.callback.IAIChannelChangeCallback;

import java.util.Locale;

import npLog.nopointer.core.NpLog;

public class AISettingAllGroupActivity230 extends BasicActivity {
    private View backView;
    private TextView tvAPIKEYHelp;
    private GPTSetView gptSetView;
    /**
     * Order is fixed: index i here is the index used by selectUseModel's channel mapping,
     * updateCheck's index == 5 test and AIChannel.getChannelFor230(index).
     */
    private OptionView[] aiModelArr = null;
    /**
     * Kept as a field so the confirm listener in showAiModelDialog reads the selection back from
     * the same dialog it opened.
     */
    SingleChoiceDialog singleChoiceDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_new_setting_230);
        backView = findViewById(R.id.back_view);
        aiModelArr = new OptionView[]{
                findViewById(R.id.aiModelBaidu),
                findViewById(R.id.aiModelDouBao),
                findViewById(R.id.aiModelKIMI),
                findViewById(R.id.aiModelAli),
                findViewById(R.id.aiModelXunfei),
                findViewById(R.id.aiModelGPT),

        };
        tvAPIKEYHelp = findViewById(R.id.tvAPIKEYHelp);


        backView.setOnClickListener(v -> {
            finish();
        });
        gptSetView = findViewById(R.id.gptSetView);

        // Key help is reached through tvAPIKEYHelp instead, so the model row's own help entry is
        // hidden.
        gptSetView.gptModelSetView.hideHelp();


        initHelpTvStyle();
        // tvAPIKEYHelp and gptSetView are looked up above because initApikey calls updateCheck
        // through selectUseModel, and updateCheck sets their visibility.
        initApikey();
        NpLog.log("getGPTModel = " + AIGCManager.chat().getGPTModel());
    }

    /**
     * After the user confirms, clears the key by setting the "CHAT GPT" channel with a null key.
     * The key section is visible only while the last row is checked, so the channel passed here
     * matches the selected row.
     */
    private void sureDeleteKey() {
        showMessageDialog(getString(R.string.hs_delete_key_title), getString(R.string.hs_delete_key_message)).setOnConfirmListener((dialog, which) -> {
            dialog.dismiss();

            AIGCManager.chat().setChannel("CHAT GPT", null, new IAIChannelChangeCallback() {
                        @Override
                        public void onChange(boolean b, String s) {
                            NpLog.logAndSave("sureDeleteKey result = " + b + " , s = " + s);
                            // Posted to the main thread because onChange may arrive on another
                            // one; only success resets the key view, and a failure shows the
                            // save-failure toast.
                            runOnUiThread(() -> {
                                dismissLoading();
                                if (b) {
                                    gptSetView.openAIKeySetView.noKeyCase();
                                } else {
                                    FToast.showWarn(AISettingAllGroupActivity230.this, getString(R.string.hs_key_save_failure));
                                }
                            });
                        }
                    }
            );
        }).show();
    }


    private void initApikey() {

        // Runs first, so the radio group and the key section's visibility reflect the stored
        // channel before the key view is filled in; through updateCheck it also sends that channel
        // with the stored key again each time the screen opens.
        selectUseModel();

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
        // A non-empty stored key shows the has-key view with that key; a null or empty one shows
        // the no-key view.
        String apiKey = AIGCManager.chat().getAPIKey();

        if (!TextUtils.isEmpty(apiKey)) {
            gptSetView.openAIKeySetView.hasKeyCase(apiKey);
        } else {
            gptSetView.openAIKeySetView.noKeyCase();
        }


        String gptModel = AIGCManager.chat().getGPTModel();
        // The model is stored lower-cased, so only "gpt" is upper-cased for display: "gpt-x" is
        // shown as "GPT-x".
        gptSetView.gptModelSetView.setText(gptModel.replace("gpt", "GPT"));
        gptSetView.gptModelSetView.setOnHelpClickListener(v -> {
            startActivity(new Intent(this, AiKeyHelpActivity.class));
        });
    }

    /**
     * Maps the stored channel name to a row: "baidu" 0, "huoshan" 1, "moonshot" 2, "aliyun" 3,
     * "xunfei" 4, "CHAT GPT" 5. An unknown or null channel matches no branch, so no row is checked
     * and gptSetView and tvAPIKEYHelp keep the visibility the layout gives them.
     */
    private void selectUseModel() {

        String channal = AIGCManager.chat().getChannel();
        NpLog.log("channal = " + channal);

        if ("baidu".equals(channal)) {
            updateCheck(0);
        } else if ("huoshan".equals(channal)) {
            updateCheck(1);
        } else if ("moonshot".equals(channal)) {
            updateCheck(2);
        } else if ("aliyun".equals(channal)) {
            updateCheck(3);
        } else if ("xunfei".equals(channal)) {
            updateCheck(4);
        } else if ("CHAT GPT".equals(channal)) {
            updateCheck(5);
        }

        // Both the row and its radio button select it, so a tap anywhere on the row gives the same
        // result.
        aiModelArr[0].setOnClickListener(v -> {
            updateCheck(0);
        });

        aiModelArr[0].setOnRbtnOnClickListener(v -> {
            updateCheck(0);
        });

        aiModelArr[1].setOnClickListener(v -> {
            updateCheck(1);
        });
        aiModelArr[1].setOnRbtnOnClickListener(v -> {
            updateCheck(1);
        });
        aiModelArr[2].setOnClickListener(v -> {
            updateCheck(2);
        });
        aiModelArr[2].setOnRbtnOnClickListener(v -> {
            updateCheck(2);
        });
        aiModelArr[3].setOnClickListener(v -> {
            updateCheck(3);
        });
        aiModelArr[3].setOnRbtnOnClickListener(v -> {
            updateCheck(3);
        });
        aiModelArr[4].setOnClickListener(v -> {
            updateCheck(4);
        });
        aiModelArr[4].setOnRbtnOnClickListener(v -> {
            updateCheck(4);
        });
        aiModelArr[5].setOnClickListener(v -> {
            updateCheck(5);
        });
        aiModelArr[5].setOnRbtnOnClickListener(v -> {
            updateCheck(5);
        });
    }

    /**
     * Validates the typed key with checkGPTKey, then stores it with setChannel on "CHAT GPT". The
     * view moves to the has-key state only when both succeed; a false check, a failed call or a
     * failed channel change each dismiss the loading dialog and show the failure toast.
     */
    private void saveNewKey() {
        String key = gptSetView.openAIKeySetView.getInputKey();
        // An empty or null input stops here with a warning, before any loading dialog or check.
        if (TextUtils.isEmpty(key)) {
            FToast.showWarn(this, getString(R.string.hs_openAiKey_empty));
            return;
        }

        if (TextUtils.isEmpty(key)) {
            gptSetView.openAIKeySetView.noKeyCase();
        } else {

            // Closed again in each callback branch below.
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
                                                FToast.showSuccess(AISettingAllGroupActivity230.this, getString(R.string.hs_key_save_success));
                                            } else {
                                                FToast.showWarn(AISettingAllGroupActivity230.this, getString(R.string.hs_key_save_failure));
                                            }
                                        });
                                    }
                                }
                        );

                    } else {
                        runOnUiThread(() -> {
                            dismissLoading();
                            FToast.showWarn(AISettingAllGroupActivity230.this, getString(R.string.hs_key_save_failure));
                        });
                    }
                }

                @Override
                public void onAiFail(String error) {

                    NpLog.log("error = " + error);
                    runOnUiThread(() -> {
                        dismissLoading();
                        FToast.showWarn(AISettingAllGroupActivity230.this, getString(R.string.hs_key_save_failure));
                    });
                }
            });
        }
    }

    /**
     * Replace path for an existing key, started by the exchange button; it runs the same
     * validate-then-store sequence as saveNewKey and logs only the key's length.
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
                                            FToast.showSuccess(AISettingAllGroupActivity230.this, getString(R.string.hs_key_save_success));
                                        } else {
                                            FToast.showWarn(AISettingAllGroupActivity230.this, getString(R.string.hs_key_save_failure));
                                        }

                                    });
                                }
                            }
                    );


                } else {
                    runOnUiThread(() -> {
                        dismissLoading();
                        FToast.showWarn(AISettingAllGroupActivity230.this, getString(R.string.hs_key_save_failure));
                    });
                }
            }

            @Override
            public void onAiFail(String error) {
                NpLog.log("error = " + error);
                runOnUiThread(() -> {
                    dismissLoading();
                    FToast.showWarn(AISettingAllGroupActivity230.this, getString(R.string.hs_key_save_failure));
                });
            }
        });

    }

    /**
     * Opens a fresh picker over the R.array.GPTArr entries with the stored model as the current
     * choice. Tapping an item only closes it; confirm shows the chosen entry as written and stores
     * it lower-cased.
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
                // The selected index is used directly into modelList, so it must lie within
                // 0..modelList.length - 1 when confirm is pressed.
                String model = modelList[selectIndex];
                gptSetView.gptModelSetView.setText(model);
                NpLog.log("model = " + model);
                // Locale.US makes the lower-casing the same on every device locale.
                AIGCManager.chat().setGPTModel(model.toLowerCase(Locale.US));
                dialogInterface.cancel();
            }
        });
    }

    /**
     * Passed to formatNoticeText; tapping the marked part of the help text opens
     * AiKeyHelpActivity.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(AISettingAllGroupActivity230.this, AiKeyHelpActivity.class));
        }
    };

    void initHelpTvStyle() {

        String str = getResources().getString(R.string.hs_gpt_ai_key_help);
        formatNoticeText(str, tvAPIKEYHelp, clickableSpan);
    }

    /**
     * Removes every 《 and 》 and links the text that sat between the first pair. Positions are
     * taken from the original string: start is the index of 《, which in the stripped text is where
     * the linked word begins, and end is the index of 》 minus one for the removed 《. For "See
     * 《Help》 now", 《 is at 4 and 》 at 9, so start is 4 and end is 8, and [4, 8) of "See Help now"
     * is "Help". Without a 《 or 》 the text is set unchanged, brackets included.
     */
    public static void formatNoticeText(String str, TextView tv, ClickableSpan clickableSpan) {
        String newTxt = str.replace("《", "").replace("》", "");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(newTxt);
        final int start = str.indexOf("《");
        final int end = str.indexOf("》") - 1;

        if (start < 0 || end < 0 || end > str.length()) {
            tv.setText(str);
            return;
        }

        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span
        // does not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // This span's draw step sets the paint's link colour and switches underlining off for the
        // linked range.
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3549FF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight keeps the tapped range from being shaded while it is pressed.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setText(spannableString);
    }


    /**
     * Makes index the only checked row, shows the key section and help text only for index 5, then
     * sets the backend to the channel that AIChannel.getChannelFor230 gives for index, passing the
     * stored key for every channel. index must be 0..5, the size of aiModelArr. The views change
     * at once and the channel callback only logs, so a failed switch still leaves the new row
     * checked.
     */
    void updateCheck(int index) {

        for (OptionView optionView : aiModelArr) {
            optionView.setRbtnChecked(false);
        }
        aiModelArr[index].setRbtnChecked(true);

        if (index == 5) {
            gptSetView.setVisibility(View.VISIBLE);
            tvAPIKEYHelp.setVisibility(View.VISIBLE);
        } else {
            gptSetView.setVisibility(View.GONE);
            tvAPIKEYHelp.setVisibility(View.GONE);
        }

        String apiKey = AIGCManager.chat().getAPIKey();

        AIGCManager.chat().setChannel(AIChannel.getChannelFor230(index), apiKey, new IAIChannelChangeCallback() {
                    @Override
                    public void onChange(boolean b, String s) {
                        NpLog.log("b = " + b + " , s = " + s);
                    }
                }
        );
    }
}
