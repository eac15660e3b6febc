/*
 * Carries two callbacks from one process to a listener in another over Binder: a boolean with an
 * int code, and an int code with a message. On the listener side, Stub decodes each transaction in
 * onTransact and calls the matching method. On the calling side, Proxy encodes the arguments in
 * the same order and waits for the reply, because flags are 0.
 */
package com.velrobex.watch.smart.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * OnFindWatchListener across the watch service.
 */
public interface IFindWatchListener extends IInterface {

    void findWatch(boolean isFinding, int code) throws RemoteException;
    void onFindFailed(int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IFindWatchListener {
        private static final String DESCRIPTOR = "com.velrobex.watch.smart.service.IFindWatchListener";

        /**
         * Proxy and Stub must map the same offsets to findWatch and onFindFailed, or a call would
         * land on the other method.
         */
        static final int TRANSACTION_findWatch = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFindFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object itself in the same process, else a Proxy that marshals each call.
         */
        public static IFindWatchListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFindWatchListener) {
                return (IFindWatchListener) iin;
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
            // Throws if the caller's token is not DESCRIPTOR, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_findWatch: {
                    // The boolean travels as an int, with nonzero meaning true. It is read first
                    // because the Proxy writes isFinding before code, and Java evaluates these
                    // arguments left to right. For example, findWatch(true, 2) sends 1 then 2 and
                    // is decoded back to (true, 2).
                    this.findWatch(data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFindFailed: {
                    // A null msg sent by the Proxy is read back as null.
                    this.onFindFailed(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Represents a listener reached through mRemote; every call blocks in transact until the
         * listener returns.
         */
        private static class Proxy implements IFindWatchListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void findWatch(boolean isFinding, int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes true as 1 and false as 0, to match the != 0 test in onTransact.
                    _data.writeInt(isFinding ? 1 : 0);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_findWatch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFindFailed(int code, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(msg);
                    mRemote.transact(TRANSACTION_onFindFailed, _data, _reply, 0);
                    // Rethrows any exception the listener side reported; the finally block still
                    // recycles both parcels.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
