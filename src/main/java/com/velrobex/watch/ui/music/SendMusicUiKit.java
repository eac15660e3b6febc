/*
 * Sends a list of Music tracks to the connected watch while showing the current track name, its
 * percent and a queue count. The list arrives as a serialized fragment argument, and sendLoad
 * picks one of two paths by device id. For 230 watches, aop230Fix hands only the first track to
 * the Fix230Helper singleton and gets progress and results through its callback. For all other
 * watches, SendMusicPresener.postMusic sends the whole list and reports back through this
 * fragment's OnSendMusicListener methods. While either path is busy, back presses from the toolbar
 * or the system open a dialog whose back button cancels both and closes the activity.
 */
package com.velrobex.watch.ui.music;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.ui.BasicMusicFragment;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.fix.Fix230Helper;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.dialog.LoadingView;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.toolbar.ToolBarView;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.spp.api.BluetoothStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import npLog.nopointer.core.NpLog;

/**
 * 同步音乐到手表
 * params list<Music>
 */
public class SendMusicUiKit extends BasicMusicFragment implements SendMusicPresener.OnSendMusicListener {

    protected ToolBarView toolbar;
    protected View loadingLayout;
    protected ImageView gifImageView;
    protected TextView qeueText;
    protected TextView positionText;
    protected TextView musicNameTv;

    /*SPP校验提示*/
    private LoadingView loadingView;
    private MessageDialog messageDialog;
    private static final String ARG_PARAM1 = "param1";
    private ArrayList<Music> musics;
    private SendMusicPresener musicPresener;
    private String sendTitle;
    private String sendText;
    private MessageDialog dialog;
    private TextView tvMusicSyncTitle;

    /**
     * The argument must be an ArrayList of Music, because onCreate casts it to that type.
     */
    public static SendMusicUiKit newInstance(Serializable param1) {
        SendMusicUiKit fragment = new SendMusicUiKit();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // musics stays null when no arguments were set, yet onViewCreated reads musics.size(),
            // so arguments are required.
            musics = (ArrayList<Music>) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_send_music;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolbar = view.findViewById(R.id.toolbar);
        gifImageView = view.findViewById(R.id.sending_gif);
        qeueText = view.findViewById(R.id.music_list_text);
        positionText = view.findViewById(R.id.progress_text);
        musicNameTv = view.findViewById(R.id.musicname_text);
        loadingLayout = view.findViewById(R.id.laoding_layout);
        tvMusicSyncTitle = view.findViewById(R.id.tvMusicSyncTitle);
        loadingLayout.setVisibility(View.GONE);
        toolbar.setTitleText(getString(R.string.send_music_title));

        toolbar.setRightLText(getString(R.string.hs_help));
        // Right toolbar button opens the help screen by route path.
        toolbar.setOnRightClickListener(v -> {
            FRouter.build("/watch/NewHelperActivity")
                    .navigation();
        });
        toolbar.setLeftIcon(com.velrobex.watch.widgets.R.drawable.ic_back);
        toolbar.setLeftText(getString(com.velrobex.watch.common.R.string.page_text_back));
        toolbar.setOnLeftClickListener(v -> {
            // Same check as onBackPressed, so the toolbar back button and the system back button
            // act alike.
            if (musicPresener.isSending() || Fix230Helper.getInstance().isMusic()) {
                showBackDialog();
            } else {
                getActivity().finish();
            }
        });
        // Created here, before sendLoad uses it; the toolbar back listener reads it only when
        // clicked, later.
        musicPresener = new SendMusicPresener();
        sendTitle = getString(R.string.send_file_msg_title);
        sendText = getString(R.string.send_file_thrust);
        // Starts the counter at zero done, e.g. "(0/3)" for three tracks.
        setQeueText(String.format("(%d/%d)", 0, musics.size()));
        setPositionText("0%");
        setMusicNameText("");
        // The presenter gets its own copy of the list, while this.musics keeps the original count
        // that onProgress uses as the denominator.
        sendLoad(new ArrayList<>(musics));
    }

