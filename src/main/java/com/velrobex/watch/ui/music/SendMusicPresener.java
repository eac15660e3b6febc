/*
 * Sends tracks to the connected watch one at a time, over SPP or the default file transfer.
 * postMusic checks the connection, the list and the first file, builds a JSON header with type,
 * name and size, and starts the transfer. Each successful response marks the track sent, saves it,
 * removes it from the caller's list and calls postMusic again for the next track. isSending,
 * currMusics and the active call are shared between postMusic and the cancel paths, and onCancel
 * and diconnect reset all three.
 */
package com.velrobex.watch.ui.music;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.ICallIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.alvivik.wear.api.CMD;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import npLog.nopointer.core.NpLog;

public class SendMusicPresener {
    private ICall iCall;
    /**
     * Full list set by setMusicList and handed back whole to onSendSuccess.
     */
    private List<Music> total=new ArrayList<>();
    /**
     * Tracks started in the current chain, passed to every progress callback; cleared on cancel,
     * on disconnect and by setMusicList.
     */
    private List<Music> currMusics=new ArrayList<>();
    private AtomicBoolean isSending=new AtomicBoolean(false);
    public SendMusicPresener(){
    }
    public void setMusicList(List<Music> total){
        // A null list leaves both lists unchanged.
        if (total==null)return;
        this.total.clear();
        this.total.addAll(total);
        this.currMusics.clear();
    }
    public boolean isSending(){
        // Returns whether a send chain is in progress.
        return isSending.get();
    }
    public ICall postMusic(final List<Music> musics, final boolean isSPP, final OnSendMusicListener listener){
        // A client that is still connecting also counts as unavailable; each early failure returns
        // an ICallIml wrapping null, so callers always get an ICall back.
        if (!WearManager.getClient().isConnected()||WearManager.getClient().isConnecting()){
            if (listener!=null){
                listener.onSendFail(0,"device disconnect");
            }
            return new ICallIml(null);
        }
        if (musics==null||musics.size()==0){
            if (listener!=null){
                listener.onSendFail(0,"file list null");
            }
            return new ICallIml(null);
        }
        // Only the first entry is sent now; the caller's list is consumed from the front as each
        // send succeeds.
        final Music music=musics.get(0);
        final File file=new File(music.getFilepath());
        if (!file.exists()){
            if (listener!=null){
                listener.onSendFail(0,"file not exits");
            }
            return new ICallIml(null);
        }
        isSending.set(true);
        currMusics.add(music);
        String end=null;
        try {
            String fileName=file.getName();
            // Takes the extension including the dot; with no dot, lastIndexOf gives -1, substring
            // throws, and end stays null.
            end=fileName.substring(fileName.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String,Object> map=new HashMap<>();
        map.put("type",2);
        // Names not ending in .mp3 get the file's extension appended, or .mp3 when none was found;
        // for example, name "Song" from file "song.flac" is sent as "Song.flac".
        if (!music.getName().toLowerCase().endsWith(".mp3"))
             map.put("name",music.getName()+(TextUtils.isEmpty(end)?".mp3":end));
             else
        map.put("name",music.getName());
        // The size is the file's byte length, read when the header is built.
        map.put("size",file.length());
        String json=new Gson().toJson(map);
        NpLog.log("json = "+json);
        iCall=sendFile(isSPP, json.getBytes(), file.getPath(), new OnLeSendCallBack() {
            @Override
            public void onChanged(int state) {

                if (listener!=null){
                    listener.onConnect(state);
                }
            }

            @Override
            public void onLeResponse(LeResponse leResponse) {
                // Any response code other than 1 ends the chain without sending a cancel command
                // to the watch.
                if (leResponse.getCode()!=1){
                    onCancel(false);
                    if (listener!=null){
                        listener.onSendFail(leResponse.getCode(),"send fail");
                    }
                    return;
                }
                music.setHasSend(true);
                MTMusicPlayer.music().onSaveMusic(music);
                // The track is removed only after success, so after a failure the caller's list
                // still starts with the failed track.
                musics.remove(0);
                if (musics.size()==0){
                    isSending.set(false);
                    if (listener!=null){
                        listener.onSendSuccess(total);
                    }
                    return;
                }
                // Recursion continues with the shortened list, and isSending stays true between
                // tracks.
                postMusic(musics,isSPP,listener);
            }

            @Override
            public void onLeProgress(long total, long progress, long speed) {
                if (listener!=null){
                    listener.onProgress(SendMusicPresener.this.currMusics, music, total, progress, speed);
                }
            }

            @Override
            public void onLeFailure(int code, String errorMsg) {
                // onCancel(false) clears the shared state before the listener hears of the
                // failure.
                onCancel(false);
                if (listener!=null){
                    listener.onSendFail(code,errorMsg);
                }
            }
        });
        return iCall;
    }
    private ICall sendFile(boolean isSPP,byte[] bytes, String filePath, OnLeSendCallBack callBack){
        if (isSPP){
            // Both branches store the call in iCall as well as returning it, so onCancel and
            // diconnect can cancel it later.
            iCall=WearManager.getClient().sendSppFile(CMD.CMD_SPP_MP3.getBytes(),bytes,filePath,callBack);
        }else {
            iCall=WearManager.getClient().sendFile(CMD.MP3.getBytes(),bytes,filePath,callBack);
        }
        return iCall;
    }
    /**
     * 取消发送music
     */
    public void onCancel(boolean notifyWatch){
        // Only when notifyWatch is true is a cancel command also sent to the watch.
        if (notifyWatch){
            byte[] cancel_app=DataUtil.intToByteLittle(2,1);
            WearManager.getClient().sendData(DataParams.build2AE3(CMD.CANCEL_FILE,cancel_app),null);
        }
        currMusics.clear();
        if (iCall!=null){
            iCall.cancel();
            iCall=null;
        }
        isSending.set(false);
    }
    /**
     * 设备断开连接
     */
    public void diconnect(){
        // Same cleanup as onCancel(false), without any command sent to the watch.
        currMusics.clear();
        if (iCall!=null){
            iCall.cancel();
            iCall=null;
        }
        isSending.set(false);
    }
    public interface OnSendMusicListener{
        //failed
        void onSendFail(int code,String msg);
        //success
        void onSendSuccess(List<Music> musics);
        //progress
        void onProgress(List<Music> musics, Music music, long total, long current, long speed);
        //connect stutas
        void onConnect(int state);
    }
}
