/*
 * Carries over-the-air update events across a process boundary. One side implements the callbacks
 * by extending Stub; the other holds a Proxy obtained from Stub.asInterface. Each Proxy method
 * writes the interface token and its arguments into a Parcel, sends them under a numbered
 * transaction and waits for the reply. Stub.onTransact checks the token, reads the arguments back
 * in the same order and calls the matching method on the implementation. The transaction numbers
 * and the field order inside each Parcel form the contract, so both sides must agree on them
 * exactly.
 */
package com.velrobex.watch.smart.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velrobex.watch.smart.model.LeResponse;

/**
 * OnOTAUpdateListener across the watch service.
 */
public interface IOTAUpdateListener extends IInterface {

    /**
     * Reports the outcome of an update check. response can arrive as null because it travels
     * behind a presence flag, and needUpdate crosses as an int where any nonzero value reads back
     * as true.
     */
    void onOTAInfo(LeResponse response, boolean needUpdate) throws RemoteException;
    /**
     * The three counters cross purely by position, in the order total, read, stepBytes. A call
     * with (1000, 250, 50) arrives as total 1000, read 250 and stepBytes 50 only while the Proxy
     * and Stub keep that same order.
     */
    void onOTADownLoading(long total, long read, long stepBytes) throws RemoteException;
    void onOTADownloaded(LeResponse response) throws RemoteException;
    /**
     * Uses the same three-long layout as onOTADownLoading but a different transaction code, so the
     * receiver tells the two apart only by that code.
     */
    void onOTAUpdateing(long total, long read, long stepBytes) throws RemoteException;
    void onOTAUpDated(LeResponse response) throws RemoteException;
    /**
     * code crosses as a raw int, and msg as a string that may be null and then reads back as null.
     */
    void onLeFailure(int code, String msg) throws RemoteException;

    /**
     * Receiving end: an implementation extends this class and its binder is handed to the other
     * process. When called from another process, the methods run on a Binder pool thread rather
     * than the main thread.
     */
    abstract class Stub extends Binder implements IOTAUpdateListener {
        /**
         * Token that every Proxy call writes first and that enforceInterface checks. If it differs
         * between the two sides, every call is rejected.
         */
        private static final String DESCRIPTOR = "com.velrobex.watch.smart.service.IOTAUpdateListener";

        /**
         * FIRST_CALL_TRANSACTION is 1, so onOTAInfo travels as code 1 and onLeFailure as code 6.
         * Changing an offset breaks any peer built with the old numbering.
         */
        static final int TRANSACTION_onOTAInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onOTADownLoading = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onOTADownloaded = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onOTAUpdateing = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onOTAUpDated = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onLeFailure = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it in the same
            // process. Without it, asInterface would wrap even a local listener in a Proxy and
            // marshal every call.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object itself in the same process, else a Proxy that marshals each call.
         */
        public static IOTAUpdateListener asInterface(IBinder obj) {
            // A null binder, such as a listener that was never supplied, yields a null listener
            // rather than a Proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOTAUpdateListener) {
                return (IOTAUpdateListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query. It is answered before
            // enforceInterface because that request carries no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws SecurityException when the caller wrote a different token, so a Parcel built
            // for another interface is never decoded here.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onOTAInfo: {
                    // Java evaluates arguments left to right, so the presence flag, the LeResponse
                    // body and the needUpdate int are consumed in exactly the order the Proxy
                    // wrote them.
                    this.onOTAInfo((0 != data.readInt()) ? LeResponse.CREATOR.createFromParcel(data) : null, data.readInt() != 0);
                    // Writes the empty exception header that readException in the Proxy consumes.
                    // It is needed even for void methods because the call is two-way.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOTADownLoading: {
                    this.onOTADownLoading(data.readLong(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOTADownloaded: {
                    this.onOTADownloaded((0 != data.readInt()) ? LeResponse.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOTAUpdateing: {
                    this.onOTAUpdateing(data.readLong(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOTAUpDated: {
                    this.onOTAUpDated((0 != data.readInt()) ? LeResponse.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLeFailure: {
                    this.onLeFailure(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside this set go to Binder, which handles framework codes and
                    // returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Caller-side implementation used when the listener lives in another process. Each method
         * packs its arguments into a Parcel and calls transact on mRemote.
         */
        private static class Proxy implements IOTAUpdateListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this, so writing the Proxy into another Parcel
                // hands over the original listener's binder.
                return mRemote;
            }

            @Override
            public void onOTAInfo(LeResponse response, boolean needUpdate) throws RemoteException {
                // Both Parcels come from a shared pool and go back to it in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Nullable-object encoding: a 1 followed by the object's fields, or a lone 0,
                    // which the Stub turns back into null.
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(needUpdate ? 1 : 0);
                    // Flags 0 makes this a blocking two-way call; the caller waits until the
                    // remote onOTAInfo has returned.
                    mRemote.transact(TRANSACTION_onOTAInfo, _data, _reply, 0);
                    // Rethrows here any exception the remote side recorded in the reply header. A
                    // clean reply leaves nothing to throw.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOTADownLoading(long total, long read, long stepBytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(total);
                    _data.writeLong(read);
                    _data.writeLong(stepBytes);
                    mRemote.transact(TRANSACTION_onOTADownLoading, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOTADownloaded(LeResponse response) throws RemoteException {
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
                    mRemote.transact(TRANSACTION_onOTADownloaded, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOTAUpdateing(long total, long read, long stepBytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(total);
                    _data.writeLong(read);
                    _data.writeLong(stepBytes);
                    mRemote.transact(TRANSACTION_onOTAUpdateing, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOTAUpDated(LeResponse response) throws RemoteException {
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
                    mRemote.transact(TRANSACTION_onOTAUpDated, _data, _reply, 0);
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
