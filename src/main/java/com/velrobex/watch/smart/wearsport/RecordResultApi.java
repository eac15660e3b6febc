/*
 * Loads the detail series of one workout record (route points, pace, heart rate, stroke rate,
 * swolf) and merges them into a single shared RecordHisModel. For each series the cloud health
 * service is asked first; when it fails or returns nothing, the same series is requested from the
 * connected watch with the record's start timestamp, and whatever the watch returns is uploaded to
 * the cloud before being handed back. The public entry points run the steps one after another
 * through nested callbacks, so each request starts only after the previous one has answered, and a
 * failed step is skipped, not treated as fatal. The cloud request and the watch command in flight
 * are kept in two fields so that relese can cancel them.
 */
package com.velrobex.watch.smart.wearsport;

import android.os.Handler;
import android.os.Looper;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.data.ValueItem;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.sport.api.RecordFormat;
import com.velrobex.watch.smart.utils.HistoryParse;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.sport.PLatlon;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.sport.RecordSet;
import com.bralelio.net.model.sport.RecordSetModel;
import com.bralelio.net.model.sport.UpLoadListParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.alvivik.wear.api.CMD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import npLog.nopointer.core.NpLog;

/**
 * One instance serves one record: every step reads and writes the same hisModel and overwrites the
 * same two request fields, so two chains started on one instance at the same time would mix their
 * results and their cancel handles.
 */
public class RecordResultApi {
    /**
     * Record being completed. Summary values (average, max, min) are written only where the model
     * holds 0 or less, so values already present are kept; the series lists are replaced by each
     * successful step.
     */
    private RecordHisModel hisModel;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Watch command of the most recent watch request. Each get*Watch* call overwrites it, so only
     * the latest command can be cancelled.
     */
    private ICall iCall;
    /**
     * Cloud request of the most recent step, overwritten in the same way by every cloud call.
     */
    private RequestTask requestTask;

    public RecordResultApi(RecordHisModel hisModel) {
        this.hisModel = hisModel;
    }


    /**
     * Callback for the staged variant: onPartDataSuccess delivers the record before its series are
     * loaded, and onSuccess delivers it again once every step has run. In this file the position
     * passed is -1.
     */
    public interface OnTransPartRequestCallBack<T> extends OnRequestCallBack<T>{
//        传送部分数据给调用者
        void onPartDataSuccess(int position, T data);
    }

    /** 从云端获取历史数据
      获取从手表记录的数据，并且上传
    */
    public void getRecordDatas(OnRequestCallBack<RecordHisModel> requestCallBack){
        // With no record there is nothing to fetch, so the caller gets onSuccess with null instead
        // of a failure.
        if (hisModel==null){
            if (requestCallBack!=null) requestCallBack.onSuccess(hisModel);
            return;
        }
        // Subclass 4 selects the swimming chain (pace, stroke rate, swolf); any other value
        // selects the route chain (locations, pace, heart rate).
        int type = hisModel.getSubclass();
        hisModel.getTraintype();
        if (4==type){
            getSwingLists(requestCallBack);
        }else {
            getTrainLists(requestCallBack);
        }
    }

