/*
 * Subclasses CommonBleTimeOuter for the headset. Its write, receive and read trace callbacks have
 * empty bodies, so traces passed to them are discarded here.
 */
package com.jalriria.headset.ble.headset.core;

import android.os.Handler;

import common.ble.sdk.part_sdk.manager.core.CommonBleTimeOuter;
import common.ble.sdk.part_sdk.uuid.BtServiceCharacteristicUUID;

class HeadsetDevBleTimeOuter extends CommonBleTimeOuter {

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object, so that thread must have one.
     */
    private Handler handler = new Handler();

    @Override
    public void recordWriteTrace(BtServiceCharacteristicUUID serviceCharacteristicUUID, byte[] value) {

    }

    @Override
    public void recordReceiveTrace(BtServiceCharacteristicUUID serviceCharacteristicUUID, byte[] value) {

    }

    @Override
    public void recordReadTrace(BtServiceCharacteristicUUID serviceCharacteristicUUID, byte[] value) {

    }

    static class RunImpl implements Runnable {
        @Override
        public void run() {

        }
    }


}
