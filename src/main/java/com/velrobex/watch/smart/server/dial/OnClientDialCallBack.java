/*
 * Declares the callbacks through which a client follows a dial install, from parameter upload and
 * send progress to success or failure, plus a hook just before the last file's check code.
 */
package com.velrobex.watch.smart.server.dial;

import com.velrobex.watch.smart.model.LeResponse;

public interface OnClientDialCallBack {
    /**
     * 1.请求自定义表盘 这个过程表盘上面
     */
    public void onUpCusParams(LeResponse leResponse);

    /**
     * 2.表盘发送进度
     */
    public void onLeProgress(long progress, long max, long speed);

    /**
     * 4.安装之类的过程
     */
    public void onInstallSuccess(LeResponse leResponse);

    public void onLeFailure(int errorCode, String msg);

    /**
     * 在发送自定义表盘的时候，最后文件发送的时候会调用
     */
    void onBeforeSendLastFileVerCode();


    public void onChanged(int pro);

}
