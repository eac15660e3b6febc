/*
 * Declares one operation that uploads custom dial parameters built from the background and
 * thumbnail paths and the last lzma URL, reporting through an OnLeSendCallBack.
 */
package com.velrobex.watch.smart.server.dial;

import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;

public abstract class BaseUpLoadCusDial {
    public abstract void upLoadCusDialParams(String mainbgPath, String thumbnailPath, String lastLzmaUrl
            , final LeResponse response, final OnLeSendCallBack sendCallBack);

}
