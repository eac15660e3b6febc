/*
 * Coordinates getting EPO files onto the watch. A REC_EPO packet, or a direct call, starts the
 * download through DownLoadEpo, which calls back here. Once all files are downloaded they are sent
 * one at a time as file messages, each prefixed by a header from parseEpoByte giving the file
 * count, the file's one-based position, its name and its length. A main-looper Handler turns
 * message 1 (a download reached 100%) and message 2 (all files sent) into toasts. cancel stops
 * both the download and any send in progress.
 */
package com.velrobex.watch.smart.epo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.common.util.LogUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.server.IWearServer;
import com.velrobex.watch.widgets.toast.FToast;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class EPOManager implements OnDownLoadEpoCallBack,OnWearConnectCallBack<WearDevice> {
    private static final String TAG = "EPOManager: ";
    /**
     * Both constructors create it and register this manager as its callback.
     */
    private DownLoadEpo downLoadEpo;
    private Context mContext;
    private OnEPOManagerCallBack OnEPOManagerCallBack;
    /**
     * The file send in flight, or null when none; cancel uses it to decide whether to send the
     * cancel command.
     */
    private LeCall leCall;
    /**
     * Must be set, through the two-argument constructor or setServer, before onAutoSendEPO or
     * downLoadEpoFile runs, since both dereference it.
     */
    private IWearServer server;


    public IWearServer getServer() {
        return server;
    }

    public void setServer(IWearServer server) {
        this.server = server;
    }

    public void setEPOManagerCallBack(com.velrobex.watch.smart.epo.OnEPOManagerCallBack onEPOManagerCallBack) {
        OnEPOManagerCallBack = onEPOManagerCallBack;
    }

    public EPOManager(Context context,IWearServer server){
        this.server = server;
        mContext = context;
        downLoadEpo = new DownLoadEpo(context);
        downLoadEpo.setDownLoadEpoCallBack(this);
    }

    public EPOManager(Context context){
        mContext = context;
        downLoadEpo = new DownLoadEpo(context);
        downLoadEpo.setDownLoadEpoCallBack(this);
    }
    /**
     * Bound to the main looper, so callbacks on any thread can post toasts that are shown on the
     * UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                FToast.show(mContext, mContext.getString(R.string.epo_loading_sync_ing));
            } else if (2 == msg.what){
                FToast.show(mContext, mContext.getString(R.string.epo_loading_syn_success));
            }
        }
    };

    /**
     * Ignores every packet while an UNBOND command is executing; only a packet whose id equals
     * CMD.REC_EPO starts a download.
     */
    public void onAutoSendEPO(WearPacket packet) {
        if (server.isExecuted(CMD.UNBOND.getBytes())) {
            return;
        }
        if (Arrays.equals(packet.getId(), CMD.REC_EPO.getBytes())) {
            //开始下载EPO文件
            downLoadEpoFile();
        }
    }

    public void downLoadEpoFile(){
        // Skips the download while an OTA or dial transfer is running or the device is unbinding.
        if (server.isExecuted(WearCode.OTA) || server.isExecuted(WearCode.DIAL) || server.isUnBonding()) {
            return;
        }
        LogUtil.logI("EpoFile: ", "下载EPO");
        downLoadEpo.downLoadEpoFile();
    }

    @Override
    public void onEPOFileList(List<EPOModel> files) {
        sendEpoFile(files);
    }

    @Override
    public void onDownEpoFile(int value) {
        // Only a report of exactly 100 posts the syncing toast; the values are DownLoadEpo's
        // per-file percentages.
        if(100 ==value){
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 发送epo到手环
     */
    private void sendEpoFile(List<EPOModel> files){
        // The initial list size is kept as the total, so each header can number its file even as
        // the list shrinks.
        sendEpoFiles(files.size(),files);
    }

    private void sendEpoFiles(int totalNum,List<EPOModel> files){
        EPOModel epoModel= files.get(0);
        String fileName = epoModel.getName();
        String filePath = epoModel.getFilePath();
        File file = new File(filePath);
        // The position is one-based: with two files, the first send gives 2 - (2 - 1) = 1, and the
        // second, after one removal, gives 2 - (1 - 1) = 2.
        byte[] byteId = parseEpoByte(totalNum,totalNum - (files.size()-1),fileName,file.length());
        leCall = sendFileMessage(CMD.EPO, byteId, filePath, new OnLeRequestCallBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket data) {
                // Only a successful reply removes the sent head and moves on; when the list is
                // empty, the send is cleared and the success toast is posted.
                if(data.isSuccess()){
                    files.remove(0);
                    if(files.size() == 0){
                        Log.d(TAG,"epo更新完成");
                        leCall = null;

                        mHandler.sendEmptyMessage(2);
                        return;
                    }
                    sendEpoFiles(totalNum,files);
                }
            }

            @Override
            public void onLeProgress(long total, long downLoad, long speed) {
                LogUtil.logI("downLoadEpo onDownProgress","发送:"+(total > 0 ? downLoad*100/total : 0)+"%");
            }

            @Override
            public void onLeFailure(int code, String msg) {

            }

            @Override
            public void onRequestState(int state) {


            }
        });
    }

    /**
     * 发送消息
     */
    private LeCall sendFileMessage(CMD curCmd, byte[] byteId, String sendFile, OnLeRequestCallBack<WearPacket> callBack) {
        // Wraps the command bytes, the file path and the header into a file body on channel 2AE0
        // and hands it to the watch API, returning the call so it can be cancelled.
        MessageBody body = MessageBody.buildFileBody(35,
                MessageBody.CHANNEL_2AE0,
                curCmd.getBytes(),
                sendFile,
                byteId);
        return WearKitAPI.getWatchApi().sendFileMessage(body,callBack);
    }


    /**
     * The header takes one byte each for total and current, then one byte of name length, the name
     * bytes in the platform default charset, and four bytes of file length; intValue keeps only
     * the low 32 bits of the length. Example: total 2, current 2 and the 14-byte name
     * EPO_BDS_3.lzma give 1+1+1+14+4 = 21 bytes.
     */
    public byte[] parseEpoByte(int total,int current,String name,Long fileLength){
        byte[] totalByte = DataUtil.intToByteLittle(total, 1);//1个字节表示手机总映射个数，0~255
        byte[] currentByte = DataUtil.intToByteLittle(current, 1);//1个字节表示当前文件文件映射,0~255
        byte[] fileNameByte = name.getBytes();
        byte[] fileNameLength = DataUtil.intToByteLittle(fileNameByte.length, 1);
        byte[] fileFlieLengthByte = DataUtil.intToByteLittle(fileLength.intValue(), 4);
        return DataUtil.byteMergerAll(totalByte,currentByte,fileNameLength,fileNameByte,fileFlieLengthByte);
    }

    /**
     * The download is always stopped; the cancel-file command, the call cancellation and the
     * removal of pending toasts happen only while a send is in flight.
     */
    public void cancel(){
        downLoadEpo.cancel();
        if(leCall!=null){
            byte[] data = DataUtil.intToByteLittle(5, 1);
            WearKitAPI.getWatchApi().sendMessage(MessageBody.build2AE3(CMD.CANCEL_FILE.getBytes(),data), null);
            leCall.cancel();
            leCall = null;
            if(mHandler!=null){
                mHandler.removeMessages(1);
                mHandler.removeMessages(2);
            }
        }
    }

    /**
     * Does the same as cancel.
     */
    public void relese(Context context){
        cancel();
    }
    @Override
    public void onConnecting(WearDevice device) {

    }

    @Override
    public void onConnected(WearDevice device) {

    }

    @Override
    public void onConnectFailed(WearDevice device, int errorType, String errorMsg) {

    }

    @Override
    public void onConnectState(WearDevice device, int state) {

    }
}
