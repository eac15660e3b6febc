/*
 * Takes a watch from a GATT link, through an app-level handshake, to a connected state, and
 * reports progress as numeric codes to one OnWearConnectCallBack. connect opens the link. Service
 * discovery enables notifications, the descriptor write triggers a device-info read, and the first
 * read sends app info. The watch's reply, any bond messages and a final time sync then end with
 * state 2 and onConnected. The BLE, scanner and messager callbacks share mConnectState, wearDevice
 * and a single Timer watchdog. Each handshake step stops the watchdog and usually arms a new one
 * for the next step.
 */
package com.alvivik.wear;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bluetooth.ble.IBLEConnection;
import com.bluetooth.ble.ILeConnection;
import com.bluetooth.ble.observer.OnBleCallBackObserver;
import com.bluetooth.ble.observer.OnBleConnectionObserver;
import com.bluetooth.ble.utils.DataUtil;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnAbsRequestBack;
import com.alvivik.wear.callback.OnReadDataCallback;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.core.IBasicMessager;
import com.alvivik.wear.fix.Fix230LogicImpl;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.scanner.IWearScanner;
import com.alvivik.wear.scanner.OnScanWearlistener;
import com.alvivik.wear.util.BluetoohUtil;
import com.alvivik.wear.util.LogUtil;
import com.alvivik.wear.util.VersionUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceConnectLogic extends OnBleCallBackObserver implements OnBleConnectionObserver,
        OnReceiveDataCallback<WearPacket>, OnScanWearlistener<WearDevice>, OnReadDataCallback<BluetoothDevice> {
    /**
     * Enabled after service discovery, together with the Fix230LogicImpl characteristic.
     */
    private final UUID NOTIFACTION = UUID.fromString("00002ae5-0000-1000-8000-00805f9b34fb");
    private  static  final String TAG ="DeviceConnectLogic: ";
    /**
     * Key in the "WMAC" preferences file holding the MAC the watch returns in its BONDED reply.
     * removeLeMac clears the whole file, not just this key.
     */
    private static  final String LEMAC_KEY="ble_Mac";
    private   WearDevice wearDevice;
    private OnWearConnectCallBack connectCallBack;
    private IWearScanner scanner;
    private ILeConnection connection;
    private SharedPreferences preferences;
    private WeakReference<Context> weakReference;
    private BluetoothAdapter bluetoothAdapter;
    private boolean isBondDevice;

    private IBasicMessager iBasicMessager;
    /**
     * Values: 0 is idle or dropped, 1 is connecting, 2 is handshake finished. 112, 116 and 117 are
     * failure codes stored by connect, the watchdog and onDeviceUpdated. isConnected accepts only
     * 2, and isConnecting accepts only 1 (or a link still connecting).
     */
    private AtomicInteger mConnectState = new AtomicInteger(0);

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registers this object with the scanner, connection and messager, so release is needed to
     * unhook it. Auto service discovery and MTU request are switched on, so onServicesDiscovered
     * follows a link with no further call from here.
     */
    public DeviceConnectLogic(Context context, ILeConnection connection, IBasicMessager iBasicMessager, IWearScanner scanner) {
        this.weakReference = new WeakReference<>(context);
        this.preferences = context.getSharedPreferences("WMAC",Context.MODE_PRIVATE);
        this.connection = connection;
        this.iBasicMessager = iBasicMessager;
        this.scanner = scanner;
        this.connection.setAutoStartServiceDiscovery(true);
        this.connection.setAutoMtuRequestEnabled(true);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.scanner.setDeviceListener(this);
        this.connection.setBleConnectionObserver(this);
        this.connection.setBleCallBackObserver(this);
        this.iBasicMessager.addOnReadDataCallback(this);
        this.iBasicMessager.addReceiveDataCallback(this);
    }
    private  void saveLocalLeMac(String mac){
        preferences.edit().putString(LEMAC_KEY,mac).commit();
    }
    private   String getLocalLeMac(){
        return preferences.getString(LEMAC_KEY,"");
    }


   public  void removeLeMac(){
        preferences.edit().clear().commit();
    }

    @Override
    public void onServicesDiscovered(IBLEConnection bleConnection, int status) {
        // Replaces the 15 s connect watchdog with a new 15 s one covering the descriptor writes.
        // The discovery status is not checked.
        stopTimeOut();
       startTimeOut(15000,2);
        bleConnection.setCharacteristicNotification(NOTIFACTION, true);
        bleConnection.setCharacteristicNotification(Fix230LogicImpl.NOTIFACTION_FIX_230, true);
    }
    public   int getMTU(){
        return  connection.getMtu();
    }
    @Override
    public void onDescriptorWrite(IBLEConnection bleConnection, UUID charUUID, byte[] bytes, int status) {
        // Runs once per descriptor write, so up to twice. Each success before the handshake ends
        // arms a 10 s watchdog and requests a device-info read. onReadData keeps only the first
        // read from restarting the handshake.
        stopTimeOut();
        if (isConnected()){
            return;
        }
        if (status ==BluetoothGatt.GATT_SUCCESS){
            startTimeOut(10000,3);
            MessageBody body = new MessageBody();
            body.setChannel(MessageBody.READ_CHARACT.toString());
            iBasicMessager. readDeviceData(body);
        }
    }

    @Override
    public void onReceiveData(WearPacket wearPacket) {
        // Once state is 2, watch pushes are ignored, so neither branch below can rerun after
        // onConnected.
        if (mConnectState.get()==2){
            return;
        }
        //绑定设备
        if (Arrays.equals(CMD.BONDED.getBytes(),wearPacket.getId())) {
            stopTimeOut();
            // The first payload byte is the bond result. On 1, the six bytes from offset 1 become
            // the stored local MAC, 224 is reported and time sync follows. Any other value closes
            // the connection and reports failure 231.
            int state =   DataUtil.bytesIntLittle(DataUtil.readByteArry(wearPacket.getDatas(),0,1),1);
            if (state==1) {
                String localMac = VersionUtil.formatMac(DataUtil.byteToHex(DataUtil.readByteArry(wearPacket.getDatas(),1,6)),":");
                Log.e(TAG,"本地mac地址: "+localMac);
                saveLocalLeMac(localMac);
                postConnect(callBack->callBack.onConnectState(wearDevice,224));
                postSysTime();
            }else {
                disconnectAndClose();
                postConnect(callBack->callBack.onConnectFailed(wearDevice,231,"bond fail"));

            }
        }
        if (Arrays.equals(CMD.IS_AGREE_BONDED.getBytes(),wearPacket.getId())) {
            stopTimeOut();
           // The watch's answer to pairing: 1 arms a 30 s watchdog, requests a system bond and
           // reports 223. Codes 0, 3 and 2 map to 227, 226 and 228, and only 0 also disconnects.
           // Any other code is reported as -1.
           int code =  wearPacket.getStateCode();
             if (code==1) {
                 startTimeOut(30000,4);
                reqBondBt(wearDevice);
                 postConnect(callBack->callBack.onConnectState(wearDevice,223));
             }
             else {
                 int state=-1;
                 if (code ==0 ) {
                     LogUtil.logI("===","拒绝配对");
                     state = 227;
                     disconnect();
                 }
                 if (code==3){
                     state =226;
                 }
                 if (code==2) {
                        state = 228;
                 }
                 int  dever_state = state;
                 postConnect(callBack->callBack.onConnectState(wearDevice,dever_state));
            }
        }
    }

    @Override
    public void onReadData(BluetoothDevice device, byte[] datas) {
        // readData is null only for the first read after connect or disconnect. So only that read
        // stops the watchdog, sets the shared decoder's directions for this device model and sends
        // app info. Storing datas afterwards marks later reads as repeats.
        wearDevice =   WearDevice.formatDevice(this.wearDevice,datas);
          if (wearDevice.getReadData()==null) {
              stopTimeOut();
              WearKitAPI.getDecoder().setWearDevice(wearDevice);
              postAppInfo(device,wearDevice);
          }
          wearDevice.setReadData(datas);
    }

      /**
     * 触发系统配对
     * @param device
     */
    private   void reqBondBt(WearDevice device){
         // A bond is requested only when a classic address is known and an adapter exists. The
         // result is not awaited here.
         if (!TextUtils.isEmpty(device.getBtAddress())){
             if (bluetoothAdapter != null) {
                 BluetoohUtil.createBond(wearDevice.getAddress(),1);
             }
         }
    }
    private void removeBt(WearDevice device){
         // Returns silently for a missing device or address. The address is upper-cased before
         // lookup.
         if (device==null || TextUtils.isEmpty(device.getAddress())){
             return;
         }
        if (bluetoothAdapter != null) {
            BluetoothDevice device1 =  bluetoothAdapter.getRemoteDevice(device.getAddress().toUpperCase());
            if (device1!=null) {
                LogUtil.logE("======","移除绑定"+BluetoohUtil.removeBond(device1.getAddress()));
            }
        }
    }

      /**
     * 推送应用信息
     */
    private   void postAppInfo(BluetoothDevice wdev, WearDevice targetDevice){
        // Reports 221, then sends APPINF JSON carrying the stored local MAC as an integer and 1 or
        // 0 for whether the target is already paired. Reply 1 reports 222 and arms a 40 s watchdog
        // while the watch's push is awaited. Reply 2 reports 222 and 223, requests a bond and goes
        // straight to time sync. Reply 3 only reports 226. Any other reply disconnects and is
        // reported as the state itself, and a send failure disconnects and reports 230.
        postConnect(callBack->callBack.onConnectState(this.wearDevice,221));
        String json =  MessageBody.buildAppInfo(VersionUtil.formatMacToInt(getLocalLeMac()), BluetoohUtil.isBluetoothPair(targetDevice.getAddress().toUpperCase())?1:0);
        LogUtil.logE(getLocalLeMac()+"===json信息===",json);
        MessageBody body =   MessageBody.build2AE4(CMD.APPINF.getBytes(),json.getBytes());
        iBasicMessager.sendMessage(body, new OnAbsRequestBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket response) {
                int code =   response.getStateCode();
                if (code==1){
                    postConnect(callBack->callBack.onConnectState(wearDevice,222));
                    startTimeOut(40000,4);

                }
                else   if (code ==2){
                    postConnect(callBack->callBack.onConnectState(wearDevice,222));
                    postConnect(callBack->callBack.onConnectState(wearDevice,223));
                    reqBondBt(wearDevice);
                    postSysTime();
                }
                else if (code==3){
                    postConnect(callBack->callBack.onConnectState(wearDevice,226));
                }
                else {
                    stopTimeOut();
                    disconnect();
                    postConnect(callBack->callBack.onConnectState(wearDevice,code));
                }
            }

            @Override
            public void onLeFailure(int code, String msg) {
                stopTimeOut();
                disconnect();
                postConnect(callBack->callBack.onConnectState(wearDevice, 230));
            }
        });
    }
    private   void postSysTime(){
        // Last handshake step: sends the current time as JSON. A reply of 0, or a send failure,
        // disconnects and reports 229. Otherwise 225 is reported and state becomes 2 before
        // onConnected, so the callback already sees isConnected true while the link is up.
        MessageBody b =   MessageBody.build2AE4(CMD.TIME.getBytes(),MessageBody.buildTimeJson().getBytes());
        iBasicMessager.sendMessage(b, new OnAbsRequestBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket response) {
                stopTimeOut();
                int code =   response.getStateCode();
                if (code==0){
                    disconnect();
                    postConnect(callBack->callBack.onConnectState(wearDevice, 229));
                }else {
                    postConnect(callBack->callBack.onConnectState(wearDevice, 225));
                    isBondDevice =false;
                    mConnectState.set(2);
                    postConnect(callBack->callBack.onConnected(wearDevice));
                }
            }

            @Override
            public void onLeFailure(int code, String msg) {
                stopTimeOut();
                disconnect();
                postConnect(callBack->callBack.onConnectState(wearDevice, 229));
            }
        });

    }
    @Override
    public void onDeviceUpdated(WearDevice device) {
        if (isConnected()){
            scanner.stopLeScan();
            return;
        }
        try {
            if (bluetoothAdapter==null){
                setConnectState(117);
                postConnect(callBack->callBack.onConnectFailed(wearDevice,117,"bluetooth unenabel"));
            }
            else    if (wearDevice != null && device != null && device.getAddress().equals(wearDevice.getAddress())) {
                stopTimeOut();
                scanner.stopLeScan( );
                wearDevice = device;
                BluetoothDevice device1 = bluetoothAdapter.getRemoteDevice(device.getAddress());
                connection.connect(device1, false);
            }
        } catch (Exception e) {
            // getRemoteDevice throws IllegalArgumentException for a malformed address; that, like
            // any other exception here, ends as failure 117.
            e.printStackTrace();
            setConnectState(117);
            postConnect(callBack->callBack.onConnectFailed(wearDevice,117,"Device not found"));
        }
    }
    private void setConnectState(int state) {
        mConnectState.set(state);
    }

    public void setWearDevice(WearDevice wearDevice) {
        this.wearDevice = wearDevice;
    }

    public WearDevice  getWearDevice(){
        return wearDevice;
    }

    public boolean isConnected() {
        // Needs both the live link and a finished handshake, so a link that is up mid-handshake
        // gives false.
        return connection.isConnected() && (mConnectState.get() == 2);
    }

    public boolean  isConnecting(){
        boolean ble =  connection.isConnecting();
        int net = mConnectState.get();
        return ble||(net==1);
    }

    public void connect(WearDevice wearDevice, boolean isBondDevice) {
        this.isBondDevice = isBondDevice;
        connect(wearDevice);
    }
    /**
     * A null device is ignored with no callback. Clearing readData makes the next onReadData count
     * as the first. The early checks report failure 112. Otherwise state becomes 1, onConnecting
     * fires and a 15 s watchdog is armed before the link opens.
     */
    public void connect(WearDevice wearDevice ) {
        if (wearDevice==null){
            return;
        }
        this.wearDevice = wearDevice;
        wearDevice.setReadData(null);
        setConnectState(0);
        if (bluetoothAdapter==null || !bluetoothAdapter.isEnabled() || wearDevice==null||TextUtils.isEmpty(wearDevice.getAddress())){
            setConnectState(112);
            postConnect(callBack->callBack.onConnectFailed(this.wearDevice,112,"connect fail"));
            return;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(wearDevice.getAddress());
        if (device==null){
            setConnectState(112);
            postConnect(callBack->callBack.onConnectFailed(this.wearDevice,112,"connect fail"));
            return;
        }
        if (!TextUtils.isEmpty(device.getName())) {
            this.wearDevice.setName(device.getName());
        }
        setConnectState(1);
        postConnect(callBack->callBack.onConnecting(this.wearDevice));
        stopTimeOut();
        startTimeOut(15000,5);
        connection.connect(device, false);
    }
    /**
     * Unlike disconnectAndClose, this keeps wearDevice and leaves the state alone.
     * onDeviceDisconnected resets both.
     */
    public void disconnect() {
        stopTimeOut();
        scanner.stopLeScan();
        connection.disconnect();
        if (wearDevice!=null){
            wearDevice.setReadData(null);
        }
    }

    /**
     * Closes the connection instead of disconnecting, and drops wearDevice at once.
     */
    public void disconnectAndClose() {
        scanner.stopLeScan();
        stopTimeOut();
        connection.close();
        if (wearDevice!=null){
            wearDevice.setReadData(null);
        }
        wearDevice =null;
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
        postConnect(callBack->callBack.onConnectState(wearDevice,1));
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        postConnect(callBack->callBack.onConnectState(wearDevice,2));
    }

    @Override
    public void onDeviceConnectFailed(BluetoothDevice device, int bleState, int failReason) {
        stopTimeOut();
        setConnectState(112);
        postConnect(callBack->   callBack.onConnectFailed(wearDevice,bleState,"connect fail"));
        wearDevice =null;

    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device, int bleState, int failReason) {
        stopTimeOut();
        setConnectState(0);
        postConnect(callBack->   callBack.onConnectFailed(wearDevice,0, "disconnect"));
        wearDevice =null;
    }

    public void setConnectCallBack(OnWearConnectCallBack connectCallBack) {
        this.connectCallBack = connectCallBack;
    }

    private interface ConnectAction {
        void run(OnWearConnectCallBack callBack);
    }

    /**
     * Runs the action on whichever thread delivered the event, including the watchdog's Timer
     * thread. Does nothing while no callback is set.
     */
    private void postConnect(ConnectAction action) {
        if (this.connectCallBack != null) {
            action.run(this.connectCallBack);
        }
    }
    public void release() {
         stopTimeOut();
         iBasicMessager.close();
         connection.removeBleCallBackObserver(this);
         connection.removeBleConnectionObserver(this);
         iBasicMessager.removeReceiveDataCallback(this);
         iBasicMessager.removeOnReadDataCallback(this);

    }
    /**
     * Holds at most one watchdog; null means none is armed.
     */
    private Timer timeOuter;
    /**
     * Arms a one-shot watchdog only if none is pending; otherwise the call does nothing. So
     * callers run stopTimeOut first to change the delay.
     */
    private void startTimeOut(long delayMillis, final int channel){
        if (timeOuter!=null){
            return;
        }
        timeOuter = new Timer();
        timeOuter.schedule(new TimerTask() {
            @Override
            public void run() {
                // If the link is up, the bond is removed and the link disconnected, and the
                // disconnect callback reports the failure. Otherwise 116 is posted here. In that
                // second branch the watchdog is stopped before the failure is posted.
                setConnectState(116);
                scanner.stopLeScan();
                if (connection.isConnected()){
                    removeBt(wearDevice);
                    disconnect();

                }else {
                    stopTimeOut();
                    postConnect(callBack->   callBack.onConnectFailed(wearDevice,116, "connect timeout"));
                }
                // Ends this one-shot task. In the connected branch, disconnect's stopTimeOut has
                // already cancelled and cleared the Timer.
                cancel();
            }
        },   delayMillis);
    }
    /**
     * Cancels any pending task and frees the Timer thread, so the next startTimeOut can arm a new
     * watchdog.
     */
    private void stopTimeOut(){
        if (timeOuter != null) {
            timeOuter.cancel();
            timeOuter = null;
        }
    }
}
