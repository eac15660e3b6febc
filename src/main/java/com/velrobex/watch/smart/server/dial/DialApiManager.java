/*
 * Coordinates installing watch dials. Market dials go through an InstallDialApi, and custom dials
 * go through an installer chosen per device; both share one IDialCallAPI and an lzma working
 * folder under the app's files directory. The manager passes itself as the installer's
 * OnDialApplyCallBack, so completion, progress and failure come back here. They update the stored
 * dial id on the bonded device and are forwarded to the caller's OnClientDialCallBack. The
 * volatile execute flag is raised when an install starts and lowered on completion or send
 * failure, and cancel reads it to decide whether to tell the watch to stop a file transfer. The
 * manager also listens for connection events and cancels pending work when a connection fails.
 */
package com.velrobex.watch.smart.server.dial;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.IBondWearApi;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.ui.dial.presener.DialLzmaUrl;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.TListChild;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.dalmeto.android.sdk.polysdk.PolymerizeAgent;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import npLog.nopointer.core.NpLog;

/**
 * watch dials apis manager
 */
public class DialApiManager implements ICall, OnDialApplyCallBack, OnWearConnectCallBack<WearDevice> {
    /**
     * Command id returned by getOrder for the ICall contract; being protected, subclasses can read
     * or replace it.
     */
    protected byte[] order = WearCode.DIAL;
    /**
     * True while an install is running; volatile so writes made from install callbacks are seen by
     * isExecuted and cancel on other threads.
     */
    protected volatile boolean execute;
    private IDialCallAPI dialCallApi;
    private IBondWearApi wearApi;
    private InstallDialApi installDialApi;
    private String LZMA_FOLDER;
    private String LOCAL_FOLDER;
    private ICall iCall;
    /**
     * Result callback for the current install; each install call replaces it, so results of an
     * earlier install still running go to the newest caller.
     */
    private OnClientDialCallBack installResultCall;
    private OnSwitchDialListener onSwitchDialListener;
    /**
     * Custom-dial installer for the current device, rebuilt by initInstallCusDialApi on every
     * custom install and null until the first one.
     */
    private BaseInstallCusDialApi cusDialApi;
    /**
     * File names handed to every custom installer for the compressed background and thumbnail.
     */
    private String mainbglzmaName = "main_bg.lzma";
    private String thumlzmaName = "thumbnail.lzma";

    /**
     * Registers as a connection listener on wearApi and initialises PolymerizeAgent before
     * building the dial APIs. Both working folders are deleted and recreated, so files left by an
     * earlier session are discarded each time a manager is constructed.
     */
    public DialApiManager(Context context, IBondWearApi wearApi) {
        this.wearApi = wearApi;
        this.wearApi.addOnWearConnectListener(this);
        PolymerizeAgent.getInstance().init(context, true, true);
        dialCallApi = new IDialCallAPI();
        LZMA_FOLDER = context.getFilesDir() + File.separator + "lzma";
        LOCAL_FOLDER = context.getFilesDir() + File.separator + "localpage";

        FileSaveUtil.deleteDir(new File(LZMA_FOLDER));
        FileSaveUtil.deleteDir(new File(LOCAL_FOLDER));
        File file = new File(LZMA_FOLDER);
        File file2 = new File(LOCAL_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file2.exists()) {
            file2.mkdirs();
        }


        // The market installer keeps the lzma folder path, and installMarketDial wipes that folder
        // before each market install.
        installDialApi = new InstallDialApi(dialCallApi, LZMA_FOLDER);


    }

    public void setOnSwitchDialListener(OnSwitchDialListener onSwitchDialListener) {
        this.onSwitchDialListener = onSwitchDialListener;
    }

    /**
     * when you want to to use all APIs,you need get APIs from here
     *
     * @return IDialCallAPI
     */
    public IDialCallAPI dialApi() {
        return dialCallApi;
    }

