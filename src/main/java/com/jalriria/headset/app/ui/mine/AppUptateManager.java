/*
 * Checks the server for the latest app version and downloads update packages, recording the
 * results in the private "version" preferences. onCheckVersion reads the app id and channel from
 * manifest metadata and asks the login service for the version. It saves the reported name,
 * compares it with the installed one and drives the listener's loading, success and failure hooks.
 * downLoadAPK saves into the files/apk folder created by the constructor, and stores the finished
 * file's path before forwarding each event.
 */
package com.jalriria.headset.app.ui.mine;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.common.util.VersionUtil;
import com.bralelio.net.NineSDK;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppUptateManager {
    /**
     * Preference file name and keys: VSERION_NAME holds the last version name the server reported,
     * and APK_PATH holds the path of the last downloaded file.
     */
    private final String SHAREP = "version";
    private final String VSERION_NAME = "vers_name";
    private final String APK_PATH = "apkpath";
    private File appfilePath;
    /**
     * Held weakly so that a request callback keeping this manager does not keep an Activity alive;
     * reference.get() is read again at each use.
     */
    private WeakReference<Context> reference;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public AppUptateManager(Context context) {

        this.reference = new WeakReference<>(context);
        this.appfilePath = new File(context.getFilesDir(), "apk");
        this.preferences = context.getSharedPreferences(SHAREP, Context.MODE_PRIVATE);
        // One editor shared by both operations; each write calls apply(), which persists
        // asynchronously.
        this.editor = preferences.edit();
        if (!appfilePath.exists()) {
            appfilePath.mkdirs();
        }
    }


    /**
     * Every hook has an empty default, so callers override only the ones they need.
     */
    public abstract static class OnCheckVersionListener {
        public void onShowLoading() {

        }

        public void onCheckSuccess(APPVersion appVersion, boolean showUpdate) {

        }

        public void onCheckFialed(int errorCode, String errorMSG) {

        }

        public void onDismissLoading() {

        }
    }

    /**
     * 检查版本，更新app
     */
    public RequestTask onCheckVersion(OnCheckVersionListener listener) {
        String szAppId = SystemUtil.getMetaData(reference.get(), "com.velrobex.appid");
        String szCoopchanl = SystemUtil.getMetaData(reference.get(), "com.velrobex.channel");
        if (listener != null) {
            listener.onShowLoading();
        }
        // The returned task lets the caller cancel the request, as HeadsetMineFragment does before
        // starting a new check.
        return NineSDK.login().getAPPVersion(szAppId, szCoopchanl, new OnRequestCallBack<APPVersion>() {
            @Override
            public void onSuccess(APPVersion data) {
                String newVersionName = data.getVersion();
                String curVersionName = SystemUtil.getVersionName(reference.get());
                editor.putString(VSERION_NAME, newVersionName).apply();
                // needUpdate is whatever VersionUtil.compareToVersion returns for (new, current);
                // the listener receives it as showUpdate.
                boolean needUpdate = VersionUtil.compareToVersion(newVersionName, curVersionName);
                if (listener != null) {
                    // Loading is dismissed before the result hook in both outcomes, so a result
                    // handler can show a dialog or toast with the loading view already gone.
                    listener.onDismissLoading();
                    listener.onCheckSuccess(data, needUpdate);
                }
            }

            @Override
            public void onFailed(int errorCode, Throwable e) {
                if (listener != null) {
                    listener.onDismissLoading();
                    listener.onCheckFialed(errorCode, e.getMessage());
                }
            }
        });
    }

    /**
     * 下载apk
     */
    public DownLoadTask downLoadAPK(String url, OnDownLoadListener listener) {
        DownLoadinfo downLoadinfo = new DownLoadinfo();
        downLoadinfo.setUrl(url);
        downLoadinfo.setFolderPath(appfilePath.getPath());
        return DownLoadClient.downLoad(downLoadinfo, new OnDownLoadListener<DownLoadinfo>() {

            @Override
            public void onDownSuccess(DownLoadinfo localPath, DownLoadinfo webPath) {
                // The path is saved before the caller is told, so it is already stored when the
                // caller's onDownSuccess runs.
                editor.putString(APK_PATH, localPath.getFilePath()).apply();
                if (listener != null) {
                    listener.onDownSuccess(localPath, webPath);
                }
            }

            @Override
            public void onDownProgress(long progress, long contentLength, long pos) {
                if (listener != null) {
                    listener.onDownProgress(progress, contentLength, pos);
                }
            }

            @Override
            public void onDownFailed(int code, Throwable throwable) {
                if (listener != null) {
                    listener.onDownFailed(code, throwable);
                }
            }
        });
    }
}
