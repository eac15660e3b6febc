/*
 * Small HTTP helpers built on HttpURLConnection. CallHttp, upload and downloadFile each start
 * their own Thread, run a blocking exchange and report through a callback or listener on that
 * worker thread. readStreamToString collects a response body and is shared by these methods and by
 * the chat client, and closeQuietly tidies up streams in finally blocks. Download progress goes to
 * one static listener, read while a download runs and shared by every download in progress, so it
 * should be registered with setOnDownloadProgress before downloadFile is called.
 */
package com.dalmeto.android.sdk.polysdk.http;

import android.text.TextUtils;
import android.util.Log;

import com.dalmeto.android.sdk.polysdk.callback.HttRequestCallback;
import com.dalmeto.android.sdk.polysdk.util.SobLog;
import com.dalmeto.android.sdk.polysdk.util.SpUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class HttpUtil {
    /**
     * Sends requestData as a JSON body with the given method and passes the response text to
     * callBack: onSuccess only for status 200, onFail with the body for any other status, and
     * onFail with the exception message when the exchange itself fails. Example: a 201 reply still
     * goes to onFail, carrying its body.
     */
    public static void CallHttp(String type, String requestUrl, String requestData, HttRequestCallback callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.i("HttpUtil", "请求 requestUrl" + requestUrl);
                try {
                    URL url = new URL(requestUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10*1000);// 设置连接超时时间10秒。
                    conn.setRequestMethod(type);// 设置请求方式。
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setReadTimeout(30*1000);// 设置读取超时时间30秒。
                    conn.setRequestProperty("Content-Type", "application/json");// 设置Content-Type为application/json。
                    OutputStream outputStream = conn.getOutputStream();
                    // 当有数据需要提交时
                    if (!TextUtils.isEmpty(requestData)) {
                        // 将需要提交的数据写入输出流中
                        outputStream.write(requestData.getBytes());
                    }
                    // 获取响应码
                    int responseCode = conn.getResponseCode();
                    InputStream is;
                    String data;
                    is = responseCode >= 400 ? conn.getErrorStream() : null;
                    if (is == null)
                        is = conn.getInputStream();
                    data = HttpUtil.readStreamToString(is);
                    Log.i("HttpUtil", "请求返回--value：" + data);
                    is.close();
                    outputStream.close();

                    if (responseCode == 200) {// 当响应码为200，处理请求成功
                        if (callBack != null)
                            callBack.onSuccess(data);
                    } else {
                        // 请求失败
                        if (callBack != null)
                            callBack.onFail(data);
                    }
                } catch (MalformedURLException e) {
                    SobLog.show("HttpUtil", "请求失败--MalformedURLException--" + e.getMessage());
                    e.printStackTrace();
                    if (callBack != null)
                        callBack.onFail(e.getMessage());
                } catch (IOException e) {
                    SobLog.show("HttpUtil", "请求失败--IOException--" + e.getMessage());
                    e.printStackTrace();
                    if (callBack != null)
                        callBack.onFail(e.getMessage());
                }
            }
        }).start();

    }

    /**
     * Posts the file's raw bytes as the body, with its name in an "uploaded_file" header, and
     * expects a JSON reply with status, data and result: status 0 gives onSuccess with
     * data.result, any other status gives onFail with the "error" field. A non-200 HTTP status
     * reports the reason phrase; any exception, including JSON parsing errors or a null file,
     * reports its message.
     */
    public static void upload(String url, File uploadedFile, HttRequestCallback httRequestCallback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection httpUrlConnection = null;
                DataInputStream dataInputStream = null;
                try {
                    httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpUrlConnection.setRequestMethod("POST");
                    httpUrlConnection.setDoOutput(true);
                    httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpUrlConnection.setRequestProperty("ENCTYPE", "multipart/form-data");
                    httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;application/octet-stream");
                    httpUrlConnection.setRequestProperty("uploaded_file", uploadedFile.getName());

                    DataOutputStream dataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());
                    dataInputStream = new DataInputStream(new FileInputStream(uploadedFile));
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = dataInputStream.read(buffer)) != -1) {
                        dataOutputStream.write(buffer, 0, count);
                    }
                    dataInputStream.close();
                    dataOutputStream.flush();
                    dataOutputStream.close();

                    int serverResponseCode = httpUrlConnection.getResponseCode();
                    if (serverResponseCode == 200) {
                        InputStream inputStream = httpUrlConnection.getInputStream();
                        String resp = readStreamToString(inputStream);
                        Log.i("HttpUtil", "File Uploaded --" + resp);
                        JSONObject jsonObject = new JSONObject(resp);
                        if (jsonObject.getInt("status") == 0) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            if (httRequestCallback != null) {
                                httRequestCallback.onSuccess(jsonData.getString("result"));
                            }

                        } else {
                            if (httRequestCallback != null) {
                                httRequestCallback.onFail(jsonObject.getString("error"));
                            }
                        }
                    } else {
                        Log.i("HttpUtil", "Server Response: " + serverResponseCode + " : " + httpUrlConnection.getResponseMessage());
                        if (httRequestCallback != null) {
                            httRequestCallback.onFail(httpUrlConnection.getResponseMessage());
                        }

                    }
                    httpUrlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (httRequestCallback != null) {
                        httRequestCallback.onFail(e.getMessage());
                    }
                    Log.e("HttpUtil", "fail--" + e.getMessage());
                } finally {
                    closeQuietly(dataInputStream);
                    if (httpUrlConnection != null) {
                        httpUrlConnection.disconnect();
                    }
                }
            }

        }).start();
    }


    /**
     * Listener for downloadFile: it receives 0 at start, values below 100 while data arrives, 100
     * when the copy finishes and -1 if an IOException occurs.
     */
    public interface OnDownloadProgress {
        public void onProgressChange(int progress);
    }

    /**
     * Concurrent downloads all report into this one listener, with nothing telling it which
     * download a value belongs to.
     */
    private static OnDownloadProgress onDownloadProgress;

    public static void setOnDownloadProgress(OnDownloadProgress onDp) {
        onDownloadProgress = onDp;
    }

    /**
     * Computed from SpUtils when the class is first initialized, so any first use of HttpUtil
     * triggers that lookup.
     */
    private static String downLoadPath = SpUtils.getInstance().getSdkPath() + "poly_sdk/download/";

    /**
     * Joins savePath and fileName by plain concatenation, so savePath needs a trailing separator,
     * e.g. "dl/" with "a.apk" gives "dl/a.apk". The directory is created if missing, and the
     * outcome is reported only through the progress listener.
     */
    public static void downloadFile(String uri, String savePath, String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (onDownloadProgress != null) {
                    onDownloadProgress.onProgressChange(0);
                }
                String demoPath = savePath;// 保存目录
                File file = new File(demoPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                InputStream is = null;
                OutputStream fileOutputStream = null;
                try {
                    URL url = new URL(uri);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.connect();
                    is = httpURLConnection.getInputStream();
                    //获取要下载的文件的长度
                    int length = httpURLConnection.getContentLength();
                    SobLog.show("HttpUtil", "---下载中---lenth--" + length);
                    String fileTemp = demoPath + fileName;
                    fileOutputStream = new FileOutputStream(fileTemp);
                    // 长度未知时为-1，缓冲区大小不依赖它
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;
                    int progress = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        total += len;
                        // Percent of Content-Length received so far, sent once per chunk and often
                        // repeated. Example: length 2048 gives 50 after the first 1024 bytes and
                        // 100 after the second; that 100 is not sent inside the loop but by the
                        // call after it. With unknown length (-1) progress stays 0 until the final
                        // 100.
                        progress = length > 0 ? (int) ((float) total / length * 100f) : 0;
                        // Logs whenever progress lands on a multiple of 10, which can repeat for
                        // several chunks at the same value.
                        if (progress % 10 == 0)
                            SobLog.show("HttpUtil", "---下载进度---" + progress);
                        if (progress < 100 && onDownloadProgress != null) {
                            onDownloadProgress.onProgressChange(progress);
                        }
                    }
                    if (onDownloadProgress != null) {
                        onDownloadProgress.onProgressChange(100);
                    }
                    SobLog.show("HttpUtil", "---下载完成---" + demoPath);
                    is.close();
                    fileOutputStream.close();
                    fileOutputStream.flush();
                } catch (IOException exp) {
                    // Any IOException reports -1; the partly written file is left in place.
                    if (onDownloadProgress != null) {
                        onDownloadProgress.onProgressChange(-1);
                    }
                    SobLog.show("HttpUtil", "文件读取异常--" + exp.getMessage());
                    exp.printStackTrace();
                } finally {
                    // Closing again here has no effect on streams already closed above and covers
                    // the exception path.
                    closeQuietly(fileOutputStream);
                    closeQuietly(is);
                }
            }
        }).start();


    }

    /**
     * Reads the whole stream into memory in 1 KB chunks and decodes it with the platform default
     * charset; it closes the given stream before returning.
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        String result = outputStream.toString();
        inputStream.close();
        outputStream.close();
        return result;
    }

    /**
     * Closes closeable if it is non-null and ignores any IOException from close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

}
