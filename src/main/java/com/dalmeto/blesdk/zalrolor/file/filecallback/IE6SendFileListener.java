/*
 * Listener for a file transfer started through IHSWearAPI: onStateChange reports one of the STATE_
 * codes below with extra text, and onProgressChange reports progress.
 */
package com.dalmeto.blesdk.zalrolor.file.filecallback;

public interface IE6SendFileListener {
    /** 发送失败 */
    int STATE_FAIL = 0;

    /** 发送成功 */
    int STATE_SUCCESS = 1;

    int STATE_SENDING = 2;

    /** 安装完成 */
    int STATE_INSTALLED = 3;

    /** 安装失败 */
    int STATE_INSTALL_FAIL = 4;

    /**
     * 状态变化
     */
    void onStateChange(int status, String extraInfo);

    /**
     * 进度回调
     */
    void onProgressChange(int process);
}
