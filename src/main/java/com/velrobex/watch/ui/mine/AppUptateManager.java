/*
 * Checks the server's published app version and downloads update packages, recording the results
 * in a private preferences file. onCheckVersion reads the app id and channel meta-data, calls the
 * SDK, stores the server version and tells an OnCheckVersionListener whether it counts as newer
 * than the installed version name. downLoadAPK saves into an apk folder under the app's files dir
 * and records the finished file path. Both methods share one SharedPreferences.Editor and return
 * their task so callers can cancel it.
 */
package com.velrobex.watch.ui.mine;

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

/**
 * APP更新管理器
 */
public class AppUptateManager {

    /**
     * Preference file name, plus the keys for the last server version and the last downloaded
     * package path.
     */
    private final String SHAREP = "version";
    private final String VSERION_NAME = "vers_name";
    private final String APK_PATH = "apkpath";

    /**
     * Held weakly so the manager does not keep an Activity alive. It is read again later, when
     * onCheckVersion runs.
     */
    private final WeakReference<Context> reference;
    private final File appfilePath;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * The directory is created up front, so the downloader is always given an existing folder
     * path.
     */
    public AppUptateManager(Context context) {
        this.reference = new WeakReference<>(context);
        appfilePath = new File(context.getFilesDir(), "apk");
        preferences = context.getSharedPreferences(SHAREP, Context.MODE_PRIVATE);
        editor = preferences.edit();
        if (!appfilePath.exists()) {
            appfilePath.mkdirs();
        }
    }

    public RequestTask onCheckVersion(OnCheckVersionListener listener) {

        String appid = SystemUtil.getMetaData(reference.get(), "com.velrobex.appid");
        String channel = SystemUtil.getMetaData(reference.get(), "com.velrobex.channel");
        // Loading is shown before the request starts. Both outcomes dismiss it before reporting
        // their result.
        if (listener != null) listener.onShowLoading();
        return NineSDK.login().getAPPVersion(
                appid,
                channel,
                new OnRequestCallBack<APPVersion>() {
                    @Override
                    public void onSuccess(APPVersion appVersion) {
                        //保存服务器版本号
                        String vervSV = appVersion.getVersion();
                        String vervLV = SystemUtil.getVersionName(reference.get());
                        // Stored on every successful check, whether or not the server version is
                        // newer.
                        editor.putString(VSERION_NAME, vervSV)
                                .apply();

                        // The comparison result is passed unchanged to onCheckSuccess as
                        // isNewVers.
                        boolean isNew = VersionUtil.compareToVersion(vervSV, vervLV);
                        if (listener != null) {
                            listener.onDismissLoading();
                            listener.onCheckSuccess(appVersion, isNew);
                        }
                    }

                    @Override
                    public void onFailed(int code, Throwable throwable) {

                        if (listener != null) {
                            listener.onDismissLoading();
                            listener.onCheckFialed(code, throwable.getMessage());
                        }

                    }
                });
    }


    /**
     * The url is used as given, and DownLoadClient chooses the file inside the apk folder. The
     * path it reports on success is persisted under APK_PATH before the caller's listener runs.
     */
    public DownLoadTask downLoadAPK(String url, OnDownLoadListener listener) {
        DownLoadinfo downLoadinfo = new DownLoadinfo();
        downLoadinfo.setUrl(url);
        downLoadinfo.setFolderPath(appfilePath.getPath());
        return DownLoadClient.downLoad(downLoadinfo, new OnDownLoadListener<DownLoadinfo>() {
            @Override
            public void onDownSuccess(DownLoadinfo t, DownLoadinfo downLoadinfo) {

                editor.putString(APK_PATH, t.getFilePath()).apply();

                if (listener != null) {
                    listener.onDownSuccess(t, downLoadinfo);
                }
            }

            @Override
            public void onDownProgress(long total, long current, long speed) {

                if (listener != null) {
                    listener.onDownProgress(total, current, speed);
                }

            }

            @Override
            public void onDownFailed(int i, Throwable throwable) {
                if (listener != null) {
                    listener.onDownFailed(i, throwable);
                }
            }
        });
    }

    /**
     * Every callback has an empty default, so callers override only what they need, as a silent
     * check overriding just onCheckSuccess does.
     */
    public static abstract class OnCheckVersionListener {
        public void onShowLoading() {
        }

        public void onDismissLoading() {
        }

        public void onCheckSuccess(APPVersion version, boolean isNewVers) {
        }

        public void onCheckFialed(int code, String msg) {
        }
    }

}
