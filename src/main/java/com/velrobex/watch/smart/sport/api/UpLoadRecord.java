/*
 * Converts a finished RecordModel into the server's RecordValue format and sends it through
 * NineSDK.health().postSport. Each call posts a list that holds exactly one record.
 */
package com.velrobex.watch.smart.sport.api;

import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.smart.sport.record.RecordModel;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.sport.PLatlon;
import com.bralelio.net.model.sport.RecordValue;
import com.bralelio.net.model.sport.SportParams;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class UpLoadRecord {


    /**
     * The source is fixed at 1, and goal completion takes the model's integer progress. callBack
     * can be null, as it is when finishAnPost uploads.
     */
    public void postRecord(RecordModel model, OnRequestCallBack<String> callBack) {
        RecordValue value = new RecordValue();
        value.setTraintype(model.getTrainType());//训练类型
        value.setTargettype(model.getTargetType());//目标类型
        value.setTarget(model.getTargetValue());//目标数值

        value.setTraindurartion(model.getTotalTime());
        value.setStarttimestamp(model.getStartTime());
        value.setEndtimestamp(model.getEndTime());
        value.setAverageheart(model.getHeartrate());
        value.setCalorie(model.getCalorie());
        value.setDistance(model.getDistance());
        value.setSource(1);
        value.setStep(model.getStep());
        value.setGoalcompletion(model.getTargetProgress());


        List<PLatlon> list = new ArrayList<>();
        // platRecords is iterated directly, so it must be non-null. Each point keeps its latitude
        // and longitude, and its time is truncated to seconds: 90500 ms becomes 90.
        for (PLatLng platLng : model.getPlatRecords()) {
            PLatlon platlon = new PLatlon(platLng.getLatitude(), platLng.getLongitude(), platLng.getTimeMillis() / 1000);
            list.add(platlon);
        }
        value.setLocaltions(list);

        SportParams params = new SportParams();
        List<RecordValue> list2 = new ArrayList<>();
        list2.add(value);
        params.setList(list2);

        NineSDK.health().postSport(params, callBack);

    }
}
