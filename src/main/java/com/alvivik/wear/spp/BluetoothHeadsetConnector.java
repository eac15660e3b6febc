/*
 * Holds a private broadcast receiver field whose onReceive reads the incoming intent's action and
 * takes no further step.
 */
package com.alvivik.wear.spp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothHeadsetConnector {
    private ProfileBroadcastReceiver profileBroadcastReceiver;

    private class ProfileBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
        }
    }
}
