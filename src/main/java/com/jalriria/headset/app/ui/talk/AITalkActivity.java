/*
 * Runs one spoken conversation with the AI assistant: recording starts and stops from the TalkView
 * action callback, and AITalkManager reports recognized speech and AI replies through
 * AITalkCallback. Recognized text is shown live in the view, and each finished question (type 4)
 * and answer (type 5) is added to messageList. Answers are typed out character by character on a
 * background thread. When the screen closes through the title bar or the back key, the
 * conversation is posted as one record, but only if an AI answer has arrived. Language and voice
 * choices are saved in SpManager.IFlytek and also applied to the manager at once.
 */
package com.jalriria.headset.app.ui.talk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatStatus;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindActivity;
import com.jalriria.headset.app.base.dialog.SingleChoiceDialog;
import com.jalriria.headset.app.databinding.ActivityAiTalkBinding;
import com.jalriria.headset.app.views.TalkView;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.sp.SpManager;
import com.jalriria.headset.useImpl.talk.AITalkCallback;
import com.jalriria.headset.useImpl.talk.AITalkManager;
import com.google.gson.Gson;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.headset.HeadsetMessage;
import com.bralelio.net.model.headset.HeadsetParams;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

public class AITalkActivity extends BaseBindActivity<ActivityAiTalkBinding> {
    /**
     * Only set when the caller passes a non-zero startTime; the upload then sends this id and
     * leaves endtime unset.
     */
    private String sessionId;
    private AITalkManager chatManager = null;
    /**
     * Becomes true on the first finished AI answer; addMessage uploads nothing until then.
     */
    private boolean isAiResponse = false;
    /**
     * Epoch seconds; 0 from the intent means a new session whose start is taken as now.
     */
    private int startTime = 0;
    List<HeadsetMessage> messageList = new ArrayList<>();
    /**
     * Holds only the finished (PART) segments of the current utterance; RUNNING text is shown on
     * top of it but never stored here.
     */
    StringBuffer askSb = new StringBuffer();
    /**
     * Set when a new recording starts so an answer still being typed is blanked; cleared when the
     * next answer arrives.
     */
    private boolean isCancel = false;
    /**
     * Bumped by each startClipText call so UI updates queued by an older typing thread are
     * dropped.
     */
    private int clipId = 0;

    @Override
    protected ActivityAiTalkBinding loadBinding() {
        return ActivityAiTalkBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        isAiResponse = false;
        chatManager = AITalkManager.getInstance(this);
        // The saved language index selects both the voice parameter given to the manager and the
        // voice-name array shown in the view.
        int lang = SpManager.IFlytek.getLang();
        String voicePara = SpManager.IFlytek.getLangVoicePara(lang);
        chatManager.setRule(voicePara);
        binding.includeTitle.barview.setLeftIcon(R.mipmap.icon_ai_talk_cancel);
        // The manager is cancelled before finishing, and addMessage still runs afterwards to
        // upload what was collected.
        binding.includeTitle.barview.setOnLeftClickListener(v -> {
            chatManager.cancel();
            finish();
            addMessage();
        });

        initEvent();
        initCallback();
        // A non-zero startTime means the conversation continues an existing session, so its
        // sessionId is read as well.
        startTime = getIntent().getIntExtra("startTime", 0);
        if (startTime == 0) {
            startTime = (int) (System.currentTimeMillis() / 1000);
        } else {
            sessionId = getIntent().getStringExtra("sessionId");
        }
        messageList.clear();
        // Only language index 1 uses the second voice-name array; every other index falls back to
        // the first.
        voiceNameList = getResources().getStringArray(R.array.hs_lang_0_rules);
        if (lang == 1) {
            voiceNameList = getResources().getStringArray(R.array.hs_lang_1_rules);
        }
        String[] langNameList = getResources().getStringArray(R.array.hs_lang_array);

        String curLangName = langNameList[lang];
        binding.speakChatView.setUseLang(curLangName);
        binding.speakChatView.setUseVoiceName(voiceNameList[SpManager.IFlytek.getLangVoiceName(lang)]);

        // If the record permission is missing, a dialog explains it, and declining closes the
        // screen.
        checkRecordPermission();
    }

