/*
 * Downloads a list of dial lzma files one at a time through DownLoadClient, each into its entry's
 * local folder under its lzma name. onDownLoad handles the head of the list. Its success callback
 * removes that entry and calls onDownLoad again until the list is empty, then hands the listener a
 * copy of every finished entry. Finished entries collect in tempFiles, which all calls share, so
 * overlapping runs would mix their entries.
 */
package com.velrobex.watch.smart.server.dial;

import com.google.gson.Gson;
import com.velrobex.watch.smart.ui.dial.presener.DialLzmaUrl;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

//sdk 下载表盘
public class DownLoadDial {
    private DownLoadTask loadTask;
    /**
     * Entries downloaded so far in the current run; cleared after completion, on failure and on
     * cancel.
     */
    private List<DialLzmaUrl> tempFiles = new ArrayList<>();

    public void onDownLoad(final List<DialLzmaUrl> lzmaUrls, final OnDownDialLzmaListener listener) {
        // A null or empty list is reported as a failure with a null entry and error code 0.
        if (lzmaUrls == null || lzmaUrls.size() == 0) {
            if (listener != null)
                listener.onDownFailed(null, 0, "not file");
            return;
        }
        final DialLzmaUrl urlf = lzmaUrls.get(0);
        DownLoadinfo downinfo = new DownLoadinfo();
        downinfo.setFileName(urlf.getLzmaName());
        downinfo.setUrl(urlf.getUrl());
        downinfo.setFolderPath(urlf.getLocalFolder());
        NpLog.log("下载的文件信息 = " + new Gson().toJson(downinfo));
        this.loadTask = DownLoadClient.downLoad(downinfo, new OnDownLoadListener() {

            @Override
            public void onDownSuccess(DownLoadinfo loadinfo, Object extra) {
                urlf.setLocalPath(loadinfo.getFilePath());
                tempFiles.add(urlf);
                if (listener != null)
                    listener.onDowloaded(urlf);
                // Removes the entry from the caller's own list, so the list passed in is consumed
                // as downloads succeed; with three urls, the third success leaves it empty and
                // triggers onComplete.
                lzmaUrls.remove(0);
                if (lzmaUrls.size() == 0) {
                    if (listener != null) {
                        NpLog.log("tempFiles = " + new Gson().toJson(tempFiles));
                        // A copy is passed so that clearing tempFiles afterwards does not empty
                        // the listener's list; with no listener, tempFiles is not cleared here.
                        listener.onComplete(new ArrayList<>(tempFiles));
                        tempFiles.clear();
                    }
                } else {
                    onDownLoad(lzmaUrls, listener);
                }
            }

            @Override
            public void onDownProgress(long sumSize, long downSize, long speed) {
                if (listener != null)
                    listener.onDownProgress(urlf, sumSize, downSize, speed);
            }

            @Override
            public void onDownFailed(int errorCode, Throwable e) {
                // The failed entry stays at the head of the caller's list, and the remaining
                // entries are not attempted.
                tempFiles.clear();
                if (listener != null)
                    listener.onDownFailed(urlf, errorCode, e.getMessage());
            }
        });

    }

    /**
     * Cancels only the latest task, since loadTask is replaced at each step of the run.
     */
    public void cancel() {
        if (loadTask != null)
            loadTask.cancel();
        tempFiles.clear();
    }


    public interface OnDownDialLzmaListener {

        void onComplete(List<DialLzmaUrl> tempFiles);

        void onDowloaded(DialLzmaUrl path);

        void onDownFailed(DialLzmaUrl path, int errorCode, String s);

        void onDownProgress(DialLzmaUrl path, long sumSize, long downSize, long speed);
    }
}
