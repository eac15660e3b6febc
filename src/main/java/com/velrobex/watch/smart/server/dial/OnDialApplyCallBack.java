/*
 * Reports the stages of sending dial files: byte progress and success for each DialLzmaUrl,
 * failure with an int and a message, a point just before the last file's verification code, the
 * custom-parameter response, and completion with the file list.
 */
package com.velrobex.watch.smart.server.dial;

import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.ui.dial.presener.DialLzmaUrl;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;

import java.util.List;

public interface OnDialApplyCallBack {
    void onProgress(DialLzmaUrl dialLzmaUrl,long totalWriteBytes,long totalSize,long progress);
    void onSendSuccess(DialLzmaUrl dialLzmaUrl);
    void onSendFailed(int adapteSize, String s);
    void onBeforeSendLastFileVerCode();
    void onUpCusParams(LeResponse<CustomDialModel> customDialModel);
    void onComplete(int adapteSize,List<DialLzmaUrl> dialLzmaUrls);

}