    private void initCallback() {
        chatManager.setCallback(new AITalkCallback() {
            @Override
            public void onAudioToText(ASRStatus status, String data) {
                Logger.log(status + " => " + data);
                String res = "";
                if (status == ASRStatus.START) {
                    askSb = new StringBuffer();
                    res = "";
                } else if (status == ASRStatus.RUNNING) {
                    String tempStr = askSb.toString();
                    res = tempStr + data;
                } else if (status == ASRStatus.PART) {
                    if (!TextUtils.isEmpty(data)) {
                        askSb.append(data);
                    }
                    res = askSb.toString();
                } else {
                    // Any other status yields an empty string, so the shown question is left as it
                    // was.
                    res = "";
                }
                String askContent = res;
                runOnUiThread(() -> {
                    if (status == ASRStatus.RUNNING) {
                        binding.speakChatView.showResponse();
                    }
                    if (!TextUtils.isEmpty(askContent)) {
                        binding.speakChatView.updateAskContent(askContent);
                    }
                });
                // The END text is stored as given, not the buffer contents; empty text adds no
                // message.
                if (status == ASRStatus.END) {
                    if (!TextUtils.isEmpty(data)) {
                        messageList.add(new HeadsetMessage(4, data));
                    }
                }
            }

            @Override
            public void onAiResponse(ChatStatus status, String data) {
                runOnUiThread(() -> {

                    if (status == ChatStatus.END) {
                        isAiResponse = true;
                        if (!TextUtils.isEmpty(data)) {
                            messageList.add(new HeadsetMessage(5, data));
                        }
                        isCancel = false;
                        // isCancel is cleared first so the new typing thread is not blanked by a
                        // recording that has already finished.
                        startClipText(data);
                    }
                });
            }

            @Override
            public void onCurrentAction(IFlytekExecuteAction action) {

            }

            @Override
            public void onError(IFlytekExecuteAction action, int errCode, String errStr) {
                runOnUiThread(() -> {
                    if (errCode == 18020) {
                        FToast.showWarn(getThis(), R.string.hs_headset_error);
                        runOnUiThread(() -> binding.speakChatView.error(R.string.hs_headset_error));
                    } else if (errCode == 18801) {
                        FToast.showWarn(getThis(), R.string.ai_net_error);
                        runOnUiThread(() -> binding.speakChatView.error(R.string.ai_net_error));
                    } else {
                        FToast.showWarn(getThis(), R.string.ai_inner_error);
                        runOnUiThread(() -> binding.speakChatView.error(R.string.ai_inner_error));
                    }

                });

            }
        });
    }

