/*
 * Defines the calls a client makes on the watch service across processes, together with the Binder
 * plumbing that carries them. A client turns the service's binder into an IRemoteService with
 * Stub.asInterface and calls methods on the resulting Proxy. The Proxy writes the interface token
 * and arguments into a Parcel, runs a blocking transact under the method's code, then reads the
 * exception header and any result. On the service side, Stub.onTransact checks the token, reads
 * the arguments in the same order, calls the implementation and writes the reply. Callback
 * arguments and ILCall results cross as binders and are rewrapped with the matching
 * Stub.asInterface on arrival.
 */
package com.velrobex.watch.smart.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.model.WearDevice;
import com.velrobex.watch.smart.model.WearSetting;

/**
 * Binder interface of WatchService (its own ":remote" process): written as the aidl tool would
 * generate it. Requests return an ILCall; events reach the callbacks registered with the set methods.
 */
public interface IRemoteService extends IInterface {

    /**
     * token crosses as a plain string; a null token arrives as null, not as an empty string.
     */
    void onLogin(String token) throws RemoteException;
    /**
     * The flag crosses as an int 1 or 0, and the receiver treats any nonzero value as true.
     */
    void onLoginOut(boolean enable) throws RemoteException;
    /**
     * Both strings cross by position, key first and value second, so swapping them at the call
     * site swaps them on the service side too.
     */
    void addNetHead(String key, String value) throws RemoteException;
    /**
     * A null setting is allowed: it crosses as a lone 0 flag and reaches the implementation as
     * null.
     */
    void upDateWearSetting(WearSetting wearSetting) throws RemoteException;
    /**
     * The result is written after the exception header behind a presence flag, so a null setting
     * on the service side comes back to the caller as null.
     */
    WearSetting getWearSetting() throws RemoteException;
    /**
     * Uses the same nullable-result layout as getWearSetting, with a WearDevice read through its
     * CREATOR.
     */
    WearDevice getWearDevice() throws RemoteException;
    WearDevice getLastDevice() throws RemoteException;
    /**
     * Answers with a single int after the exception header; isConnecting below uses the identical
     * layout under a different code.
     */
    boolean isConnected() throws RemoteException;
    boolean isConnecting() throws RemoteException;
    /**
     * The device and its presence flag are written before the auto flag, and the Stub reads them
     * back in that order.
     */
    void connect(WearDevice device, boolean auto) throws RemoteException;
    /**
     * force is written before auto. Both are bare ints, so exchanging the two booleans compiles
     * and runs but flips their meaning on the other side.
     */
    void bindconnect(WearDevice device, boolean force, boolean auto) throws RemoteException;
    /**
     * The returned ILCall crosses as a binder; a null result from the service reaches the caller
     * as null.
     */
    ILCall unBondDevice() throws RemoteException;
    /**
     * closeSocket crosses as an int 1 or 0; disconnectAnClose below takes no arguments at all.
     */
    void disconnect(boolean closeSocket) throws RemoteException;
    void disconnectAnClose() throws RemoteException;
    /**
     * The callback crosses as a binder. The service therefore holds a Proxy back into the caller's
     * process, or the caller's own object when both share a process.
     */
    ILCall syncWearSetting(WearSetting wearSetting, IDataRequestCallBack call) throws RemoteException;
    ILCall getAlaramLists(IDataRequestCallBack call) throws RemoteException;
    ILCall setAlaramLists(String lists, IDataRequestCallBack call) throws RemoteException;
    ILCall syncUserData(String user, IDataRequestCallBack call) throws RemoteException;
    ILCall syncWeather(String weather, IDataRequestCallBack call) throws RemoteException;
    ILCall switchDial(int id, IDataRequestCallBack call) throws RemoteException;
    ILCall checkDialInstall(int id, IDataRequestCallBack call) throws RemoteException;
    ILCall delectDial(int id, IDataRequestCallBack call) throws RemoteException;
    ILCall getAllDialIDLists(IDataRequestCallBack call) throws RemoteException;
    ILCall installCusDail(String cusParamets, String id, String des, LeResponse file, IDialCallBack dialCallBack) throws RemoteException;
    ILCall installDail(LeResponse file, IDialCallBack dialCallBack) throws RemoteException;
    /**
     * Each byte array is sent with a length prefix; a null array is encoded with a negative length
     * and reaches the service as null.
     */
    ILCall sendData(int type, byte[] cmd, byte[] data, IDataRequestCallBack call) throws RemoteException;
    /**
     * file is written after both arrays and before the callback, matching the read order in
     * onTransact.
     */
    ILCall sendFile(int type, byte[] cmd, byte[] data, String file, IDataRequestCallBack call) throws RemoteException;
    ILCall findWatch(boolean right) throws RemoteException;
    ILCall getDeviceBatty(IBattyCallBack batty) throws RemoteException;
    ILCall checkNewVersion() throws RemoteException;
    ILCall downLoadOTA(String path) throws RemoteException;
    ILCall upDateOTA() throws RemoteException;
    ILCall checkNewBTVersion() throws RemoteException;
    ILCall downLoadOTABT(String version) throws RemoteException;
    ILCall upDateOTABT() throws RemoteException;
    /**
     * syncTypes crosses as a length-prefixed int array followed by page and pageSize, so a call
     * with ([1, 2], 0, 20) arrives as those same three values.
     */
    ILCall syncHistory(int[] syncTypes, int page, int pageSize, ISyncDataCallBack callBack) throws RemoteException;
    void clearLastDevice() throws RemoteException;
    /**
     * cmd crosses as a byte array and the answer comes back as an int, where any nonzero value
     * means true.
     */
    boolean isExecuted(byte[] cmd) throws RemoteException;
    /**
     * Passing null here sends a null binder, which reaches the implementation as a null callback.
     */
    void setSyncDataCallBack(ISyncDataCallBack callBack) throws RemoteException;
    void setIUnBondCallBack(IUnBondCallBack callBack) throws RemoteException;
    void setIFindWatchListener(IFindWatchListener callBack) throws RemoteException;
    void setISwitchDialListener(ISwitchDialListener callBack) throws RemoteException;
    void setIOTAUpdateListener(IOTAUpdateListener callBack) throws RemoteException;
    void setIOTABTUpdateListener(IOTABTUpdateListener callBack) throws RemoteException;
    void setIWearConnectCallBack(IWearConnectCallBack connectCallBack) throws RemoteException;
    void setIBattyCallBack(IBattyCallBack battyCallBack) throws RemoteException;
    void setIWatchReceiveCallback(IWatchReceiveCallback callback) throws RemoteException;
    void relese() throws RemoteException;
    /**
     * Returned as a bare int after the exception header, with no presence flag because a primitive
     * cannot be null.
     */
    int getMTU() throws RemoteException;

