/*
 * Relays six callbacks from one process to a listener in another over Binder: a state int, two
 * separate LeResponse results, three progress longs, an int code with a message, and an
 * argument-free notice. The listener subclasses Stub and implements them. The sender gets a Proxy
 * from Stub.asInterface, and each Proxy method writes the token and its arguments to a Parcel.
 * Stub.onTransact checks the token, reads the arguments back in the same order, and calls the
 * method the transaction code selects. Every call uses flags 0, so the sender waits for the
 * listener to finish.
 */
package com.velrobex.watch.smart.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velrobex.watch.smart.model.LeResponse;

/**
 * OnClientDialCallBack across the watch service.
 */
public interface IDialCallBack extends IInterface {

    void onChanged(int state) throws RemoteException;
    void onUpCusParams(LeResponse response) throws RemoteException;
    void onInstallSuccess(LeResponse response) throws RemoteException;
    void onLeProgress(long total, long progress, long speed) throws RemoteException;
    void onLeFailure(int code, String msg) throws RemoteException;
    void onBeforeSendLastFileVerCode() throws RemoteException;

    abstract class Stub extends Binder implements IDialCallBack {
        private static final String DESCRIPTOR = "com.velrobex.watch.smart.service.IDialCallBack";

        /**
         * Offsets 0 to 5 follow the method order. The Stub dispatches only by these numbers, so if
         * Proxy and Stub ever disagreed, the wrong callback would run with misread arguments.
         */
        static final int TRANSACTION_onChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onUpCusParams = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onInstallSuccess = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onLeProgress = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onLeFailure = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onBeforeSendLastFileVerCode = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registering under DESCRIPTOR is what lets asInterface return this object directly
            // when sender and listener share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object itself in the same process, else a Proxy that marshals each call.
         */
        public static IDialCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDialCallBack) {
                return (IDialCallBack) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The framework's interface query is answered with just the descriptor string and no
            // callback runs.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Rejects a parcel whose token differs from DESCRIPTOR before any argument is
            // consumed.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onChanged: {
                    this.onChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpCusParams: {
                    // For a null response, the parcel after the token holds only the int 0, so
                    // createFromParcel is skipped and onUpCusParams receives null.
                    this.onUpCusParams((0 != data.readInt()) ? LeResponse.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInstallSuccess: {
                    // Uses the same flag scheme as onUpCusParams; only the transaction code
                    // decides which of the two callbacks receives the LeResponse.
                    this.onInstallSuccess((0 != data.readInt()) ? LeResponse.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLeProgress: {
                    // Arguments are evaluated left to right, so the longs arrive as total,
                    // progress and speed in the order the Proxy wrote them.
                    this.onLeProgress(data.readLong(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLeFailure: {
                    this.onLeFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBeforeSendLastFileVerCode: {
                    // No arguments follow the token; the transaction itself is the whole message.
                    this.onBeforeSendLastFileVerCode();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's own handling rather than being treated as an
                    // error here.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Represents a listener reached through mRemote; each method encodes its arguments, sends
         * them and waits for the reply.
         */
        private static class Proxy implements IDialCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onChanged(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    // Flags 0 make this a two-way call, so the thread blocks until the listener's
                    // onChanged finishes and the reply comes back.
                    mRemote.transact(TRANSACTION_onChanged, _data, _reply, 0);
                    // Rethrows any exception the listener side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool whether transact succeeds or throws, and
                    // they must not be used after this.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUpCusParams(LeResponse response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the response's fields, or 0 alone for null, to match
                    // the flag test in onTransact.
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onUpCusParams, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInstallSuccess(LeResponse response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onInstallSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLeProgress(long total, long progress, long speed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(total);
                    _data.writeLong(progress);
                    _data.writeLong(speed);
                    mRemote.transact(TRANSACTION_onLeProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLeFailure(int code, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(msg);
                    mRemote.transact(TRANSACTION_onLeFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBeforeSendLastFileVerCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the interface token; Stub.onTransact still checks it before
                    // calling onBeforeSendLastFileVerCode.
                    mRemote.transact(TRANSACTION_onBeforeSendLastFileVerCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
