/*
 * Carries six callbacks from one process to a listener in another over Binder: an LeResponse with
 * a boolean, two ints and three longs, an LeResponse, three longs, another LeResponse, and an int
 * code with a message. The listener subclasses Stub and implements them. The sender calls through
 * a Proxy from Stub.asInterface. Each Proxy method writes its arguments in declaration order, and
 * onTransact reads them back in that order after dispatching on the transaction code. LeResponse
 * values cross behind a 1 or 0 presence flag and booleans as 1 or 0 ints. All calls use flags 0,
 * so the sender blocks until the listener returns.
 */
package com.velrobex.watch.smart.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velrobex.watch.smart.model.LeResponse;

/**
 * OnOTABTUpdateCallBack across the watch service.
 */
public interface IOTABTUpdateListener extends IInterface {

    void onVersion(LeResponse response, boolean hasNew) throws RemoteException;
    void onDownLoading(int index, int total, long fileTotal, long read, long stepBytes) throws RemoteException;
    void onDownCompleted(LeResponse response) throws RemoteException;
    void onOTASending(long total, long send, long spendtime) throws RemoteException;
    void onSendCompleted(LeResponse response) throws RemoteException;
    void onLeFailure(int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IOTABTUpdateListener {
        private static final String DESCRIPTOR = "com.velrobex.watch.smart.service.IOTABTUpdateListener";

        /**
         * Offsets 0 to 5 follow the method order and are shared by Proxy and Stub; changing one on
         * only one side would route a call to a different callback.
         */
        static final int TRANSACTION_onVersion = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onDownLoading = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onDownCompleted = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onOTASending = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onSendCompleted = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onLeFailure = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object itself in the same process, else a Proxy that marshals each call.
         */
        public static IOTABTUpdateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOTABTUpdateListener) {
                return (IOTABTUpdateListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The framework's interface query gets the descriptor string as its reply; no callback
            // runs.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws if the token in data is not DESCRIPTOR, before any argument is consumed.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onVersion: {
                    // The flag, the LeResponse body and hasNew are read in that order. Java
                    // evaluates arguments left to right, so createFromParcel finishes before
                    // hasNew's int is read. For example, a null response with hasNew true arrives
                    // as 0 then 1, giving onVersion(null, true).
                    this.onVersion((0 != data.readInt()) ? LeResponse.CREATOR.createFromParcel(data) : null, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownLoading: {
                    // Reads two ints then three longs, in the Proxy's write order; reading a long
                    // where an int was written would shift every later value.
                    this.onDownLoading(data.readInt(), data.readInt(), data.readLong(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownCompleted: {
                    // Flag 0 means null and nothing follows; otherwise CREATOR reads the
                    // LeResponse the Proxy wrote.
                    this.onDownCompleted((0 != data.readInt()) ? LeResponse.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOTASending: {
                    // The three longs arrive as total, send and spendtime, because arguments are
                    // evaluated left to right.
                    this.onOTASending(data.readLong(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSendCompleted: {
                    // Same presence-flag scheme as onDownCompleted; only the transaction code
                    // tells the two callbacks apart.
                    this.onSendCompleted((0 != data.readInt()) ? LeResponse.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLeFailure: {
                    // A null msg from the Proxy is read back as null.
                    this.onLeFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside 0 to 5 are passed to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Represents a listener reached through mRemote; each method writes the token and its
         * arguments, then blocks in transact.
         */
        private static class Proxy implements IOTABTUpdateListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onVersion(LeResponse response, boolean hasNew) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the response's fields, or 0 alone for null, matching
                    // the flag test in onTransact.
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Written after the response so it lands where onTransact reads it; writing it
                    // before would make the Stub treat hasNew as the presence flag.
                    _data.writeInt(hasNew ? 1 : 0);
                    // Flags 0 make this a two-way call, so the thread waits until the listener's
                    // onVersion returns.
                    mRemote.transact(TRANSACTION_onVersion, _data, _reply, 0);
                    // Rethrows any exception the listener side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels return to the pool whether transact succeeds or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownLoading(int index, int total, long fileTotal, long read, long stepBytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order index, total, fileTotal, read, stepBytes must match the
                    // reads in onTransact exactly, including int versus long widths.
                    _data.writeInt(index);
                    _data.writeInt(total);
                    _data.writeLong(fileTotal);
                    _data.writeLong(read);
                    _data.writeLong(stepBytes);
                    mRemote.transact(TRANSACTION_onDownLoading, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownCompleted(LeResponse response) throws RemoteException {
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
                    mRemote.transact(TRANSACTION_onDownCompleted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOTASending(long total, long send, long spendtime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(total);
                    _data.writeLong(send);
                    _data.writeLong(spendtime);
                    mRemote.transact(TRANSACTION_onOTASending, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSendCompleted(LeResponse response) throws RemoteException {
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
                    mRemote.transact(TRANSACTION_onSendCompleted, _data, _reply, 0);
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
        }
    }
}
