/*
 * Lists the music files stored on the watch and lets the user add or delete them. A refresh clears
 * the adapter and sends GET_FILE_LIST with a one-byte type of 2. The activity itself is the
 * callback, and the reply body is parsed as JSON into MusicFileBody, whose list fills the adapter.
 * The right toolbar button switches the adapter into selection mode, and pressing it again opens
 * showDelDialog, which sends DEL_FILE_TYPE for up to five selected items and removes them from the
 * adapter once the watch confirms. Adding music checks audio permission and opens a local music
 * screen with the current list, and the list is reloaded whenever the activity restarts.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.music.MusicFileBody;
import com.velrobex.watch.smart.model.music.WMusic;
import com.velrobex.watch.smart.view.music.WatchMusicListView;
import com.velrobex.watch.widgets.R;
import com.velrobex.watch.widgets.toast.FToast;
import com.alvivik.wear.api.CMD;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

@Route(path = "/watch/WatchMusicActivity")
public class WatchMusicActivity extends BasicSettingActivity implements OnLeSendCallBack<byte[]> {

    private WatchMusicListView musicListView;
    private TextView addMusicView;
    /**
     * color1 marks the edit state of the right button and color2 the delete state.
     */
    private int color1, color2;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return com.velrobex.watch.smart.R.layout.activity_watch_music;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicListView = findViewById(com.velrobex.watch.smart.R.id.music_list);
        addMusicView = findViewById(com.velrobex.watch.smart.R.id.addmusic_btn);
        color1 = Color.parseColor("#444444");
        color2 = Color.parseColor("#FF7253");
        showTextIconBack();
        setTitleText(getString(com.velrobex.watch.smart.R.string.watch_music_title));
        setRightRText(getString(com.velrobex.watch.smart.R.string.watch_music_edit));
        setOnLeftClickListener(view -> finish());
        setOnRightClickListener(view -> {
            // mod is the selection mode before this click.
            boolean mod = musicListView.getMusicAdapter().isSeleModle();
            setRightTextColor(mod ? color1 : color2);
            // Outside selection mode mod is false, so the ternary always picks the delete label
            // and selection mode is turned on.
            if (!mod) {
                setRightRText(getString(mod ? com.velrobex.watch.smart.R.string.watch_music_edit
                        : com.velrobex.watch.smart.R.string.watch_music_del));
                musicListView.getMusicAdapter().setSeleModle(!mod);
            } else {
                // Inside selection mode the click leads to deletion, and the color has already
                // been set back to color1 above.
                showDelDialog(mod);
            }
        });
        musicListView.setOnRefreshListener(refreshListener);
        addMusicView.setOnClickListener(view -> checkAudioPermission());
        // The first load goes through the refresh listener so that the loading dialog shows and
        // the list starts empty.
        refreshListener.onRefresh();
    }


    private SwipeRefreshLayout.OnRefreshListener refreshListener =
            () -> {
                // A refresh during selection mode is dropped, because clearing the list would
                // throw away the user's selection.
                if (musicListView.getMusicAdapter().isSeleModle()) {
                    musicListView.setRefreshing(false);
                    return;
                }
                showLoading(getString(R.string.loading_text)).show();
                // The list is emptied before the request, so if loading fails the screen shows no
                // stale entries.
                musicListView.getMusicAdapter().setList(new ArrayList<>());
                onLoadMusicList();
            };


    private boolean checkAudioPermission() {
        String[] permission;
        // API 33 and later need READ_MEDIA_AUDIO, and older versions use the storage group.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{"android.permission.READ_MEDIA_AUDIO"};
        } else {
            permission = PermissionContract.Group.STORAGE;
        }
        // Returns true only when the permission is already held. When the dialog is shown it
        // returns false, even if the user grants the permission afterwards.
        boolean has = hasPermission(permission);
        if (has) {
            gotoMusicList();
            return true;
        } else {
            showPermissionDialog(
                    getString(com.velrobex.watch.smart.R.string.audio_permiss_title)
                    , getString(com.velrobex.watch.smart.R.string.audio_permiss_msg))
                    .setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        requestPermission(permission, new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                // The local list opens only when every requested permission is
                                // granted, and a denial does nothing.
                                if (all) {
                                    gotoMusicList();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                            }
                        });
                    }).showBottom();
        }

        return false;
    }

    private void gotoMusicList() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.velrobex.watch.ui.music.LocalMusicActivity");
        intent.putExtra("model", 1);
        // The cast requires the adapter's data to be an ArrayList; it passes the watch's current
        // list to the local music screen together with the model extra of 1.
        intent.putParcelableArrayListExtra("list", (ArrayList<WMusic>) musicListView.getMusicAdapter().getData());
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back, for example from the local music screen. Unlike a
        // refresh, it neither clears the list nor shows the loading dialog.
        onLoadMusicList();
    }

    /**
     * 获取音乐列表
     */
    private void onLoadMusicList() {
        int type = 2;
        // Type 2 as one little-endian byte, giving the single-byte payload {0x02}.
        byte[] data = DataUtil.intToByteLittle(type, 1);
        DataParams params = DataParams.build2AE3(CMD.GET_FILE_LIST, data);
        WearManager.getClient().sendData(params, this);
    }

    /**
     * 删除对话弹窗
     *
     * @param mod
     */
    private void showDelDialog(boolean mod) {
        List<WMusic> musics = musicListView.getMusicAdapter().getSelectItems();
        Log.e("delMusicList: ", "=====" + new Gson().toJson(musics));
        // An empty selection just leaves selection mode, since mod is true here.
        if (musics.size() == 0) {
            upEdiOrDelState(mod);
            return;
        }
        // More than five selected items are refused with a toast, and selection mode stays on.
        if (musics.size() > 5) {
            FToast.showFace(this, getString(com.velrobex.watch.smart.R.string.watch_music_del_max));
            return;
        }
        showMessageDialog(getString(com.velrobex.watch.smart.R.string.watch_music_dl_title), "")
                .setOnCancelListener((dialog, which) -> {
                    dialog.dismiss();
                    upEdiOrDelState(mod);
                })
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    delMusicList(musics, new OnSendCallBackIml() {
                        @Override
                        public void onLeResponse(LeResponse response) {
                            // This runs only on a successful reply, because delMusicList calls
                            // onLeResponse only when isSuccess holds.
                            musicListView.getMusicAdapter().removeItems(musics);
                        }
                    });
                }).show();
    }

    /**
     * 修改编辑和删除的状态
     *
     * @param mod
     */
    private void upEdiOrDelState(boolean mod) {
        // With mod true the button goes back to the edit label and color1 and selection mode turns
        // off. With mod false the opposite happens.
        setRightRText(getString(mod ? com.velrobex.watch.smart.R.string.watch_music_edit
                : com.velrobex.watch.smart.R.string.watch_music_del));
        setRightTextColor(mod ? color1 : color2);
        musicListView.getMusicAdapter().setSeleModle(!mod);
    }

    /**
     * 删除音乐列表
     *
     * @param list
     * @param callBack
     */
    private void delMusicList(List<WMusic> list, OnLeSendCallBack callBack) {
        // Payload layout: a count byte, a type byte, then each uid as two little-endian bytes. Two
        // items with uids 5 and 300 give 02 02 05 00 2C 01.
        byte[] byteList = DataUtil.intToByteLittle(list.size(), 1);
        int type = 2;
        byte[] typeByte = DataUtil.intToByteLittle(type, 1);
        byte[] fileByte = new byte[]{};
        for (int i = 0; i < list.size(); i++) {
            byte[] file = DataUtil.intToByteLittle(list.get(i).getUid(), 2);
            fileByte = DataUtil.byteMergerAll(fileByte, file);
        }
        showLoading(getString(com.velrobex.watch.smart.R.string.watch_music_deling)).show();
        byte[] datas = DataUtil.byteMergerAll(byteList, typeByte, fileByte);
        DataParams params = DataParams.build2AE4(CMD.DEL_FILE_TYPE, datas);
        NpLog.log("删除的音乐datas = " + DataUtil.byteToHex(datas));
        WearManager.getClient().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse response) {
                dismissLoading();
                // A reply that is not a success is passed to the callback as a failure with code
                // 0.
                if (response.isSuccess()) {
                    if (callBack != null) {
                        callBack.onLeResponse(response);
                    }
                    FToast.showSuccess(WatchMusicActivity.this,
                            getString(com.velrobex.watch.smart.R.string.watch_music_del_success));
                } else {
                    if (callBack != null) {
                        callBack.onLeFailure(0, "fail");
                    }
                    FToast.showWarn(WatchMusicActivity.this,
                            getString(com.velrobex.watch.smart.R.string.watch_music_del_fail));
                }
            }

            @Override
            public void onLeFailure(int code, String msg) {
                dismissLoading();
                if (callBack != null) {
                    callBack.onLeFailure(code, msg);
                }
                FToast.showWarn(WatchMusicActivity.this,
                        getString(com.velrobex.watch.smart.R.string.watch_music_del_fail));
            }
        });
    }


    @Override
    public void onLeResponse(LeResponse<byte[]> response) {
        // Skips the view work when a reply arrives after the screen is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            musicListView.setRefreshing(false);
            dismissLoading();
            try {
                // The body is decoded with the platform default charset. A parse error is only
                // printed and leaves the list as it was, which after a refresh is empty.
                String back = new String(response.getBody());
                Gson gson = new Gson();
                MusicFileBody body = gson.fromJson(back, MusicFileBody.class);
                List<WMusic> list = body.getList();
                musicListView.getMusicAdapter().setList(list);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onLeProgress(long sendTotal, long progressTotal, long progressIndex) {

    }

    @Override
    public void onLeFailure(int code, String msg) {
        // On failure the spinner and loading dialog are stopped and the list keeps whatever it
        // held.
        if (!isFinishing() && !isDestroyed()) {
            musicListView.setRefreshing(false);
            dismissLoading();
            FToast.showWarn(this, getString(R.string.load_failed_text));
        }
    }


    @Override
    public void onChanged(int accessSuccess) {

    }
}