    /**
     * Types the answer on a new thread, one character every 60 ms. Each step posts the whole
     * prefix so far to the UI thread. A 100-character answer plus the six newlines gives 106
     * steps, about 6.4 seconds.
     */
    private void startClipText(String content) {
        int delay = 60;
        // The trailing newlines keep the typing running a few steps longer after the last visible
        // character.
        String text = content + "\n\n\n\n\n\n";
        int finalDelay = delay;
        StringBuffer sb = new StringBuffer();
        // Captured per call; if a newer answer starts typing, this thread's queued updates see a
        // different clipId and do nothing.
        int myId = ++clipId;
        new Thread(() -> {
            int length = text.length();
            for (int i = 0; i < length; i++) {
                char c = text.charAt(i);
                sb.append(c);

                runOnUiThread(() -> {
                    if (myId != clipId) {
                        return;
                    }
                    // Once a new recording has started, every later step of this thread writes an
                    // empty answer instead of the text.
                    if (isCancel) {
                        binding.speakChatView.updateAnsContent("");
                    } else {
                        binding.speakChatView.updateAnsContent(sb.toString());
                    }
                });
                try {
                    Thread.sleep(finalDelay);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
    }

    private void initEvent() {
        // Actions come from speakChatView: START_RECORD starts talking, STOP_RECORD stops,
        // CLICK_SET_RULE picks a voice and CLICK_SET_LANG picks a language.
        binding.speakChatView.setOnActionCallback(action -> {
            switch (action) {
                case TalkView.OnActionCallback.START_RECORD:
                    // 开始说话
                    if (startTime == 0) {
                        startTime = (int) (System.currentTimeMillis() / 1000);
                    }
                    // A conversation still in progress is cancelled so the new recording starts
                    // alone.
                    if (chatManager.getIsWorking()) {
                        Logger.log("正在对话，先取消");
                        chatManager.cancel();
                    }
                    isCancel = true;
                    chatManager.startWithRecord();
                    binding.speakChatView.showRequest();
                    break;
                case TalkView.OnActionCallback.STOP_RECORD:
                    // 结束说话
                    chatManager.stop();
                    break;
                case TalkView.OnActionCallback.CLICK_SET_RULE:
                    // 更换语音角色
                    showSelectPlayRuleDialog();
                    break;
                case TalkView.OnActionCallback.CLICK_SET_LANG:
                    // 更换语言
                    showSelectLangDialog();
                    break;
            }
        });
    }

    /**
     * Shared by both dialogs and init; each dialog reloads it for the language in use before
     * reading from it.
     */
    String[] voiceNameList = null;
    SingleChoiceDialog singleChoiceDialog = null;

    /**
     * 选择语言
     */
    private void showSelectLangDialog() {
        // Tapping an item just closes the dialog; only the confirm button saves a choice.
        singleChoiceDialog = new SingleChoiceDialog(this);
        singleChoiceDialog.setTitleText(getString(R.string.hs_lang_select));
        singleChoiceDialog.setOnAccessItemListener((content, position) -> {
            singleChoiceDialog.dismiss();
            return;
        });
        singleChoiceDialog.show();
        singleChoiceDialog.setBottomViewVis(View.VISIBLE);
        String[] langNameList = getResources().getStringArray(R.array.hs_lang_array);
        int lang = SpManager.IFlytek.getLang();
        NpLog.log("lang = " + lang);
        voiceNameList = getResources().getStringArray(R.array.hs_lang_0_rules);
        if (lang == 1) {
            voiceNameList = getResources().getStringArray(R.array.hs_lang_1_rules);
        }
        // Opens with the saved language pre-selected.
        singleChoiceDialog.setData(langNameList, lang);
        singleChoiceDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectIndex = singleChoiceDialog.getSelectIndex();
                voiceNameList = getResources().getStringArray(R.array.hs_lang_0_rules);
                if (selectIndex == 1) {
                    voiceNameList = getResources().getStringArray(R.array.hs_lang_1_rules);
                }

                String selectedLangName = langNameList[selectIndex];
                NpLog.log("选择的语言 = " + selectedLangName);

                // The new language keeps the voice index last saved for it. For example, choosing
                // language 1 with saved index 2 sends voiceParaArr[1][2] to the manager.
                int langVoiceName = SpManager.IFlytek.getLangVoiceName(selectIndex);
                String selectvoiceName = voiceParaArr[selectIndex][langVoiceName];
                // The language, its voice parameter and its voice index are all saved before the
                // view and manager change, so init restores the same state next time.
                SpManager.IFlytek.setLang(selectIndex);
                SpManager.IFlytek.setLangVoicePara(selectIndex, selectvoiceName);
                SpManager.IFlytek.setLangVoiceName(selectIndex, langVoiceName);
                binding.speakChatView.setUseLang(selectedLangName);
                binding.speakChatView.setUseVoiceName(voiceNameList[langVoiceName]);
                chatManager.setRule(selectvoiceName);
                dialog.cancel();
            }
        });
    }

    // 每种语言可选的语音角色参数，下标依次为语言、角色
    String[][] voiceParaArr = {
        {"x4_lingxiaoying_assist", "aisxping", "aisjinger"}

        , {"aisjiuxu", "aisxping", "x4_enus_catherine_profnews"}

    };

    /**
     * 选择语音
     */
    private void showSelectPlayRuleDialog() {
        // Offers the voices of the current language and saves the chosen index and its parameter
        // for that language only.
        singleChoiceDialog = new SingleChoiceDialog(this);
        singleChoiceDialog.setTitleText(getString(R.string.hs_rule_select));
        singleChoiceDialog.setOnAccessItemListener((content, position) -> {
            singleChoiceDialog.dismiss();
            return;
        });
        singleChoiceDialog.show();
        singleChoiceDialog.setBottomViewVis(View.VISIBLE);
        voiceNameList = getResources().getStringArray(R.array.hs_lang_0_rules);
        // Read once when the dialog opens; confirm uses this value even if the language was
        // changed since.
        int lang = SpManager.IFlytek.getLang();
        if (lang == 1) {
            voiceNameList = getResources().getStringArray(R.array.hs_lang_1_rules);
        }
        int voiceIndex = SpManager.IFlytek.getLangVoiceName(lang);
        NpLog.log("voiceName = " + voiceIndex);
        singleChoiceDialog.setData(voiceNameList, voiceIndex);
        singleChoiceDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectIndex = singleChoiceDialog.getSelectIndex();
                // The index into voiceParaArr must match the order of the voice-name array shown
                // in the dialog.
                String voiceName = voiceParaArr[lang][selectIndex];
                NpLog.log("选择的角色 = " + voiceNameList[selectIndex]);
                SpManager.IFlytek.setLangVoiceName(lang, selectIndex);
                SpManager.IFlytek.setLangVoicePara(lang, voiceName);
                binding.speakChatView.setUseVoiceName(voiceNameList[selectIndex]);
                chatManager.setRule(voiceName);
                dialog.cancel();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The record is uploaded before the default back handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            addMessage();
        }
        return super.onKeyDown(keyCode, event);
    }

