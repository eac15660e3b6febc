/*
 * Lets a process holding this handle read a byte array from, ask a running flag of, or cancel an
 * operation owned by another process over Binder. The owning side subclasses Stub and implements
 * the three methods, and the caller gets a Proxy from Stub.asInterface. Two of the calls return
 * data: Stub writes it into the reply after writeNoException, and Proxy reads it after
 * readException. Calls use flags 0, so each one blocks until the owner answers.
 */
package com.velrobex.watch.smart.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder handle of one request running in the watch service (see ICallIml on the client side).
 */
public interface ILCall extends IInterface {

    byte[] getOrder() throws RemoteException;
    boolean isExecute() throws RemoteException;
    void cancel() throws RemoteException;

    abstract class Stub extends Binder implements ILCall {
        private static final String DESCRIPTOR = "com.velrobex.watch.smart.service.ILCall";

        /**
         * Proxy and Stub share these offsets; each selects exactly one of the three methods in
         * onTransact.
         */
        static final int TRANSACTION_getOrder = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isExecute = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object itself in the same process, else a Proxy that marshals each call.
         */
        public static ILCall asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILCall) {
                return (ILCall) iin;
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
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getOrder: {
                    // The reply holds the no-exception marker first and the array second, and the
                    // Proxy reads them in that order; a null array comes back as null.
                    byte[] _result = this.getOrder();
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_isExecute: {
                    boolean _result = this.isExecute();
                    reply.writeNoException();
                    // Booleans cross as ints, true as 1 and false as 0, and the Proxy decodes them
                    // with != 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_cancel: {
                    // Nothing is returned, but the reply still carries the no-exception marker so
                    // the Proxy's readException can confirm the call completed.
                    this.cancel();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Represents the owning side reached through mRemote; each method sends only the token and
         * reads any result from the reply.
         */
        private static class Proxy implements ILCall {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public byte[] getOrder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the owner's getOrder returns; the array must be taken from
                    // _reply before the finally block recycles it.
                    mRemote.transact(TRANSACTION_getOrder, _data, _reply, 0);
                    _reply.readException();
                    // Read after readException, matching the order Stub wrote: status first, then
                    // the array.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isExecute() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isExecute, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 the Stub writes.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Because flags are 0, this returns only after the owner's cancel has
                    // finished, or it throws what the owner reported.
                    mRemote.transact(TRANSACTION_cancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
