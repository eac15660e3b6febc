/*
 * Declares notifications for EPO download progress and for the index of a file being sent.
 */
package com.velrobex.watch.smart.epo;

public interface OnEPOManagerCallBack {
    void downLoadEpo(int value);
    void sendEpoFiles(int index);
}
