/*
 * Holds the headset firmware update state in one shared instance. check asks the server for
 * firmware newer than the headset's version and keeps the result, and download then fetches that
 * firmware's file into the app's external files folder. Results go to whoever is registered as the
 * check or OTA callback when they arrive, and cancel stops the running download or request.
 * download reads the firmware stored by the last successful check, so a check that found a newer
 * version must come first.
 */
package com.jalriria.headset.app.ui.tws.ota;

import android.content.Context;
import android.text.TextUtils;

import com.jalriria.headset.ble.headset.data.HeadsetVersion;
import com.bralelio.net.NineSDK;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;
import com.bralelio.net.model.headset.HeadsetOtaFirmware;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

import java.io.File;

/**
 * @function 耳机OTA辅助类
 */
public class HeadsetOTAHelper {
    /**
     * Eager singleton: its fields persist across callers, so the firmware stored by a check from
     * one place is what a later download elsewhere uses.
     */
    private static HeadsetOTAHelper helper = new HeadsetOTAHelper();

    private HeadsetOTAHelper() {
    }

    public static HeadsetOTAHelper getInstance() {
        return helper;
    }

    private RequestTask requestTask;
    private DownLoadTask loadTask;
    private OnCheckCallback checkCallback;
    private HeadsetOtaFirmware otaFirmware;

    public void setCheckCallback(OnCheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    public void setOtaCallback(OnOTACallback otaCallback) {
        this.otaCallback = otaCallback;
    }

    private OnOTACallback otaCallback;

    /**
     * @function 检查是否有新的固件
     */
    public void check(final HeadsetVersion version) {
        // Cleared first so a firmware from an earlier check does not survive a check whose request
        // fails.
        otaFirmware = null;
        String productId = "NS00003";
        String currentVersion = version.softVersion;
        NineSDK.headset().getFirmware(productId, null, currentVersion, new OnRequestCallBack<HeadsetOtaFirmware>() {
            @Override
            public void onSuccess(HeadsetOtaFirmware model) {
                // getNewFirmware yields null when the server has nothing newer, and the check
                // callback receives that null to mean no update.
                otaFirmware = getNewFirmware(model, currentVersion);
                if (checkCallback != null)
                    checkCallback.onNewFirmware(otaFirmware);
            }

            @Override
            public void onFailed(int code, Throwable error) {
            }
        });

    }

    /**
     * 服务器是否大于当前版本
     *
     * @param serverFirmware 服务器最新固件
     * @param currentVersion 当前固件
     * @return 服务器版本大于当前版本则返回 serverFirmware,反之返回null
     */
    public HeadsetOtaFirmware getNewFirmware(HeadsetOtaFirmware serverFirmware, String currentVersion) {
        if (null == serverFirmware || TextUtils.isEmpty(serverFirmware.getVersion())) {
            return null;
        }
        // Versions are compared by dropping the dots and reading the digits as an int, e.g. server
        // "1.0.5" becomes 105 against current "1.0.4" as 104, so the server firmware is returned;
        // an equal or lower value returns null.
        int newVersion = Integer.valueOf(serverFirmware.getVersion().replace(".", ""));
        int currVersion = Integer.valueOf(currentVersion.replace(".", ""));
        if (newVersion <= currVersion) {
            return null;
        }
        return serverFirmware;
    }

    String getDirPath(Context activity) {
        // Creates the headset/ota folder under the app-specific external files directory when it
        // is missing.
        File file = activity.getExternalFilesDir("headset/ota");
        if (!file.exists())
            file.mkdirs();
        return file.getPath();
    }

    /**
     * 下载固件
     */
    public void download(Context activity) {
        String downloadUrl = otaFirmware.getDownurl();
        // The file name is the URL text after the last slash, e.g. ".../fw/h1.bin" gives "h1.bin";
        // a URL with no slash gives lastIndexOf -1, so the whole URL is used.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        final String folderPath = getDirPath(activity);
        loadTask = downLoadFile(downloadUrl, fileName, folderPath, new OnDownLoadListener() {
            @Override
            public void onDownSuccess(DownLoadinfo info, Object o) {
                if (otaCallback != null)
                    otaCallback.onDownLoaded(info.getFilePath(), otaFirmware.getVersion());
            }

            @Override
            public void onDownProgress(long totleSize, long currentSize, long progress) {
                if (otaCallback != null)
                    otaCallback.onDownProgress(totleSize, currentSize, progress);
            }

            @Override
            public void onDownFailed(int error, Throwable ex) {
                if (otaCallback != null)
                    otaCallback.onDownFailed(error, ex);
            }
        });

    }

    private DownLoadTask downLoadFile(String downUrl, String fileName, String folderPath, OnDownLoadListener callback) {
        DownLoadinfo info = new DownLoadinfo();
        info.setFileName(fileName);
        info.setUrl(downUrl);
        info.setFolderPath(folderPath);
        return DownLoadClient.downLoad(info, callback);
    }

    /**
     * 取消下载及请求任务
     */
    public void cancel() {
        // Each task is cancelled and then dropped, so a second cancel call does nothing.
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
    }

    public interface OnCheckCallback {

        /**
         * 新的固件，空表示没有新的版本
         *
         * @param info 新的固件
         */
        void onNewFirmware(HeadsetOtaFirmware info);
    }

    /**
     * Package-private, so only classes in this package, such as the OTA activity, can implement
     * it.
     */
    interface OnOTACallback {
        void onDownLoaded(String filePath, String version);

        void onDownProgress(long totleSize, long currentSize, long progress);

        void onDownFailed(int error, Throwable ex);
    }

}