    /**
     * Service-side base class: the service implementation extends it and returns it as its binder.
     * Calls from another process run on Binder pool threads, so implementations may see concurrent
     * calls.
     */
    abstract class Stub extends Binder implements IRemoteService {
        /**
         * Token written first by each Proxy call and verified by enforceInterface before any
         * argument is read.
         */
        private static final String DESCRIPTOR = "com.velrobex.watch.smart.service.IRemoteService";

        /**
         * FIRST_CALL_TRANSACTION is 1, so onLogin is code 1, syncHistory is 36 and getMTU is 49.
         * Inserting or reordering a constant shifts the codes of every method after it for any
         * peer built with the old numbering.
         */
        static final int TRANSACTION_onLogin = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onLoginOut = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_addNetHead = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_upDateWearSetting = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getWearSetting = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getWearDevice = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getLastDevice = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_isConnecting = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_bindconnect = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_unBondDevice = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_disconnectAnClose = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_syncWearSetting = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getAlaramLists = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setAlaramLists = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_syncUserData = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_syncWeather = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_switchDial = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_checkDialInstall = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_delectDial = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getAllDialIDLists = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_installCusDail = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_installDail = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_sendFile = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_findWatch = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getDeviceBatty = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_checkNewVersion = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_downLoadOTA = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_upDateOTA = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_checkNewBTVersion = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_downLoadOTABT = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_upDateOTABT = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_syncHistory = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_clearLastDevice = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_isExecuted = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_setSyncDataCallBack = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_setIUnBondCallBack = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_setIFindWatchListener = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_setISwitchDialListener = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_setIOTAUpdateListener = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_setIOTABTUpdateListener = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_setIWearConnectCallBack = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_setIBattyCallBack = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_setIWatchReceiveCallback = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_relese = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_getMTU = IBinder.FIRST_CALL_TRANSACTION + 48;

