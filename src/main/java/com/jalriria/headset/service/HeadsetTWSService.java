/*
 * A bound Android service that fronts the headset connection and a recording session. Connection,
 * mode, OTA and info-callback calls go to the TWSGattManager singleton, and speech handling goes
 * to the IFlyTekRecordManager singleton. The service wires them together so that stream bytes from
 * the headset reach receiveOpusData. startRecord stamps a start time in seconds, starts a
 * one-second counter and starts both managers; stopRecord stops all three. saveData later combines
 * the start time, the counter and the left/right texts into a stored HistoryTable.
 */
package com.jalriria.headset.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.jalriria.headset.ble.headset.data.HeadsetBattery;
import com.jalriria.headset.db.HistoryServiceImpl;
import com.jalriria.headset.db.HistoryTable;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.service.ota.HeadsetOTAManager;
import com.jalriria.headset.sp.SpManager;
import com.google.gson.Gson;
import com.jaltatec.opus.OPusUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public class HeadsetTWSService extends Service {

    /**
     * Both managers come from getInstance, so this service shares their state with any other
     * holder of those instances.
     */
    private TWSGattManager bleGattManager = TWSGattManager.getInstance();
    private IFlyTekRecordManager iFlyTekRecordManager = IFlyTekRecordManager.getInstance();

    public HeadsetTWSService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is created per bind, but every one returns this same service instance.
        return new ServiceBind();
    }

    public void connectDevice(String mac) {
        bleGattManager.initGattConnect(this, mac);
    }

    public void toAIMode() {
        bleGattManager.toAIMode();
    }

    public void disConnected() {
        bleGattManager.disConnect();
    }

    public void releaseFlag() {
        bleGattManager.releaseFlag();
    }

    /**
     * Epoch seconds, 0 until the first startRecord. The same value goes to formatFileCfg and later
     * becomes the saved record's timestamp.
     */
    private long startTime = 0;

    public void startRecord() {

        OPusUtils.init(2);

        // Stored in seconds to match table.timestamp; saveData multiplies it back by 1000 for date
        // formatting.
        startTime = System.currentTimeMillis() / 1000;
        // The duration counter starts before the BLE recording is requested, so the saved duration
        // is measured from this point.
        startCount();
        iFlyTekRecordManager.initService();
        bleGattManager.startRecord();

        iFlyTekRecordManager.formatFileCfg(this, startTime);
    }

    public void stopRecord() {
        stopCount();
        bleGattManager.stopRecord();
        iFlyTekRecordManager.stopEndReceive();
    }

    public boolean isGattConnected() {
        return bleGattManager.isGattConnected();
    }

    public void startOTA(String otaFilePath, String oldMac) {
        bleGattManager.startOTA(oldMac, otaFilePath);
    }

    public void setOtaCallback(HeadsetOTAManager.OnOtaCallback otaCallback) {
        bleGattManager.setOtaCallback(otaCallback);
    }

    public IFlyTekRecordManager getRTASRAPI() {
        return iFlyTekRecordManager;
    }


    // 时间相关

    private Handler handler = new Handler();
    /**
     * Ticks since the last startCount. It is reset only at start, so saveData called after
     * stopRecord still sees the session's duration.
     */
    private int secondSum = 0;
    private OnTimeUpdateCallback timeUpdateCallback;


    public void setTimeUpdateCallback(OnTimeUpdateCallback timeUpdateCallback) {
        this.timeUpdateCallback = timeUpdateCallback;
    }

    // 实时获取耳机信息
    public HeadsetBattery getHeadsetBattery() {
        return bleGattManager.getHeadsetBattery();
    }

    public void registerOnHeadsetInfoCallback(TWSGattManager.OnHeadsetInfoCallback callback) {
        bleGattManager.registerOnHeadsetInfoCallback(callback);
    }

    public void unRegisterOnHeadsetInfoCallback(TWSGattManager.OnHeadsetInfoCallback callback) {
        bleGattManager.unRegisterOnHeadsetInfoCallback(callback);
    }

    // 注册链接回调
    public void registerConnStateCallback(TWSGattManager.OnHeadsetConnStateCallback callback) {
        bleGattManager.registerConnStateCallback(callback);
    }

    public void unRegisterConnStateCallback(TWSGattManager.OnHeadsetConnStateCallback callback) {
        bleGattManager.unRegisterConnStateCallback(callback);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(" 创建 Service ");

        initCallbacks();
    }

    private void initCallbacks() {

        bleGattManager.setOnGetData(new TWSGattManager.OnStreamCallback() {
            @Override
            public void onGetStream(byte[] data) {
                iFlyTekRecordManager.receiveOpusData(data);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(" 启动 Service ");
        // The stream listener is installed again on each start command, as well as in onCreate.
        initCallbacks();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        stopCount();
        super.onDestroy();
    }

    private void startCount() {
        secondSum = 0;
        // The first tick fires after one second, and each tick re-posts itself until stopCount
        // removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                secondSum += 1;
                showDuration();
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    public void queryCallState() {
        bleGattManager.queryCallState();
    }

    private void stopCount() {
        // A null token removes every pending post on this handler, which includes the tick chain.
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("SimpleDateFormat")
    public HistoryTable saveData(String location, String geoInfo) {

        if (iFlyTekRecordManager == null) return null;
        // Nothing is stored when both texts are empty, and the caller gets null.
        if (TextUtils.isEmpty(iFlyTekRecordManager.getRightText()) &&
                TextUtils.isEmpty(iFlyTekRecordManager.getLeftText())
        ) {
            return null;
        }

        HistoryTable table = new HistoryTable();
        table.mac = SpManager.Headset.getTWSMac();
        table.timestamp = startTime;
        table.createDataId();

        if (!TextUtils.isEmpty(location))
            table.location = location;

        if (!TextUtils.isEmpty(geoInfo))
            table.geoInfo = geoInfo;
        table.duration = secondSum;
        table.textLeft = iFlyTekRecordManager.getLeftText();
        table.textRight = iFlyTekRecordManager.getRightText();
        // Uses the default time zone. A start at 14:05 gives "REC1405"; then nextInt(1000) + 10
        // appends a number from 10 to 1009, so a draw of 513 gives "REC1405523".
        table.recordMarkName = "REC" + new SimpleDateFormat("HHmm").format(startTime * 1000);
        table.recordMarkName += (10 + new Random().nextInt(1000));
        table.filePath = iFlyTekRecordManager.getPcmFilePath();

        Logger.log("table = " + new Gson().toJson(table));

        HistoryServiceImpl.getInstance().saveData(table);

        return table;
    }

    private void showDuration() {
        // Example: 3725 seconds gives hours 1, minutes (3725 − 3600) / 60 = 2 and seconds 3725 %
        // 60 = 5, printed as "01:02:05".
        int hours = secondSum / 3600; //先获取小时
        int minutes = (secondSum - 3600 * hours) / 60; // 再根据总秒数和小时得出分钟
        int seconds = secondSum % 60; //再获取秒数

        String secondStr = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        // Runs on the handler's thread on every tick, and is skipped while no callback is set.
        if (timeUpdateCallback != null) timeUpdateCallback.onTimeShow(secondStr);
    }


    /**
     * Clients in the same process cast the IBinder from onBind to this class and call getBind to
     * reach the service directly.
     */
    public class ServiceBind extends Binder {
        public HeadsetTWSService getBind() {
            return HeadsetTWSService.this;
        }
    }


    public void release() {
        // Releases only the speech manager; the BLE manager and the tick counter are left as they
        // are.
        this.iFlyTekRecordManager.release();
    }

    public interface OnTimeUpdateCallback {
        void onTimeShow(String time);
    }
}
