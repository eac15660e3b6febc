/*
 * Drives one BLE link through a BleAbsConnManager subclass built in the constructor. It connects,
 * reads, writes and switches notifications on GATT characteristics, then forwards what comes back.
 * The anonymous manager sends state changes through onConnectState to the callback, asks the
 * adapter to accept or reject the device after configuration loads, and wraps read and notify data
 * with their service and characteristic UUIDs. gatt is set only in onDiscoveredServices, so the
 * UUID-based operations and bindCharacteristics work only after service discovery. writeDefault,
 * writeNoResponse and readDefaultChara also need bindCharacteristics to have run first. In this
 * class, busy is set true by each read or write and is cleared only in onConnectState.
 */
package common.ble.sdk.part_sdk.manager.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import common.ble.sdk.part_bt.core.conn.nordic.BleAbsConnManager;
import common.ble.sdk.part_bt.core.scan.BleScanner;
import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_extra.utils.BtCWUtil;
import common.ble.sdk.part_sdk.CommonBleSDK;
import common.ble.sdk.part_sdk.enums.CommonBleConnState;
import common.ble.sdk.part_sdk.manager.BaseConnService;
import common.ble.sdk.part_sdk.manager.extend.serviceChara.ServiceChara;
import common.ble.sdk.part_sdk.uuid.BtServiceCharacteristicUUID;

import java.util.HashMap;
import java.util.UUID;

/**
 * Gatt代理类
 * <p>
 * 作用：用于执行，发送、读取的命令
 */
class GattConnService extends BaseConnService {

    /**
     * Every GATT operation in this class goes through this manager. It is assigned once, in the
     * constructor.
     */
    private BleAbsConnManager connManager = null;
    private boolean connRequesting = false; // status key，防止请求连接时请求太快，反馈不过来的情况
    private boolean needNameScan; // 是否开启本地缓存 name 的扫描

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it, so this
     * class must be constructed on a thread that has one. It runs the delayed stop-scan tasks in
     * doConnect.
     */
    private Handler handler = new Handler();
    /**
     * Set from onDiscoveredServices. Until then, every UUID-based read, write or notify call ends
     * in a caught NullPointerException, and nothing is sent.
     */
    private BluetoothGatt gatt;
    private CommonBleAdapter adapter;
    private CommonBleTimeOuter timeOuter;
    /**
     * The last state passed to onConnectState, returned by getConnState. It stays null until the
     * first state change.
     */
    protected CommonBleConnState connState;
    /**
     * These three are filled by bindCharacteristics, from serviceChara.primary, secondary and
     * tertiary in that order.
     */
    protected BluetoothGattCharacteristic writeCharacteristic = null;
    protected BluetoothGattCharacteristic notifyCharacteristic = null;
    protected BluetoothGattCharacteristic readCharacteristic = null;

    private boolean scanDone, reconnectPending;
    /**
     * Set true by every read and write method. Here it is reset to false only on a connection
     * state change, not when a write or read completes.
     */
    public boolean busy = false;
    /**
     * The next MTU that requestMtuCycle will ask for. It starts at 500 and grows by one with each
     * call.
     */
    private int mtuSize = 500;