        /**
         * Registers this object under DESCRIPTOR so that a client in the same process gets it back
         * from asInterface and calls it directly.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object itself in the same process, else a Proxy that marshals each call.
         */
        public static IRemoteService asInterface(IBinder obj) {
            // A null binder, such as one from a service that is not bound, yields null rather than
            // a Proxy.
            if (obj == null) {
                return null;
            }
            // When the service lives in the caller's process, this returns the implementation
            // itself. Arguments such as a WearSetting then reach it as the same instance, without
            // being parcelled.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRemoteService) {
                return (IRemoteService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Framework descriptor query, answered before enforceInterface because such a request
            // carries no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws SecurityException on a token mismatch, so no argument is read from a Parcel
            // meant for another interface.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onLogin: {
                    // Every case follows the same shape: read the arguments, call the
                    // implementation, write the exception header, then write any result, and
                    // report the code as handled by returning true.
                    this.onLogin(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLoginOut: {
                    this.onLoginOut(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addNetHead: {
                    this.addNetHead(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_upDateWearSetting: {
                    // A 0 flag means the caller passed null, and no WearSetting bytes follow in
                    // that case.
                    this.upDateWearSetting((0 != data.readInt()) ? WearSetting.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWearSetting: {
                    // The exception header is written before the result because the Proxy calls
                    // readException before it reads any value.
                    WearSetting _result = this.getWearSetting();
                    reply.writeNoException();
                    // Presence flag for the result: 1 followed by the setting's fields, or 0
                    // alone, which the Proxy turns into null.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getWearDevice: {
                    WearDevice _result = this.getWearDevice();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getLastDevice: {
                    WearDevice _result = this.getLastDevice();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isConnected: {
                    // Booleans go back as 1 or 0 ints; the Proxy treats any nonzero value as true.
                    boolean _result = this.isConnected();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isConnecting: {
                    boolean _result = this.isConnecting();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_connect: {
                    // Java evaluates arguments left to right, so the device flag, the device body
                    // and the auto int are read in the order the Proxy wrote them.
                    this.connect((0 != data.readInt()) ? WearDevice.CREATOR.createFromParcel(data) : null, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bindconnect: {
                    // Three reads in order: device, then force, then auto. Reordering these
                    // argument expressions would hand force's value to auto.
                    this.bindconnect((0 != data.readInt()) ? WearDevice.CREATOR.createFromParcel(data) : null, data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unBondDevice: {
                    ILCall _result = this.unBondDevice();
                    reply.writeNoException();
                    // Sends the binder behind the returned ILCall, or a null binder when the
                    // implementation returned null.
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_disconnect: {
                    this.disconnect(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnectAnClose: {
                    this.disconnectAnClose();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncWearSetting: {
                    // The callback binder arrives after the setting and is wrapped with
                    // IDataRequestCallBack.Stub.asInterface, which yields null when the caller
                    // sent no callback.
                    ILCall _result = this.syncWearSetting((0 != data.readInt()) ? WearSetting.CREATOR.createFromParcel(data) : null, IDataRequestCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getAlaramLists: {
                    ILCall _result = this.getAlaramLists(IDataRequestCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_setAlaramLists: {
                    // The string comes first, then the callback binder, mirroring setAlaramLists
                    // in the Proxy.
                    ILCall _result = this.setAlaramLists(data.readString(), IDataRequestCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_syncUserData: {
                    ILCall _result = this.syncUserData(data.readString(), IDataRequestCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_syncWeather: {
                    ILCall _result = this.syncWeather(data.readString(), IDataRequestCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_switchDial: {
                    // id is read as a raw int with no range check here, so any value the caller
                    // sent reaches the implementation unchanged.
                    ILCall _result = this.switchDial(data.readInt(), IDataRequestCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_checkDialInstall: {
                    ILCall _result = this.checkDialInstall(data.readInt(), IDataRequestCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_delectDial: {
                    ILCall _result = this.delectDial(data.readInt(), IDataRequestCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getAllDialIDLists: {
                    ILCall _result = this.getAllDialIDLists(IDataRequestCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_installCusDail: {
                    // Five values are read positionally: three strings, the nullable LeResponse
                    // and the dial callback. A call with strings a, b, c arrives as cusParamets a,
                    // id b and des c.
                    ILCall _result = this.installCusDail(data.readString(), data.readString(), data.readString(), (0 != data.readInt()) ? LeResponse.CREATOR.createFromParcel(data) : null, IDialCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_installDail: {
                    ILCall _result = this.installDail((0 != data.readInt()) ? LeResponse.CREATOR.createFromParcel(data) : null, IDialCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_sendData: {
                    // createByteArray returns null for an array sent as null and otherwise a new
                    // array of the sent length.
                    ILCall _result = this.sendData(data.readInt(), data.createByteArray(), data.createByteArray(), IDataRequestCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_sendFile: {
                    // The string for file is read only after both byte arrays have been consumed,
                    // so the array lengths decide where it starts.
                    ILCall _result = this.sendFile(data.readInt(), data.createByteArray(), data.createByteArray(), data.readString(), IDataRequestCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_findWatch: {
                    // The single flag crosses as an int, and any nonzero value becomes true.
                    ILCall _result = this.findWatch(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getDeviceBatty: {
                    // The battery callback is rebuilt from its binder with
                    // IBattyCallBack.Stub.asInterface, the same wrapper setIBattyCallBack uses.
                    ILCall _result = this.getDeviceBatty(IBattyCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_checkNewVersion: {
                    // This request and the other update-related cases that carry no arguments send
                    // nothing after the token, and differ only in transaction code.
                    ILCall _result = this.checkNewVersion();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_downLoadOTA: {
                    ILCall _result = this.downLoadOTA(data.readString());
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_upDateOTA: {
                    ILCall _result = this.upDateOTA();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_checkNewBTVersion: {
                    ILCall _result = this.checkNewBTVersion();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_downLoadOTABT: {
                    ILCall _result = this.downLoadOTABT(data.readString());
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_upDateOTABT: {
                    ILCall _result = this.upDateOTABT();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_syncHistory: {
                    // createIntArray returns null for an array sent as null; page and pageSize
                    // follow it as two ints.
                    ILCall _result = this.syncHistory(data.createIntArray(), data.readInt(), data.readInt(), ISyncDataCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_clearLastDevice: {
                    this.clearLastDevice();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isExecuted: {
                    // The answer goes back as an int after the exception header, and the Proxy
                    // reads it as nonzero for true.
                    boolean _result = this.isExecuted(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setSyncDataCallBack: {
                    // Each setter case wraps the incoming binder with its own interface's
                    // Stub.asInterface; a null binder becomes a null callback.
                    this.setSyncDataCallBack(ISyncDataCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIUnBondCallBack: {
                    this.setIUnBondCallBack(IUnBondCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIFindWatchListener: {
                    this.setIFindWatchListener(IFindWatchListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setISwitchDialListener: {
                    this.setISwitchDialListener(ISwitchDialListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIOTAUpdateListener: {
                    // The listener is rebuilt with IOTAUpdateListener.Stub.asInterface, so the
                    // service later calls back into the client through that interface's Proxy.
                    this.setIOTAUpdateListener(IOTAUpdateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIOTABTUpdateListener: {
                    this.setIOTABTUpdateListener(IOTABTUpdateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIWearConnectCallBack: {
                    this.setIWearConnectCallBack(IWearConnectCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIBattyCallBack: {
                    this.setIBattyCallBack(IBattyCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIWatchReceiveCallback: {
                    this.setIWatchReceiveCallback(IWatchReceiveCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_relese: {
                    // Takes no arguments and returns nothing, so the reply holds only the
                    // exception header.
                    this.relese();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMTU: {
                    // The int result follows the exception header directly, with no presence flag.
                    int _result = this.getMTU();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default:
                    // Unrecognised codes go to Binder, which handles framework codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation returned by asInterface when the service runs in another
         * process. Each method blocks the calling thread for the whole round trip.
         */
        private static class Proxy implements IRemoteService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the service's binder, so handing this Proxy to another process passes
                // the service itself along.
                return mRemote;
            }

            @Override
            public void onLogin(String token) throws RemoteException {
                // Both Parcels are taken from a shared pool and returned in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    mRemote.transact(TRANSACTION_onLogin, _data, _reply, 0);
                    // Rethrows on the client any exception the service recorded in the reply
                    // header; a clean reply has nothing to throw.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLoginOut(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans are written as 1 or 0 ints because that is how the Stub decodes
                    // them.
                    _data.writeInt(enable ? 1 : 0);
                    mRemote.transact(TRANSACTION_onLoginOut, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addNetHead(String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(value);
                    mRemote.transact(TRANSACTION_addNetHead, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void upDateWearSetting(WearSetting wearSetting) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes a 1 and then the setting's fields, or a lone 0 for null, matching the
                    // flag check in onTransact.
                    if (wearSetting != null) {
                        _data.writeInt(1);
                        wearSetting.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_upDateWearSetting, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public WearSetting getWearSetting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call that waits for the service's reply before
                    // continuing.
                    mRemote.transact(TRANSACTION_getWearSetting, _data, _reply, 0);
                    _reply.readException();
                    // Reads the presence flag first and builds a WearSetting only when it is
                    // nonzero; a 0 yields null.
                    return (0 != _reply.readInt()) ? WearSetting.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public WearDevice getWearDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getWearDevice, _data, _reply, 0);
                    _reply.readException();
                    return (0 != _reply.readInt()) ? WearDevice.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public WearDevice getLastDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getLastDevice, _data, _reply, 0);
                    _reply.readException();
                    return (0 != _reply.readInt()) ? WearDevice.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int from the service reads as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnecting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isConnecting, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connect(WearDevice device, boolean auto) throws RemoteException {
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
                    // The auto flag must follow the whole device body, because the Stub reads the
                    // device before it reads auto.
                    _data.writeInt(auto ? 1 : 0);
                    mRemote.transact(TRANSACTION_connect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindconnect(WearDevice device, boolean force, boolean auto) throws RemoteException {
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
                    // force is written before auto, in the same order the Stub's two readInt calls
                    // consume them.
                    _data.writeInt(force ? 1 : 0);
                    _data.writeInt(auto ? 1 : 0);
                    mRemote.transact(TRANSACTION_bindconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall unBondDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_unBondDevice, _data, _reply, 0);
                    _reply.readException();
                    // Wraps the returned binder. A null binder gives null, and a binder from this
                    // process gives back the local object.
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disconnect(boolean closeSocket) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(closeSocket ? 1 : 0);
                    mRemote.transact(TRANSACTION_disconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disconnectAnClose() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_disconnectAnClose, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall syncWearSetting(WearSetting wearSetting, IDataRequestCallBack call) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (wearSetting != null) {
                        _data.writeInt(1);
                        wearSetting.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Sends the callback's binder, or null when no callback is given; the service
                    // then receives a null callback.
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    mRemote.transact(TRANSACTION_syncWearSetting, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall getAlaramLists(IDataRequestCallBack call) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    mRemote.transact(TRANSACTION_getAlaramLists, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall setAlaramLists(String lists, IDataRequestCallBack call) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(lists);
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    mRemote.transact(TRANSACTION_setAlaramLists, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall syncUserData(String user, IDataRequestCallBack call) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(user);
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    mRemote.transact(TRANSACTION_syncUserData, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall syncWeather(String weather, IDataRequestCallBack call) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(weather);
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    mRemote.transact(TRANSACTION_syncWeather, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall switchDial(int id, IDataRequestCallBack call) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    mRemote.transact(TRANSACTION_switchDial, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall checkDialInstall(int id, IDataRequestCallBack call) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    mRemote.transact(TRANSACTION_checkDialInstall, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall delectDial(int id, IDataRequestCallBack call) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    mRemote.transact(TRANSACTION_delectDial, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall getAllDialIDLists(IDataRequestCallBack call) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    mRemote.transact(TRANSACTION_getAllDialIDLists, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall installCusDail(String cusParamets, String id, String des, LeResponse file, IDialCallBack dialCallBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The three strings go out in parameter order, which is the order the Stub
                    // passes them back to installCusDail.
                    _data.writeString(cusParamets);
                    _data.writeString(id);
                    _data.writeString(des);
                    if (file != null) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The dial callback is written last, after the LeResponse and its presence
                    // flag.
                    _data.writeStrongBinder(dialCallBack != null ? dialCallBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_installCusDail, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall installDail(LeResponse file, IDialCallBack dialCallBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (file != null) {
                        _data.writeInt(1);
                        file.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(dialCallBack != null ? dialCallBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_installDail, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall sendData(int type, byte[] cmd, byte[] data, IDataRequestCallBack call) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // writeByteArray writes the length and then the bytes; for null it writes a
                    // negative length that createByteArray turns back into null.
                    _data.writeByteArray(cmd);
                    _data.writeByteArray(data);
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    mRemote.transact(TRANSACTION_sendData, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall sendFile(int type, byte[] cmd, byte[] data, String file, IDataRequestCallBack call) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeByteArray(cmd);
                    _data.writeByteArray(data);
                    // file goes after both arrays; moving it would shift every later read on the
                    // service side.
                    _data.writeString(file);
                    _data.writeStrongBinder(call != null ? call.asBinder() : null);
                    mRemote.transact(TRANSACTION_sendFile, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall findWatch(boolean right) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag goes out as 1 or 0, and the reply carries only the exception header
                    // and the ILCall binder.
                    _data.writeInt(right ? 1 : 0);
                    mRemote.transact(TRANSACTION_findWatch, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall getDeviceBatty(IBattyCallBack batty) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The battery callback crosses as a binder that the service rewraps with
                    // IBattyCallBack.Stub.asInterface.
                    _data.writeStrongBinder(batty != null ? batty.asBinder() : null);
                    mRemote.transact(TRANSACTION_getDeviceBatty, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall checkNewVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_checkNewVersion, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall downLoadOTA(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The path crosses as a string, and null stays null on the service side.
                    _data.writeString(path);
                    mRemote.transact(TRANSACTION_downLoadOTA, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall upDateOTA() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_upDateOTA, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall checkNewBTVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_checkNewBTVersion, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall downLoadOTABT(String version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(version);
                    mRemote.transact(TRANSACTION_downLoadOTABT, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall upDateOTABT() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_upDateOTABT, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILCall syncHistory(int[] syncTypes, int page, int pageSize, ISyncDataCallBack callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeIntArray writes a length prefix and the values; a null array is encoded
                    // so that createIntArray returns null.
                    _data.writeIntArray(syncTypes);
                    _data.writeInt(page);
                    _data.writeInt(pageSize);
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_syncHistory, _data, _reply, 0);
                    _reply.readException();
                    return ILCall.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearLastDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_clearLastDevice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isExecuted(byte[] cmd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The command bytes go out with a length prefix; a null array arrives as null.
                    _data.writeByteArray(cmd);
                    mRemote.transact(TRANSACTION_isExecuted, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSyncDataCallBack(ISyncDataCallBack callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback sends a null binder, which the service receives as a null
                    // callback.
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_setSyncDataCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIUnBondCallBack(IUnBondCallBack callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_setIUnBondCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIFindWatchListener(IFindWatchListener callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_setIFindWatchListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setISwitchDialListener(ISwitchDialListener callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_setISwitchDialListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIOTAUpdateListener(IOTAUpdateListener callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder. When that listener is a local
                    // IOTAUpdateListener.Stub, the service receives a Proxy to it and its
                    // callbacks cross back into this process.
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_setIOTAUpdateListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIOTABTUpdateListener(IOTABTUpdateListener callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_setIOTABTUpdateListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIWearConnectCallBack(IWearConnectCallBack connectCallBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(connectCallBack != null ? connectCallBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_setIWearConnectCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIBattyCallBack(IBattyCallBack battyCallBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(battyCallBack != null ? battyCallBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_setIBattyCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIWatchReceiveCallback(IWatchReceiveCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_setIWatchReceiveCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void relese() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_relese, _data, _reply, 0);
                    // No arguments follow the token; the reply carries only the exception header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getMTU() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getMTU, _data, _reply, 0);
                    _reply.readException();
                    // The int is read right after the exception header, matching the single
                    // writeInt in the Stub.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