    /** 从云端获取历史数据
      获取从手表记录的数据，并且上传
    */
    public void getRecordDatasFix(OnTransPartRequestCallBack<RecordHisModel> requestCallBack){
        // Same dispatch as getRecordDatas. On a null record only onSuccess(null) is sent and
        // onPartDataSuccess is skipped.
        if (hisModel==null){
            if (requestCallBack!=null) requestCallBack.onSuccess(hisModel);
            return;
        }
        int type = hisModel.getSubclass();
        hisModel.getTraintype();
        if (4==type){
            getSwingListsFix(requestCallBack);
        }else {
            getTrainListsFix(requestCallBack);
        }
    }
//    获取运动属性列表，除了游泳
    private void getTrainLists(OnRequestCallBack<RecordHisModel> requestCallBack){
        // Fixed order: locations, then pace, then heart rate. Each failure branch moves on to the
        // next step, and every branch ends in the caller's onSuccess, so the caller's onFailed is
        // never used here.
        getLocationPaths(new OnRequestCallBack<List<PLatlon>>() {
            @Override
            public void onSuccess(List<PLatlon> datas) {
                // May be an empty list, for example when the watch sent no GPS bytes or the record
                // has no route source.
                hisModel.setLocations(datas);
                getPaceDatas(new OnRequestCallBack<RecordSetModel>() {
                    @Override
                    public void onSuccess(RecordSetModel datas) {
                        // Fills pace stats only where missing. If the record already holds avgpace
                        // 360 and the set reports 400, the model keeps 360; if it holds 0, it
                        // becomes 400.
                        if (hisModel.getAvgpace()<=0){
                            hisModel.setAvgpace(datas.getAvgvalue());
                        }
                        if (hisModel.getMaxpace()<=0){
                            hisModel.setMaxpace(datas.getMaxvalue());

                        }
                        if (hisModel.getMinpace()<=0){
                            hisModel.setMinpace(datas.getMinvalue());
                        }
                        // The list replaces any earlier pace list even when summary values were
                        // kept.
                        hisModel.setPaces(datas.getList());
                        // Heart rate is requested only after pace has answered, so requestTask and
                        // iCall belong to one step at a time.
                        getHeartDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
                                // Only average and maximum are taken for heart rate. A minimum is
                                // not copied.
                                if (hisModel.getAverageheart()<=0){
                                    hisModel.setAverageheart(datas.getAvgvalue());
                                }
                                if (hisModel.getMaxheart()<=0){
                                    hisModel.setMaxheart(datas.getMaxvalue());
                                }
                                hisModel.setHearts(datas.getList());
                                // Last step of this branch. The record goes back with whatever
                                // earlier steps managed to fill.
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                心率没有，直接返回
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);

                            }
                        });
                    }

                    // Pace is missing from both cloud and watch. Heart rate is still tried so the
                    // record can be returned with partial data.
                    @Override
                    public void onFailed(int errorCode, Throwable e) {
//                        没在配速数据
//                        有心率数据
                        getHeartDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
                                if (hisModel.getAverageheart()<=0){
                                    hisModel.setAverageheart(datas.getAvgvalue());
                                }
                                if (hisModel.getMaxheart()<=0){
                                    hisModel.setMaxheart(datas.getMaxvalue());
                                }
                                hisModel.setHearts(datas.getList());

                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                什么数据都没有
//                                直接返回
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }
                        });
                    }
                });
            }

            // Reached when the cloud location request fails or the watch GPS command fails. The
            // pace and heart steps below repeat the success path, only without locations.
            @Override
            public void onFailed(int errorCode, Throwable e) {
//                没有轨迹
//                有配速和心率
                getPaceDatas(new OnRequestCallBack<RecordSetModel>() {
                    @Override
                    public void onSuccess(RecordSetModel datas) {
                        // Same fill-if-missing rule as the pace step of the success path.
                        if (hisModel.getAvgpace()<=0){
                            hisModel.setAvgpace(datas.getAvgvalue());
                        }
                        if (hisModel.getMaxpace()<=0){
                            hisModel.setMaxpace(datas.getMaxvalue());

                        }
                        if (hisModel.getMinpace()<=0){
                            hisModel.setMinpace(datas.getMinvalue());
                        }
                        hisModel.setPaces(datas.getList());

                        // Heart step after pace when no route was loaded.
                        getHeartDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
                                if (hisModel.getAverageheart()<=0){
                                    hisModel.setAverageheart(datas.getAvgvalue());
                                }
                                if (hisModel.getMaxheart()<=0){
                                    hisModel.setMaxheart(datas.getMaxvalue());
                                }
                                hisModel.setHearts(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
// 心率没有，直接返回
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }
                        });
                    }

                    // Neither locations nor pace were found. Heart rate is the last thing tried.
                    @Override
                    public void onFailed(int errorCode, Throwable e) {
                        getHeartDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
//                                有心率
                                if (hisModel.getAverageheart()<=0){
                                    hisModel.setAverageheart(datas.getAvgvalue());
                                }
                                if (hisModel.getMaxheart()<=0){
                                    hisModel.setMaxheart(datas.getMaxvalue());
                                }
                                hisModel.setHearts(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                什么数据都没有
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);

                            }
                        });
                    }
                });
            }
        });
    }
    /*
    * 分布传递历史记录的详情给调用者
    * */
    private void getTrainListsFix(OnTransPartRequestCallBack<RecordHisModel> requestCallBack){
//        先传递未解析轨迹的记录
        if (requestCallBack!=null){
            // The record goes out first exactly as passed in, before any request is made, so the
            // caller can show it at once. The finished record arrives later through onSuccess.
            requestCallBack.onPartDataSuccess(-1,hisModel);
        }
        // From here the steps and fallbacks are the same as in getTrainLists, using
        // getLocationPathsFix.
        getLocationPathsFix(new OnRequestCallBack<List<PLatlon>>() {
            @Override
            public void onSuccess(List<PLatlon> datas) {
                hisModel.setLocations(datas);
                getPaceDatas(new OnRequestCallBack<RecordSetModel>() {
                    @Override
                    public void onSuccess(RecordSetModel datas) {
                        if (hisModel.getAvgpace()<=0){
                            hisModel.setAvgpace(datas.getAvgvalue());
                        }
                        if (hisModel.getMaxpace()<=0){
                            hisModel.setMaxpace(datas.getMaxvalue());

                        }
                        if (hisModel.getMinpace()<=0){
                            hisModel.setMinpace(datas.getMinvalue());
                        }
                        hisModel.setPaces(datas.getList());
                        getHeartDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
                                if (hisModel.getAverageheart()<=0){
                                    hisModel.setAverageheart(datas.getAvgvalue());
                                }
                                if (hisModel.getMaxheart()<=0){
                                    hisModel.setMaxheart(datas.getMaxvalue());
                                }
                                hisModel.setHearts(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                心率没有，直接返回
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);

                            }
                        });
                    }

                    @Override
                    public void onFailed(int errorCode, Throwable e) {
//                        没在配速数据
//                        有心率数据
                        getHeartDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
                                if (hisModel.getAverageheart()<=0){
                                    hisModel.setAverageheart(datas.getAvgvalue());
                                }
                                if (hisModel.getMaxheart()<=0){
                                    hisModel.setMaxheart(datas.getMaxvalue());
                                }
                                hisModel.setHearts(datas.getList());

                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                什么数据都没有
//                                直接返回
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, Throwable e) {
//                没有轨迹
//                有配速和心率
                getPaceDatas(new OnRequestCallBack<RecordSetModel>() {
                    @Override
                    public void onSuccess(RecordSetModel datas) {
                        if (hisModel.getAvgpace()<=0){
                            hisModel.setAvgpace(datas.getAvgvalue());
                        }
                        if (hisModel.getMaxpace()<=0){
                            hisModel.setMaxpace(datas.getMaxvalue());

                        }
                        if (hisModel.getMinpace()<=0){
                            hisModel.setMinpace(datas.getMinvalue());
                        }
                        hisModel.setPaces(datas.getList());

                        getHeartDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
                                if (hisModel.getAverageheart()<=0){
                                    hisModel.setAverageheart(datas.getAvgvalue());
                                }
                                if (hisModel.getMaxheart()<=0){
                                    hisModel.setMaxheart(datas.getMaxvalue());
                                }
                                hisModel.setHearts(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
// 心率没有，直接返回
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int errorCode, Throwable e) {
                        getHeartDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
//                                有心率
                                if (hisModel.getAverageheart()<=0){
                                    hisModel.setAverageheart(datas.getAvgvalue());
                                }
                                if (hisModel.getMaxheart()<=0){
                                    hisModel.setMaxheart(datas.getMaxvalue());
                                }
                                hisModel.setHearts(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                什么数据都没有
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);

                            }
                        });
                    }
                });
            }
        });
    }
