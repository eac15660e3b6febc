/*
 * Receives an upload's byte progress, then either the full result wrapper or a failure code with
 * its cause.
 */
package com.bralelio.net.request;

import com.bralelio.net.model.ResultBody;

/**
 * 文件上传回调，成功时收到整个 ResultBody
 */
public interface OnUpLoadFileCallBack<T> {
    void onProgress(long current, long length, long speed);

    void onSuccess(ResultBody<T> body);

    void onFailed(int code, Throwable throwable);
}
