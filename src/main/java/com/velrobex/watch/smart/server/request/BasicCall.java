/*
 * Base for watch requests. Each send builds a MessageBody for one channel, hands it to WearKitAPI,
 * and keeps the returned LeCall in leCall and the command bytes in order. Raw OnLeRequestCallBack
 * listeners are wrapped in OnLeRequestCallBackIml; OnLeSendCallBack listeners are wrapped in
 * OnResultCallBack, which turns each WearPacket into a LeResponse. The constructor registers the
 * instance as a connection listener, a failed connection cancels the pending call, and release()
 * unregisters it.
 */
package com.velrobex.watch.smart.server.request;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

public abstract class BasicCall implements ICall, OnWearConnectCallBack<WearDevice> {
    private final static String TAG = "BasicCall: ";

    /**
     * Command bytes of the latest send that sets it, returned by getOrder().
     */
    protected byte[] order;

    /**
     * volatile, so a value written by a callback on another thread is seen by isExecuted().
     */
    protected volatile boolean execute;

    protected LeCall leCall;

    /**
     * Action run by postCallBack only when the listener is not null, which spares each callback
     * its own null check.
     */
    protected interface CAll {
        void run(OnLeSendCallBack callBack);
    }


    public BasicCall() {
        // Stays registered until release() is called.
        WearKitAPI.getWatchApi().addOnWearConnectCallBack(this);
    }

    /**
     * Every send overwrites leCall, so cancel() can only abort the most recent call.
     */
    protected ICall send2AE0Message(CMD cmd, byte[] data, OnLeRequestCallBack<WearPacket> requestCallBack) {
        this.order = cmd.getBytes();
        MessageBody messageBody = MessageBody.build2AE0(cmd.getBytes(), data);
        leCall = WearKitAPI.getWatchApi().sendMessage(messageBody, new OnLeRequestCallBackIml(requestCallBack));
        return this;
    }

    public ICall send2AE1Message(CMD cmd, byte[] data, OnLeRequestCallBack<WearPacket> requestCallBack) {
        this.order = cmd.getBytes();
        MessageBody messageBody = MessageBody.build2AE1(cmd.getBytes(), data);
        leCall = WearKitAPI.getWatchApi().sendMessage(messageBody, new OnLeRequestCallBackIml(requestCallBack));
        return this;
    }

    protected ICall send2AE3Message(CMD cmd, byte[] data, OnLeRequestCallBack<WearPacket> requestCallBack) {
        this.order = cmd.getBytes();
        MessageBody messageBody = MessageBody.build2AE3(cmd.getBytes(), data);
        leCall = WearKitAPI.getWatchApi().sendMessage(messageBody, new OnLeRequestCallBackIml(requestCallBack));
        return this;
    }

    protected ICall send2AE4Message(CMD cmd, byte[] data, OnLeRequestCallBack<WearPacket> requestCallBack) {
        this.order = cmd.getBytes();
        MessageBody messageBody = MessageBody.build2AE4(cmd.getBytes(), data);
        leCall = WearKitAPI.getWatchApi().sendMessage(messageBody, new OnLeRequestCallBackIml(requestCallBack));
        return this;
    }


    /**
     * connectType TYPE_2AE0 sends on 2AE0, TYPE_2AE4 on 2AE4, and any other value on 2AE3. Unlike the other send
     * methods, this one leaves order unchanged.
     */
    public ICall sendDataMessage(int connectType, byte[] order, byte[] data, OnLeSendCallBack callBack) {
        if (connectType == DataParams.TYPE_2AE0) {
            MessageBody messageBody = MessageBody.build2AE0(order, data);
            leCall = WearKitAPI.getWatchApi().sendMessage(messageBody, new OnResultCallBack(callBack));
        } else if (connectType == DataParams.TYPE_2AE4) {
            MessageBody messageBody = MessageBody.build2AE4(order, data);
            leCall = WearKitAPI.getWatchApi().sendMessage(messageBody, new OnResultCallBack(callBack));
        } else {
            MessageBody messageBody = MessageBody.build2AE3(order, data);
            leCall = WearKitAPI.getWatchApi().sendMessage(messageBody, new OnResultCallBack(callBack));
        }
        return this;
    }

    public ICall sendFileMessage(byte[] order, byte[] data, String filePath, OnLeSendCallBack callBack) {
        // The OnResultCallBack is wrapped again by OnLeRequestCallBackIml in the overload below,
        // so both layers clear execute.
        return sendFileMessage(order, data, filePath, new OnResultCallBack(callBack));
    }

    public ICall sendSppFileMessage(String cannel ,byte[] order, byte[] data, String filePath, OnLeSendCallBack callBack){
        this.order = order;
        // File body of type 36 on the channel the caller gives, sent through sendSppFileMessage
        // and wrapped only once, in OnResultCallBack.
        MessageBody messageBody = MessageBody.buildFileBody(36, cannel, order, filePath, data);
        leCall = WearKitAPI.getWatchApi().sendSppFileMessage(messageBody, new OnResultCallBack(callBack));
        return this;
    }

