/*
 * Merges one day's activity snapshot from the watch into a home-screen HomeData object, filling in
 * and returning the passed object or a new one when none is given. The five daily totals are read
 * first, and any total that comes back as zero falls back to the value already stored in the
 * previous totals. The step total is then turned into a completion percentage against the
 * logged-in user's step target. Each sport record becomes a TrainItem, and when there are no
 * records the earlier training list is carried over so the home screen keeps showing it.
 */
package com.velrobex.watch.ui.home.data;

import android.content.Context;

import com.velrobex.watch.smart.model.data.SportValue;
import com.velrobex.watch.smart.model.data.today.ToDayData;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.home.HomeData;
import com.bralelio.net.model.home.TotalTodays;
import com.bralelio.net.model.home.TrainData;
import com.bralelio.net.model.home.TrainItem;
import com.bralelio.net.model.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:当天数据
 */
public class FormatToDayUtils {
    /**
     * 格式化日活动数据
     */
    public static HomeData formatToHomeData(Context context, HomeData oldData, ToDayData data) {
        // A null oldData is replaced so the caller always gets a non-null result; a null snapshot
        // returns that object untouched.
        if (oldData == null) {
            oldData = new HomeData();
        }
        if (data == null) {
            return oldData;
        }

        // The existing sections are reused and changed in place; only missing sections are created
        // fresh.
        TrainData trainData = oldData.getTrainData();
        TotalTodays normal = oldData.getHomeViewTodays();


        if (trainData == null) {
            trainData = new TrainData();
        }
        if (normal == null) {
            normal = new TotalTodays();
        }

        int step = 0;
        float calorie = 0;
        float distance = 0;
        int standTimes = 0;
        int duration = 0;

        UserInfo userInfo = NineSDK.login().getUserInfo();
        // With no logged-in user the target is 0, which later forces the completion percentage to
        // 0 instead of dividing by zero.
        int stepTarget = userInfo == null ? 0 : userInfo.getSteptarget();


        // Each total stays 0 when its field is absent, and the int casts drop any fractional part
        // of steps, stand-ups and duration.
        if (data.getSteps() != null) {
            step = (int) data.getSteps().getValue();
        }
        if (data.getCalories() != null) {
            calorie = data.getCalories().getValue();
        }
        if (data.getDistance() != null) {
            distance = data.getDistance().getValue();
        }
        if (data.getStandup() != null) {
            standTimes = (int) data.getStandup().getValue();
        }
        if (data.getDuration() != null) {
            duration = (int) data.getDuration().getValue();
        }

        // A zero reading counts as no reading: if the snapshot has 0 steps and the stored total is
        // 4200, the total stays 4200.
        if (step == 0) {
            step = normal.getTotalsteps();
        }
        if (calorie == 0) {
            calorie = normal.getTotalconsume();
        }
        if (distance == 0) {
            distance = normal.getTotaldistance();
        }
        if (standTimes == 0) {
            standTimes = normal.getTotalstandtimes();
        }
        if (duration == 0) {
            duration = normal.getTotaltimes();
        }


        List<SportValue> sportValues = data.getRecs();
        if (sportValues == null) {
            sportValues = new ArrayList<>();
        }
        // Integer percentage, truncated and not capped: 4200 steps against 8000 gives 420000 /
        // 8000 = 52, while 12000 steps gives 150.
        normal.setSteprate(stepTarget > 0 ? step * 100 / stepTarget : 0);//日活动完成度

        normal.setTotalconsume(calorie);

        normal.setTotaldistance(distance);

        normal.setTotalstandtimes(standTimes);


        normal.setTotalsteps(step);


        normal.setTotaltimes(duration);


        // A new list is built on every call, so items from earlier calls are never kept unless the
        // fallback below copies them in.
        List<TrainItem> trainList = new ArrayList<>();
        for (SportValue value : sportValues) {
            TrainItem item = new TrainItem();

            item.setAverageheart(value.getHr());//	平均心率
            item.setCalorie(value.getCa());//	消耗卡路里
            item.setDistance((value.getDi()));//	总距离
            item.setEndtimestamp(value.getSp());//	训练结束时间戳
            // The progress value is truncated to a whole percent by the cast.
            item.setGoalcompletion(((int) value.getPg())); //训练目标完成度(%)
            // Heart-rate and pace distributions are always empty here; the snapshot records carry
            // no per-sample data to fill them.
            item.setHearts(new ArrayList<>());//	心率分布
            item.setPaces(new ArrayList<>());//	配速分布
            item.setStarttimestamp(value.getSt());//	训练开始时间戳
            item.setStep(value.getStp());//	步数
            item.setTarget(value.getTg());//	训练目标值
            item.setTargettype(value.getTgt());//	训练目标类型
            item.setTraindurartion(value.getDu());//	训练持续时间
            item.setSubclass(value.getBt());//	运动子类型
            item.setTraintype(value.getTy());//	训练类型
            item.setSource(value.getSrc());//	数据来源
            item.setLevel(value.getTi());//	训练强度
            item.setAlt(value.getAlt());//平均海拔
            item.setCir(value.getCir());//周长


            item.setActualtime(value.getRsd());//实际活动时间
            item.setAvgpace(value.getApc());//平均配速
            item.setAvgstrokerate(value.getAsf());//平均划频
            item.setAvgswolf(value.getAs());//平均游泳swolf
            item.setCadence(value.getCdc());//平均步频
            item.setMaxpace(value.getFpc());//最快配速
            item.setMaxstrokerate(value.getHsf());//最大划频
            item.setMinpace(value.getSpc());//最慢配速
            item.setStride(value.getStd());//平均步长
            item.setStrokecount(value.getTs());//总划手次数
            item.setSwimmingposture(value.getSwt());//泳姿类型
            item.setTrips(value.getTsl());//泳道数量


            trainList.add(item);
        }

        // With no new records, the previous list is copied into the new list so the last known
        // sessions stay visible.
        if (trainList.size() == 0) {
            if (trainData.getList() != null) {
                trainList.addAll(trainData.getList());//沿用旧数据
            }
        }
        trainData.setList(trainList);


        // Setting both sections back is needed when either one was created above rather than taken
        // from oldData.
        oldData.setHomeViewTodays(normal);
        oldData.setTrainData(trainData);

        return oldData;
    }

}
