/*
 * Creates one TrainRecordAPI per service instance and hands it to bound clients through
 * RecordBinder; destroying the service also destroys the record.
 */
package com.velrobex.watch.smart.sport.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.velrobex.watch.smart.sport.api.ITrainRecordAPI;
import com.velrobex.watch.smart.sport.api.OnTrainRecordListener;
import com.velrobex.watch.smart.sport.api.TrainRecordAPI;

/**
 * 运动记录服务：持有一次运动的 TrainRecordAPI，绑定者通过 RecordBinder 取得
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
        // The record is torn down while the service is still intact, before super.onDestroy runs.
        recordAPI.onRecodeDestroy();
        super.onDestroy();
    }

    public class RecordBinder extends Binder {
        public ITrainRecordAPI getService(OnTrainRecordListener listener) {
            // Each call passes this caller's listener to the same recordAPI instance before
            // returning it.
            recordAPI.setOnTrainRecordListener(listener);
            return recordAPI;
        }
    }
}
