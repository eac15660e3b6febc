/*
 * Reports the course of a device connection to another process over Binder through four calls,
 * each carrying a WearDevice: onConnecting, onConnectState with an int state, onConnected, and
 * onConnectFailed with a code and message. A caller's Proxy writes the interface token, a presence
 * flag and the device, followed by any extra values, into a Parcel and sends one blocking
 * transaction per call. The receiving Stub's onTransact checks the token, reads the values in the
 * same order and calls the matching method on its subclass. The ends agree only through
 * DESCRIPTOR, the four codes and this layout.
 */
package com.velrobex.watch.smart.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alvivik.wear.model.WearDevice;

/**
 * OnWearConnectCallBack across the watch service.
 */
public interface IWearConnectCallBack extends IInterface {

    void onConnecting(WearDevice device) throws RemoteException;
    void onConnectState(WearDevice device, int state) throws RemoteException;
    void onConnected(WearDevice device) throws RemoteException;
    void onConnectFailed(WearDevice device, int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IWearConnectCallBack {
        private static final String DESCRIPTOR = "com.velrobex.watch.smart.service.IWearConnectCallBack";

        /**
         * Numbered from FIRST_CALL_TRANSACTION in declaration order. Reordering these on one end
         * only would make the receiver read a Parcel laid out for a different method.
         */
        static final int TRANSACTION_onConnecting = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onConnectState = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onConnectFailed = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object itself in the same process, else a Proxy that marshals each call.
         */
        public static IWearConnectCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWearConnectCallBack) {
                return (IWearConnectCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers Binder's interface-name query with DESCRIPTOR. This comes before
            // enforceInterface because that query is not one of the four calls.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onConnecting: {
                    // The int before the device is a presence flag: zero means the Proxy got null
                    // and wrote no device bytes.
                    this.onConnecting((0 != data.readInt()) ? WearDevice.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConnectState: {
                    // Relies on left-to-right argument evaluation: the flag and device are read
                    // first and the state last. For a null device with state 2, the Parcel holds
                    // token, 0, 2, and the call receives (null, 2).
                    this.onConnectState((0 != data.readInt()) ? WearDevice.CREATOR.createFromParcel(data) : null, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConnected: {
                    this.onConnected((0 != data.readInt()) ? WearDevice.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConnectFailed: {
                    // Reads the flag, the device if present, then code and message. For
                    // onConnectFailed(null, 5, "timeout") the Parcel holds token, 0, 5, "timeout",
                    // and the method receives exactly those values.
                    this.onConnectFailed((0 != data.readInt()) ? WearDevice.CREATOR.createFromParcel(data) : null, data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside the four defined here fall through to Binder's own handling
                    // rather than any callback.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IWearConnectCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onConnecting(WearDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writing 1 and the device, or only 0, keeps the layout the Stub expects
                    // whether or not a device is given.
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onConnecting, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onConnectState(WearDevice device, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The state goes after the device so that the Stub, which reads the device
                    // first, finds it at the same position.
                    _data.writeInt(state);
                    mRemote.transact(TRANSACTION_onConnectState, _data, _reply, 0);
                    // Throws if the reply carries an exception instead of the no-exception marker
                    // the Stub wrote.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onConnected(WearDevice device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A blocking transaction: the caller waits until the receiving onConnected
                    // returns.
                    mRemote.transact(TRANSACTION_onConnected, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onConnectFailed(WearDevice device, int code, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(code);
                    // Written after the code to match the Stub's read order; a null msg is allowed
                    // and arrives as null.
                    _data.writeString(msg);
                    mRemote.transact(TRANSACTION_onConnectFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when the
                    // transaction fails.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
