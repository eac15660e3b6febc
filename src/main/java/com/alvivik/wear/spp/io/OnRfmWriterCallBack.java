package com.alvivik.wear.spp.io;

import com.alvivik.wear.spp.model.RfmOutEnty;

/**
 * spp写入回调
 */
public interface OnRfmWriterCallBack {

    /** Written; veriCode is the checksum of the bytes written. */
    void onWrited(RfmOutEnty enty, int veriCode);

    void onProgess(long total, long sent, long speed);

    void onTimeOut(RfmOutEnty enty);

    void onFail(int code, Throwable throwable);
}
