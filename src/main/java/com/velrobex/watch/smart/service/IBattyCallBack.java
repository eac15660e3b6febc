/*
 * Carries one int callback from one process to a listener in another over Binder. The listener
 * subclasses Stub and implements onBatty. The sender calls through a Proxy from Stub.asInterface,
 * which writes the token and the int to a Parcel; Stub.onTransact reads them back and calls
 * onBatty. Flags are 0, so the sender waits until the listener's method returns.
 */
package com.velrobex.watch.smart.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 电量回调 across the watch service.
 */
public interface IBattyCallBack extends IInterface {

    void onBatty(int batty) throws RemoteException;

    abstract class Stub extends Binder implements IBattyCallBack {
        private static final String DESCRIPTOR = "com.velrobex.watch.smart.service.IBattyCallBack";

        /**
         * Proxy and Stub both use this constant to pick onBatty, so its offset must stay the same
         * on both sides.
         */
        static final int TRANSACTION_onBatty = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object when sender and listener share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object itself in the same process, else a Proxy that marshals each call.
         */
        public static IBattyCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBattyCallBack) {
                return (IBattyCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws if the token the Proxy wrote does not match DESCRIPTOR, so a parcel meant for
            // another interface is rejected before its int is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onBatty: {
                    this.onBatty(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBattyCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onBatty(int batty) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(batty);
                    mRemote.transact(TRANSACTION_onBatty, _data, _reply, 0);
                    // Rethrows on the calling thread any exception the listener side wrote into
                    // the reply; after writeNoException nothing is thrown.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
