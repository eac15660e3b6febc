/*
 * Contract for a location source that reports fixes to a callback set beforehand.
 */
package com.velrobex.watch.map.client;

/**
 * 定位引擎：一次定位的开始、停止与释放，结果经 OnLocationCallBack 回来（LocationClient.with 给出）
 */
public interface IEngeLocation {

    void setOnLocationCallBack(OnLocationCallBack callBack);

    void onStartLocation();

    void onStopLocation();

    void release();
}
