/*
 * A fragment that lists music the user can push to a watch, and hands one chosen track to
 * SendMusicActivity. Its arguments carry a source mode and the tracks already on the watch.
 * onRefresh is registered with the list view and runs on each resume: it loads stored music, or in
 * mode 1 queries the phone's media store. In mode 1, local tracks that match a watch track by name
 * and size are flagged as sent. A sync request must pass connection and selection checks before
 * the send screen opens, and a failed send shows a dialog at most once per attempt.
 */
package com.velrobex.watch.ui.music;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.source.MediaStoreSearch;
import com.velrobex.watch.music.ui.DownListMusicUiKit;
import com.velrobex.watch.music.wigets.toast.MToast;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.model.music.WMusic;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownMusicUiKit extends DownListMusicUiKit implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument key for the source mode; LocalMusicActivity also reads its launch intent extra
     * under this key before passing it on.
     */
    public static final String SOURCE_MODEL="model";
    private MessageDialog musicDialog;
    /**
     * Name of the private preferences file that holds the tip flag.
     */
    private final String TIPS_NAME="tips";
    private final String TIPS_VALUE="Tvalue";
    private SharedPreferences preferences;
    private TextView notice_tv;
    /**
     * Set when the send-failure dialog is shown and cleared each time the send screen is opened,
     * so a second failure before the next send gets a toast instead of a new dialog.
     */
    private AtomicBoolean isShowed=new AtomicBoolean(false);
    /**
     * Tracks already on the watch, taken from the "list" argument and compared against media store
     * tracks in mode 1.
     */
    private List<WMusic> musicList=new ArrayList<>();
    /**
     * 0：所有
     * 1：本地
     */
    private int model;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the mode stays 0 and musicList keeps its empty list.
        if (getArguments()!=null){
            model=getArguments().getInt(SOURCE_MODEL);
            musicList=getArguments().getParcelableArrayList("list");
        }
    }

    private TextView tvEmpty;
    private View llEmpty;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences are loaded here, so setTips and isTips can only be used after the view is
        // created.
        preferences=getActivity().getSharedPreferences(TIPS_NAME, Context.MODE_PRIVATE);
        // Passes this fragment to the list view as its refresh target, so onRefresh runs when the
        // list reloads.
        musicView.setRefreshLoad(this );
        notice_tv=view.findViewById(R.id.notice_tv);
        tvEmpty=view.findViewById(R.id.tvEmpty);
        tvEmpty.setText(R.string.hs_music_no_down_music);
        llEmpty=view.findViewById(R.id.llEmpty);
        WearDevice device= WearManager.getClient().getWearDevice();
        if (device!=null) {
            WBuild.is230Watch(device.getDeviceId());
        }
        notice_tv.setText(R.string.sync_max_notice_ble);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment becomes visible again, for example after
        // returning from SendMusicActivity.
        musicView.onRefreshMusic();
    }

    @Override
    public void onRefresh() {
        // A refresh can arrive after the fragment is detached or before the list view exists; both
        // cases are ignored.
        if (!isAdded()||musicView==null){
            return;
        }
        // Loaded before the mode check but shown only when the mode is not 1.
        List<Music> list=loadDbMusic();
        if (model==1){
            // The media store result is posted to the list view, so the views are updated on its
            // UI thread.
            MediaStoreSearch.getLocalMusics(getActivity(), new MediaStoreSearch.OnGetMusicCallBack() {
                @Override
                public void onMusics(List<Music> data) {
                    musicView.post(new Runnable() {
                        @Override
                        public void run() {
                             // A null result is treated as an empty list, so the filter still runs
                             // and the empty view is shown below.
                             musicView.setDatas(filterSendedByNameAndSize(musicList, data==null?new ArrayList<Music>():data));
                            musicView.disRefresh();
                            if (data==null||data.size()<1){
                                llEmpty.setVisibility(View.VISIBLE);
                                notice_tv.setVisibility(View.GONE);
                            }else {
                                llEmpty.setVisibility(View.GONE);
                                notice_tv.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }

            });
        }else {
            // Other modes show the stored list at once and leave the empty view and notice as they
            // are.
            musicView.setDatas(list);
            musicView.disRefresh();
        }
    }

    /**
     *过滤已发送的Music
     */
    private List<Music> filterSended(List<Music> watch,List<Music> local){
        // Marks each local track whose non-empty file path equals a watch track's path; the copies
        // hold the same Music objects, so the flags also appear in the input list.
        List<Music> watchs=new ArrayList<>(watch);
        List<Music> locals=new ArrayList<>(local);
        for (int i = 0; i < locals.size(); i++) {
            String filepath=locals.get(i).getFilepath();
            for (Music music:watchs){
                String otherPath=music.getFilepath();
                if (!TextUtils.isEmpty(filepath)&&filepath.equals(otherPath)){
                    locals.get(i).setHasSend(true);
                }
            }
        }
        return locals;
    }

    /**
     * Flags a local track as sent when its size equals a watch track's size and either the names
     * are equal or the local name is at least 32 bytes long and contains the watch name; for
     * example, watch "Song" at 4000 bytes flags local "Song" at 4000 bytes but not at 3999.
     */
    private List<Music> filterSendedByNameAndSize(List<WMusic> watch,List<Music> local){
        List<WMusic> watchs=new ArrayList<>(watch);
        List<Music> locals=new ArrayList<>(local);


        // A watch track with an empty name never matches, because the name check below fails
        // first.
        for (WMusic music:watchs){
            String watchName=music.getName();
            long watchSize=music.getSize();
            for (int i = 0; i < locals.size(); i++) {
                String localName=locals.get(i).getName();
                long size=locals.get(i).getSize();
                if (!TextUtils.isEmpty(watchName)&&size==watchSize){
                    // The 32-byte test counts the name's bytes in the default charset, not its
                    // characters, and only then allows a partial match on the local name.
                    if (musicNameFilter(localName).equals(musicNameFilter(watchName))||
                            (musicNameFilter(localName).getBytes().length>=32&&
                                    musicNameFilter(localName).contains(musicNameFilter(watchName)))){
                        locals.get(i).setHasSend(true);
                    }
                }
            }
        }
        // The copied list shares its Music objects with local, so returning local still carries
        // the flags set above.
        return local;
    }
    public static String musicNameFilter(String name){

        // String.valueOf turns a null name into the text "null", so the equals and contains calls
        // above never receive null.
        return String.valueOf(name);
    }
    /**
     * 设置不在弹出提示框
     */
    public void setTips(boolean isTips){
        // commit writes the flag synchronously; until it is first stored, isTips reports true.
        preferences.edit().putBoolean(TIPS_VALUE,isTips).commit();
    }

    public boolean isTips() {
        return preferences.getBoolean(TIPS_VALUE,true);
    }

    @Override
    protected void onSyncToWatch(View view, List<Music> music) {

        // Checks run in this order: a sync already running, a disconnected client, no device, an
        // empty selection, then more than one track; each failure shows a toast and stops.
        if (WearManager.getClient().isExecute(WearCode.HISTORY)){
            MToast.show(getActivity(),getActivity().getString(R.string.send_sycn_ing_music));
            return;
        }
        if (!WearManager.getClient().isConnected()){
            MToast.show(getActivity(),getActivity().getString(R.string.send_sycn_music_dis));
            return;
        }
        WearDevice device= WearManager.getClient().getWearDevice();
        if (device==null){
            MToast.show(getActivity(),    getActivity().getString(R.string.send_sycn_music_dis));
            return;
        }
        if (music==null||music.size()==0){
            MToast.show(getActivity(),getActivity().getString(R.string.send_check_music_msg));
            return;
        }
        WBuild.is230Watch(device.getDeviceId());
        //最多1首
        if (music.size()>1){
            MToast.show(getActivity(),getActivity().getString(R.string.hs_send_max_f_music_ble));
            return;
        }
        //直接跳转
        gotoSendView(music);
    }

    /**
     * 跳转到发送界面
     */
    private void gotoSendView(List<Music> music){
        // Clearing isShowed lets the next send failure show the dialog again.
        isShowed.set(false);
        showDelectView(false);
        Intent intent=new Intent(getActivity(), SendMusicActivity.class);
        List<Music> musics=new ArrayList<>(music);
        // The tracks go in as an ArrayList extra, which SendMusicActivity reads back with
        // getSerializableExtra under the same key.
        intent.putExtra("musics", new ArrayList<Music>(musics));
        // The result comes back through onActivityResult, where only result code 565 opens the
        // failure dialog.
        startActivityForResult(intent,564);
    }
    /**
     * Replaces any open dialog; confirming opens OpenMobileActivity, while cancelling stores false
     * through setTips and then continues to the send screen with the same tracks.
     */
    private void showWrangDialog(final List<Music> musics){
        if (musicDialog!=null){
            musicDialog.dismiss();
            musicDialog=null;
        }
        musicDialog=new MessageDialog(getActivity());
        musicDialog.setTitleText(getString(R.string.send_unbond_title));
        musicDialog.setMessage(getString(R.string.send_unbond_msg));
        musicDialog.setCancelText(getString(R.string.send_btn_no));
        musicDialog.setConfirmText(getString(R.string.send_btn_what));
        musicDialog.setOnConfirmListener((dialog, which) -> {
            dialog.dismiss();
            startActivity(new Intent(getActivity(), OpenMobileActivity.class));
        });
        musicDialog.setOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                setTips(false);
                gotoSendView(musics);
            }
        });
        musicDialog.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a normal finish, is ignored.
        if (resultCode==565){
            showSendFailDialog();
        }
    }
    private void showSendFailDialog(){
        // Any earlier dialog is dismissed first, so musicDialog holds at most one dialog.
        if (musicDialog!=null){
            musicDialog.dismiss();
            musicDialog=null;
        }
        // A repeat failure after the dialog was already shown for this send attempt gets a toast
        // instead.
        if (isShowed.get()){
            MToast.showWrong(getActivity(),getString(R.string.sync_fail_toast));
            return;
        }
        isShowed.set(true);
        musicDialog=new MessageDialog(getActivity());
        musicDialog.setTitle(getString(R.string.send_unbond_title));
        musicDialog.setMessage(getString(R.string.send_unbond_msg));
        musicDialog.setCancelText(getString(R.string.send_btn_no2));
        musicDialog.setConfirmText(getString(R.string.send_btn_what));
        musicDialog.setOnConfirmListener((dialog, which) -> {
            dialog.dismiss();
            startActivity(new Intent(getActivity(), OpenMobileActivity.class));
        });
        // Cancel only closes the dialog and leaves the tip flag unchanged.
        musicDialog.setOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        musicDialog.show();
    }
}
