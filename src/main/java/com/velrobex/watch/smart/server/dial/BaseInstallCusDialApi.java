/*
 * Declares the contract for custom-dial installers: set the local page folder, start an install
 * that reports to an OnDialApplyCallBack, and cancel it.
 */
package com.velrobex.watch.smart.server.dial;

import com.velrobex.watch.smart.model.LeResponse;

public abstract class BaseInstallCusDialApi {

    public abstract void setLOCAL_PAGE_FOLDER(String folder);

    public abstract void installCusDial(String dialName, String mainbgPath, String thumbnailPath,
                                        LeResponse response, OnDialApplyCallBack callBack);

    public abstract void cancel();

}