//    获取游泳属性的列表，包括划水频率
    private void getSwingLists(OnRequestCallBack<RecordHisModel> requestCallBack){
        // Swimming has no route step. Order: pace, then stroke rate, then swolf, with every branch
        // ending in onSuccess.
        getPaceDatas(new OnRequestCallBack<RecordSetModel>() {
            @Override
            public void onSuccess(RecordSetModel datas) {
                // Pace stats fill only zero or negative fields, as in the route chain.
                if (hisModel.getAvgpace()<=0){
                    hisModel.setAvgpace(datas.getAvgvalue());
                }
                if (hisModel.getMaxpace()<=0){
                    hisModel.setMaxpace(datas.getMaxvalue());

                }
                if (hisModel.getMinpace()<=0){
                    hisModel.setMinpace(datas.getMinvalue());
                }
                hisModel.setPaces(datas.getList());
                // Stroke rate is asked for only after pace has answered.
                getSwingDatas(new OnRequestCallBack<RecordSetModel>() {
                    @Override
                    public void onSuccess(RecordSetModel datas) {
//                        有划水数据
                        if (hisModel.getMaxstrokerate()<=0){
                            hisModel.setMaxstrokerate(datas.getMaxvalue());
                        }
                        hisModel.setStrokeRates(datas.getList());
                        // Swolf is the last step of the swimming chain.
                        getSwolfDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
//                                有swolf数据
                                if (hisModel.getMaxSwolf()<=0){
                                    hisModel.setMaxSwolf(datas.getMaxvalue());
                                }
                                hisModel.setSwolfs(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                没有swolf数据,返回
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }
                        });
                    }

                    // Stroke rate missing from cloud and watch. Swolf is still tried.
                    @Override
                    public void onFailed(int errorCode, Throwable e) {
//                        没有划水数据，
//                        看有没有swolf 数据
                        getSwolfDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
//                                有swolf 数据
                                if (hisModel.getMaxSwolf()<=0){
                                    hisModel.setMaxSwolf(datas.getMaxvalue());
                                }
                                hisModel.setSwolfs(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                没有Swolf 数据
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);

                            }
                        });
                    }
                });
            }

            // No pace from either source. The chain goes on with stroke rate and swolf.
            @Override
            public void onFailed(int errorCode, Throwable e) {
//                没有配速，
//                看有没划水
                getSwingDatas(new OnRequestCallBack<RecordSetModel>() {
                    @Override
                    public void onSuccess(RecordSetModel datas) {
//                        有划水数据
                        if (hisModel.getMaxstrokerate()<=0){
                            hisModel.setMaxstrokerate(datas.getMaxvalue());
                        }
                        hisModel.setStrokeRates(datas.getList());
                        getSwolfDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
//                                有swolf数据
                                if (hisModel.getMaxSwolf()<=0){
                                    hisModel.setMaxSwolf(datas.getMaxvalue());
                                }
                                hisModel.setSwolfs(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                没有swolf数据,返回
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }
                        });
                    }

                    // Only swolf is left to try.
                    @Override
                    public void onFailed(int errorCode, Throwable e) {
//                        看有没有swolf 数据
                        getSwolfDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
//                                有swolf 数据
                                if (hisModel.getMaxSwolf()<=0){
                                    hisModel.setMaxSwolf(datas.getMaxvalue());
                                }
                                hisModel.setSwolfs(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                没有Swolf 数据
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);

                            }
                        });
                    }
                });
            }
        });
    }
