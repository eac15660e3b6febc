/*
 * Listens for the system broadcast of Bluetooth adapter state changes and passes each new state to
 * one listener, flagging whether the adapter is now on. The registered flag makes register and
 * unregister safe to repeat: a second register does not register twice, and unregister without a
 * register is skipped.
 */
package com.alvivik.wear.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 蓝牙开关监听
 */
public class BluetoothChange extends BroadcastReceiver {

    public interface OnBluetoothListener {
        /**
         * @param open  true once the adapter is on
         * @param state the adapter state (BluetoothAdapter.STATE_*)
         */
        void onChanged(boolean open, int state);
    }

    private OnBluetoothListener bluetoothListener;
    private boolean registered;

    public void setBluetoothListener(OnBluetoothListener bluetoothListener) {
        this.bluetoothListener = bluetoothListener;
    }

    public void register(Context context) {
        if (registered) {
            return;
        }
        // The flag is set only after registerReceiver returns, so a failed registration leaves it
        // false.
        context.registerReceiver(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registered = true;
    }

    public void unregister(Context context) {
        if (!registered) {
            return;
        }
        // The flag is cleared before unregistering.
        registered = false;
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A broadcast without the extra yields ERROR and is reported as not open.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        // With no listener set, the change is dropped, so set the listener before register to
        // catch early changes.
        if (bluetoothListener != null) {
            bluetoothListener.onChanged(state == BluetoothAdapter.STATE_ON, state);
        }
    }
}
