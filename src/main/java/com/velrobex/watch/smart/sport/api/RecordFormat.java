/*
 * Static converters between the sport models, with no shared state. GPS lists are converted
 * between PLatlon and PLatLng, either by copying or through the map coordinate converter. A live
 * RecordModel is copied into a RecordHisModel for upload. A list of sampled values becomes a
 * RecordSetModel, where each value goes into the field chosen by the command and average, maximum
 * and minimum are computed.
 */
package com.velrobex.watch.smart.sport.api;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.map.util.MapConverterUtil;
import com.velrobex.watch.smart.model.data.ValueItem;
import com.velrobex.watch.smart.sport.record.RecordModel;
import com.bralelio.net.model.sport.PLatlon;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.sport.RecordSet;
import com.bralelio.net.model.sport.RecordSetModel;
import com.alvivik.wear.api.CMD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordFormat {

    /**
     * 根据运动类型  转换位置坐标
     */
    public static List<PLatLng> formatGps(Context context, List<PLatlon> locations, boolean isregroup) {
        List<PLatLng> list = new ArrayList<>();
        // Null or empty input returns a new empty list, never null.
        if (locations == null || locations.size() == 0) {
            return list;
        }
        // When the flag is true, each point goes through MapConverterUtil with the context. When
        // false, latitude and longitude are copied as stored.
        if (isregroup) {
            list = RecordFormat.formatWatchGps(context, locations);
        } else {
            list = RecordFormat.formatServiceGps(locations);
        }
        return list;
    }

    /**
     * 对手表传输的坐标进行转换
     */
    public static List<PLatLng> formatWatchGps(Context context, List<PLatlon> locations) {
        List<PLatLng> list = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            PLatlon mplatlon = locations.get(i);
            // Only the coordinates are converted; the point's timestamp is kept.
            LatLng lng = MapConverterUtil.convert(context, mplatlon.getLat(), mplatlon.getLon());
            list.add(new PLatLng(lng.latitude, lng.longitude, mplatlon.getProducetimestamp()));
        }
        return list;
    }

    /**
     * 对上次获取的历史接口坐标进行格式化转换
     */
    public static List<PLatLng> formatServiceGps(List<PLatlon> locations) {
        List<PLatLng> list = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            PLatlon mplatlon = locations.get(i);
            list.add(new PLatLng(mplatlon.getLat(), mplatlon.getLon(), mplatlon.getProducetimestamp()));
        }
        return list;
    }

    /**
     * 对实时记录坐标进行格式转换 方便服务器储存
     */
    public static List<PLatlon> formatToServiceGps(List<PLatLng> listdatas) {
        List<PLatlon> gpsList = new ArrayList<>();
        // listdatas must not be null, because it is iterated without a check.
        for (int i = 0; i < listdatas.size(); i++) {
            PLatLng record = listdatas.get(i);
            gpsList.add(new PLatlon(record.getLatitude(), record.getLongitude(), record.getTimeMillis()));
        }
        return gpsList;
    }

    /**
     * 原始数据转换成 历史记录模型
     */
    public static RecordHisModel formatHisRecord(RecordModel mRecordModel) {
        RecordHisModel hisRecord = new RecordHisModel();
        // A null input gives an empty model rather than null.
        if (mRecordModel == null) {
            return hisRecord;
        }
        hisRecord.setSubclass(mRecordModel.getSubclass());
        hisRecord.setTraintype(mRecordModel.getTrainType());
        hisRecord.setStarttimestamp(mRecordModel.getStartTime());
        hisRecord.setEndtimestamp(mRecordModel.getEndTime());
        hisRecord.setTraindurartion(mRecordModel.getTotalTime());
        hisRecord.setTargettype(mRecordModel.getTargetType());
        hisRecord.setTarget(mRecordModel.getTargetValue());
        hisRecord.setGoalcompletion(mRecordModel.getTargetProgress());
        hisRecord.setDistance(mRecordModel.getDistance());
        hisRecord.setCalorie(mRecordModel.getCalorie());
        hisRecord.setStep(mRecordModel.getStep());
        hisRecord.setAverageheart(mRecordModel.getHeartrate());
        hisRecord.setLevel(mRecordModel.getValueTi());
        hisRecord.setSource(mRecordModel.getSource());
        hisRecord.setHaslocations(mRecordModel.getHaslocations());
        hisRecord.setBigname(mRecordModel.getBigname());
        hisRecord.setBignameen(mRecordModel.getBignameen());
        hisRecord.setSmname(mRecordModel.getSmname());
        hisRecord.setSmnameen(mRecordModel.getSmnameen());
        hisRecord.setAvgpace(mRecordModel.getPace());
        // getPlatRecords must return a non-null list, since formatToServiceGps iterates it.
        hisRecord.setLocations(formatToServiceGps(mRecordModel.getPlatRecords()));
        hisRecord.setSource(mRecordModel.getSource());
        hisRecord.setMaxpace(mRecordModel.getMaxpace());
        hisRecord.setMinpace(mRecordModel.getMinpace());
        hisRecord.setStride(mRecordModel.getStride());
        hisRecord.setCadence(mRecordModel.getCadence());
        return hisRecord;
    }

    /**
     * 格式化post 上传的recordset 数据（心率，配速，划水频率，swolf）
     */
    public static RecordSetModel formatPostValueSet(List<ValueItem> valuelists, CMD mTrainValueCmd) {
        // The list is attached first, so an empty input still returns a model with an empty list
        // and zero statistics.
        RecordSetModel mrRecordSetModel = new RecordSetModel();
        List<RecordSet> recordSetlist = new ArrayList<>();
        mrRecordSetModel.setList(recordSetlist);
        if (valuelists == null || valuelists.size() == 0) {
            return mrRecordSetModel;
        }

        int avgvalue = 0;
        // The maximum starts at 0, while the minimum is seeded from the first item. For 70, 90 and
        // 80 this gives max 90, min 70, total 240 and average 80.
        int maxvalue = 0;
        int minvavlue = Integer.parseInt(valuelists.get(0).getValue());
        int totalvalue = 0;
        for (ValueItem item : valuelists) {
            RecordSet numberSet = new RecordSet();
            // A value that is not an integer string makes parseInt throw NumberFormatException,
            // which is not caught here.
            int thisvalue = Integer.parseInt(item.getValue());
            maxvalue = Math.max(maxvalue, thisvalue);
            minvavlue = Math.min(minvavlue, thisvalue);
            totalvalue += thisvalue;
            // Commands are compared by byte content. If a command matches none of the four, the
            // sample still counts toward the statistics but its set holds only the time.
            // mTrainValueCmd must not be null.
            if (Arrays.equals(CMD.GET_HEART_HIS.getBytes(), mTrainValueCmd.getBytes())) {
                numberSet.setHeartvalue(thisvalue);
            } else if (Arrays.equals(CMD.GET_PACE_HIS.getBytes(), mTrainValueCmd.getBytes())) {
                numberSet.setPacevalue(thisvalue);
            } else if (Arrays.equals(CMD.GET_SWIN_HIS.getBytes(), mTrainValueCmd.getBytes())) {
                numberSet.setStrokerate(thisvalue);
            } else if (Arrays.equals(CMD.GET_SWOLF_HIS.getBytes(), mTrainValueCmd.getBytes())) {
                numberSet.setSwolf(thisvalue);
            }

            numberSet.setRecordingtime(Long.parseLong(item.getTime()));
            recordSetlist.add(numberSet);
        }
        // Integer division truncates, so 70 and 71 average to 70.
        avgvalue = recordSetlist.size() != 0 ? (totalvalue / recordSetlist.size()) : avgvalue;
        mrRecordSetModel.setAvgvalue(avgvalue);
        mrRecordSetModel.setMaxvalue(maxvalue);
        mrRecordSetModel.setMinvalue(minvavlue);
        mrRecordSetModel.setList(recordSetlist);
        return mrRecordSetModel;
    }
}
