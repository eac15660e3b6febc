/*
 * Reports a data sync to another process over Binder through four calls: onSyncing with a
 * WearDevice, onProgress with three longs, onSuccess with a LeResponse and onFailed with a code
 * and message. A caller gets a Proxy from asInterface, which writes the interface token and
 * arguments into a Parcel and sends one transaction per call. The receiving Stub's onTransact
 * checks the token, reads the arguments back in the same order and calls the matching method on
 * its subclass. Both ends agree only through DESCRIPTOR, the four transaction codes and the write
 * order.
 */
package com.velrobex.watch.smart.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.model.WearDevice;

/**
 * OnSyncDataCallBack across the watch service.
 */
public interface ISyncDataCallBack extends IInterface {

    void onSyncing(WearDevice device) throws RemoteException;
    void onProgress(long total, long read, long stepBytes) throws RemoteException;
    void onSuccess(LeResponse response) throws RemoteException;
    void onFailed(int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements ISyncDataCallBack {
        private static final String DESCRIPTOR = "com.velrobex.watch.smart.service.ISyncDataCallBack";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order. If sender and receiver
         * number them from different lists, a call lands in the wrong method, and appending new
         * methods keeps existing codes unchanged.
         */
        static final int TRANSACTION_onSyncing = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onFailed = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object itself in the same process, else a Proxy that marshals each call.
         */
        public static ISyncDataCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISyncDataCallBack) {
                return (ISyncDataCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is a Binder query for the interface name rather than a call to
            // any method here, so it is answered with DESCRIPTOR before the token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onSyncing: {
                    // A zero flag means the Proxy was given a null device and wrote nothing after
                    // it, so onSyncing receives null.
                    this.onSyncing((0 != data.readInt()) ? WearDevice.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgress: {
                    // Reads the longs in write order. For onProgress(4096, 1024, 256) the Parcel
                    // holds the token, then 4096, 1024 and 256, and left-to-right argument
                    // evaluation yields total=4096, read=1024, stepBytes=256.
                    this.onProgress(data.readLong(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    this.onSuccess((0 != data.readInt()) ? LeResponse.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailed: {
                    // The int must be read before the String because the Proxy wrote code first; a
                    // null msg comes back as null.
                    this.onFailed(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Any other code goes to Binder's default handling instead of one of the four
                    // methods.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISyncDataCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSyncing(WearDevice device) throws RemoteException {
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
                    // Flags 0 makes the call block until the Stub has run onSyncing and written
                    // its reply.
                    mRemote.transact(TRANSACTION_onSyncing, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgress(long total, long read, long stepBytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(total);
                    _data.writeLong(read);
                    _data.writeLong(stepBytes);
                    mRemote.transact(TRANSACTION_onProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess(LeResponse response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the response's own fields, or only 0 for null, matching
                    // the flag check in onTransact.
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int code, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    // writeString accepts null, so onFailed can be sent without a message.
                    _data.writeString(msg);
                    mRemote.transact(TRANSACTION_onFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
