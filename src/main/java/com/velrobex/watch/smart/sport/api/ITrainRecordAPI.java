/*
 * Declares the operations of one sport record: prepare, start, pause, resume, finish, destroy and
 * a recording query. It also covers the RecordModel in use and the target, max heart rate, gather
 * interval, voice and screen-on settings. setTarget and onSetGatherRate report back through an
 * OnWatchOrderCallBack.
 */
package com.velrobex.watch.smart.sport.api;

import com.velrobex.watch.smart.sport.record.RecordModel;

/**
 * 一次运动记录的接口（RecordService 中的 TrainRecordAPI，RecordManager 代理）
 */
public interface ITrainRecordAPI {

    void prepare();

    void onStartRecord();

    void onPuaseRecord();

    void onResumeRecord();

    void onFinishRecord();

    void onRecodeDestroy();

    boolean isRecording();

    void setRecordSource(RecordModel recordModel);

    RecordModel getRecordModel();

    void setTarget(int targetType, float targetValue, OnWatchOrderCallBack callBack);

    void setMaxHeart(boolean isActiveSetting, boolean isOpen, int heartrate);

    boolean isOpenMaxHeart();

    int getHeartRate();

    void onSetGatherRate(int seconds, OnWatchOrderCallBack callBack);

    void setVoice(boolean isOpen);

    boolean isOpenVoice();

    void setScreenOn(boolean isOpen);

    boolean isScreenOn();

    void onSpeak(int msgId);

    void setOnTrainRecordListener(OnTrainRecordListener listener);
}
