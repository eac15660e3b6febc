/*
 * Receives per-file download percentages and, once every file is saved, the list of downloaded EPO
 * files.
 */
package com.velrobex.watch.smart.epo;

import java.util.List;

public interface OnDownLoadEpoCallBack {
    void onEPOFileList(List<EPOModel> file);
    void onDownEpoFile(int value);
}