    protected ICall sendFileMessage(CMD cmd, byte[] data, String filePath, OnLeRequestCallBack<WearPacket> requestCallBack) {
        return sendFileMessage(cmd.getBytes(), data, filePath, requestCallBack);
    }


    protected ICall sendFileMessage(byte[] order, byte[] data, String filePath, OnLeRequestCallBack<WearPacket> requestCallBack) {
        this.order = order;
        // File sends through this path always use type 35 on CHANNEL_2AE0.
        MessageBody messageBody = MessageBody.buildFileBody(35, MessageBody.CHANNEL_2AE0, order, filePath, data);
        leCall = WearKitAPI.getWatchApi().sendFileMessage(messageBody, new OnLeRequestCallBackIml(requestCallBack));
        return this;
    }


    protected void cancleSendFile(int connectype) {
        // 通过2AE3通道发送取消文件传输指令
        byte[] temps = DataUtil.intToByteLittle(connectype, 1);
        // Going through send2AE3Message sets order to CANCEL_FILE's bytes and points leCall at the
        // cancel message, no longer at the transfer.
        send2AE3Message(CMD.CANCEL_FILE, temps, null);
    }


    protected void postCallBack(OnLeSendCallBack callBack, CAll call) {
        if (callBack != null) {
            call.run(callBack);
        }
    }

    @Override
    public byte[] getOrder() {
        return order;
    }

    @Override
    public boolean isExecuted() {
        return execute;
    }

    @Override
    public void cancel() {
        // Only the local call is aborted; nothing is sent to the watch.
        if (leCall != null) {
            leCall.cancel();
            leCall = null;
        }
    }

    @Override
    public void onConnected(WearDevice model) {

    }

    @Override
    public void onConnecting(WearDevice model) {

    }

    @Override
    public void onConnectState(WearDevice status, int desc) {

    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int state, String decs) {
        // A failed connection aborts the pending call; the other connection events are ignored.
        cancel();
    }

    public void release() {
        // Undoes the registration made in the constructor.
        WearKitAPI.getWatchApi().removeOnWearConnectCallBack(this);
    }

    /**
     * Forwards every event to the wrapped listener unchanged; it clears execute on response or
     * failure but leaves leCall set.
     */
    private class OnLeRequestCallBackIml implements OnLeRequestCallBack<WearPacket> {
        private OnLeRequestCallBack resultCall;

        public OnLeRequestCallBackIml(OnLeRequestCallBack callBack) {
            this.resultCall = callBack;
        }

        @Override
        public void onRequestState(int state) {
            if (resultCall != null) {
                resultCall.onRequestState(state);
            }
        }

        @Override
        public void onLeResponse(WearPacket packet) {
            execute = false;
            if (resultCall != null) {
                resultCall.onLeResponse(packet);
            }
        }

        @Override
        public void onLeProgress(long total, long progress, long speed) {
            if (resultCall != null) {
                resultCall.onLeProgress(total, progress, speed);
            }
        }

        @Override
        public void onLeFailure(int code, String msg) {
            execute = false;
            if (resultCall != null) {
                resultCall.onLeFailure(code, msg);
            }

        }
    }

    /**
     * Turns packets into a LeResponse for an OnLeSendCallBack. A single resp object is reused by
     * each wrapper instance.
     */
    protected class OnResultCallBack implements OnLeRequestCallBack<WearPacket> {
        private OnLeSendCallBack callBack;
        private LeResponse resp = new LeResponse();

        public OnResultCallBack(OnLeSendCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onRequestState(int state) {
            postCallBack(callBack, new CAll() {
                @Override
                public void run(OnLeSendCallBack callBack) {
                    callBack.onChanged(state);
                }
            });
        }

        @Override
        public void onLeResponse(WearPacket wearPacket) {
            // Clearing leCall here means a later cancel() does nothing for a call that has already
            // finished.
            leCall = null;
            execute = false;
            // The message is "OK" even for a packet that is not successful; the listener judges
            // the outcome from the state code.
            resp.setMessage("OK");
            // When a subclass's onResult returns true, the listener is not called and resp gets
            // neither code nor body.
            if (!onResult(wearPacket, resp)) {
                resp.setCode(wearPacket.getStateCode());

                resp.setBody(wearPacket.getDatas());
                postCallBack(callBack, new CAll() {
                    @Override
                    public void run(OnLeSendCallBack callBack) {
                        callBack.onLeResponse(resp);
                    }
                });
            }
        }

        @Override
        public void onLeProgress(long total, long progress, long speed) {
            postCallBack(callBack, new CAll() {
                @Override
                public void run(OnLeSendCallBack callBack) {
                    callBack.onLeProgress(total, progress, speed);
                }
            });
        }

        @Override
        public void onLeFailure(int code, String msg) {
            leCall = null;
            execute = false;
            postCallBack(callBack, new CAll() {
                @Override
                public void run(OnLeSendCallBack callBack) {
                    callBack.onLeFailure(code, msg);
                }
            });

        }

        /**
         * true 消耗事件，false 不消耗
         *
         * @param wearPacket
         * @param resp
         * @return
         */
        protected boolean onResult(WearPacket wearPacket, LeResponse resp) {
            // By default the event is not consumed, so the listener always receives the response.
            return false;
        }
    }

}