//    获取游泳属性的列表，包括划水频率，分布传递属性给调用者
    private void getSwingListsFix(OnTransPartRequestCallBack<RecordHisModel> requestCallBack){
        // Staged variant: the unfilled record is delivered with position -1 before the pace
        // request starts. The rest follows getSwingLists.
        if (requestCallBack!=null){
            requestCallBack.onPartDataSuccess(-1,hisModel);
        }
        getPaceDatas(new OnRequestCallBack<RecordSetModel>() {
            @Override
            public void onSuccess(RecordSetModel datas) {
                // Fill-if-missing for pace, as in every other chain.
                if (hisModel.getAvgpace()<=0){
                    hisModel.setAvgpace(datas.getAvgvalue());
                }
                if (hisModel.getMaxpace()<=0){
                    hisModel.setMaxpace(datas.getMaxvalue());

                }
                if (hisModel.getMinpace()<=0){
                    hisModel.setMinpace(datas.getMinvalue());
                }
                hisModel.setPaces(datas.getList());
                getSwingDatas(new OnRequestCallBack<RecordSetModel>() {
                    @Override
                    public void onSuccess(RecordSetModel datas) {
//                        有划水数据
                        if (hisModel.getMaxstrokerate()<=0){
                            hisModel.setMaxstrokerate(datas.getMaxvalue());
                        }
                        hisModel.setStrokeRates(datas.getList());
                        getSwolfDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
//                                有swolf数据
                                if (hisModel.getMaxSwolf()<=0){
                                    hisModel.setMaxSwolf(datas.getMaxvalue());
                                }
                                hisModel.setSwolfs(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                没有swolf数据,返回
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int errorCode, Throwable e) {
//                        没有划水数据，
//                        看有没有swolf 数据
                        getSwolfDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
//                                有swolf 数据
                                if (hisModel.getMaxSwolf()<=0){
                                    hisModel.setMaxSwolf(datas.getMaxvalue());
                                }
                                hisModel.setSwolfs(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                没有Swolf 数据
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);

                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, Throwable e) {
//                没有配速，
//                看有没划水
                getSwingDatas(new OnRequestCallBack<RecordSetModel>() {
                    @Override
                    public void onSuccess(RecordSetModel datas) {
//                        有划水数据
                        if (hisModel.getMaxstrokerate()<=0){
                            hisModel.setMaxstrokerate(datas.getMaxvalue());
                        }
                        hisModel.setStrokeRates(datas.getList());
                        getSwolfDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
//                                有swolf数据
                                if (hisModel.getMaxSwolf()<=0){
                                    hisModel.setMaxSwolf(datas.getMaxvalue());
                                }
                                hisModel.setSwolfs(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                没有swolf数据,返回
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int errorCode, Throwable e) {
//                        看有没有swolf 数据
                        getSwolfDatas(new OnRequestCallBack<RecordSetModel>() {
                            @Override
                            public void onSuccess(RecordSetModel datas) {
//                                有swolf 数据
                                if (hisModel.getMaxSwolf()<=0){
                                    hisModel.setMaxSwolf(datas.getMaxvalue());
                                }
                                hisModel.setSwolfs(datas.getList());
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);
                            }

                            @Override
                            public void onFailed(int errorCode, Throwable e) {
//                                没有Swolf 数据
                                if (requestCallBack!=null)
                                    requestCallBack.onSuccess(hisModel);

                            }
                        });
                    }
                });
            }
        });
    }
    /**
     * <p>获取轨迹详情 </p>
     *
     **/
    public void getLocationPaths(OnRequestCallBack<List<PLatlon>> callBack){
        // The start timestamp is the key for every cloud and watch request about this record.
        long time = hisModel.getStarttimestamp();
//        缓存有，直接返回
        List<PLatlon> locations = hisModel.getLocations();
        // An empty cached list counts as "no cache", so a record whose route came back empty is
        // looked up again on the next call.
        if (locations!=null&&locations.size()>0){
            callBack.onSuccess(locations);
            return;
        }
//        缓存没有，轨迹数量不为0，去请求
        if (hisModel.getHaslocations()==1){
           // The caller's callback goes straight to the cloud request, so a cloud failure reaches
           // the caller's onFailed and does not fall back to the watch.
           requestTask= NineSDK.health().getLocations(String.valueOf(time), callBack);
        }else {
//            云端没有数据，是手表记录的
            if (!WearManager.isW3Watch()&& hisModel.getSource()== 0){
                getWatchRecordPath(time,callBack);
            }else {
                // Reports success with an empty list rather than a failure, so the route chains
                // keep going down their success branch.
                if (callBack!=null)
                callBack.onSuccess(new ArrayList<>());
            }
        }
    }
    /**
     * <p>获取轨迹详情，分布传递给调用者 </p>
     *
     **/
    public void getLocationPathsFix(OnRequestCallBack<List<PLatlon>> callBack){
        // Same lookup order as getLocationPaths: cache, then cloud when haslocations is 1, then
        // watch or an empty list.
        long time = hisModel.getStarttimestamp();
//        缓存有，直接返回
        List<PLatlon> locations = hisModel.getLocations();
        if (locations!=null&&locations.size()>0){
            callBack.onSuccess(locations);
            return;
        }
//        缓存没有，轨迹数量不为0，去请求
        if (hisModel.getHaslocations()==1){
           // Cloud failures go to the caller unchanged, as in getLocationPaths.
           requestTask= NineSDK.health().getLocations(String.valueOf(time), callBack);
       }else {
//            云端没有数据，是手表记录的
            if (!WearManager.isW3Watch()&& hisModel.getSource()== 0){
                getWatchRecordPath(time,callBack);
            }else {
                if (callBack!=null)
                    callBack.onSuccess(new ArrayList<>());
            }
        }
    }
    /**
     * <p>获取配速数据 </p>
     *
     **/
    public void getPaceDatas(OnRequestCallBack<RecordSetModel> callBack){
        // The same start time goes to the cloud and, on fallback, to the watch.
        long time = hisModel.getStarttimestamp();
        // The handle replaces any earlier requestTask, so relese can cancel only this pace request
        // from this point on.
        requestTask = NineSDK.health().getPaces(String.valueOf(time), new OnRequestCallBack<List<RecordSet>>() {
            @Override
            public void onSuccess(List<RecordSet> datas) {
                // A null or empty cloud answer is handled like a failure and the watch is asked
                // instead.
                if (datas==null||datas.size()==0){
                    getWatchPace(time,callBack);
                }else {
                    // Only the list is set on this wrapper. Its summary values stay as a new
                    // RecordSetModel leaves them, so the chain's fill-if-missing checks see those
                    // values.
                    RecordSetModel setModel = new RecordSetModel();
                    setModel.setList(datas);
                    if (callBack!=null)
                        callBack.onSuccess(setModel);
                }
            }

            // Any cloud error, including network failure, falls back to the watch.
            @Override
            public void onFailed(int errorCode, Throwable e) {
//                在请求手表数据
                getWatchPace(time,callBack);
            }
        });
    }
    /**
     * <p>获取心率数据 </p>
     *
     **/
    public void getHeartDatas(OnRequestCallBack<RecordSetModel> callBack){
        long time = hisModel.getStarttimestamp();
        // Heart data comes from the cloud as a whole RecordSetModel, so its summary values are
        // passed on as returned.
        requestTask = NineSDK.health().getHearts(String.valueOf(time), new OnRequestCallBack<RecordSetModel>() {
            @Override
            public void onSuccess(RecordSetModel datas) {
                // A missing model, a missing list or an empty list all trigger the watch fallback.
                if (datas==null||datas.getList()==null||datas.getList().size()==0){
                    getWatchHeart(time,callBack);
                }else {
                    if (callBack!=null)
                        callBack.onSuccess(datas);
                }
            }

            @Override
            public void onFailed(int errorCode, Throwable e) {
                getWatchHeart(time,callBack);
            }
        });
    }
    /**
     * <p>获取划水频率 </p>
     *
     **/
    public void getSwingDatas(OnRequestCallBack<RecordSetModel> callBack){
        long time = hisModel.getStarttimestamp();
        // Stroke rates come from the cloud as a bare list, wrapped below like paces.
        requestTask = NineSDK.health().getStrokerates(String.valueOf(time), new OnRequestCallBack<List<RecordSet>>() {
            @Override
            public void onSuccess(List<RecordSet> datas) {
                // Empty or null cloud answer: ask the watch.
                if (datas==null||datas.size()==0){
                    getWatchSwing(time,callBack);
                }else {
                    // Only the list is set, so the maximum read later by the swimming chain is
                    // whatever the new model holds by default.
                    RecordSetModel setModel = new RecordSetModel();
                    setModel.setList(datas);
                    if (callBack!=null)
                        callBack.onSuccess(setModel);
                }

            }

            @Override
            public void onFailed(int errorCode, Throwable e) {
                getWatchSwing(time,callBack);
            }
        });
    }
    /**
     * <p>获取 swolf </p>
     *
     **/
    public void getSwolfDatas(OnRequestCallBack<RecordSetModel> callBack){
        long time = hisModel.getStarttimestamp();
        // Swolf values come back as a full model, handled like heart data.
        requestTask = NineSDK.health().getSowlfs(String.valueOf(time), new OnRequestCallBack<RecordSetModel>() {
            @Override
            public void onSuccess(RecordSetModel datas) {
                // Null model, null list or empty list all fall back to the watch.
                if (datas==null||datas.getList()==null||datas.getList().size()==0){
                    getWatchSwolf(time,callBack);
                }else {
                    if (callBack!=null)
                        callBack.onSuccess(datas);
                }
            }

            @Override
            public void onFailed(int errorCode, Throwable e) {
                getWatchSwolf(time,callBack);
            }
        });
    }
       /*
     * 获取手表记录轨迹
     * */
    private void getWatchRecordPath(long starttime,
                                    OnRequestCallBack<List<PLatlon>> locationCallBack){
        // The (int) cast keeps only the low 32 bits of the timestamp, so the watch is addressed
        // correctly only while the start time fits in an int.
        byte[] timesData = DataUtil.intTo4ByteLittle((int)starttime);
        // Builds a GPS history command carrying the 4 timestamp bytes so the watch can find the
        // record.
        final DataParams params = DataParams.build2AE4(CMD.GET_GPS, timesData);
        // Replaces any earlier watch command handle, so relese cancels this one.
        iCall = WearManager.getClient().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                byte[] datas = response.getBody();
                // Logs the raw reply as hex before parsing.
                NpLog.log("轨迹数据 data = " + DataUtil.byteToHex(datas));
                List<PLatlon> locationItems = new ArrayList<>();
                // A null or empty reply gives an empty route, and nothing is uploaded.
                if (datas!=null&&datas.length>0){
                     // Parses the watch bytes into points, converts them to the cloud's point
                     // model, then uploads them under the same start time.
                     locationItems = RecordFormat.formatToServiceGps(HistoryParse.formatGpsNew(datas));
                     UpLoadListParams uploadlistModel = new UpLoadListParams();
                     uploadlistModel.setStarttimestamp(starttime);
                     uploadlistModel.setLocaltions(locationItems);
                    // The upload passes a null callback, so its result is never checked and does
                    // not hold up the reply below.
                    NineSDK.health().upLoactions(uploadlistModel, null);
                }
                // Reports success even with an empty list; only a transport failure reaches
                // onFailed.
                if (locationCallBack!=null) locationCallBack.onSuccess(locationItems);
            }

            @Override
            public void onLeFailure(int errCode, String errMsg) {
                // The watch error text is wrapped in a Throwable so it fits the cloud callback's
                // failure signature.
                if (locationCallBack!=null) locationCallBack.onFailed(errCode,new Throwable(errMsg));
            }
        });
    }
    /*
     * 获取手表心率历史数据
     * */
    public void getWatchHeart(long starttime, OnRequestCallBack<RecordSetModel> requestCallBack){
        // Same 32-bit timestamp encoding as the GPS request.
        byte[] timesData = DataUtil.intTo4ByteLittle((int) starttime);
        DataParams params = DataParams.build2AE4(CMD.GET_HEART_HIS, timesData);
        iCall = WearManager.getClient().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                // Heart history is parsed with pase4And1, the other series with pase4And2.
                List<ValueItem> valueItems = HistoryParse.pase4And1(null, response.getBody());
                // Formats the values, uploads them as heart data and returns the formatted set.
                RecordSetModel setModel = upLoadDataSet(starttime,valueItems, CMD.GET_HEART_HIS);
                if (requestCallBack!=null) requestCallBack.onSuccess(setModel);
            }

            @Override
            public void onLeFailure(int errCode, String errMsg) {
                if (requestCallBack!=null) requestCallBack.onFailed(errCode,new Throwable(errMsg));
            }
        });
    }
    /*
     * 获取手表配速历史数据
     * */
    public void getWatchPace(long starttime, OnRequestCallBack<RecordSetModel> requestCallBack){
        // Pace history command with the same 4-byte start time.
        byte[] timesData = DataUtil.intTo4ByteLittle((int)starttime);
        DataParams params = DataParams.build2AE4(CMD.GET_PACE_HIS, timesData);
        iCall = WearManager.getClient().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                List<ValueItem> valueItemList = HistoryParse.pase4And2(null,response.getBody());
                // The returned set is also uploaded to the cloud as paces.
                RecordSetModel recordSetModel = upLoadDataSet(starttime,valueItemList,CMD.GET_PACE_HIS);
                int maxvalue = recordSetModel.getMaxvalue();
                int minvalue = recordSetModel.getMinvalue();
                // Minimum and maximum are exchanged before returning. If the formatted set reports
                // min 300 and max 420, the caller gets max 300 and min 420, and the chain may
                // store 300 through setMaxpace.
                recordSetModel.setMinvalue(maxvalue);
                recordSetModel.setMaxvalue(minvalue);
                if (requestCallBack!=null) requestCallBack.onSuccess(recordSetModel);
            }

            @Override
            public void onLeFailure(int errCode, String errMsg) {
                // A transport failure becomes onFailed, which lets the chains move to their next
                // step.
                if (requestCallBack!=null) requestCallBack.onFailed(errCode,new Throwable(errMsg));
            }
        });
    }
    /*
     * 获取手表划水历史数据
     * */
    public void getWatchSwing(long starttime, OnRequestCallBack<RecordSetModel> requestCallBack){
        // Stroke-rate history uses the same timestamp encoding.
        byte[] timesData = DataUtil.intTo4ByteLittle((int)starttime);
        DataParams params = DataParams.build2AE4(CMD.GET_SWIN_HIS, timesData);
        iCall = WearManager.getClient().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                List<ValueItem> valueItemList = HistoryParse.pase4And2(null,response.getBody());
                // Uploaded as stroke rates and returned without swapping min and max.
                RecordSetModel recordSetModel =upLoadDataSet(starttime,valueItemList,CMD.GET_SWIN_HIS);
                if (requestCallBack!=null) requestCallBack.onSuccess(recordSetModel);
            }

            @Override
            public void onLeFailure(int errCode, String errMsg) {
                if (requestCallBack!=null) requestCallBack.onFailed(errCode,new Throwable(errMsg));
            }
        });
    }
    /*
     * 获取手表swolf 历史数据
     * */
    public void getWatchSwolf(long starttime, OnRequestCallBack<RecordSetModel> requestCallBack){
        // Swolf history uses the same 4-byte timestamp.
        byte[] timesData = DataUtil.intTo4ByteLittle((int) starttime);
        DataParams params = DataParams.build2AE4(CMD.GET_SWOLF_HIS, timesData);
        iCall = WearManager.getClient().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                List<ValueItem> valueItemList = HistoryParse.pase4And2(null,response.getBody());
                // Uploaded as swolfs before returning.
                RecordSetModel recordSetModel = upLoadDataSet(starttime,valueItemList,CMD.GET_SWOLF_HIS);
                int maxvalue = recordSetModel.getMaxvalue();
                int minvalue = recordSetModel.getMinvalue();
                // As for pace, min and max are exchanged. A set reporting min 30 and max 45
                // returns max 30 and min 45.
                recordSetModel.setMinvalue(maxvalue);
                recordSetModel.setMaxvalue(minvalue);
                if (requestCallBack!=null) requestCallBack.onSuccess(recordSetModel);
            }

            @Override
            public void onLeFailure(int errCode, String errMsg) {
                // Watch failure goes to onFailed so the swimming chain can still finish.
                if (requestCallBack!=null) requestCallBack.onFailed(errCode,new Throwable(errMsg));

            }
        });
    }

    //    上传数据
    private RecordSetModel upLoadDataSet(long startTime ,List<ValueItem> valueItems,CMD cmd){
        // Converts the parsed watch values into the cloud's set model for the given command; the
        // same model is both uploaded and returned.
        RecordSetModel recordSetModel = RecordFormat.formatPostValueSet(valueItems,cmd);
        List<RecordSet> recordSet = recordSetModel.getList();
        UpLoadListParams loadListParams = new UpLoadListParams();
        loadListParams.setStarttimestamp(startTime);
        // Commands are matched by comparing their byte contents, so an equal command held in a
        // different instance still selects the right field.
        if (Arrays.equals(CMD.GET_HEART_HIS.getBytes(),cmd.getBytes())){
            loadListParams.setHearts(recordSet);
        }else if (Arrays.equals(CMD.GET_PACE_HIS.getBytes(),cmd.getBytes())){
            loadListParams.setPaces(recordSet);
        }else if (Arrays.equals(CMD.GET_SWIN_HIS.getBytes(),cmd.getBytes())){
            loadListParams.setStrokeRates(recordSet);

        }else if (Arrays.equals(CMD.GET_SWOLF_HIS.getBytes(),cmd.getBytes())){
            loadListParams.setSwolfs(recordSet);
        }
        // The upload runs even when no command matched, sending only the start time, and its
        // result is ignored because the callback is null.
        NineSDK.health().upLoactions(loadListParams,null);
        return recordSetModel;
    }
    /**
     * Cancels only the latest cloud request and the latest watch command, then clears both fields
     * so a second call does nothing.
     */
    public void relese(){
        if (requestTask!=null){
            requestTask.cancel();
            requestTask = null;
        }
        if (iCall!=null){
            iCall.cancel();
            iCall = null;
        }

    }
}