    void addMessage() {
        // Needs at least one message and a received AI answer; a question without any answer is
        // never uploaded.
        if (messageList != null && messageList.size() >= 1) {
            if (isAiResponse) {
                HeadsetParams params = new HeadsetParams();
                params.starttime = startTime;
                // A new session sends now as its endtime; a continued session sends its sessionid
                // instead.
                if (TextUtils.isEmpty(sessionId)) {
                    params.endtime = (int) (System.currentTimeMillis() / 1000);
                } else {
                    params.sessionid = sessionId;
                }
                params.infotype = 2;
                params.list = messageList;
                NpLog.log("上传的消息是 = "+new Gson().toJson(params));
                // The result is ignored either way, so a failed upload is not retried or reported.
                NineSDK.headset().postRecord(params, new OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailed(int errCode, Throwable throwable) {
                    }
                });
            }
        }
    }

    /**
     * Not all permissions granted finishes the screen. A denial with never set shows a notice and
     * then finishes.
     */
    private OnPermission permission = new OnPermission() {
        @Override
        public void hasPermission(List<String> granted, boolean all) {
            // Any permission left ungranted closes the screen.
            if (!all) {
                finish();
            }
        }

        @Override
        public void noPermission(List<String> denied, boolean never) {
            // A plain denial does nothing here; only a permanent denial shows the notice, and
            // confirming it closes the screen.
            if (never) {
                showMessageDialog(getString(R.string.hs_record_refuse_msg), "").setMode(1)
                    .setConfirmText(getString(R.string.dialog_know))
                    .setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).show();

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any recording or reply still running when the screen goes away.
        chatManager.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.speakChatView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.speakChatView.onPause();
    }

    void checkRecordPermission() {
        String[] permissions = PermissionContract.Group.RECORD;
        // Nothing happens when the record group is already granted. Back and outside taps are
        // disabled, so the user must either confirm, which requests the permission, or cancel,
        // which closes the screen.
        if (!hasPermission(permissions)) {
            showPermissionDialog(getString(R.string.hs_record_title),
                getString(R.string.hs_record_text))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    requestPermission(permissions, permission);
                })
                .setOnCancelListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).setOnBackOutside(false).showBottom();
        }
    }
}