    /**
     * switch watch dial
     *
     * @param watchid  watchId
     * @param callBack loop data callback
     * @return ICall
     */
    public ICall switchDial(final int watchid, final OnLeSendCallBack callBack) {
        // Wraps the caller's callback so a response with code 1 also records watchid as the
        // current dial. Any other code is reported as onLeFailure with error code 0, and the
        // caller never receives that response.
        return dialCallApi.switchDial(watchid, new OnLeSendCallBack() {
            @Override
            public void onChanged(int error) {
                if (callBack != null)
                    callBack.onChanged(error);
            }

            @Override
            public void onLeResponse(LeResponse response) {
                Log.e("表盘切换是否成功: ", "===" + response.getCode());
                if (response.getCode() == 1) {
                    upDateDialId(watchid);
                    if (callBack != null)
                        callBack.onLeResponse(response);
                } else {
                    if (callBack != null)
                        callBack.onLeFailure(0, " switch fail");
                }

            }

            @Override
            public void onLeProgress(long sumSize, long downSize, long speed) {
                if (callBack != null)
                    callBack.onLeProgress(sumSize, downSize, speed);
            }

            @Override
            public void onLeFailure(int errorCode, String error) {
                if (callBack != null)
                    callBack.onLeFailure(errorCode, error);
            }
        });

    }

    /**
     * install dial after customize dial
     *
     * @param mainbgPath    the path of main bg
     * @param thumbnailPath thumbpath
     * @param config        custom dial config,if your' customized dial not the same as examples,you override throw it
     * @return ICall
     */
    public ICall installCusDial(String dialName, String mainbgPath, String thumbnailPath,
                                LeResponse config, OnClientDialCallBack installResultCall) {
        // Stops a custom install still running before the folders it may be using are deleted
        // below.
        if (cusDialApi != null) {
            cusDialApi.cancel();
        }
        this.installResultCall = installResultCall;
        // Each custom install wipes both working folders, so files from a previous install are
        // lost.
        FileSaveUtil.deleteDir(new File(LZMA_FOLDER));
        FileSaveUtil.deleteDir(new File(LOCAL_FOLDER));
        File file = new File(LZMA_FOLDER);
        File file2 = new File(LOCAL_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file2.exists()) {
            file2.mkdirs();
        }
        // Raised before the installer starts, so a cancel during the install also sends the stop
        // message to the watch.
        execute = true;
        // A new installer is built on every call; the previous one is cancelled above.
        initInstallCusDialApi();
        // The local page folder must be set before installCusDial runs, with this manager as the
        // callback that receives its results.
        cusDialApi.setLOCAL_PAGE_FOLDER(LOCAL_FOLDER);
        cusDialApi.installCusDial(dialName, mainbgPath, thumbnailPath, config, this);
        return this;
    }

