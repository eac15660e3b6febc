/*
 * Downloads a URL to a file with a shared OkHttp client. It builds the request, fills in a missing
 * file name from the URL path, enqueues the call, streams the body to disk while reporting
 * progress, and then records the saved path and size back into the same DownLoadinfo. The returned
 * DownLoadTask cancels the call.
 */
package com.bralelio.net.download;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：GET url，保存到 folderPath/fileName，回调进度。
 * 失败码：HTTP 状态码（非 2xx），-1 网络或文件错误，-2 url 无效。取消后不再回调。
 */
public class DownLoadClient {
    /**
     * One static client serves all downloads. It waits 30 seconds to connect and 60 seconds
     * between reads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Returns at once, and the callbacks run later on OkHttp's worker thread. The same info object
     * is changed in place.
     */
    public static DownLoadTask downLoad(DownLoadinfo info, OnDownLoadListener<DownLoadinfo> listener) {
        Request request;
        // A malformed or unsupported URL makes the builder throw. Every such exception is reported
        // as -2 before anything is enqueued.
        try {
            request = new Request.Builder().url(info.getUrl()).build();
        } catch (Exception e) {
            if (listener != null) {
                listener.onDownFailed(-2, e);
            }
            // The failure path still returns a task, one whose cancel does nothing, so callers can
            // always call cancel.
            return () -> {
            };
        }
        // Example: the URL path "/files/a.bin" gives "a.bin". A path ending in '/' gives an empty
        // name, and percent-escapes are kept as they appear.
        if (TextUtils.isEmpty(info.getFileName())) {
            String path = request.url().encodedPath();
            info.setFileName(path.substring(path.lastIndexOf('/') + 1));
        }
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelling also lands here, and the check keeps a cancel from being reported as
                // a failure.
                if (!call.isCanceled() && listener != null) {
                    listener.onDownFailed(-1, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The File is built before the try so that the catch can delete a partly written
                // file.
                File file = new File(info.getFolderPath(), info.getFileName());
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        if (listener != null) {
                            listener.onDownFailed(response.code(), new IOException("download failed: " + response.code()));
                        }
                        return;
                    }
                    // The listener receives progress from inside save. Any IOException, including
                    // one caused by a cancel during the read, skips to the catch.
                    save(body, file, listener);
                    info.setFilePath(file.getPath());
                    // The length is taken from the file on disk, not from the response header.
                    info.setContentLength(file.length());
                } catch (IOException e) {
                    file.delete();
                    if (!call.isCanceled() && listener != null) {
                        listener.onDownFailed(-1, e);
                    }
                    return;
                }
                if (!call.isCanceled() && listener != null) {
                    // info is passed as both the info and the extra argument.
                    listener.onDownSuccess(info, info);
                }
            }
        });
        // Cancelling here aborts the call. An in-progress read then fails, and the partial file is
        // deleted without any callback.
        return call::cancel;
    }

    /**
     * Streams the body into the file in 8 KB chunks and calls onDownProgress after every chunk
     * read.
     */
    private static void save(ResponseBody body, File file, OnDownLoadListener<DownLoadinfo> listener) throws IOException {
        File folder = file.getParentFile();
        // Creates any missing parent folders. Their absence otherwise makes the FileOutputStream
        // fail.
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        // This is -1 when the server gave no length, and it is passed on unchanged as total.
        long total = body.contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        byte[] buffer = new byte[8 * 1024];
        // try-with-resources closes both streams even when a read or write throws.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                if (listener != null) {
                    // The elapsed time is kept at least 1 ms so that the division below can never
                    // be by zero.
                    long time = Math.max(1, System.currentTimeMillis() - start);
                    // This is the average speed since the start. For example, 409600 bytes after
                    // 2000 ms gives 204800 bytes per second.
                    listener.onDownProgress(total, current, current * 1000 / time);
                }
            }
        }
    }
}
