/*
 * Sends training-control commands to the watch through the shared client from WearManager and
 * reports each reply to an OnWatchOrderCallBack. Each sender checks the link, encodes a small
 * payload (a one-byte value, a 4-byte start time or a JSON object), wraps it in DataParams through
 * build2AE3 or build2AE4 with a CMD code, and sends it with an AbsCallBack. AbsCallBack turns the
 * client's response into onSuccess or onFailed. When disconnected, most senders return without
 * calling the callback. onFinishGetResult is the one that reports disconnection, and it chains the
 * finish command before the result request.
 */
package com.velrobex.watch.smart.sport.api;

import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.api.CMD;

import java.util.HashMap;
import java.util.Map;

public class WatchRecord {

    /**
     * Every sender below calls this first, so state is read from the shared client at each call
     * rather than cached here.
     */
    public boolean isConnected() {
        return WearManager.getClient().isConnected();
    }

    /**
     * The type goes out as a single-byte payload of START_TRAIN.
     */
    public void onStart(int type,OnWatchOrderCallBack callBack) {
        if (!isConnected()) {
            return;
        }
        byte[] bytes = DataUtil.intToByteLittle(type,1);
        DataParams params = DataParams.build2AE3(CMD.START_TRAIN,bytes);
        WearManager.getClient().sendData(params,new AbsCallBack(callBack));
    }

    public void onPuase(OnWatchOrderCallBack callBack) {
        onPuaseOrRestar(true,callBack);
    }

    public void onResume(OnWatchOrderCallBack callBack) {
        onPuaseOrRestar(false,callBack);
    }

    public void onFinish(OnWatchOrderCallBack callBack) {
        if (!isConnected()) {
            return;
        }
        DataParams params = DataParams.build2AE3(CMD.FINISH_TRIAN,null);
        WearManager.getClient().sendData(params,new AbsCallBack(callBack));
    }

    /**
     * With onlyGetResult true, no finish command is sent and only the record for startTime is
     * requested. With false, FINISH_TRIAN is sent first, and the result record is requested only
     * after the watch acknowledges it.
     */
    public void onFinishGetResult(boolean onlyGetResult, long startTime, OnWatchOrderCallBack callBack) {
        if (!isConnected()) {
            if (callBack!= null) {
                // Code 0 with a fixed message stands for a missing link, the same code AbsCallBack
                // uses for a non-success response.
                callBack.onFailed(0,"device disconnect");
            }
            return;
        }
        if (onlyGetResult) {
            getTrainResultRecord(startTime,callBack);
            return;
        }
        // On a failed finish, its code and message are forwarded and the result record is never
        // requested.
        onFinish(new OnWatchOrderCallBack(){
            @Override
            void onSuccess(byte[] data) {
                getTrainResultRecord(startTime,callBack);
            }
            @Override
            void onFailed(int code,String msg) {
                if (callBack!= null) {
                    callBack.onFailed(code,msg);
                }
            }
        });
    }

    // Payload 0 pauses the training, 1 resumes it
    private void onPuaseOrRestar(boolean puase,OnWatchOrderCallBack callBack) {
        if (!isConnected()) {
            return;
        }
        byte[] bytes = DataUtil.intToByteLittle(puase ? 0 : 1,1);
        DataParams params = DataParams.build2AE3(CMD.STOPORRES_TRIAN,bytes);
        WearManager.getClient().sendData(params,new AbsCallBack(callBack));
    }

    public void setMaxHeartTick(boolean open,int maxHeart,OnWatchOrderCallBack callBack) {
        if (!isConnected()) {
            return;
        }
        // When open is false, 250 is sent whatever maxHeart is. When open is true, values from 0
        // to 250 pass unchanged and anything outside falls back to 250: 180 sends 180, while 300
        // or -5 sends 250.
        int real = 250;
        if (open) {
            if (maxHeart> 250 || maxHeart< 0) {
                real = 250;
            } else {
                real = maxHeart;
            }
        }
        byte[] bytes = DataUtil.intToByteLittle(real ,1);
        DataParams params = DataParams.build2AE3(CMD.TRIAN_MAXHEART,bytes);
        WearManager.getClient().sendData(params,new AbsCallBack(callBack));
    }

