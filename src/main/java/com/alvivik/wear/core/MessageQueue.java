/*
 * Tracks requests waiting for a reply, each stored under a long id in a concurrent map. The offer
 * methods store a request's raw bytes with its callbacks and may start the entry's own timeout
 * timer. compareAndTake matches an incoming packet to the lowest-keyed pending request with the
 * same id bytes, delivers the packet and removes that entry. remove and clear stop timers and drop
 * entries; clear can first report failure to every caller.
 */
package com.alvivik.wear.core;

import com.google.gson.Gson;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnWaitTimeoutCallback;
import com.alvivik.wear.model.WearPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import npLog.nopointer.core.NpLog;

public class MessageQueue  extends DataQueue<WearPacket> {

    /**
     * Snapshot of the keys for one compareAndTake pass.
     */
    private List<Long> cacheKeys;
    private final ConcurrentHashMap<Long, QueueEnty> entyQueues = new ConcurrentHashMap<>();


    @Override
    public long offer(WearPacket data, OnWaitTimeoutCallback onWaitTimeoutCallback, OnLeRequestCallBack onLeRequestCallBack) {
        // Uses the current time in ms as id; a second offer with the same id replaces the first
        // entry in the map.
        return offer(System.currentTimeMillis(),data,onWaitTimeoutCallback,onLeRequestCallBack);
    }

    @Override
    public long offer(long id, WearPacket result, OnWaitTimeoutCallback onWaitTimeoutCallback, OnLeRequestCallBack onLeRequestCallBack)
    {
        QueueEnty enty = new QueueEnty(id,result.getTotal(),onLeRequestCallBack,onWaitTimeoutCallback);
        // The timer starts whenever a wait-timeout callback is given, using QueueEnty's default
        // timeout.
        if (onWaitTimeoutCallback != null) {
            enty.startTimer();
        }
        entyQueues.put(id,enty);
        return id;
    }

    @Override
    public long offer(long id, boolean needTimeout, long timeOut,WearPacket result, OnWaitTimeoutCallback onWaitTimeoutCallback, OnLeRequestCallBack onLeRequestCallBack)
    {
        QueueEnty enty = new QueueEnty(id,result.getTotal(),onLeRequestCallBack,onWaitTimeoutCallback);
        // Times out only when asked and timeOut is positive; otherwise the entry waits until it is
        // matched, removed or cleared.
        if (needTimeout) {
            if(timeOut>0){
                enty.setTimeOut(timeOut);
                enty.startTimer();
            }
        }
        entyQueues.put(id, enty);
        NpLog.log("执行请求的id = "+id+" / 当前队列的长度 = "+entyQueues.size());
        return id;
    }



    @Override
    public void compareAndTake(WearPacket result)
    {
        NpLog.log( "通过拿到的数据，判断超时");
        cacheKeys = new ArrayList<>(entyQueues.keySet());
        NpLog.log("cacheKeys = "+new Gson().toJson(cacheKeys));
        // Smallest key first, so with timestamp ids the oldest pending request is matched first.
        Collections.sort(cacheKeys, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                int i = (int)(o1-o2);
                NpLog.log( "a-b"+(o1-o2));
                NpLog.log( "(int)a-b"+(int)(o1-o2));
                return i;
            }
        });
        for (long sn : cacheKeys)
        {
                QueueEnty enty = entyQueues.get(sn);
                // The stored request bytes are parsed again to compare ids.
                WearPacket   req = WearPacket.format(enty.getData());
                NpLog.log("res = "+new Gson().toJson(result));
                NpLog.log("req = "+new Gson().toJson(req));
                // Only the first matching entry is answered and removed; later requests with the
                // same id wait for later replies.
                if(Arrays.equals(req.getId(),result.getId())){
                    if(enty.getOnLeRequestCallBack()!=null){
                        enty.getOnLeRequestCallBack().onLeResponse(result);
                    }
                    enty.stopTimer();
                    entyQueues.remove(sn);
                    break;
                }else{
                    continue;
                }
        }
        cacheKeys.clear();

    }

    @Override
    public void remove(long id) {
        QueueEnty enty = entyQueues.get(id);
        if(enty!=null){
            enty.stopTimer();
        }
        entyQueues.remove(id);
    }


    public void clear(boolean isNotify) {
      List<Long> key = new ArrayList<>(entyQueues.keySet());
       for (long sn : key)
        {
            QueueEnty enty = entyQueues.get(sn);
            if (enty == null) {
                continue ;
            }
            if(isNotify){
                if(enty.getOnLeRequestCallBack()!=null){
                    // Each pending caller receives code 13 before its timer is stopped.
                    enty.getOnLeRequestCallBack().onLeFailure(13,"sendfail");
                }
            }
            enty.stopTimer();
        }
        key.clear();
        entyQueues.clear();
    }

}
