/*
 * Sends a file to the device in a chain of steps, each started by the previous response.
 * writeFileInfo sends an info request. When the reply reports success, OnLeCallback starts the
 * file write with this object as the write callback, and onWriteSuccess saves a verification value
 * and starts a timeout. When the device later sends a packet whose id equals TYPY_VERCODE,
 * onReceiveData waits 300 ms on the main thread, stops the timer, and sendVerCode sends that value
 * in a WRITE_VERCODE packet. The reply to that packet goes to the caller's callback. writeFile is
 * a separate direct write with no info step, timeout or verification.
 */
package com.alvivik.wear.core;

import android.os.Handler;
import android.os.Looper;

import com.bluetooth.ble.utils.DataUtil;
import com.bluetooth.ble.write.WriteCallback;
import com.bluetooth.ble.write.WriteEnty;
import com.alvivik.wear.aop.FileSendAopHelper;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.model.WearPacket;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class LeWriteFileBuffer implements IWriteFileBuffer, WriteCallback {

    /**
     * Standard Bluetooth base-UUID form; every request and write in this class targets this
     * characteristic.
     */
    public static final UUID WRITE_FILE_CHARACT = UUID.fromString("00002ae0-0000-1000-8000-00805f9b34fb");

    /**
     * Compared with the id of incoming packets in onReceiveData; WRITE_VERCODE is the id of the
     * packet sendVerCode builds.
     */
    public static final byte[] TYPY_VERCODE = {5,(byte)0x20};
    public static final byte[] WRITE_VERCODE = {4,(byte)0x23};

    private Timer timer;
    /**
     * Milliseconds allowed after a queued write before the timeout failure; setTimeOut affects
     * only timers started afterwards.
     */
    private long timeOut = 10000;
    /**
     * leCall tracks the running file write and leCalldata the info or verification request; cancel
     * stops both.
     */
    private LeCall leCall;
    private LeCall leCalldata;
    private String filePath;
    private  BasicMessager basicMessager;
    private  OnLeRequestCallBack requestCallBack;
    /**
     * Set from each successful write entry; while still null, sendVerCode sends 0.
     */
    private  Integer vercode;
    /**
     * Bound to the main looper, so the delayed verification send runs on the main thread.
     */
    private  Handler  handler;

    public LeWriteFileBuffer(BasicMessager basicMessager) {
        this.handler = new Handler(Looper.getMainLooper());
        this.basicMessager = basicMessager;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    @Override
    public void writeFileInfo(long id, byte[] dirdata, String filePath, OnLeRequestCallBack requestCallBack) {
        this.filePath = filePath;
        this.requestCallBack = requestCallBack;
        // The reply is handled by OnLeCallback, which starts the actual write only on success.
        this.leCalldata = basicMessager.reqeust(id,WRITE_FILE_CHARACT,dirdata,new OnLeCallback(basicMessager,this.requestCallBack));
    }

    @Override
    public void writeFile(long id, String path, OnLeRequestCallBack callBack) {
        // Forwards write results straight to the caller; this path starts no timer and sends no
        // verification.
        this.leCall = basicMessager.writeFile(id, WRITE_FILE_CHARACT, path, new WriteCallback() {
            @Override
            public void onWriteSuccess(WriteEnty enty) {
                if(callBack!=null)
                callBack.onLeResponse(enty.getData());
            }

            @Override
            public void onProgress(long position, long count, long speed) {
                if(callBack!=null){
                    callBack.onLeProgress(position,count,speed);
                }
            }

            @Override
            public void onWriteFailed(int code, Throwable e) {
                if(callBack!=null){
                    callBack.onLeFailure(code,e.getMessage());
                }
            }

            @Override
            public void onCompleted(WriteEnty enty) {
            }
        });
    }

    @Override
    public void onReceiveData(byte[] userCallData)
    {
        //已经发送到文件发送区域
        WearPacket callReqPacket;
        // Only the id is checked, so each packet with that id schedules its own send after 300 ms.
        callReqPacket = WearPacket.format(userCallData);
        if(Arrays.equals(TYPY_VERCODE,callReqPacket.getId()))
        {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    //延时一会发送，未来得及响应，所以延时动作
                    leCalldata = sendVerCode();
                }
            },300);

        }
    }

    private LeCall sendVerCode() {
        FileSendAopHelper.getInstance().callSendVerCode();
        stopTimer();
        int verCode=0;
        if (vercode == null);
        else verCode =  vercode;
        // The payload is a one-byte array built from verCode.
        WearPacket req = WearPacket.creatSingelPacket(WRITE_VERCODE,DataUtil.intToByteLittle(verCode,1));
        //发送结束指令
        return basicMessager.reqeust(System.currentTimeMillis(), WRITE_FILE_CHARACT, req.getTotal(), new OnLeRequestCallBack<WearPacket>() {
            @Override
            public void onRequestState(int state) {
            }

            @Override
            public void onLeResponse(WearPacket result) {
                // The reply cancels any timer still running before being passed on.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (requestCallBack != null) {
                    requestCallBack.onLeResponse(result);
                }
            }

            @Override
            public void onLeFailure(int code, String message) {
                if (requestCallBack != null) {
                    requestCallBack.onLeFailure(code, message);
                }
            }

            @Override
            public void onLeProgress(long postion, long count, long speed) {

            }

        });
    }

    @Override
    public void onWriteSuccess(WriteEnty enty) {
        //对于安卓系统所有写，onWriteSuccess 实际上是已经加入到队列，后续的内容并非响应内容
        vercode = enty.getExor();
        // Each success restarts the timer, so the timeout counts from the most recent queued
        // write.
        startTimeOut(timeOut);
    }

    @Override
    public void onProgress(long position, long count, long speed) {
        if(requestCallBack!=null){
            requestCallBack.onLeProgress(position,count,speed);
        }
    }

    @Override
    public void onWriteFailed(int code, Throwable e) {
        if(requestCallBack!=null){
            requestCallBack.onLeFailure(code,e.getMessage());
        }
    }

    @Override
    public void onCompleted(WriteEnty enty) {
    }

    /**
     * Replaces any running timer with a new one-shot task; synchronized with stopTimer because the
     * task runs on the Timer's own thread.
     */
    private synchronized void startTimeOut(long time){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(leCall!=null){
                    leCall.cancel();
                    leCall = null;
                }
                if(requestCallBack!=null) {
                    // Code 16 is also the code QueueEnty uses for a timeout.
                    requestCallBack.onLeFailure(16,"send file time out");
                }
                // Inside the TimerTask this unqualified cancel() is TimerTask.cancel, not this
                // class's cancel, so leCalldata is left as is; stopTimer then discards the timer.
                cancel();
                stopTimer();
            }
        },time);
    }

    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    @Override
    public void cancel() {
        // Stops the timer first so no timeout failure is reported for a cancelled transfer.
        stopTimer();
        if(leCall!=null){
            leCall.cancel();
            leCall = null;
        }
        if( leCalldata!=null){
            leCalldata.cancel();
            leCalldata = null;
        }
    }


    /**
     * Handles the reply to the info request. It reads filePath and sets leCall on the outer
     * object, so writeFileInfo must set filePath before the reply arrives.
     */
    private class OnLeCallback implements OnLeRequestCallBack<WearPacket>{

            private OnLeRequestCallBack callBack;
            private  BasicMessager sender;

            public OnLeCallback(BasicMessager sender, OnLeRequestCallBack callBack) {
                this.callBack = callBack;
                this.sender = sender;
            }

            @Override
            public void onRequestState(int state) {
                if(callBack!=null){
                    callBack.onRequestState(state);
                }
            }

            @Override
            public void onLeResponse(WearPacket packet) {
                //成功发送
                if (packet.isSuccess()) {
                    // Passing the outer object as write callback starts the timeout and
                    // verification chain.
                    leCall = sender.writeFile(System.currentTimeMillis(), WRITE_FILE_CHARACT, filePath , LeWriteFileBuffer.this);
                }else{
                    if(callBack!=null){
                        // A rejected info request reports the packet's own state code.
                        callBack.onLeFailure(packet.getStateCode(),"send file info fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int code, String message) {
                if(callBack!=null){
                    callBack.onLeFailure(code,message);
                }
            }

            @Override
            public void onLeProgress(long postion, long count, long speed) {

            }
    }

}
