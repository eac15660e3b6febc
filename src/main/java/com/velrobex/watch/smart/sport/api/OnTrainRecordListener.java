/*
 * Callback contract for a live workout. Watch state changes arrive through onWatchRecord as the
 * int codes declared here. Location fixes, device data, elapsed-time text and the final
 * RecordModel arrive through the other methods.
 */
package com.velrobex.watch.smart.sport.api;

import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.smart.sport.record.RecordModel;

public interface OnTrainRecordListener {

    public static final int TRAIN_FINISH = 0;
    public static final int TRAIN_START = 1;
    public static final int TRAIN_PUASE = 2;
    public static final int TRAIN_RESTART = 3;
    /**
     * Codes 4 and 5 have no named constant here.
     */
    public static final int TRAIN_DISCONNECT = 6;

    /**
     * type  0 结束   1 开始 2 暂停 3 重新开始 6 断开
     */
    public void onWatchRecord(int type);

    /**
     * 运动中
     */
    public void onRecording(MapLocation maplocation, RecordModel recordModel);

    /**
     * watch运动数据
     */
    public void onUpdateDevNotify(RecordModel recordModel);

    /**
     * 定位数据
     */
    public void onLocation(MapLocation maplocation);


    /**
     * 记录中时间显示
     */
    public void onRecordTime(String showtime, long totaltime);


    /**
     * 运动数据结束
     */
    public void onFinish(RecordModel recordModel);
}
