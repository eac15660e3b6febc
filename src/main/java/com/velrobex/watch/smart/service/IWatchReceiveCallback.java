/*
 * Passes LeResponse objects to another process over Binder through a single call, onReceive. A
 * Proxy obtained from asInterface writes the interface token, a presence flag and the response
 * into a Parcel and sends them in one blocking transaction. The receiving Stub checks the token,
 * rebuilds the LeResponse through its CREATOR and calls onReceive on its subclass. The two ends
 * share DESCRIPTOR and the one transaction code.
 */
package com.velrobex.watch.smart.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velrobex.watch.smart.model.LeResponse;

/**
 * Every packet the watch sends, as the body of a LeResponse.
 */
public interface IWatchReceiveCallback extends IInterface {

    void onReceive(LeResponse response) throws RemoteException;

    abstract class Stub extends Binder implements IWatchReceiveCallback {
        private static final String DESCRIPTOR = "com.velrobex.watch.smart.service.IWatchReceiveCallback";

        /**
         * The single method takes the first user code; any other code reaching onTransact goes to
         * Binder's default handling.
         */
        static final int TRANSACTION_onReceive = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Makes queryLocalInterface in asInterface return this object for callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object itself in the same process, else a Proxy that marshals each call.
         */
        public static IWatchReceiveCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWatchReceiveCallback) {
                return (IWatchReceiveCallback) iin;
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
            // Rejects a Parcel whose token is not DESCRIPTOR before anything else is read from it.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onReceive: {
                    // The flag must be read first. A nonzero value means LeResponse.CREATOR can
                    // rebuild the object from the bytes that follow, while zero means a null
                    // response.
                    this.onReceive((0 != data.readInt()) ? LeResponse.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IWatchReceiveCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReceive(LeResponse response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only a present response is written after the flag 1; for null just 0 is
                    // written, matching the check in onTransact.
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call, so a slow onReceive on the other side
                    // holds up the caller.
                    mRemote.transact(TRANSACTION_onReceive, _data, _reply, 0);
                    // Throws here if the reply reports an exception instead of the no-exception
                    // marker written by the Stub.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns the Parcels to the pool on every exit path,
                    // including a thrown RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
