/*
 * Turns a picked uri into a readable local path: file uris are used in place, and other uris are
 * streamed through the content resolver into a cache subfolder under the provider's display name.
 * Each call reports once, and an exception's message becomes the failure text.
 */
package com.velrobex.watch.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked content uri (gallery or camera) to a file in the app's cache, so it can be
 * compressed and uploaded by path. The copy runs on a worker thread; the callback runs on the main
 * thread.
 */
public class LoadLocalFileTask {

    public static void getUriToFilePath(Context context, Uri uri, OnLoadFileCallBack callBack) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Only the application context reaches the worker thread, so a finishing Activity is not
        // held by it.
        Context appContext = context.getApplicationContext();
        // One new thread per call, with no way to cancel; the callback still fires after the
        // caller has gone.
        new Thread(() -> {
            String path = null;
            String error = null;
            try {
                path = copyToCache(appContext, uri);
            } catch (Exception e) {
                error = e.getMessage();
            }
            final String fPath = path;
            // A null path with no exception, or an exception without a message, reports this text.
            final String fError = error == null ? "file not found" : error;
            handler.post(() -> {
                if (callBack == null) return;
                if (fPath != null) {
                    callBack.onFileLoaded(fPath);
                } else {
                    callBack.onFailure(fError);
                }
            });
        }).start();
    }

    private static String copyToCache(Context context, Uri uri) throws Exception {
        if (uri == null) return null;
        // File uris are not copied; the original path is returned if the file exists.
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.exists() ? file.getAbsolutePath() : null;
        }
        String name = queryName(context, uri);
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // A second pick with the same display name overwrites the earlier cached copy.
        File out = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        }
        // An empty copy counts as a failure.
        return out.length() > 0 ? out.getAbsolutePath() : null;
    }

    private static String queryName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        if (name == null || name.isEmpty()) {
            name = System.currentTimeMillis() + ".jpg";
        }
        // Separators are replaced, so a name such as a/b.jpg becomes a_b.jpg and stays inside the
        // picked folder.
        return name.replace(File.separatorChar, '_');
    }

    public interface OnLoadFileCallBack {
        void onFileLoaded(String path);

        void onFailure(String error);
    }
}
