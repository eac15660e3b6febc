/*
 * Shows one past AI conversation and lets the user continue it by text or by voice. The screen
 * reads the session id and start time from its intent and loads that session's messages from the
 * headset service into the list. For each typed message it appends the user's line and a
 * placeholder AI line, then starts the AI chat. Streamed AI replies are gathered in a buffer and
 * written into that placeholder on the UI thread. Messages exchanged here are collected in
 * messageList and posted to the service as one batch when the activity is destroyed.
 */
package com.jalriria.headset.app.ui.talk.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.chat.ChatStatus;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindTitleActivity;
import com.jalriria.headset.app.databinding.ActivityHeadsetTalkRecordDetailBinding;
import com.jalriria.headset.app.ui.talk.AITalkActivity;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.sp.SpManager;
import com.jalriria.headset.useImpl.talk.AITalkCallback;
import com.jalriria.headset.useImpl.talk.AITalkManager;
import com.google.gson.Gson;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.headset.HeadsetMessage;
import com.bralelio.net.model.headset.HeadsetParams;
import com.bralelio.net.model.headset.HeadsetRecordDetail;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

/** 聊天记录详情 */
public class TalkRecordDetailActivity
        extends BaseBindTitleActivity<ActivityHeadsetTalkRecordDetailBinding> {
    private String sessionId;
    /**
     * Read with getIntExtra, so the caller must put it as an int. It is 0 when the extra is
     * absent.
     */
    private int startTime;
    private TalkDetailAdapter adapter;
    /**
     * Created lazily by initAiTalk on the first text message; null until then.
     */
    AITalkManager aiTalkManager = null;
    /**
     * Rows shown by the adapter. The last row is the one that streamed AI replies are written
     * into.
     */
    private List<TalkRecordDetailBean> dataList = new ArrayList<>();
    /**
     * Messages sent or received on this screen, in service form (4 for the user, 5 for the AI).
     * addMessage uploads them.
     */
    private List<HeadsetMessage> messageList = new ArrayList<>();
    /** ai回复的缓存 */
    private StringBuffer aiResponseBuffer = new StringBuffer();

    @Override
    protected ActivityHeadsetTalkRecordDetailBinding loadBinding() {
        return ActivityHeadsetTalkRecordDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initStatusBar().keyboardEnable(true).init();
        initView();
    }

    private void initView() {
        binding.includeTitle.barview.setTitleText(R.string.hs_headset_chat_record);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(linearLayoutManager);

        // Both extras come from TalkRecordActivity. The same pair is forwarded to the voice screen
        // and used when uploading.
        sessionId = getIntent().getStringExtra("sessionId");
        startTime = getIntent().getIntExtra("startTime", 0);

        adapter = new TalkDetailAdapter(this, dataList);
        binding.recyclerView.setAdapter(adapter);
        loadData(sessionId);

        // 初始化事件
        initEvent();
    }

    /** 初始化事件 */
    private void initEvent() {
        // 跳转AI语音对话界面
        binding.ivVoice.setOnClickListener(
                view -> {
                    // Opens AITalkActivity with the same session id and start time.
                    Intent intent = new Intent(this, AITalkActivity.class);
                    intent.putExtra("sessionId", sessionId);
                    intent.putExtra("startTime", startTime);
                    startActivity(intent);
                });

        // 文本对话
        binding.ivSend.setOnClickListener(
                (view) -> {
                    // Input that is only whitespace counts as empty and is ignored. The input box
                    // is cleared only after the text has been handed to chatWithText.
                    String text = binding.etInput.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    // 文本对话
                    chatWithText(text);

                    binding.etInput.setText("");
                });
    }

    void loadData(String sessionId) {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text))
                .setOnBackOutside(false)
                .show();
        NineSDK.headset()
                .getRecordDetail(
                        sessionId,
                        new OnRequestCallBack<List<HeadsetRecordDetail>>() {
                            @Override
                            public void onSuccess(List<HeadsetRecordDetail> result) {
                                // A null or empty result just closes the loading dialog and leaves
                                // the list empty.
                                if (result == null || result.size() < 1) {
                                    runOnUiThread(() -> dismissLoading());
                                    return;
                                }
                                runOnUiThread(
                                        () -> {
                                            for (HeadsetRecordDetail item : result) {
                                                // The service content type is shifted by 4 to get
                                                // the adapter's msgType. Type 4 becomes 0 (user,
                                                // right side) and type 5 becomes 1 (AI, left side),
                                                // matching the types used in messageList.
                                                dataList.add(
                                                        new TalkRecordDetailBean(item.contenttype - 4, item.content));
                                            }
                                            adapter.notifyDataSetChanged();
                                            dismissLoading();
                                        });
                            }

                            @Override
                            public void onFailed(int code, Throwable throwable) {
                                // Failure only closes the dialog and shows a network warning.
                                runOnUiThread(
                                        () -> {
                                            dismissLoading();
                                            FToast.showWarn(getThis(), R.string.ai_net_error);
                                        });
                            }
                        });
    }

    /** 文本对话 */
    void chatWithText(String text) {
        // 初始化sdk
        initAiTalk();

        // The user row, the placeholder AI row and the adapter refresh all happen before
        // startWithText. That way the placeholder is already the last row when replies arrive.
        dataList.add(new TalkRecordDetailBean(0, text));
        messageList.add(new HeadsetMessage(4, text));

        dataList.add(new TalkRecordDetailBean(1, "......")); // ai回复中
        adapter.notifyDataSetChanged();
        aiTalkManager.startWithText(this, text);
    }

    void initAiTalk() {
        if (aiTalkManager == null) {
            // The callback is registered only once, when the manager is first created, and later
            // messages reuse it.
            aiTalkManager = AITalkManager.getInstance(this);
            String lang = SpManager.IFlytek.getLangVoicePara(SpManager.IFlytek.getLang());
            aiTalkManager.setRule(lang);
            // 回调
            aiTalkManager.setCallback(
                    new AITalkCallback() {
                        @Override
                        public void onAudioToText(ASRStatus status, String text) {}

                        @Override
                        public void onAiResponse(ChatStatus status, String text) {
                            // The target is whichever row is last when each chunk arrives. Right
                            // after chatWithText, that is the placeholder.
                            int position = dataList.size() - 1;
                            TalkRecordDetailBean bean = dataList.get(position);
                            // START with text starts a fresh buffer, so an earlier reply does not
                            // leak into this one; CHATTING and END append. Empty chunks are
                            // skipped in every state. Example: START "Hel", CHATTING "lo" and END
                            // "!" leave "Hello!" in the row.
                            if (status == ChatStatus.START) {
                                if (!TextUtils.isEmpty(text)) {
                                    aiResponseBuffer = new StringBuffer();
                                    aiResponseBuffer.append(text);
                                }
                            } else if (status == ChatStatus.CHATTING) {
                                if (!TextUtils.isEmpty(text)) {
                                    aiResponseBuffer.append(text);
                                }
                            } else if (status == ChatStatus.END) {
                                if (!TextUtils.isEmpty(text)) {
                                    aiResponseBuffer.append(text);
                                    // 添加到缓存列表
                                    messageList.add(new HeadsetMessage(5, text));
                                }
                            }
                            // The row text is replaced with the whole buffer on every callback,
                            // including callbacks whose chunk was empty.
                            runOnUiThread(
                                    () -> {
                                        bean.message = aiResponseBuffer.toString();
                                        adapter.notifyDataSetChanged();
                                    });
                        }

                        @Override
                        public void onCurrentAction(IFlytekExecuteAction executeAction) {}

                        @Override
                        public void onError(IFlytekExecuteAction executeAction, int errCode, String message) {
                            runOnUiThread(
                                    () -> {
                                        // 根据不同的异常，展示不同的提示文案
                                        if (errCode == 18020) {
                                            FToast.showWarn(getThis(), R.string.hs_headset_error);
                                        } else if (errCode == 18801) {
                                            // 网络异常
                                            FToast.showWarn(getThis(), R.string.ai_net_error);
                                        } else {
                                            FToast.showWarn(getThis(), R.string.ai_inner_error);
                                        }
                                    });
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are uploaded after the screen is torn down, and the request result is
        // ignored either way.
        addMessage();
    }

    void addMessage() {
        // Nothing is posted when no messages were exchanged on this screen.
        if (messageList == null || messageList.size() < 1) {
            return;
        }
        HeadsetParams headsetParams = new HeadsetParams();
        headsetParams.starttime = startTime;
        headsetParams.sessionid = sessionId;
        headsetParams.infotype = 2;
        headsetParams.list = messageList;
        NpLog.log("续上传的消息是 = " + new Gson().toJson(headsetParams));
        NineSDK.headset()
                .postRecord(
                        headsetParams,
                        new OnRequestCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {}

                            @Override
                            public void onFailed(int code, Throwable throwable) {}
                        });
    }
}
