/*
 * Streams a file as an octet-stream request body in 8 KiB chunks, telling the listener after each
 * chunk the bytes written so far, the total and the average rate.
 */
package com.bralelio.net.request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 上传文件的请求体，写入时回调进度（已写字节、总长度、每秒字节数）
 */
public class ProgressRequestBody extends RequestBody {
    private static final int BUFFER_SIZE = 8 * 1024;
    private final File file;
    private final OnUpLoadListener listener;

    public ProgressRequestBody(File file, OnUpLoadListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long length = contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                current += read;
                if (listener != null) {
                    // Elapsed time is at least 1 ms, so the rate never divides by zero: 16384
                    // bytes after 500 ms gives 32768 bytes per second.
                    long time = Math.max(1, System.currentTimeMillis() - start);
                    listener.onProgress(current, length, current * 1000 / time);
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onFail(-1, e);
            }
            // Rethrown so the request itself still fails.
            throw e;
        }
        // Reached only when the whole file was copied without an exception; reports the file path.
        if (listener != null) {
            listener.onComplete(file.getPath());
        }
    }
}
