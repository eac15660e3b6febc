package com.velrobex.watch.smart.sport.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.velrobex.watch.smart.sport.api.ITrainRecordAPI;
import com.velrobex.watch.smart.sport.api.OnTrainRecordListener;
import com.velrobex.watch.smart.sport.api.TrainRecordAPI;

/**
 * 运动记录服务：承载一次运动的 TrainRecordAPI（定位、计时、手表指令、上传），RecordManager 绑定使用
 */
public class RecordService extends Service {
    private TrainRecordAPI recordAPI;
    private final RecordBinder binder = new RecordBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        recordAPI = new TrainRecordAPI(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        recordAPI.onRecodeDestroy();
        super.onDestroy();
    }

    public class RecordBinder extends Binder {
        /**
         * 返回服务中的运动接口，listener 接收它的全部回调
         */
        public ITrainRecordAPI getService(OnTrainRecordListener listener) {
            recordAPI.setOnTrainRecordListener(listener);
            return recordAPI;
        }
    }
}