    public void onSetGatherRate(int rate,OnWatchOrderCallBack callBack) {
        if (!isConnected()) {
            return;
        }
        // The rate is sent as a single-byte payload of TRAIN_RATE.
        byte[] bytes = DataUtil.intToByteLittle(rate,1);
        DataParams params = DataParams.build2AE3(CMD.TRAIN_RATE,bytes);
        WearManager.getClient().sendData(params,new AbsCallBack(callBack));
    }

    public void onOpenGetRate(boolean open,OnWatchOrderCallBack callBack) {
        if (!isConnected()) {
            return;
        }
        // The switch is encoded as 1 for on and 0 for off, one byte long.
        byte b = (byte) (open ? 1 : 0);
        byte[] bytes = DataUtil.intToByteLittle(b,1);
        DataParams params = DataParams.build2AE3(CMD.TRAIN_ATUO_RATE,bytes);
        WearManager.getClient().sendData(params,new AbsCallBack(callBack));
    }

    public void setTarget(int type,float number,OnWatchOrderCallBack callBack) {
        if (!isConnected()) {
            return;
        }
        // The key "ty" is always sent. The value key depends on type: TARGET_KM uses "di",
        // TARGET_CAL uses "ca" and TARGET_TM uses "tm". Any other type sends only "ty". The number
        // is truncated toward zero, so 5.9 becomes 5.
        Map<String,Object> map = new HashMap<>();
        map.put("ty",type);
        if (type == TrainConstant.TARGET_KM) {
            map.put("di",(int)number);
        }
        if (type == TrainConstant.TARGET_CAL) {
            map.put("ca",(int)number);
        }
        if (type == TrainConstant.TARGET_TM) {
            map.put("tm",(int)number);
        }
        // HashMap gives no key order, so "ty" and the value key may appear in either order in the
        // JSON.
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Log.e("设置运动目标: ",json);
        // Unlike the one-byte commands, this goes through build2AE4 as the JSON text's bytes in
        // the platform default charset.
        DataParams params = DataParams.build2AE4(CMD.TRIAN_TARGET,json.getBytes());
        WearManager.getClient().sendData(params,new AbsCallBack(callBack));
    }

    public void getTrainResultRecord(long startTime,OnWatchOrderCallBack callBack) {
        // The cast keeps only the low 32 bits of startTime, so 4294967297 becomes 1 before it is
        // packed into four bytes.
        byte[] bytes = DataUtil.intTo4ByteLittle((int)startTime);
        DataParams params = DataParams.build2AE4(CMD.GET_TRAIN_RES_RECORD,bytes);
        WearManager.getClient().sendData(params,new AbsCallBack(callBack));
    }

    /**
     * Adapts the client's callback to OnWatchOrderCallBack, and a null callBack is allowed
     * everywhere. A successful response passes its body to onSuccess, and a non-success response
     * becomes onFailed(0, "fail"). A transport failure forwards the client's own code and message,
     * while progress and change events are ignored.
     */
    private class AbsCallBack implements OnLeSendCallBack<byte[]> {

        private OnWatchOrderCallBack callBack;

        public AbsCallBack(OnWatchOrderCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onLeResponse(LeResponse<byte[]> response) {
            if (response.isSuccess()) {
                if (callBack != null) {
                    callBack.onSuccess(response.getBody());
                }
            } else {
                if (callBack != null) {
                    callBack.onFailed(0,"fail");
                }
            }
        }

        @Override
        public void onLeFailure(int code, String error) {
            if (callBack != null) {
                callBack.onFailed(code,error);
            }
        }

        @Override
        public void onChanged(int i) {}

        @Override
        public void onLeProgress(long l, long l1, long l2) {}
    }
}