    /**
     * if you want to use market's material, You can download user info to the watch through the following methods,
     * Each time you call the method will clear the last order download each watch files.
     *
     * @param response          remote load model
     * @param installResultCall loop data callback
     * @return ICall
     */
    public ICall installMarketDial(LeResponse response, OnClientDialCallBack installResultCall) {
        this.installResultCall = installResultCall;
        // Only the lzma folder is cleared here; the local page folder is left as it is.
        FileSaveUtil.deleteDir(new File(LZMA_FOLDER));
        File file = new File(LZMA_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The response body must be a TListChild; any other body type makes this cast throw
        // ClassCastException before execute is set.
        TListChild child = (TListChild) response.getBody();
        execute = true;
        installDialApi.installDial(child, this);

        return this;
    }

    /**
     * Keeps the stored dial id in step when the watch reports a dial switch; packets with any
     * other id are ignored.
     */
    public void onReceiveData(WearPacket model) {
        if (Arrays.equals(CMD.RES_SWITCHDIAL.getBytes(), model.getId())) {
            int dailId = DataUtil.bytesIntLittle(model.getDatas(), 2);
            upDateDialId(dailId);
        }
    }


    /**
     * Writes the dial id onto the bonded device, creating an empty WearDevice when none is stored,
     * so the listener always receives a non-null device.
     */
    public void upDateDialId(int dailId) {
        WearDevice device = wearApi.getDevice();
        if (device == null) {
            device = new WearDevice();
        }
        device.setDailId(dailId);
        wearApi.setDevice(device);
        if (onSwitchDialListener != null) {
            onSwitchDialListener.onSwitchDail(device);
        }
    }

    @Override
    public byte[] getOrder() {
        return order;
    }

    @Override
    public boolean isExecuted() {
        return execute;
    }

    @Override
    public void cancel() {
        // The stop-transfer message goes to the watch only while an install is flagged as running;
        // the local installers are cancelled either way.
        if (isExecuted()) {
            byte[] length = DataUtil.intToByteLittle(3, 1);
            WearKitAPI.getWatchApi().sendMessage(MessageBody.build2AE3(CMD.CANCEL_FILE.getBytes(), length), null);
        }
        if (iCall != null) {
            iCall.cancel();
            iCall = null;
        }
        if (installDialApi != null) {
            installDialApi.cancel();
        }
        if (cusDialApi != null) {
            cusDialApi.cancel();
        }

    }

    @Override
    public void onComplete(int dailId, List<DialLzmaUrl> tempFiles) {
        // Clears the running flag before reporting, then records the new dial id. Success is
        // reported with code 1 and a body built by DataUtil.intToByteLittle from the id with a
        // second argument of 2.
        execute = false;
        upDateDialId(dailId);

        if (installResultCall != null) {
            LeResponse response = new LeResponse();
            response.setBody(DataUtil.intToByteLittle(dailId, 2));
            response.setCode(1);
            installResultCall.onInstallSuccess(response);
        }
    }


    @Override
    public void onUpCusParams(LeResponse<CustomDialModel> response) {
        if (installResultCall != null) {
            installResultCall.onUpCusParams(response);
        }
    }

    /**
     * Only the byte counts are forwarded; which file the progress belongs to is dropped.
     */
    @Override
    public void onProgress(DialLzmaUrl path, long sumSize, long downSize, long speed) {
        if (installResultCall != null) {
            installResultCall.onLeProgress(sumSize, downSize, speed);
        }
    }

    @Override
    public void onSendSuccess(DialLzmaUrl path) {

    }

    @Override
    public void onSendFailed(int type, String msg) {
        // A failed send ends the install, so the flag is cleared before the caller is told.
        execute = false;
        if (installResultCall != null) {
            installResultCall.onLeFailure(type, msg);
        }
    }

    @Override
    public void onBeforeSendLastFileVerCode() {
        if (installResultCall != null) {
            installResultCall.onBeforeSendLastFileVerCode();
        }
    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int connectState, String msg) {
        // Any connection failure cancels all pending dial work through cancel.
        cancel();
    }

    @Override
    public void onConnectState(WearDevice wearDevice, int connectState) {

    }

    @Override
    public void onConnected(WearDevice wearDevice) {

    }

    @Override
    public void onConnecting(WearDevice wearDevice) {

    }

    /**
     * Picks the custom installer: InstallCusDialApi230 when WBuild.is230Watch matches the device
     * id, otherwise InstallCusDialApi. The device from WearManager's client is preferred, with
     * wearApi's stored device as the fallback. A null device, or an exception while checking, also
     * leads to InstallCusDialApi, so cusDialApi is set on every path.
     */
    void initInstallCusDialApi(){
        try {
            WearDevice device = WearManager.getClient().getWearDevice();
            NpLog.log("getWearDevice.device = " + new Gson().toJson(device));
            if (device == null){
                device = wearApi.getDevice();
            }
            NpLog.log("wearApi.device = " + new Gson().toJson(device));
            boolean is230Watch = device != null && WBuild.is230Watch(device.getDeviceId());
            if (is230Watch){
                cusDialApi = new InstallCusDialApi230(wearApi, dialCallApi, mainbglzmaName, thumlzmaName,  LZMA_FOLDER);
            }else {
                cusDialApi = new InstallCusDialApi(wearApi, dialCallApi, mainbglzmaName, thumlzmaName,  LZMA_FOLDER);
            }
            NpLog.log("is230Watch = " + is230Watch);
        }catch (Exception e){
            e.printStackTrace();
            cusDialApi = new InstallCusDialApi(wearApi, dialCallApi, mainbglzmaName, thumlzmaName,  LZMA_FOLDER);
        }
    }
}