    /**
     * adapter and timeOuter may be null. Each use of them inside the anonymous manager is guarded,
     * with a null adapter meaning every device is accepted.
     */
    public GattConnService(final IntelMutualCallback callback, CommonBleAdapter adapter, CommonBleTimeOuter timeOuter) {
        super(callback);

        this.adapter = adapter;
        this.timeOuter = timeOuter;

        if (connManager == null) {
            connManager = new BleAbsConnManager(CommonBleSDK.getContext()) {

                @Override
                protected void onMtuChange(int mtu) {
                    if (callback != null) {
                        callback.onMtuChange(mtu);
                    }
                }

                //<editor-fold desc="[逻辑分支]加载配置流程">

                @Override
                protected void loadCfg(BluetoothDevice device, BluetoothGatt gatt) {
                    // 识别外设，如果识别失败后
                    boolean accepted;
                    // Decides whether to keep the link. Without an adapter the device is accepted
                    // as it is, without running any check.
                    if (adapter != null) {
                        accepted = adapter.filterConnectedDevice(device, gatt);
                    } else {
                        CommonBleLog.log("不走识别流程");
                        accepted = true;
                    }

                    // On rejection, notSupport goes to the base class callback and then the link
                    // is dropped. On acceptance, CONNECTED is reported before
                    // onActionAfterConnected, so listeners see the connected state before the
                    // post-connect work starts.
                    if (!accepted) {
                        CommonBleLog.log("无识别结果，未知设备！！！断开连接");
                        if (intelMutualCallback != null) {
                            intelMutualCallback.notSupport();
                        }
                        disConnectDevice();
                    } else {
                        if (callback != null) {
                            callback.onConnectedStateChange(CommonBleConnState.CONNECTED);
                            callback.onActionAfterConnected(device, gatt);
                        }
                    }

                }
                //</editor-fold>

                //<editor-fold desc="[生命周期]连接状态 ">

                /**
                 * 连接状态变化
                 * @param connectState
                 */
                @Override
                protected void onConnectStateChange(CommonBleConnState connectState) {
                    // Delegates first, so busy is cleared and connState is stored before the time
                    // outer's flags are reset.
                    GattConnService.this.onConnectState(connectState);

                    if (timeOuter != null) {
                        timeOuter.resetSomeFlag();
                    }
                }
                //</editor-fold>

                //<editor-fold desc="[数据交互生命周期]接收数据">

                /**
                 * 写入数据之后的回调
                 */
                @Override
                protected void onDataWriteSuccess(BluetoothGattCharacteristic characteristic, byte[] oriData) {

                }

                /**
                 * 写入数据失败
                 */
                @Override
                protected void onDataWriteFail(BluetoothGattCharacteristic characteristic, byte[] oriData, int status) {
                    // A failed write is only logged. No callback hears of it and busy stays true.
                    CommonBleLog.log("onDataWriteFail:" + characteristic.getUuid().toString()
                            + "->" + BtCWUtil.byte2HexStr(oriData));

                }

                /**
                 * 主动读数据
                 */
                @Override
                protected void onDataRead(BluetoothGattCharacteristic characteristic, byte[] oriData) {
                    // Pairs the owning service UUID with the characteristic UUID, so the same
                    // characteristic UUID under two different services can still be told apart.
                    final BtServiceCharacteristicUUID serviceAndCharacteristicUUID =
                            new BtServiceCharacteristicUUID(characteristic.getService().getUuid(), characteristic.getUuid());
                    CommonBleLog.log("读取到数据：" + characteristic.getUuid() + " -> " + BtCWUtil.byte2HexStr(oriData));
                    // Exceptions thrown by the callback are caught and printed here, so they do
                    // not escape back into the connection manager.
                    try {
                        if (callback != null) {
                            callback.onDataRead(serviceAndCharacteristicUUID, oriData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onDataChanged(BluetoothGattCharacteristic characteristic, byte[] oriData, int startOffset) {
                    // startOffset is not used: the whole oriData array is forwarded, together with
                    // the service and characteristic UUID pair.
                    final BtServiceCharacteristicUUID serviceAndCharacteristicUUID =
                            new BtServiceCharacteristicUUID(characteristic.getService().getUuid(), characteristic.getUuid());

                    CommonBleLog.log("接收到数据：" + characteristic.getUuid() + " -> " + BtCWUtil.byte2HexStr(oriData));
                    try {
                        if (callback != null) {
                            callback.onDataReceive(serviceAndCharacteristicUUID, oriData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //</editor-fold>

                //<editor-fold desc="[生命周期]设备回调得service">

                /**
                 * 读取设备回调回来得service
                 */
                @Override
                protected void onDiscoveredServices(final BluetoothGatt gatt) {
                    // Keeps the discovered gatt. This is what enables readData, the sendData
                    // methods, the notify-by-UUID methods and bindCharacteristics.
                    GattConnService.this.gatt = gatt;
                }
                //</editor-fold>

                //<editor-fold desc="[数据交互生命周期]读取数据">

                /**
                 * 写入数据前回调
                 */
                @Override
                protected void onBeforeWriteData(UUID service, UUID character, byte[] oriData) {
                    // Runs before each write, so the time outer records the outgoing bytes against
                    // their service and characteristic pair before they are sent.
                    BtServiceCharacteristicUUID serviceAndCharacteristicUUID =
                            new BtServiceCharacteristicUUID(service, character);
                    if (timeOuter != null) {
                        timeOuter.recordWriteTrace(serviceAndCharacteristicUUID, oriData);
                    }
                }

                //</editor-fold>

            };
        }
    }


    /**
     * 设定关注的有回调的参数
     */
    public void setNotifyCallback(BluetoothGattCharacteristic characteristic) {
        try {
            // Any exception from registering the callback is printed and swallowed, so a caller
            // never sees a failure.
            connManager.setCharacteristicNotificationCallback(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //<editor-fold desc="[连接设备]连接设备">

    @Override
    public void connectDevice(final BluetoothDevice device) {
        // Connects only when canConnect allows it, which means not already connected. A null
        // device throws here before any check runs.
        if (canConnect(device.getAddress())) {
            doConnect(device);
        }
    }

    //</editor-fold>

    //<editor-fold desc="[读]读取数据">

    public void readDefaultChara() {
        // Needs readCharacteristic from bindCharacteristics. If it is null, the
        // NullPointerException is caught after busy has already been set true.
        try {
            busy = true;
            CommonBleLog.logAndSave("读取特征  " + readCharacteristic.getService().getUuid().toString()
                    + "/" + readCharacteristic.getUuid().toString());
            connManager.read(readCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void readData(UUID service, UUID character) {
        // gatt.getService returns null when the device lacks that service, so getCharacteristic
        // then throws. Only NullPointerException is caught here, while the write methods catch
        // every Exception.
        try {
            busy = true;
            CommonBleLog.logAndSave("读取特征");
            BluetoothGattService gattService = gatt.getService(service);
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(character);
            connManager.read(gattCharacteristic);
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }
    //</editor-fold>

    //<editor-fold desc="[写]写入数据">

    /**
     * 写入数据-有响应
     *
     * @param service
     * @param character
     * @param oriData
     */
    @Override
    public void sendDataDefault(UUID service, UUID character, byte[] oriData) {
        // Sets the value on the cached characteristic and writes it without choosing a write type,
        // so whatever type the characteristic object currently holds is the one used.
        try {
            busy = true;
            CommonBleLog.logAndSave("默认写  " + service.toString() + "/" + character.toString());
            BluetoothGattService gattService = gatt.getService(service);
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(character);
            gattCharacteristic.setValue(oriData);
            connManager.write(gattCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the characteristic bound as primary in bindCharacteristics, using that object's
     * current write type.
     */
    public void writeDefault(byte[] oriData) {
        try {
            busy = true;
            CommonBleLog.logAndSave("默认写  " + writeCharacteristic.getService().getUuid().toString()
                    + "/" + writeCharacteristic.getUuid().toString());
            writeCharacteristic.setValue(oriData);
            connManager.write(writeCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入数据-无响应
     *
     * @param service
     * @param character
     * @param oriData
     */
    @Override
    public void sendDataWithoutResponse(UUID service, UUID character, byte[] oriData) {
        // The write type is set on the characteristic object itself, so it stays in place for
        // later writes to the same object.
        try {
            busy = true;
            CommonBleLog.logAndSave("无响应写  " + service.toString() + "/" + character.toString());
            BluetoothGattService gattService = gatt.getService(service);
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(character);
            gattCharacteristic.setValue(oriData);
            gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            connManager.write(gattCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like writeDefault, but it switches the bound writeCharacteristic to no-response mode. That
     * mode then carries over to later writeDefault calls.
     */
    public void writeNoResponse(byte[] oriData) {
        try {
            busy = true;
            CommonBleLog.logAndSave("无响应写  " + writeCharacteristic.getService().getUuid().toString()
                    + "/" + writeCharacteristic.getUuid().toString());
            writeCharacteristic.setValue(oriData);
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            connManager.write(writeCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    //<editor-fold desc="[开启点动]进行开启">

    public void enableNotifyByUuid(UUID service, UUID character) {
        // Resolves the pair through the discovered gatt and hands it to enableNotify. A missing
        // service or characteristic is caught and printed.
        try {
            BluetoothGattService gattService = gatt.getService(service);
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(character);
            enableNotify(gattCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the notification first and then registers the characteristic through
     * setNotifyCallback.
     */
    public void enableNotify(BluetoothGattCharacteristic gattCharacteristic) {
        try {
            connManager.enableNotification(gattCharacteristic);
            setNotifyCallback(gattCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>


    //<editor-fold desc="[关闭点动]关闭点动">

    public void disableNotify(BluetoothGattCharacteristic gattCharacteristic) {
        // Only turns the notification off. The registration made by setNotifyCallback is not
        // undone here.
        try {
            connManager.disableNotification(gattCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disableNotifyByUuid(UUID service, UUID character) {
        try {
            BluetoothGattService gattService = gatt.getService(service);
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(character);
            disableNotify(gattCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    //<editor-fold desc="[断开连接]">

    @Override
    public void disConnectDevice() {
        // Also called from loadCfg when the adapter rejects the device.
        connManager.disConnectDevice();
    }

    //</editor-fold>


    //<editor-fold desc="[即优化版本]绑定适配器，解析数据">

    public void bindCharacteristics(ServiceChara serviceChara, HashMap<String, ServiceChara> others) {
        // 进行特征绑定
        try {
            // Resolves the three pairs in sequence inside one try block. If the secondary lookup
            // throws, writeCharacteristic is already updated while notifyCharacteristic and
            // readCharacteristic keep their earlier values.
            ServiceChara.ServiceCharaUUID writeServiceCharaUUID = serviceChara.primary;
            BluetoothGattService writeService = gatt.getService(writeServiceCharaUUID.serviceUUID);
            writeCharacteristic = writeService.getCharacteristic(writeServiceCharaUUID.characteristicUUID);

            ServiceChara.ServiceCharaUUID notifyServiceCharaUUID = serviceChara.secondary;
            BluetoothGattService notifyService = gatt.getService(notifyServiceCharaUUID.serviceUUID);
            notifyCharacteristic = notifyService.getCharacteristic(notifyServiceCharaUUID.characteristicUUID);

            ServiceChara.ServiceCharaUUID readServiceCharaUUID = serviceChara.tertiary;
            BluetoothGattService readService = gatt.getService(readServiceCharaUUID.serviceUUID);
            readCharacteristic = readService.getCharacteristic(readServiceCharaUUID.characteristicUUID);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>


    //<editor-fold desc="[公共方法]">
    protected void clearFlags() {

        // Each of these helpers does nothing when connManager is null.
        if (connManager != null) {
            connManager.clearFlag();
        }
    }


    public void requestMTU(int size) {
        if (connManager != null) {
            connManager.reqMTU(size);
        }
    }


    public void requestConnSpace(int space) {
        if (connManager != null) {
            connManager.requestConnSpace(space);
        }
    }

    /**
     * ble 是否已经连接过
     * 直接读取了底层库那边的连接状态，而不是自己维护
     */
    @Override
    public boolean isBLEConnected() {
        return connManager.isConnected();
    }


    /**
     * Asks for mtuSize and then adds one. From 500 the requests run 500, 501 and so on up to 805.
     * At that point mtuSize becomes 806, so the next call resets it to 800, and from then on the
     * requests cycle through 800 to 805.
     */
    public void requestMtuCycle() {
        if (connManager != null) {
            if (mtuSize > 805) {
                mtuSize = 800;
            }
            connManager.reqMTU(mtuSize);
            mtuSize += 1;
        }
    }


    protected boolean isManagerConnected() {
        return connManager != null && connManager.isConnected();
    }

    //</editor-fold>


    //<editor-fold desc="[私有方法]">

    /**
     * 连接设备
     */
    private void doConnect(BluetoothDevice device) {
        // Build.BRAND is compared case-insensitively further down. Both scan flags are reset at
        // the start of each connect attempt.
        String brand = Build.BRAND;
        scanDone = false;
        reconnectPending = false;
        // For a device with an empty name, a scan runs alongside the connection attempt and is
        // stopped 15000 ms later. Posted stop tasks are never cancelled, so each attempt adds one
        // of its own.
        if (TextUtils.isEmpty(device.getName())) {
            // 如果名字是空的，需要开启一下扫描
            CommonBleLog.logAndSave("名称为空，需要开启一下扫描来缓存一下设备名称");
            needNameScan = true;
            connManager.connDevice(device);
            BleScanner.getInstance().startScan(); // 开启扫描

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleScanner.getInstance().stopScan();
                    CommonBleLog.logAndSave("扫描设备超时，停止扫描");
                }
            }, 15000);

        } else {
            if (gatt != null) {
                CommonBleLog.logAndSave("已经有过设备缓存信息,刷新后,开始连接");
            }

            // 设备是不是 OPPO or VIVO
            if (brand.equalsIgnoreCase("OPPO") || brand.equalsIgnoreCase("VIVO")) {
                BleScanner.getInstance().startScan();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleScanner.getInstance().stopScan();
                    }
                }, 15000); // 15秒的时候关闭扫描器

                connManager.connDevice(device);
            } else {
                connManager.connDevice(device); // 开始连接
            }


        }
    }


    /**
     * 连接之前判定条件
     */
    private final boolean canConnect(String mac) {
        // Refuses to connect while a request is flagged as pending or while the manager reports
        // the link as connected. The mac argument is not consulted.
        if (connRequesting) {
            CommonBleLog.logAndSave("verifyConnBefore，ble-当前已经发出了连接请求，还没响应，不需要再发送这次请求");
            return false;
        }

        if (connManager != null && connManager.isConnected()) {
            CommonBleLog.logAndSave("verifyConnBefore，已经是连接的，，不需要继续往下执行了");
            connRequesting = false;
            return false;
        }

        return true;
    }
    //</editor-fold>


    public CommonBleConnState getConnState() {
        return connState;
    }

    @Override
    public void onConnectState(CommonBleConnState connState) {
        // Every state change, connecting, connected or disconnected, clears busy and records the
        // state before passing it on.
        busy = false;
        this.connState = connState;
        if (intelMutualCallback != null) {
            intelMutualCallback.onConnectedStateChange(connState);
        }
    }


}