    protected void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(R.mipmap.music_transfer).into(gifImageView);
    }

    protected void setQeueText(String text) {
        this.qeueText.setText(text);
    }

    protected void setPositionText(String text) {
        this.positionText.setText(text);
    }

    protected void setMusicNameText(String text) {
        this.musicNameTv.setText(text);
    }

    private void showLoadingView() {
        if (null != loadingView) {
            loadingView.dismiss();
            loadingView = null;
        }
        loadingView = new LoadingView(getActivity());
        loadingView.setMessages(getString(R.string.send_spp_conneting));
        loadingView.show();
    }

    private void dismissloading() {
        if (null != loadingView) {
            loadingView.dismiss();
            loadingView = null;
        }
    }

    /**
     * Closes the activity when the client is not connected or has no device, so no send starts
     * without a watch.
     */
    private void sendLoad(List<Music> music) {
        if (!WearManager.getClient().isConnected()) {
            getActivity().finish();
            return;
        }
        musicPresener.setMusicList(music);
        // Zero or one track gets the singular title; two or more get the plural one.
        if (music.size() < 2) {
            tvMusicSyncTitle.setText(R.string.sync_music_title_single);
        } else {
            tvMusicSyncTitle.setText(R.string.sync_music_title);
        }
        WearDevice wearDevice = WearManager.getClient().getWearDevice();
        if (wearDevice == null) {
            getActivity().finish();
            return;
        }

        int deviceId = wearDevice.getDeviceId();
        boolean is230Watch = WBuild.is230Watch(deviceId);
        loadingLayout.setVisibility(View.VISIBLE);
        showLoading();
        // Device ids that WBuild treats as 230 watches take the Fix230Helper path; every other id
        // goes through the presenter.
        if (WBuild.is230Watch(WearManager.getClient().getWearDevice().getDeviceId())) {
            aop230Fix(music);
        } else {
            musicPresener.postMusic(music, false, this);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (musicPresener.isSending() || Fix230Helper.getInstance().isMusic()) {
            showBackDialog();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Replaces any dialog still open. The button labelled back cancels the presenter send and the
     * Fix230Helper send, then finishes; confirm only dismisses, so sending goes on.
     */
    private void showBackDialog() {
        if (this.dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new MessageDialog(getActivity());
        dialog.setTitleText(sendTitle);
        dialog.setMessage(sendText);
        dialog.setCancelText(getString(com.velrobex.watch.common.R.string.page_text_back));
        dialog.setOnCancelListener((dialogInterface, i) -> {
            dialogInterface.dismiss();
            musicPresener.onCancel(true);
            Fix230Helper.getInstance().cancelMusic(getContext());
            getActivity().finish();
        });
        dialog.setConfirmText(getString(R.string.dialog_confirm_mustext));
        dialog.setOnConfirmListener((dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        dialog.show();
    }

    /**
     * A single-button dialog that back or an outside touch cannot close, so the user must confirm,
     * which finishes the activity.
     */
    private void showSendFinish() {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(getString(R.string.send_finish_title));
        dialog.setMessage(getString(R.string.send_finish_msg));
        dialog.setOnBackOutside(false);
        dialog.setMode(MessageDialog.MODE_SINGLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmText(getString(com.velrobex.watch.widgets.R.string.dialog_text_confirm));
        dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }


    @Override
    public void onConnect(int state) {
        // Presenter callbacks can arrive after the fragment is detached; views and getString need
        // it attached.
        if (!isAdded()) return;
        // On connection, swaps the connecting spinner for the transfer animation.
        if (state == BluetoothStatus.CONNECTED.getStatus()) {
            dismissloading();
            loadingLayout.setVisibility(View.VISIBLE);
            showLoading();
        }
    }

    @Override
    public void onSendSuccess(List<Music> musics) {
        if (!isAdded()) return;
        gifImageView.setImageResource(R.mipmap.music_transfer);
        showSendFinish();
        // Calls the presenter's diconnect once the whole list is sent.
        musicPresener.diconnect();
    }

    @Override
    public void onProgress(List<Music> musics, Music m, long total, long current, long speed) {
        if (!isAdded()) return;
        // Posted to a view so the updates run on the UI thread, whatever thread the presenter
        // calls from.
        qeueText.post(() -> {
            // Float math gives whole percent, e.g. current 1,536,000 of total 3,072,000 gives 50.
            int progress = (int) (current * 100.0f / total);
            setPositionText(progress + "%");
            setMusicNameText(m.getName());
            // Numerator is the size of the list the presenter passes, denominator the original
            // track count, e.g. "(2/5)".
            setQeueText(String.format("(%d/%d)", musics.size(), this.musics.size()));
        });
    }

    @Override
    public void onSendFail(int type, String msg) {
        if (!isAdded() || getActivity().isFinishing()) return;
        dismissloading();
        // 2: the watch has no SD card space for the music
        if (type == 2) {
            showMessageDialog(getString(R.string.sync_sdcard_toast));
        } else {
            // Any type other than 2 hides the transfer view, shows a failure toast and closes the
            // activity.
            loadingLayout.setVisibility(View.GONE);
            FToast.showWrong(getActivity(), getString(R.string.sync_fail_toast));
            getActivity().finish();
        }
    }

    /**
     * A single-button dialog that back cannot dismiss; its button closes the activity.
     */
    private void showMessageDialog(String title) {
        if (null != messageDialog) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitleText(title);
        messageDialog.setMode(MessageDialog.MODE_SINGLE);
        messageDialog.setOnBackOutside(false);
        messageDialog.setConfirmText(getString(R.string.dialog_text_goit));
        messageDialog.setOnConfirmListener((dialogInterface, i) -> {
            dialogInterface.dismiss();
            getActivity().finish();
        });
        messageDialog.show();
    }

    /**
     * Needs a non-empty list: only element 0 is sent, and the queue text is fixed at (1/1).
     */
    private void aop230Fix(List<Music> musicList) {
        NpLog.log("musicList = " + new Gson().toJson(musicList));
        Music music = musicList.get(0);
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", music.getName());
        // The size is cast to int for the map passed to Fix230Helper.
        map.put("size", (int) music.getSize());
        Fix230Helper.getInstance().startMusic(getContext(), music.getFilepath(), map);
        Fix230Helper.getInstance().setCallback(new Fix230Helper.OnCallback() {
            @Override
            public void onProgress(int progress) {
                // Callbacks may come after the activity is gone, so they return early then, and
                // otherwise hop to the UI thread.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(()->{
                    setPositionText(progress + "%");
                    setMusicNameText(music.getName());
                    setQeueText(String.format("(%d/%d)", 1, 1));
                });
            }

            @Override
            public void onResult(int type, String msg) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(()->{
                    // Type 1 is success and type 0 failure; any other type changes nothing on
                    // screen.
                    if (type == 1) {
                        gifImageView.setImageResource(R.mipmap.music_transfer);
                        showSendFinish();
                    } else if (type == 0) {
                        FToast.showWrong(getActivity(), getString(R.string.sync_fail_toast));
                        getActivity().finish();
                    }
                });
            }
        });
    }
}
