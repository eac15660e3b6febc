/*
 * Contract for connecting, disconnecting and unbinding a single wearable, including the remembered
 * last device and registration of connection and unbind listeners.
 */
package com.velrobex.watch.smart.server.request;

import android.content.Context;

import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

public interface IBondWearApi {
    List<WearDevice> getBondedDevices();

    ICall unBondDevice();

    boolean isUnBonding();

    void addOnWearConnectListener(OnWearConnectCallBack listener);

    void removeOnWearConnectListener(OnWearConnectCallBack listener);

    /**
     * In BondWearApi, a single unbind listener is held, and it receives every unbind state,
     * progress report and result.
     */
    void setOnUnBondCallBack(OnUnBondCallBack callBack);

    boolean isConnected();

    boolean isConnecting();

    void connect(WearDevice wearDevice, boolean isAutoConnect);

    void bindConnect(WearDevice wearDevice, boolean isAutoConnect, boolean isBind);

    void disconnect(boolean isAutoConnect);

    void disconnectAnClose();

    WearDevice getDevice();

    void setDevice(WearDevice device);

    WearDevice getLastDevice();

    void clearLastDevicce();

    void release(Context context);

    Context getContext();
}
