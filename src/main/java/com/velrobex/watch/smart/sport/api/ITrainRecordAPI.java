package com.velrobex.watch.smart.sport.api;

import com.velrobex.watch.smart.sport.record.RecordModel;

/**
 * 运动记录接口：RecordService 中的 TrainRecordAPI 实现，RecordManager 代理
 */
public interface ITrainRecordAPI {

    void setVoice(boolean isOpen);

    boolean isOpenVoice();

    void setScreenOn(boolean isScreenOn);

    boolean isScreenOn();

    void setMaxHeart(boolean isOpen, boolean isVibrate, int alarmTimes);

    boolean isOpenMaxHeart();

    int getHeartRate();

    void setOnTrainRecordListener(OnTrainRecordListener listener);

    void setRecordSource(RecordModel recordModel);

    RecordModel getRecordModel();

    void onSpeak(int type);

    void onSetGatherRate(int rate, OnWatchOrderCallBack callBack);

    void setTarget(int type, float maxTargetValue, OnWatchOrderCallBack callBack);

    void prepare();

    boolean isRecording();

    void onStartRecord();

    void onResumeRecord();

    void onPuaseRecord();

    void onFinishRecord();

    void onRecodeDestroy();
}
